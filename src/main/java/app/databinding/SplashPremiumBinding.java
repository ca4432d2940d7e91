/*
 * Builds a binding from an inflated layout and routes its clicks to the SplashPremium fragment.
 * mapBindings fills an array that the private constructor casts into the base fields. The
 * constructor then creates six ClickListener objects, sets dirtyFlags to 2 and requests a rebind.
 * executeBindings later attaches those listeners to the plan cards, the close image and the two
 * link texts. Clicks come back through onCallbackClick, which selects a plan, checks premium
 * status or opens a link. Each of these acts only when the fragment field is non-null.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.SplashPremium;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment;

import callback.ClickHandler;
import callback.ClickListener;

/**
 * Binds the premium splash layout. onCallbackClick receives the ids 1 to 6 given to the ClickListener
 * fields and acts on the fragment.
 */
public final class SplashPremiumBinding extends SplashPremiumBindingBase implements ClickHandler {
    /**
     * The ids are close 1, weekly 2, yearly 3, lifetime 4, terms of use 5 and privacy policy 6.
     * Each must match its case in onCallbackClick, or the click runs the wrong action or none.
     */
    public final ClickListener closeCallback;
    public final ClickListener weeklyCallback;
    public final ClickListener yearlyCallback;
    public final ClickListener lifetimeCallback;
    public final ClickListener termsOfUseCallback;
    public final ClickListener privacyPolicyCallback;
    /**
     * Starts at -1, with every bit set, but the constructor replaces it with 2. The only bit
     * executeBindings checks is 0x2. After the initializer, every access in this class is made
     * inside synchronized(this).
     */
    public long dirtyFlags = -1;

    /**
     * Maps layout ids to slots 7 to 33 of the array that mapBindings fills. Slots 21, 25, 28, 31
     * and 32 from this map are also handed to the base constructor.
     */
    public static final SparseIntArray idToIndex = new SparseIntArray();

    static {
        idToIndex.put(R.id.lottiePremium, 7);
        idToIndex.put(R.id.showcaseImage, 8);
        idToIndex.put(R.id.infoLayout, 9);
        idToIndex.put(R.id.check1, 10);
        idToIndex.put(R.id.check2, 11);
        idToIndex.put(R.id.check3, 12);
        idToIndex.put(R.id.topImage, 13);
        idToIndex.put(R.id.description, 14);
        idToIndex.put(R.id.objectRemover, 15);
        idToIndex.put(R.id.unwantedRemover, 16);
        idToIndex.put(R.id.textRemover, 17);
        idToIndex.put(R.id.fullEditor, 18);
        idToIndex.put(R.id.barrier, 19);
        idToIndex.put(R.id.durationWeekly, 20);
        idToIndex.put(R.id.priceWeekly, 21);
        idToIndex.put(R.id.planWeekly, 22);
        idToIndex.put(R.id.offerBadge, 23);
        idToIndex.put(R.id.durationYearly, 24);
        idToIndex.put(R.id.priceYearly, 25);
        idToIndex.put(R.id.planYearly, 26);
        idToIndex.put(R.id.durationLifetime, 27);
        idToIndex.put(R.id.priceLifetime, 28);
        idToIndex.put(R.id.planForever, 29);
        idToIndex.put(R.id.yearlyBadge, 30);
        idToIndex.put(R.id.subscribe, 31);
        idToIndex.put(R.id.message, 32);
        idToIndex.put(R.id.termsLayout, 33);
    }

    public SplashPremiumBinding(@NonNull android.view.View root) {
        // 34 is the array length: one more than 33, the highest index in idToIndex.
        this(root, mapBindings(root, 34, idToIndex));
    }

