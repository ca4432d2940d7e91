/*
 * Concrete editor-screen binding that maps the inflated layout into a 29-slot array, casts each
 * slot to the type the base constructor expects, and creates two click listeners. The dirtyFlags
 * word, guarded by this object's lock, drives a rebind cycle. The constructor and invalidateAll
 * set bit 0x2 and request a rebind, executeBindings takes and clears the bits and attaches the
 * listeners, and hasPendingBindings reports whether any bits remain. Clicks come back through
 * onCallbackClick, which routes by listener id to navigation calls on the editor field.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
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
import com.jalbenex.objectremover.app.ui.fragments.base.BaseNavFragment;

import animation.LottieViewUtils;
import callback.ClickHandler;
import callback.ClickListener;

public final class EditorFragmentBinding extends EditorBaseBinding implements ClickHandler {

    /**
     * Maps layout resource ids to slots in the bindings array. Slots 0, 1 and 2 have no entry
     * here, and the three views cast from them are the ones whose tags the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.back, 4);
        sViewsWithIds.put(R.id.closeEditing, 5);
        sViewsWithIds.put(R.id.done, 6);
        sViewsWithIds.put(R.id.drawContainer, 7);
        sViewsWithIds.put(R.id.drawView, 8);
        sViewsWithIds.put(R.id.workingLottie, 9);
        sViewsWithIds.put(R.id.guideline, 10);
        sViewsWithIds.put(R.id.bottomGuide, 11);
        sViewsWithIds.put(R.id.constraintLayout, 12);
        sViewsWithIds.put(R.id.messageWorking, 13);
        sViewsWithIds.put(R.id.autoObjectView, 14);
        sViewsWithIds.put(R.id.autoObject, 15);
        sViewsWithIds.put(R.id.autoTextView, 16);
        sViewsWithIds.put(R.id.autoText, 17);
        sViewsWithIds.put(R.id.ads_place_holder, 18);
        sViewsWithIds.put(R.id.toolsGroup, 19);
        sViewsWithIds.put(R.id.autoLayout, 20);
        sViewsWithIds.put(R.id.recyclerAuto, 21);
        sViewsWithIds.put(R.id.message, 22);
        sViewsWithIds.put(R.id.removeButton, 23);
        sViewsWithIds.put(R.id.undoRedoLayout, 24);
        sViewsWithIds.put(R.id.undo, 25);
        sViewsWithIds.put(R.id.redo, 26);
        sViewsWithIds.put(R.id.compare, 27);
        sViewsWithIds.put(R.id.working, 28);
    }

    public final ClickListener tutorialCallback;
    public final ClickListener premiumCallback;
    /**
     * The -1 initializer lasts only until the constructor replaces it with 0x2, because field
     * initializers run after the superclass constructor returns.
     */
    public long dirtyFlags = -1;


    /**
     * The slot count 29 must exceed the largest slot index read, which is 28 (R.id.working).
     */
    public EditorFragmentBinding(View rootView) {
        this(rootView, mapBindings(rootView, 29, sViewsWithIds));
    }

    // the tagged views are mapped once, before the superclass constructor runs
    private EditorFragmentBinding(View rootView, Object[] bindings) {
        // Slot numbers come from sViewsWithIds. For example, R.id.drawContainer maps to 7, which
        // becomes canvasContainer, and R.id.ads_place_holder maps to 18, which becomes rootFrame.
        // A cast throws ClassCastException if the layout puts a different view type in a slot.
        super(rootView
                , (FrameLayout) bindings[18]
                , (ConstraintLayout) bindings[20]
                , (TextView) bindings[15]
                , (View) bindings[14]
                , (TextView) bindings[17]
                , (View) bindings[16]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
                , (ImageView) bindings[27]
                , (ConstraintLayout) bindings[12]
                , (ImageView) bindings[6]
                , (RelativeLayout) bindings[7]
                , (DrawView) bindings[8]
                , (ImageView) bindings[1]
                , (TextView) bindings[22]
                , (TextView) bindings[13]
                , (ConstraintLayout) bindings[0]
                , (LottieAnimationView) bindings[2]
                , (RecyclerView) bindings[21]
                , (ImageView) bindings[26]
                , (MaterialButton) bindings[23]
                , (ConstraintLayout) bindings[3]
                , (Group) bindings[19]
                , (ImageView) bindings[25]
                , (ConstraintLayout) bindings[24]
                , (View) bindings[28]
                , (LottieAnimationView) bindings[9]);
        this.closeButton.setTag(null);
        this.overlayLayout.setTag(null);
        this.loadingAnimation.setTag(null);
        setRootTag(rootView);
        // listeners
        tutorialCallback = new ClickListener(this, 1);
        premiumCallback = new ClickListener(this, 2);
        synchronized (this) {
            // Listener ids 1 and 2 match the onCallbackClick cases: 1 for closeButton, 2 for
            // loadingAnimation. The 0x2 bit is the one executeBindings() tests, so the first pass
            // wires both listeners.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @Override
    public void onCallbackClick(int sourceId) {
        // editor is copied to a local once per click, so the null check and the navigate call see
        // the same object. If editor is still null, or the id is neither 1 nor 2, the click does
        // nothing.
        switch (sourceId) {
            case 1: {
                final BaseNavFragment viewModel = editor;
                if (viewModel != null) {
                    viewModel.navigateTo(R.id.editor_fragment, R.id.action_autoEditor_to_tutorial);
                }
                break;
            }
            case 2: {
                final BaseNavFragment viewModel = editor;
                if (viewModel != null) {
                    viewModel.navigateTo(R.id.editor_fragment, R.id.action_autoEditor_to_premium);
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long _dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared together under the lock, and the view work runs
            // outside it. An invalidateAll during that work sets 0x2 again, leaving it for the
            // next pass instead of losing it.
            _dirtyFlags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((_dirtyFlags & 0x2L) != 0) {

            this.closeButton.setOnClickListener(tutorialCallback);
            this.loadingAnimation.setOnClickListener(premiumCallback);
            // Runs only on passes where bit 0x2 was set, not on every executeBindings() call.
            LottieViewUtils.updateVisibility(this.loadingAnimation);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
