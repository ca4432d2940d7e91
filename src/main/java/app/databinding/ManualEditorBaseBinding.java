package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.slider.Slider;
import com.jalbenex.objectremover.app.ui.customviews.DrawView;
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ManualEditor;

import databinding.ViewBinding;

/**
 * Holds the 29 views of the manual editor layout. editor is the only mutable field and is what
 * ManualEditorBinding's clicks act on.
 */
public abstract class ManualEditorBaseBinding extends ViewBinding {

    public final ConstraintLayout bottomPanel;
    public final LinearLayout bottomLayout;
    public final MaterialButton applyButton;
    public final ShapeableImageView brushPreview;
    public final Slider brushSlider;
    public final ImageView closeImage;
    public final ImageView colorImage;
    public final DrawView drawCanvas;
    public final View dividerLine;
    public final View dividerView;
    public final ImageView eraseImage;
    public final TextView hintText;
    public final ConstraintLayout footerLayout;
    public final TextView labelText;
    public final LottieAnimationView loadingAnimation;
    public final ShapeableImageView maskImage;
    public final LinearLayout optionsLayout;
    public final TextView opacityText;
    public final ImageView imageOverlay;
    public final ConstraintLayout toolsLayout;
    public final ImageView undoImage;
    public final RelativeLayout toolbarLayout;
    public final ImageView previewImage;
    public final ShapeableImageView resultImage;
    public final View separatorView;
    public final TextView sizeText;
    public final ShapeableImageView sourceImage;
    public final ConstraintLayout sliderLayout;
    public final LottieAnimationView tutorialAnimation;

    /**
     * No constructor sets this. While it is null, clicks in ManualEditorBinding do nothing.
     */
    public ManualEditor editor;

    /**
     * Parameter order differs from field order, and many parameters share a type. An argument
     * passed in the wrong position still compiles and binds the wrong view. Subclasses must pass
     * views in exactly this order.
     */
    public ManualEditorBaseBinding(final View rootView, final ConstraintLayout bottomPanel, final ImageView imageOverlay, final ShapeableImageView maskImage, final TextView hintText, final View dividerView, final ImageView previewImage, final ConstraintLayout toolsLayout, final ImageView undoImage, final RelativeLayout toolbarLayout, final DrawView drawCanvas, final ShapeableImageView brushPreview, final ImageView eraseImage, final LinearLayout optionsLayout, final ShapeableImageView sourceImage, final ShapeableImageView resultImage, final TextView labelText, final View separatorView, final LinearLayout bottomLayout, final TextView sizeText, final ConstraintLayout sliderLayout, final LottieAnimationView loadingAnimation, final Slider brushSlider, final TextView opacityText, final ImageView colorImage, final MaterialButton applyButton, final ConstraintLayout footerLayout, final ImageView closeImage, final View dividerLine, final LottieAnimationView tutorialAnimation) {
        super(rootView, 0, null);
        this.bottomPanel = bottomPanel;
        this.imageOverlay = imageOverlay;
        this.maskImage = maskImage;
        this.hintText = hintText;
        this.dividerView = dividerView;
        this.previewImage = previewImage;
        this.toolsLayout = toolsLayout;
        this.undoImage = undoImage;
        this.toolbarLayout = toolbarLayout;
        this.drawCanvas = drawCanvas;
        this.brushPreview = brushPreview;
        this.eraseImage = eraseImage;
        this.optionsLayout = optionsLayout;
        this.sourceImage = sourceImage;
        this.resultImage = resultImage;
        this.labelText = labelText;
        this.separatorView = separatorView;
        this.bottomLayout = bottomLayout;
        this.sizeText = sizeText;
        this.sliderLayout = sliderLayout;
        this.loadingAnimation = loadingAnimation;
        this.brushSlider = brushSlider;
        this.opacityText = opacityText;
        this.colorImage = colorImage;
        this.applyButton = applyButton;
        this.footerLayout = footerLayout;
        this.closeImage = closeImage;
        this.dividerLine = dividerLine;
        this.tutorialAnimation = tutorialAnimation;
    }

}
