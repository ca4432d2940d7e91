/*
 * Base for the manual editor binding. It holds typed references to the toolbar, drawing canvas,
 * tool tabs, brush and lasso options, stroke slider, undo and redo, compare and remove controls,
 * and the loading and working overlays. The constructor passes 0 and null to ViewBinding and
 * stores each of its twenty-nine view arguments unchanged. The editor field starts null, and the
 * subclass click handler treats null as nothing to do.
 */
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

public abstract class ManualEditorBaseBinding extends ViewBinding {

    public final ConstraintLayout autoLayout;
    /**
     * ManualEditorBinding fills this from the layoutBrush id.
     */
    public final LinearLayout bottomPanel;
    public final MaterialButton removeButton;
    public final ShapeableImageView eraser;
    public final Slider brushSlider;
    public final ImageView undo;
    public final ImageView redo;
    public final DrawView drawCanvas;
    public final View working;
    public final View brushToolView;
    /**
     * Slot 1 in ManualEditorBinding, which has no id entry there; tapping it opens the tutorial.
     */
    public final ImageView eraseImage;
    public final TextView brushTool;
    public final ConstraintLayout toolbar;
    public final TextView lassoTool;
    /**
     * Slot 2 in ManualEditorBinding; tapping it opens the premium screen.
     */
    public final LottieAnimationView loadingAnimation;
    public final ShapeableImageView brush;
    /**
     * ManualEditorBinding fills this from the lassoEraser id.
     */
    public final LinearLayout optionsLayout;
    public final TextView strokeSizeText;
    public final ImageView back;
    public final ConstraintLayout constraintLayout;
    public final ImageView done;
    /**
     * ManualEditorBinding fills this from the drawContainer id.
     */
    public final RelativeLayout toolbarLayout;
    public final ImageView compare;
    public final ShapeableImageView lassoEraserLasso;
    public final View lassoToolView;
    public final TextView messageWorking;
    public final ShapeableImageView lassoEraserEraser;
    /**
     * In ManualEditorBinding this receives slot 0, so it is the layout root rather than a nested
     * container.
     */
    public final ConstraintLayout sliderLayout;
    public final LottieAnimationView workingLottie;

    /**
     * Read on every tap by ManualEditorBinding, which skips navigation while it is null.
     */
    public ManualEditor editor;

    /**
     * Arguments follow a different order from the field list, and callers pass them by position.
     * Swapping two neighbours of the same type, such as lassoEraserEraser and lassoEraserLasso,
     * compiles but binds the wrong view.
     */
    public ManualEditorBaseBinding(final View rootView, final ConstraintLayout autoLayout, final ImageView back, final ShapeableImageView brush, final TextView brushTool, final View brushToolView, final ImageView compare, final ConstraintLayout constraintLayout, final ImageView done, final RelativeLayout toolbarLayout, final DrawView drawCanvas, final ShapeableImageView eraser, final ImageView eraseImage, final LinearLayout optionsLayout, final ShapeableImageView lassoEraserEraser, final ShapeableImageView lassoEraserLasso, final TextView lassoTool, final View lassoToolView, final LinearLayout bottomPanel, final TextView messageWorking, final ConstraintLayout sliderLayout, final LottieAnimationView loadingAnimation, final Slider brushSlider, final TextView strokeSizeText, final ImageView redo, final MaterialButton removeButton, final ConstraintLayout toolbar, final ImageView undo, final View working, final LottieAnimationView workingLottie) {
        super(rootView, 0, null);
        this.autoLayout = autoLayout;
        this.back = back;
        this.brush = brush;
        this.brushTool = brushTool;
        this.brushToolView = brushToolView;
        this.compare = compare;
        this.constraintLayout = constraintLayout;
        this.done = done;
        this.toolbarLayout = toolbarLayout;
        this.drawCanvas = drawCanvas;
        this.eraser = eraser;
        this.eraseImage = eraseImage;
        this.optionsLayout = optionsLayout;
        this.lassoEraserEraser = lassoEraserEraser;
        this.lassoEraserLasso = lassoEraserLasso;
        this.lassoTool = lassoTool;
        this.lassoToolView = lassoToolView;
        this.bottomPanel = bottomPanel;
        this.messageWorking = messageWorking;
        this.sliderLayout = sliderLayout;
        this.loadingAnimation = loadingAnimation;
        this.brushSlider = brushSlider;
        this.strokeSizeText = strokeSizeText;
        this.redo = redo;
        this.removeButton = removeButton;
        this.toolbar = toolbar;
        this.undo = undo;
        this.working = working;
        this.workingLottie = workingLottie;
    }

}
