/*
 * Concrete settings-screen binding that maps ten slots, hands six views to the base constructor,
 * keeps three more as option fields, and creates six click listeners with ids 1 to 6. dirtyFlags,
 * guarded by this object's lock, drives the rebind cycle, and bit 0x2 makes executeBindings attach
 * the listeners. onCallbackClick routes each id to the settings object. The outcomes are a
 * premium-gated navigation, three further navigations, and opening two links through AppLinks.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Settings;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseNavFragment;

import callback.ClickHandler;
import callback.ClickListener;

public final class SettingsFragmentBinding extends SettingsBaseBinding implements ClickHandler {

    /**
     * Only slots 7, 8 and 9 come from this table. The views read from slots 1 to 6 are the ones
     * whose tags the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 7);
        sViewsWithIds.put(R.id.settingsCaption, 8);
        sViewsWithIds.put(R.id.settingsSubtitle, 9);
    }

    public final TextView optionOne;
    public final TextView optionThree;
    public final ClickListener feedbackCallback;
    public final ClickListener privacyPolicyCallback;
    public final ClickListener termsOfUseCallback;
    public final ClickListener languageCallback;
    public final ClickListener savedImagesCallback;
    public final ClickListener manageSubscriptionCallback;
    public final TextView optionTwo;
    public long dirtyFlags = -1;


    public SettingsFragmentBinding(View rootView) {
        this(rootView, mapBindings(rootView, 10, sViewsWithIds));
    }

    // the tagged views are mapped once, before the superclass constructor runs
    private SettingsFragmentBinding(View rootView, Object[] bindings) {
        // Slots map to base parameters in order: 7 (R.id.back) becomes primaryIcon, 9
        // (R.id.settingsSubtitle) becomes subtitle and 8 (R.id.settingsCaption) becomes caption.
        // The four TextView arguments share a type, so a wrong order still compiles.
        super(rootView
                , (ImageView) bindings[7]
                , (ImageView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
                , (TextView) bindings[2]);
        this.secondaryIcon.setTag(null);
        this.title.setTag(null);
        ScrollView rootLayout = (ScrollView) bindings[0];
        rootLayout.setTag(null);
        // The option fields are final, so each must be assigned exactly once in this constructor,
        // after super() returns.
        this.optionOne = (TextView) bindings[4];
        this.optionOne.setTag(null);
        this.optionTwo = (TextView) bindings[5];
        this.optionTwo.setTag(null);
        this.optionThree = (TextView) bindings[6];
        this.optionThree.setTag(null);
        this.footer.setTag(null);
        setRootTag(rootView);
        // listeners
        feedbackCallback = new ClickListener(this, 6);
        privacyPolicyCallback = new ClickListener(this, 4);
        termsOfUseCallback = new ClickListener(this, 5);
        languageCallback = new ClickListener(this, 2);
        savedImagesCallback = new ClickListener(this, 3);
        manageSubscriptionCallback = new ClickListener(this, 1);
        // Listener ids 1 to 6 match the cases in onCallbackClick. Bit 0x2 is the one
        // executeBindings() tests, so the first executeBindings() after construction attaches all
        // six listeners. Any other bit would skip them.
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @Override
    public void onCallbackClick(int sourceId) {
        // settings is read into a local in each case, so the null check and the call use the same
        // object. A null settings or an unknown id makes the click do nothing.
        switch (sourceId) {
            // Only this case checks state beyond null. With premium active it navigates, and
            // otherwise it shows a message and stays on the screen.
            case 1: {
                final Settings viewModel = settings;
                if (viewModel != null) {
                    if (viewModel.getDiComponent().getPreferences().isPremium()) {
                        viewModel.navigateTo(R.id.fragmentSettings, R.id.action_settings_to_manageSubscription);
                    } else {
                        viewModel.showMessage(R.string.no_active_subscription);
                    }
                }
                break;
            }
            case 2: {
                final BaseNavFragment viewModel = settings;
                if (viewModel != null) {
                    viewModel.navigateTo(R.id.fragmentSettings, R.id.action_settings_to_language);
                }
                break;
            }
            case 3: {
                final BaseNavFragment viewModel = settings;
                if (viewModel != null) {
                    viewModel.navigateTo(R.id.fragmentSettings, R.id.action_settings_to_savedImages);
                }
                break;
            }
            case 4: {
                final BaseFragment viewModel = settings;
                if (viewModel != null) {
                    app.tasks.AppLinks.openPrivacyPolicy(viewModel.getGlobalActivity());
                }
                break;
            }
            case 5: {
                final BaseFragment viewModel = settings;
                if (viewModel != null) {
                    app.tasks.AppLinks.openTermsOfUse(viewModel.getGlobalActivity());
                }
                break;
            }
            case 6: {
                final BaseNavFragment viewModel = settings;
                if (viewModel != null) {
                    viewModel.navigateTo(R.id.fragmentSettings, R.id.action_settings_to_feedback);
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long _dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and cleared under the lock, and the listeners are set outside
            // it. A second call with no new invalidation finds 0 and does nothing.
            _dirtyFlags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((_dirtyFlags & 0x2L) != 0) {

            // Listener ids by view: secondaryIcon gets 1, title 3, optionOne 4, optionTwo 5,
            // optionThree 6 and footer 2. For example, a tap on footer runs case 2, the language
            // navigation.
            this.secondaryIcon.setOnClickListener(manageSubscriptionCallback);
            this.title.setOnClickListener(savedImagesCallback);
            this.optionOne.setOnClickListener(privacyPolicyCallback);
            this.optionTwo.setOnClickListener(termsOfUseCallback);
            this.optionThree.setOnClickListener(feedbackCallback);
            this.footer.setOnClickListener(languageCallback);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets the flags to exactly 0x2 and discards any other bits, so the next pass
            // reattaches all six listeners.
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
