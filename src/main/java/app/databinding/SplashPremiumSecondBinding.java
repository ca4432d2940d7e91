/*
 * Builds a binding from an inflated layout with three clickable views: a close image and two link
 * texts. Their clicks go through onCallbackClick to the SplashPremiumSecond fragment. The setup
 * order matches the first premium binding: the array is filled, views are cast into base fields,
 * listeners are created, dirtyFlags is set to 2 and a rebind is requested. executeBindings
 * attaches the listeners. On close, non-premium users are shown an interstitial, then navigation
 * goes to home or secondHome depending on the first-run preference.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.SplashPremiumSecond;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment;

import callback.ClickHandler;
import callback.ClickListener;
import app.dispatch.TaggedDispatcher;
import androidx.navigation.ActionOnlyNavDirections;

public final class SplashPremiumSecondBinding extends SplashPremiumSecondBindingBase implements ClickHandler {

    /**
     * Maps layout ids to slots 4 to 16 of the 17-slot array. Slots 14 and 15 (subscribe and
     * priceText) become the base's button and textView1.
     */
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    public final ClickListener termsOfUseCallback;
    public final ClickListener privacyPolicyCallback;
    public final ClickListener closeCallback;
    /**
     * The constructor replaces -1 with 2. Each access in this class after the initializer is made
     * inside synchronized(this).
     */
    public long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.textUpgradeTitle, 4);
        sViewsWithIds.put(R.id.textFeature1, 5);
        sViewsWithIds.put(R.id.image, 6);
        sViewsWithIds.put(R.id.checkIcon, 7);
        sViewsWithIds.put(R.id.imageView2, 8);
        sViewsWithIds.put(R.id.textTagline, 9);
        sViewsWithIds.put(R.id.textFeature4, 10);
        sViewsWithIds.put(R.id.textFeature2, 11);
        sViewsWithIds.put(R.id.textFeature3, 12);
        sViewsWithIds.put(R.id.imageView1, 13);
        sViewsWithIds.put(R.id.subscribe, 14);
        sViewsWithIds.put(R.id.priceText, 15);
        sViewsWithIds.put(R.id.termsLayout, 16);
    }

    public SplashPremiumSecondBinding(@NonNull android.view.View root) {
        // 17 is one more than 16, the highest index in sViewsWithIds.
        this(root, mapBindings(root, 17, sViewsWithIds));
    }

    private SplashPremiumSecondBinding(android.view.View root, Object[] bindings) {
        // imageView comes from slot 1. textView2 comes from slot 3 and textView3 from slot 2, so
        // the privacy listener lands on slot 3's view and the terms listener on slot 2's.
        super(root
            , (ImageView) bindings[1]
            , (TextView) bindings[15]
            , (TextView) bindings[3]
            , (MaterialButton) bindings[14]
            , (TextView) bindings[2]
            );
        this.imageView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.textView2.setTag(null);
        this.textView3.setTag(null);
        setRootTag(root);
        // listeners
        termsOfUseCallback = new ClickListener(this, 2);
        privacyPolicyCallback = new ClickListener(this, 3);
        closeCallback = new ClickListener(this, 1);
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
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
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a concurrent invalidateAll leaves 2 set
        // for a later pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // 0x2 is set by the constructor, so the click listeners are attached once
        if ((dirtyFlags & 0x2L) != 0) {
            this.imageView.setOnClickListener(this.closeCallback);
            this.textView2.setOnClickListener(this.privacyPolicyCallback);
            this.textView3.setOnClickListener(this.termsOfUseCallback);
        }
    }

    @Override
    public final void onCallbackClick(int sourceId) {
        switch(sourceId) {
            case 1: {
                final SplashPremiumSecond fragment = this.fragment;
                if (fragment != null) {
                    // Premium users skip the interstitial. For others, a TaggedDispatcher wrapping
                    // the fragment with tag 12 is passed along. In both cases navigation is
                    // requested right after this block.
                    if (!fragment.getDiComponent().getPreferences().isPremium()) {
                        fragment.getDiComponent().getAdsManager().showInterstitial(
                                fragment.getGlobalActivity(),
                                new TaggedDispatcher(fragment, 12));
                    }
                    // When the first run is completed, the action goes to home; otherwise it goes
                    // to secondHome. Both calls pass R.id.splashPremiumSecond as the first
                    // argument.
                    if (fragment.getDiComponent().getPreferences().isFirstRunCompleted()) {
                        fragment.navigateTo(
                        R.id.splashPremiumSecond
                        ,(new ActionOnlyNavDirections(R.id.action_splashPremiumSecond_to_home)));
                    }
                    else {
                        fragment.navigateTo(
                        R.id.splashPremiumSecond
                        ,(new ActionOnlyNavDirections(R.id.action_splashPremiumSecond_to_secondHome)));
                    }
                }
                break;
            }
            case 2: {
                // Cases 2 and 3 need only getMainActivity, so the fragment is read through its
                // BaseFragment supertype.
                final BaseFragment fragment = this.fragment;
                if (fragment != null) {
                    app.tasks.AppLinks.openTermsOfUse(fragment.getMainActivity());
                }
                break;
            }
            case 3: {
                final BaseFragment fragment = this.fragment;
                if (fragment != null) {
                    app.tasks.AppLinks.openPrivacyPolicy(fragment.getMainActivity());
                }
                break;
            }
        }
    }
}
