/*
 * Abstract holder for the editor layout's views, plus a settable Editor reference. Every view
 * field is final and is assigned exactly once from the 32 constructor parameters. The editor field
 * is the only mutable state, and EditorFullBinding reads it when a click arrives.
 */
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

public abstract class EditorLayoutBinding extends ViewBinding {

    public final View autoToolView;
    public final TextView autoObject;
    public final TextView lasso;
    public final TextView autoText;
    public final ImageView closeEditing;
    public final ConstraintLayout manualLayout;
    public final ImageView undo;
    /**
     * EditorFullBinding fills this from slot 2 and gives it the listener with source id 2, which
     * leads to premium.
     */
    public final LottieAnimationView progressAnimation;
    public final ConstraintLayout autoLayout;
    public final ImageView done;
    public final MaterialButton removeButton;
    /**
     * EditorFullBinding fills this from slot 0, which has no id-table entry, cast to
     * ConstraintLayout.
     */
    public final ConstraintLayout infoLayout;
    public final DrawView drawView;
    /**
     * EditorFullBinding fills this from the drawContainer id, slot 7.
     */
    public final RelativeLayout canvasContainer;
    public final TextView eraser;
    public final View working;
    /**
     * This is the only non-final field. The constructor never sets it, so it stays null until
     * assigned, and clicks are ignored while it is null.
     */
    public Editor editor;
    public final TextView brush;
    public final RecyclerView recyclerAuto;
    /**
     * EditorFullBinding fills this from slot 1 and gives it the listener with source id 1, which
     * leads to the tutorial.
     */
    public final ImageView eraseImage;
    public final TextView messageWorking;
    public final TextView manualTool;
    /**
     * EditorFullBinding fills this from the slider id, slot 24.
     */
    public final Slider sliderView;
    public final ImageView redo;
    public final TextView autoTool;
    public final ConstraintLayout constraintLayout;
    public final LottieAnimationView workingLottie;
    public final ImageView back;
    public final TextView message;
    public final ImageView compare;
    public final ConstraintLayout toolbar;
    public final View manualLayoutView;
    public final TextView strokeSizeText;

    /**
     * Subclasses must pass views in exactly this order. Swapping two arguments of the same type,
     * such as two TextViews, still compiles but binds the wrong view to the field.
     */
    public EditorLayoutBinding(View root, ConstraintLayout autoLayout, TextView autoObject, TextView autoText,
                               TextView autoTool, View autoToolView, ImageView back, TextView brush,
                               ImageView closeEditing, ImageView compare, ConstraintLayout constraintLayout, ImageView done,
                               RelativeLayout canvasContainer, DrawView drawView, TextView eraser, ImageView eraseImage,
                               TextView lasso, ConstraintLayout manualLayout, View manualLayoutView, TextView manualTool,
                               TextView message, TextView messageWorking, ConstraintLayout infoLayout, LottieAnimationView progressAnimation,
                               Slider sliderView, TextView strokeSizeText, RecyclerView recyclerAuto, ImageView redo,
                               MaterialButton removeButton, ConstraintLayout toolbar, ImageView undo, View working,
                               LottieAnimationView workingLottie) {
        super(root, 0, null);
        this.autoLayout = autoLayout;
        this.autoObject = autoObject;
        this.autoText = autoText;
        this.autoTool = autoTool;
        this.autoToolView = autoToolView;
        this.back = back;
        this.brush = brush;
        this.closeEditing = closeEditing;
        this.compare = compare;
        this.constraintLayout = constraintLayout;
        this.done = done;
        this.canvasContainer = canvasContainer;
        this.drawView = drawView;
        this.eraser = eraser;
        this.eraseImage = eraseImage;
        this.lasso = lasso;
        this.manualLayout = manualLayout;
        this.manualLayoutView = manualLayoutView;
        this.manualTool = manualTool;
        this.message = message;
        this.messageWorking = messageWorking;
        this.infoLayout = infoLayout;
        this.progressAnimation = progressAnimation;
        this.sliderView = sliderView;
        this.strokeSizeText = strokeSizeText;
        this.recyclerAuto = recyclerAuto;
        this.redo = redo;
        this.removeButton = removeButton;
        this.toolbar = toolbar;
        this.undo = undo;
        this.working = working;
        this.workingLottie = workingLottie;
    }
}
