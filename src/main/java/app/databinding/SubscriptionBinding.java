/*
 * Binds the subscription management layout and routes four taps to back navigation, the store's
 * subscription page, and the privacy policy and terms links. The constructor maps fifteen slots,
 * passes five to SubscriptionBaseBinding, clears tags on the root and four clickable views, and
 * creates listeners with ids 4, 2, 3 and 1. It then sets bit 0x2, which executeBindings consumes
 * to attach the listeners. onCallbackClick acts on manageSubscription only when it is non-null.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.tasks.AppLinks;
import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseNavFragment;

import analytics.AnalyticsLogger;
import callback.ClickHandler;
import callback.ClickListener;

/**
 * Binds the subscription screen. Four click targets reach manageSubscription through onCallbackClick by
 * source id. Because onCallbackClick assigns it to BaseFragment, Fragment and BaseNavFragment, its type
 * must extend all three.
 */
@SuppressWarnings("this-escape")
public final class SubscriptionBinding extends SubscriptionBaseBinding implements ClickHandler {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 5 to 14. Slots 0 to 4 have no entry and are cast as the root,
        // iconImage, actionButton, priceText and descriptionText, while titleText comes from the
        // message id.
        sViewsWithIds.put(R.id.imageTick, 5);
        sViewsWithIds.put(R.id.topImage, 6);
        sViewsWithIds.put(R.id.tvPlan, 7);
        sViewsWithIds.put(R.id.iconBadge, 8);
        sViewsWithIds.put(R.id.nextBilling, 9);
        sViewsWithIds.put(R.id.message, 10);
        sViewsWithIds.put(R.id.currentPlanName, 11);
        sViewsWithIds.put(R.id.currentPlanDate, 12);
        sViewsWithIds.put(R.id.currentPlanPrice, 13);
        sViewsWithIds.put(R.id.termsLayout, 14);
    }
    /**
     * Names give the action, not the view: executeBindings puts back on iconImage, privacy policy
     * on descriptionText, manage on actionButton and terms of use on priceText.
     */
    public final ClickListener backClickListener;
    public final ClickListener privacyPolicyClickListener;
    public final ClickListener manageClickListener;
    public final ClickListener termsOfUseClickListener;
    public long dirtyFlags = -1L;
    public SubscriptionBinding(View rootView) {
        this(rootView, mapBindings(rootView, 15, sViewsWithIds));
    }

    private SubscriptionBinding(View rootView, Object[] boundObjects) {
        super(rootView,
                (ImageView) boundObjects[1],
                (TextView) boundObjects[10],
                (TextView) boundObjects[4],
                (MaterialButton) boundObjects[2],
                (TextView) boundObjects[3]);
        iconImage.setTag(null);
        ((ConstraintLayout) boundObjects[0]).setTag(null);
        descriptionText.setTag(null);
        actionButton.setTag(null);
        priceText.setTag(null);
        setRootTag(rootView);
        // listeners
        privacyPolicyClickListener = new ClickListener(this, 4);
        manageClickListener = new ClickListener(this, 2);
        termsOfUseClickListener = new ClickListener(this, 3);
        backClickListener = new ClickListener(this, 1);
        // mark the listener bindings dirty and schedule a rebind
        synchronized (this) {
            // Bit 0x2 is the one executeBindings tests, so the first pass attaches all four
            // listeners.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        // Overwrites the flags with 2L, so the next pass reattaches all four listeners.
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
        // Flags are copied and zeroed inside the lock and the views are touched outside it; an
        // invalidateAll arriving after the copy leaves 2L for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            iconImage.setOnClickListener(backClickListener);
            descriptionText.setOnClickListener(privacyPolicyClickListener);
            actionButton.setOnClickListener(manageClickListener);
            priceText.setOnClickListener(termsOfUseClickListener);
        }
    }

    @Override
    public final void onCallbackClick(int sourceId) {
        // Example: a tap on priceText carries id 3 and opens the terms link with the fragment's
        // main activity; iconImage carries id 1 and pops the manageSubscription destination.
        // Unknown ids do nothing.
        switch(sourceId) {
            case 4: {
                // Each case reads the field into a local of the supertype that declares the member
                // it calls, so the null check and the call see the same reference.
                BaseFragment fragment = this.manageSubscription;
                if (fragment != null) {
                    AppLinks.openPrivacyPolicy(fragment.getMainActivity());
                }
                break;
            }
            case 3: {
                BaseFragment fragment = this.manageSubscription;
                if (fragment != null) {
                    AppLinks.openTermsOfUse(fragment.getMainActivity());
                }
                break;
            }
            case 2: {
                Fragment fragment = this.manageSubscription;
                if (fragment != null) {
                    // getContext returns null when the fragment is not attached; the tap is then
                    // dropped, since the package name is needed to build the link.
                    Context context = fragment.getContext();
                    if (context != null) {
                        // open the store's subscription management page for this app
                        try {
                            // The package query parameter is the running app's package name, so
                            // the store page opens for this app.
                            fragment.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/account/subscriptions?package="
                                            + context.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // With no activity to handle the VIEW intent, the exception is logged
                            // under openSubscriptions instead of escaping the click handler.
                            AnalyticsLogger.logException("openSubscriptions", e);
                        }
                    }
                }
                break;
            }
            case 1: {
                BaseNavFragment fragment = this.manageSubscription;
                if (fragment != null) {
                    // Back needs no context; it only pops the manageSubscription destination.
                    fragment.popFrom(R.id.manageSubscription);
                }
                break;
            }
        }
    }
}
