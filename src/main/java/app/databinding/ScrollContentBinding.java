package app.databinding;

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

/**
 * Tutorial binding. Click source id 1 pops the back stack and id 2 navigates, both only while
 * tutorial is non-null.
 */
public final class ScrollContentBinding extends TutorialBinding implements ClickHandler {

    public final ClickListener firstCallback;
    public final ClickListener secondCallback;
    public long dirtyFlags = -1L;

    // View ids mapped to their index in the bound views array
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(2131362167, 3);
        viewIdToIndex.put(2131362097, 4);
        viewIdToIndex.put(2131362667, 5);
        viewIdToIndex.put(2131362844, 6);
    }

    public ScrollContentBinding(View root) {
        // 7 is one more than the largest index in viewIdToIndex.
        this(root, ViewBinding.mapBindings(root, 7, viewIdToIndex));
    }

    private ScrollContentBinding(View root, Object[] bindings) {
        super(root, (ImageView) bindings[1],
                (View) bindings[4],
                (LottieAnimationView) bindings[2],
                (View) bindings[6]);
        imageView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        lottieView.setTag(null);
        setRootTag(root);
        // Ids are crossed relative to the field names: firstCallback carries id 2 and
        // secondCallback id 1. So imageView pops back and lottieView navigates.
        this.firstCallback = new ClickListener(this, 2);
        this.secondCallback = new ClickListener(this, 1);
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void onCallbackClick(int sourceId) {
        if (sourceId != 1) {
            if (sourceId != 2) {
                return;
            }
            BaseNavFragment fragment = this.tutorial;
            if (fragment != null) fragment.navigateTo(2131362824, 2131361936);
        } else {
            BaseNavFragment fragment = this.tutorial;
            if (fragment != null) fragment.popFrom(2131362824);
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            // Snapshot and clear in one locked step so a concurrently set flag is not lost.
            flags = dirtyFlags;
            dirtyFlags = 0x0L;
        }
        // Listeners are attached only when bit 0x2 was pending.
        if ((flags & 0x2L) != 0x0L) {
            imageView.setOnClickListener(this.secondCallback);
            lottieView.setOnClickListener(this.firstCallback);
            LottieViewUtils.updateVisibility(lottieView);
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
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0x0L) return true;
        }
        return false;
    }
}
