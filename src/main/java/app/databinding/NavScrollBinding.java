/*
 * Binds a ScrollView home layout and wires two tappable views to navigation from the home
 * destination. The constructor maps fourteen slots, hands eight to NavScreenBindingBase, clears
 * tags on the scroll root, retryView and closeView, and creates listeners with ids 2 and 1.
 * executeBindings attaches them while bit 0x2 is set. onCallbackClick sends id 2 to a
 * dialog-options navigation and id 1 to the settings action.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseNavFragment;

import animation.LottieViewUtils;
import callback.ClickHandler;
import callback.ClickListener;
import app.home.DialogOptions;

/**
 * Binds a scroll screen with retry and close targets. Both reach the fragment field through
 * onCallbackClick.
 */
@SuppressWarnings("this-escape")
public final class NavScrollBinding extends NavScreenBindingBase implements ClickHandler {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 3 to 13; slots 0, 1 and 2 have no entry here, and slot 0 is cast to
        // the ScrollView root.
        sViewsWithIds.put(R.id.textTools, 3);
        sViewsWithIds.put(R.id.removeObject, 4);
        sViewsWithIds.put(R.id.imageView3, 5);
        sViewsWithIds.put(R.id.textToolsInfo, 6);
        sViewsWithIds.put(R.id.textHome, 7);
        sViewsWithIds.put(R.id.menuLayout, 8);
        sViewsWithIds.put(R.id.photoEnhance, 9);
        sViewsWithIds.put(R.id.removeText, 10);
        sViewsWithIds.put(R.id.autoSelect, 11);
        sViewsWithIds.put(R.id.removeBackground, 12);
        sViewsWithIds.put(R.id.ads_place_holder, 13);
    }
    /**
     * The names do not match the views: executeBindings puts premiumClickListener on retryView and
     * settingsClickListener on closeView.
     */
    public final ClickListener settingsClickListener;
    public final ClickListener premiumClickListener;
    public long dirtyFlags = -1L;
    public NavScrollBinding(View rootView) {
        this(rootView, mapBindings(rootView, 14, sViewsWithIds));
    }

    private NavScrollBinding(View rootView, Object[] boundObjects) {
        super(rootView,
                (FrameLayout) boundObjects[13],
                (ImageView) boundObjects[11],
                (ImageView) boundObjects[9],
                (LottieAnimationView) boundObjects[2],
                (ImageView) boundObjects[12],
                (LottieAnimationView) boundObjects[4],
                (ImageView) boundObjects[10],
                (ImageView) boundObjects[1]);
        ((ScrollView) boundObjects[0]).setTag(null);
        retryView.setTag(null);
        closeView.setTag(null);
        setRootTag(rootView);
        // listeners
        premiumClickListener = new ClickListener(this, 2);
        settingsClickListener = new ClickListener(this, 1);
        // mark the listener bindings dirty and schedule a rebind
        synchronized (this) {
            // The same 0x2 bit that executeBindings tests; it replaces the initial -1L.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        // Overwrites the flags with 2L, so the next pass reattaches both listeners and refreshes
        // retryView.
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Flags are copied and zeroed under the lock; the copy decides whether the listeners are
        // attached, so a second pass without invalidation does nothing.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            retryView.setOnClickListener(premiumClickListener);
            // Called only in passes where bit 0x2 was set, right after the retry listener is
            // attached.
            LottieViewUtils.updateVisibility(retryView);
            closeView.setOnClickListener(settingsClickListener);
        }
    }

    @Override
    public final void onCallbackClick(int sourceId) {
        // Example: a tap on closeView carries id 1 and navigates from navigation_home with the
        // settings action; retryView carries id 2 and navigates with DialogOptions built from true
        // and false.
        switch(sourceId) {
            case 2: {
                // The field is read once into a local so the null check and the call see the same
                // reference; when it is null the tap is a no-op.
                BaseNavFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.navigateTo(R.id.navigation_home, new DialogOptions(true, false));
                }
                break;
            }
            case 1: {
                BaseNavFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.navigateTo(R.id.navigation_home, R.id.action_home_to_settings);
                }
                break;
            }
        }
    }
}
