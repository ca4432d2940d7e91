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

/**
 * Holds 27 views passed in by a subclass, plus the editor.
 */
public abstract class EditorBaseBinding extends ViewBinding {

    public final LottieAnimationView hintAnimation;

    public final View hintDivider;

    public final ConstraintLayout hintLayout;

    public final Group controlGroup;

    public final View dividerTop;

    public final View dividerBottom;

    public final ImageView brushButton;

    public final ImageView redoButton;

    public final ImageView eraseButton;

    public final DrawView drawView;

    public final RecyclerView toolList;

    public final MaterialButton applyButton;

    public final ConstraintLayout overlayLayout;

    public final TextView labelStart;

    public final TextView labelEnd;

    public final ImageView zoomIcon;

    public final LottieAnimationView loadingAnimation;

    public final FrameLayout rootFrame;

    public final TextView infoText;

    public final ImageView undoButton;

    public final ImageView closeButton;

    public final TextView titleText;

    public final ImageView toolIcon;

    public final ConstraintLayout bottomPanel;

    public final RelativeLayout canvasContainer;

    public final ConstraintLayout emptyStateLayout;

    public final ConstraintLayout toolbarLayout;

    /**
     * Null until assigned; both click cases in EditorFragmentBinding do nothing while it is null.
     */
    public AutoEditor editor;


    /**
     * Parameter order differs from field order, and arguments bind by position. Many parameters
     * share a type: seven ImageViews, five ConstraintLayouts, four TextViews and three plain
     * Views. A swapped pair therefore compiles and casts without error but binds the wrong view.
     * In EditorFragmentBinding, for example, overlayLayout receives slot 0 and rootFrame slot 18.
     */
    public EditorBaseBinding(View rootView
        , FrameLayout rootFrame
        , ConstraintLayout toolbarLayout
        , TextView titleText
        , View dividerTop
        , TextView infoText
        , View dividerBottom
        , ImageView undoButton
        , ImageView redoButton
        , ImageView eraseButton
        , ConstraintLayout bottomPanel
        , ImageView brushButton
        , RelativeLayout canvasContainer
        , DrawView drawView
        , ImageView closeButton
        , TextView labelStart
        , TextView labelEnd
        , ConstraintLayout overlayLayout
        , LottieAnimationView loadingAnimation
        , RecyclerView toolList
        , ImageView toolIcon
        , MaterialButton applyButton
        , ConstraintLayout emptyStateLayout
        , Group controlGroup
        , ImageView zoomIcon
        , ConstraintLayout hintLayout
        , View hintDivider
        , LottieAnimationView hintAnimation) {
        super(rootView, 0, null);
        this.rootFrame = rootFrame;
        this.toolbarLayout = toolbarLayout;
        this.titleText = titleText;
        this.dividerTop = dividerTop;
        this.infoText = infoText;
        this.dividerBottom = dividerBottom;
        this.undoButton = undoButton;
        this.redoButton = redoButton;
        this.eraseButton = eraseButton;
        this.bottomPanel = bottomPanel;
        this.brushButton = brushButton;
        this.canvasContainer = canvasContainer;
        this.drawView = drawView;
        this.closeButton = closeButton;
        this.labelStart = labelStart;
        this.labelEnd = labelEnd;
        this.overlayLayout = overlayLayout;
        this.loadingAnimation = loadingAnimation;
        this.toolList = toolList;
        this.toolIcon = toolIcon;
        this.applyButton = applyButton;
        this.emptyStateLayout = emptyStateLayout;
        this.controlGroup = controlGroup;
        this.zoomIcon = zoomIcon;
        this.hintLayout = hintLayout;
        this.hintDivider = hintDivider;
        this.hintAnimation = hintAnimation;    }

}
