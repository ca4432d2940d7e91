/*
 * Binds a scrollable page whose ImageView pops the tutorial destination and whose Lottie view
 * opens premium. Construction maps seven slots, hands four views to TutorialBinding, clears three
 * tags, creates both listeners and sets bit 0x2. executeBindings() attaches the listeners when
 * that bit is pending. Clicks come back through onCallbackClick, which acts only while the
 * tutorial field is non-null. invalidateAll() sets the bit again so that the listeners are
 * reattached.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseNavFragment;

import animation.LottieViewUtils;
import callback.ClickHandler;
import callback.ClickListener;
import databinding.ViewBinding;

public final class ScrollContentBinding extends TutorialBinding implements ClickHandler {

    /**
     * Both listeners are created once and reused on every pass that consumes bit 0x2.
     */
    public final ClickListener premiumCallback;
    public final ClickListener backCallback;
    public long dirtyFlags = -1L;

    // View ids mapped to their index in the bound views array
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        // Slots 0 to 2 have no entry here, yet the constructor reads them as a ConstraintLayout,
        // the ImageView and the LottieAnimationView.
        viewIdToIndex.put(R.id.frame, 3);
        viewIdToIndex.put(R.id.divider, 4);
        viewIdToIndex.put(R.id.scrollView, 5);
        viewIdToIndex.put(R.id.viewBottom, 6);
    }

    public ScrollContentBinding(View root) {
        // 7 covers slots 0 to 6.
        this(root, ViewBinding.mapBindings(root, 7, viewIdToIndex));
    }

    private ScrollContentBinding(View root, Object[] bindings) {
        // The superclass receives the ImageView (slot 1), divider (4), Lottie view (2) and
        // viewBottom (6), in that order.
        super(root, (ImageView) bindings[1],
                (View) bindings[4],
                (LottieAnimationView) bindings[2],
                (View) bindings[6]);
        // imageView and lottieView are TutorialBinding fields, available here only after super()
        // returns.
        imageView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        lottieView.setTag(null);
        setRootTag(root);
        // premiumCallback carries id 2 and backCallback id 1. So imageView pops back and lottieView
        // navigates.
        this.premiumCallback = new ClickListener(this, 2);
        this.backCallback = new ClickListener(this, 1);
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void onCallbackClick(int sourceId) {
        // Trace: id 1 from imageView pops the tutorial destination instead of navigating. Id 2
        // from lottieView navigates from tutorial to premium. Any other id returns without acting.
        if (sourceId != 1) {
            if (sourceId != 2) {
                return;
            }
            // The field is read into a local and null-checked, so a click before tutorial is set
            // is ignored.
            BaseNavFragment fragment = this.tutorial;
            if (fragment != null) fragment.navigateTo(R.id.tutorial, R.id.action_tutorial_to_premium);
        } else {
            BaseNavFragment fragment = this.tutorial;
            if (fragment != null) fragment.popFrom(R.id.tutorial);
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        // The flags are snapshotted and zeroed under the lock, so a bit set afterwards is kept for
        // the next pass.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0x0L;
        }
        // Listener setup happens only when bit 0x2 was pending. Repeat calls with cleared flags
        // change nothing.
        if ((flags & 0x2L) != 0x0L) {
            imageView.setOnClickListener(this.backCallback);
            lottieView.setOnClickListener(this.premiumCallback);
            LottieViewUtils.updateVisibility(lottieView);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This restores exactly the listener bit, so the next executeBindings() reattaches
            // both listeners and calls updateVisibility on lottieView.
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
