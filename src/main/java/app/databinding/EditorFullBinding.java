/*
 * Wires the main editor layout. The public constructor maps 38 slots of the view tree, and the
 * private one passes 32 of them into the EditorLayoutBinding fields. It then creates two
 * ClickListeners and marks bit 0x2 pending. executeBindings() consumes that bit to hook eraseImage
 * and progressAnimation to the listeners. onCallbackClick turns their clicks into navigation from
 * the editor destination through the editor field. invalidateAll() sets the same bit so that the
 * hookup runs again.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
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
import com.jalbenex.objectremover.app.ui.fragments.base.BaseNavFragment;

import animation.LottieViewUtils;
import callback.ClickHandler;
import callback.ClickListener;
import databinding.ViewBinding;

/**
 * Editor binding that routes clicks on eraseImage and progressAnimation through onCallbackClick.
 */
public final class EditorFullBinding extends EditorLayoutBinding implements ClickHandler {

    /**
     * Both listeners are built once in the constructor and reattached, not recreated, whenever bit
     * 0x2 is consumed.
     */
    public final ClickListener premiumCallback;
    public final ClickListener tutorialCallback;
    /**
     * The -1 initializer is overwritten with 0x2 before requestRebind(). Bits other than 0x2
     * trigger no view work in executeBindings().
     */
    public long dirtyFlags = -1L;

    // View ids mapped to their index in the bound views array
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        // Slots 0 to 2 have no entry here, yet the constructor reads them as infoLayout,
        // eraseImage and progressAnimation.
        viewIdToIndex.put(R.id.toolbar, 3);
        viewIdToIndex.put(R.id.back, 4);
        viewIdToIndex.put(R.id.closeEditing, 5);
        viewIdToIndex.put(R.id.done, 6);
        viewIdToIndex.put(R.id.drawContainer, 7);
        viewIdToIndex.put(R.id.drawView, 8);
        viewIdToIndex.put(R.id.workingLottie, 9);
        viewIdToIndex.put(R.id.guideline, 10);
        viewIdToIndex.put(R.id.bottomGuide, 11);
        viewIdToIndex.put(R.id.messageWorking, 12);
        viewIdToIndex.put(R.id.constraintLayout, 13);
        viewIdToIndex.put(R.id.manualLayoutView, 14);
        viewIdToIndex.put(R.id.manualTool, 15);
        viewIdToIndex.put(R.id.autoToolView, 16);
        viewIdToIndex.put(R.id.autoTool, 17);
        viewIdToIndex.put(R.id.manualLayout, 18);
        viewIdToIndex.put(R.id.frameTools, 19);
        viewIdToIndex.put(R.id.layoutBrush, 20);
        viewIdToIndex.put(R.id.brush, 21);
        viewIdToIndex.put(R.id.lasso, 22);
        viewIdToIndex.put(R.id.eraser, 23);
        viewIdToIndex.put(R.id.slider, 24);
        viewIdToIndex.put(R.id.strokeSizeText, 25);
        viewIdToIndex.put(R.id.sliderContainer, 26);
        viewIdToIndex.put(R.id.autoLayout, 27);
        viewIdToIndex.put(R.id.autoObject, 28);
        viewIdToIndex.put(R.id.autoText, 29);
        viewIdToIndex.put(R.id.recyclerAuto, 30);
        viewIdToIndex.put(R.id.message, 31);
        viewIdToIndex.put(R.id.barrier, 32);
        viewIdToIndex.put(R.id.undo, 33);
        viewIdToIndex.put(R.id.redo, 34);
        viewIdToIndex.put(R.id.compare, 35);
        viewIdToIndex.put(R.id.removeButton, 36);
        viewIdToIndex.put(R.id.working, 37);
    }

    public EditorFullBinding(View root) {
        // 38 is one past the top index, 37 (working).
        this(root, ViewBinding.mapBindings(root, 38, viewIdToIndex));
    }

    private EditorFullBinding(View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so the indices jump around: autoLayout
        // comes from 27, while infoLayout comes from 0.
        super(root, (ConstraintLayout) bindings[27],
                (TextView) bindings[28],
                (TextView) bindings[29],
                (TextView) bindings[17],
                (View) bindings[16],
                (ImageView) bindings[4],
                (TextView) bindings[21],
                (ImageView) bindings[5],
                (ImageView) bindings[35],
                (ConstraintLayout) bindings[13],
                (ImageView) bindings[6],
                (RelativeLayout) bindings[7],
                (DrawView) bindings[8],
                (TextView) bindings[23],
                (ImageView) bindings[1],
                (TextView) bindings[22],
                (ConstraintLayout) bindings[18],
                (View) bindings[14],
                (TextView) bindings[15],
                (TextView) bindings[31],
                (TextView) bindings[12],
                (ConstraintLayout) bindings[0],
                (LottieAnimationView) bindings[2],
                (Slider) bindings[24],
                (TextView) bindings[25],
                (RecyclerView) bindings[30],
                (ImageView) bindings[34],
                (MaterialButton) bindings[36],
                (ConstraintLayout) bindings[3],
                (ImageView) bindings[33],
                (View) bindings[37],
                (LottieAnimationView) bindings[9]);
        // These are the slot 0 to 2 views. Their tags are cleared only after super() has stored
        // them in the fields.
        eraseImage.setTag(null);
        infoLayout.setTag(null);
        progressAnimation.setTag(null);
        setRootTag(root);
        // premiumCallback carries id 2 and tutorialCallback id 1. In executeBindings(), eraseImage
        // gets id 1 and progressAnimation gets id 2.
        this.premiumCallback = new ClickListener(this, 2);
        this.tutorialCallback = new ClickListener(this, 1);
        // The field initializer -1 already ran, so this assignment leaves exactly bit 0x2 pending.
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void onCallbackClick(int sourceId) {
        // Trace: id 1 from eraseImage skips to the else branch and navigates from editor to
        // tutorial. Id 2 from progressAnimation navigates to premium. Any other id returns at
        // once.
        if (sourceId != 1) {
            if (sourceId != 2) {
                return;
            }
            // The editor field is read into a local and null-checked, so clicks before the editor
            // is assigned are ignored.
            BaseNavFragment fragment = this.editor;
            if (fragment != null) fragment.navigateTo(R.id.editor, R.id.action_editor_to_premium);
        } else {
            BaseNavFragment fragment = this.editor;
            if (fragment != null) fragment.navigateTo(R.id.editor, R.id.action_editor_to_tutorial);
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        // The flags are snapshotted and reset atomically, so a concurrent invalidateAll() is not
        // lost: it either lands in this snapshot or in the next pass.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0x0L;
        }
        // Without bit 0x2, for example on a repeat call after the flags were cleared, neither
        // listener is touched.
        if ((flags & 0x2L) != 0x0L) {
            eraseImage.setOnClickListener(this.tutorialCallback);
            progressAnimation.setOnClickListener(this.premiumCallback);
            // This follows the listener assignment, once for each consumed 0x2 bit.
            LottieViewUtils.updateVisibility(progressAnimation);
        }
    }

    @Override
    public void invalidateAll() {
        // This sets only the listener bit, which is the one bit executeBindings() acts on.
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0x0L) return true;
        }
        return false;
    }
}
