package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.jalbenex.objectremover.app.ui.customviews.DrawView;
import com.jalbenex.objectremover.app.ui.fragments.app.editor.Editor;

import databinding.ViewBinding;

/**
 * Base binding for the editor screen. Subclasses must pass views in the constructor's parameter
 * order, which differs from the field order.
 */
public abstract class EditorLayoutBinding extends ViewBinding {

    public final View overlayView;
    public final TextView titleText;
    public final TextView statusText;
    public final TextView subtitleText;
    public final ImageView rightImage;
    public final ConstraintLayout bottomLayout;
    public final ImageView footerImage;
    public final LottieAnimationView progressAnimation;
    public final ConstraintLayout rootLayout;
    public final ImageView undoImage;
    public final MaterialButton actionButton;
    public final ConstraintLayout infoLayout;
    public final DrawView drawView;
    public final RelativeLayout panelLayout;
    public final TextView hintText;
    public final View footerView;
    /**
     * Not final and not set by the constructor, so it stays null until assigned. Subclass click
     * handlers do nothing while it is null.
     */
    public Editor editor;
    public final TextView labelText;
    public final RecyclerView recyclerView;
    public final ImageView eraseImage;
    public final TextView sizeText;
    public final TextView countText;
    public final Slider sliderView;
    public final ImageView actionImage;
    public final TextView captionText;
    public final ConstraintLayout toolbarLayout;
    public final LottieAnimationView loadingAnimation;
    public final ImageView leftImage;
    public final TextView timeText;
    public final ImageView middleImage;
    public final ConstraintLayout footerLayout;
    public final View bottomOverlay;
    public final TextView valueText;

    /**
     * Takes 32 views in a fixed order. Passing two views of the same type out of order, for
     * example two TextViews, still compiles and silently binds the wrong views.
     */
    public EditorLayoutBinding(View root, ConstraintLayout rootLayout, TextView titleText, TextView subtitleText,
                               TextView captionText, View overlayView, ImageView leftImage, TextView labelText,
                               ImageView rightImage, ImageView middleImage, ConstraintLayout toolbarLayout, ImageView undoImage,
                               RelativeLayout panelLayout, DrawView drawView, TextView hintText, ImageView eraseImage,
                               TextView statusText, ConstraintLayout bottomLayout, View bottomOverlay, TextView countText,
                               TextView timeText, TextView sizeText, ConstraintLayout infoLayout, LottieAnimationView progressAnimation,
                               Slider sliderView, TextView valueText, RecyclerView recyclerView, ImageView actionImage,
                               MaterialButton actionButton, ConstraintLayout footerLayout, ImageView footerImage, View footerView,
                               LottieAnimationView loadingAnimation) {
        super(root, 0, null);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.overlayView = overlayView;
        this.leftImage = leftImage;
        this.labelText = labelText;
        this.rightImage = rightImage;
        this.middleImage = middleImage;
        this.toolbarLayout = toolbarLayout;
        this.undoImage = undoImage;
        this.panelLayout = panelLayout;
        this.drawView = drawView;
        this.hintText = hintText;
        this.eraseImage = eraseImage;
        this.statusText = statusText;
        this.bottomLayout = bottomLayout;
        this.bottomOverlay = bottomOverlay;
        this.countText = countText;
        this.timeText = timeText;
        this.sizeText = sizeText;
        this.infoLayout = infoLayout;
        this.progressAnimation = progressAnimation;
        this.sliderView = sliderView;
        this.valueText = valueText;
        this.recyclerView = recyclerView;
        this.actionImage = actionImage;
        this.actionButton = actionButton;
        this.footerLayout = footerLayout;
        this.footerImage = footerImage;
        this.footerView = footerView;
        this.loadingAnimation = loadingAnimation;
    }
}
