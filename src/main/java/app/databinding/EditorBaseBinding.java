/*
 * Abstract holder for the editor screen's views. A subclass maps the inflated layout and passes
 * each view to the single constructor, which stores it in a final field. The one mutable field,
 * editor, is the screen object that the subclass's click handling reads, and it is assigned after
 * construction. Unlike ComponentBinding, this class always gives the superclass layout id 0 and
 * null data.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.customviews.DrawView;
import com.jalbenex.objectremover.app.ui.fragments.app.editor.AutoEditor;

import databinding.ViewBinding;

public abstract class EditorBaseBinding extends ViewBinding {

    /**
     * The constructor sets each view field below exactly once, and none is reassigned afterwards.
     */
    public final LottieAnimationView workingLottie;

    public final View working;

    public final ConstraintLayout undoRedoLayout;

    public final Group toolsGroup;

    public final View autoObjectView;

    public final View autoTextView;

    public final ImageView done;

    public final ImageView closeEditing;

    public final ImageView compare;

    public final DrawView drawView;

    public final RecyclerView toolList;

    public final MaterialButton removeButton;

    public final ConstraintLayout overlayLayout;

    public final TextView message;

    public final TextView messageWorking;

    public final ImageView undo;

    public final LottieAnimationView loadingAnimation;

    public final FrameLayout rootFrame;

    public final TextView autoText;

    public final ImageView back;

    public final ImageView closeButton;

    public final TextView autoObject;

    public final ImageView redo;

    public final ConstraintLayout constraintLayout;

    public final RelativeLayout canvasContainer;

    public final ConstraintLayout toolbar;

    public final ConstraintLayout autoLayout;

    /**
     * Stays null until assigned. The subclass checks it for null before use, so clicks are ignored
     * while it is null. It is neither final nor synchronized, so it can be replaced after binding.
     */
    public AutoEditor editor;


    /**
     * Takes 28 views in an order that differs from the field declaration order. Seven parameters
     * are ImageViews (back, closeEditing, compare, done, closeButton, redo and undo), so passing
     * two of them swapped still compiles but binds the wrong view. Callers must follow this
     * parameter list exactly.
     */
    public EditorBaseBinding(View rootView
        , FrameLayout rootFrame
        , ConstraintLayout autoLayout
        , TextView autoObject
        , View autoObjectView
        , TextView autoText
        , View autoTextView
        , ImageView back
        , ImageView closeEditing
        , ImageView compare
        , ConstraintLayout constraintLayout
        , ImageView done
        , RelativeLayout canvasContainer
        , DrawView drawView
        , ImageView closeButton
        , TextView message
        , TextView messageWorking
        , ConstraintLayout overlayLayout
        , LottieAnimationView loadingAnimation
        , RecyclerView toolList
        , ImageView redo
        , MaterialButton removeButton
        , ConstraintLayout toolbar
        , Group toolsGroup
        , ImageView undo
        , ConstraintLayout undoRedoLayout
        , View working
        , LottieAnimationView workingLottie) {
        // Layout id 0 and null data are fixed here, so subclasses cannot supply their own.
        super(rootView, 0, null);
        this.rootFrame = rootFrame;
        this.autoLayout = autoLayout;
        this.autoObject = autoObject;
        this.autoObjectView = autoObjectView;
        this.autoText = autoText;
        this.autoTextView = autoTextView;
        this.back = back;
        this.closeEditing = closeEditing;
        this.compare = compare;
        this.constraintLayout = constraintLayout;
        this.done = done;
        this.canvasContainer = canvasContainer;
        this.drawView = drawView;
        this.closeButton = closeButton;
        this.message = message;
        this.messageWorking = messageWorking;
        this.overlayLayout = overlayLayout;
        this.loadingAnimation = loadingAnimation;
        this.toolList = toolList;
        this.redo = redo;
        this.removeButton = removeButton;
        this.toolbar = toolbar;
        this.toolsGroup = toolsGroup;
        this.undo = undo;
        this.undoRedoLayout = undoRedoLayout;
        this.working = working;
        this.workingLottie = workingLottie;    }

}