    private SplashPremiumBinding(android.view.View root, Object[] bindings) {
        // The slot for each base field is fixed. For example, slot 31, mapped from R.id.subscribe,
        // must hold a MaterialButton, and slot 32, from R.id.message, a TextView. A view of
        // another type in a slot fails here with ClassCastException.
        super(root
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[2]
            , (ConstraintLayout) bindings[3]
            , (TextView) bindings[32]
            , (TextView) bindings[28]
            , (TextView) bindings[21]
            , (TextView) bindings[25]
            , (TextView) bindings[6]
            , (MaterialButton) bindings[31]
            , (TextView) bindings[5]
            );
        // Clears the tags of the six views that get listeners and of the layout in slot 0 before
        // setRootTag runs.
        this.close.setTag(null);
        this.cons1.setTag(null);
        this.cons2.setTag(null);
        this.cons3.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.textView1.setTag(null);
        this.textView14.setTag(null);
        setRootTag(root);
        // listeners
        lifetimeCallback = new ClickListener(this, 4);
        // The listeners are built before dirtyFlags is set and requestRebind is called, so
        // executeBindings never attaches a null field.
        weeklyCallback = new ClickListener(this, 2);
        privacyPolicyCallback = new ClickListener(this, 6);
        termsOfUseCallback = new ClickListener(this, 5);
        yearlyCallback = new ClickListener(this, 3);
        closeCallback = new ClickListener(this, 1);
        // Overwrites the initial -1 with exactly 2, leaving only the bit that executeBindings
        // checks.
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        // Sets the value to 2 rather than adding to it, so the next executeBindings attaches the
        // same six listeners again.
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True for any nonzero value, including the initial -1 and the 2 set by the
            // constructor or invalidateAll. It turns false once executeBindings has cleared the
            // flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // The flags are copied and cleared under the lock, so an invalidateAll that runs after
        // this point leaves 2 set for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // 0x2 is set by the constructor, so the click listeners are attached once
        if ((dirtyFlags & 0x2L) != 0) {
            this.close.setOnClickListener(this.closeCallback);
            // cons1 gets the lifetime listener, cons2 the weekly one and cons3 the yearly one. The
            // card-to-plan mapping is decided here, not by the view names.
            this.cons1.setOnClickListener(this.lifetimeCallback);
            this.cons2.setOnClickListener(this.weeklyCallback);
            this.cons3.setOnClickListener(this.yearlyCallback);
            this.textView1.setOnClickListener(this.privacyPolicyCallback);
            this.textView14.setOnClickListener(this.termsOfUseCallback);
        }
    }

    @Override
    public final void onCallbackClick(int sourceId) {
        // Every case reads the fragment field again and does nothing if it is null, so clicks made
        // before a fragment is assigned are ignored.
        switch(sourceId) {
            case 1: {
                final SplashPremium fragment = this.fragment;
                if (fragment != null) {
                    fragment.checkPremiumStatus();
                }
                break;
            }
            case 2: {
                final SplashPremium fragment = this.fragment;
                if (fragment != null) {
                    // The plan string is stored on the fragment first and then passed to both
                    // update calls. Cases 3 and 4 do the same with "Yearly" and "Life_Time", and
                    // these exact strings are what the fragment receives.
                    fragment.selectedPlan = ("Weekly");
                    fragment.updatePlanBackground("Weekly");
                    fragment.updatePlanText((fragment.selectedPlan));
                }
                break;
            }
            case 3: {
                final SplashPremium fragment = this.fragment;
                if (fragment != null) {
                    fragment.selectedPlan = ("Yearly");
                    fragment.updatePlanBackground("Yearly");
                    fragment.updatePlanText((fragment.selectedPlan));
                }
                break;
            }
            case 4: {
                final SplashPremium fragment = this.fragment;
                if (fragment != null) {
                    fragment.selectedPlan = ("Life_Time");
                    fragment.updatePlanBackground("Life_Time");
                    fragment.updatePlanText((fragment.selectedPlan));
                }
                break;
            }
            case 5: {
                // Cases 5 and 6 need only getMainActivity, so the fragment is read through its
                // BaseFragment supertype.
                final BaseFragment fragment = this.fragment;
                if (fragment != null) {
                    app.tasks.AppLinks.openTermsOfUse(fragment.getMainActivity());
                }
                break;
            }
            case 6: {
                final BaseFragment fragment = this.fragment;
                if (fragment != null) {
                    app.tasks.AppLinks.openPrivacyPolicy(fragment.getMainActivity());
                }
                break;
            }
        }
    }
}
