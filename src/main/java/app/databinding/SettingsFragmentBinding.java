package app.databinding;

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

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Mapped slots 7 to 9 keep their tags. Slots 0 to 6 are not in the map, and those get
        // setTag(null) below.
        sViewsWithIds.put(2131361981, 7);
        sViewsWithIds.put(2131362689, 8);
        sViewsWithIds.put(2131362622, 9);
    }

    public final TextView optionOne;
    public final TextView optionThree;
    public final ClickListener clickHandler6;
    public final ClickListener clickHandler4;
    public final ClickListener clickHandler5;
    public final ClickListener clickHandler2;
    public final ClickListener clickHandler3;
    public final ClickListener clickHandler1;
    public final TextView optionTwo;
    /**
     * Field initializers run after the superclass constructor returns. The constructor then
     * overwrites -1, so -1 is never seen once construction finishes.
     */
    public long dirtyFlags = -1;


    public SettingsFragmentBinding(View rootView) {
        this(rootView, mapBindings(rootView, 10, sViewsWithIds));
    }

    // the tagged views are mapped once, before the superclass constructor runs
    private SettingsFragmentBinding(View rootView, Object[] bindings) {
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
        this.optionOne = (TextView) bindings[4];
        this.optionOne.setTag(null);
        this.optionTwo = (TextView) bindings[5];
        this.optionTwo.setTag(null);
        this.optionThree = (TextView) bindings[6];
        this.optionThree.setTag(null);
        this.footer.setTag(null);
        setRootTag(rootView);
        // listeners
        clickHandler6 = new ClickListener(this, 6);
        clickHandler4 = new ClickListener(this, 4);
        clickHandler5 = new ClickListener(this, 5);
        clickHandler2 = new ClickListener(this, 2);
        clickHandler3 = new ClickListener(this, 3);
        clickHandler1 = new ClickListener(this, 1);
        // Listener ids 1 to 6 match the cases in onClick. Bit 0x2 is the one w() tests, so the
        // first w() after construction attaches all six listeners. Any other bit would skip them.
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @Override
    public void onCallbackClick(int sourceId) {
        switch (sourceId) {
            case 1: {
                // Read once into a local, so the null check and the calls use the same object.
                // With no settings the click does nothing. An inactive subscription shows a toast
                // instead of navigating.
                final Settings viewModel = settings;
                if (viewModel != null) {
                    if (viewModel.getDiComponent().getPreferences().isPremium()) {
                        viewModel.navigateTo(2131362685, 2131361923);
                    } else {
                        viewModel.showMessage(2131951889);
                    }
                }
                break;
            }
            case 2: {
                final BaseNavFragment viewModel = settings;
                if (viewModel != null) {
                    viewModel.navigateTo(2131362685, 2131361921);
                }
                break;
            }
            case 3: {
                final BaseNavFragment viewModel = settings;
                if (viewModel != null) {
                    viewModel.navigateTo(2131362685, 2131361922);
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
                    viewModel.navigateTo(2131362685, 2131361920);
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long _dirtyFlags = 0;
        // Flags are copied and cleared under the lock, and views are touched outside it. A flag
        // set meanwhile survives for the next pass.
        synchronized (this) {
            _dirtyFlags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((_dirtyFlags & 0x2L) != 0) {

            // Wiring: secondaryIcon 1, title 3, optionOne 4, optionTwo 5, optionThree 6, footer 2.
            // primaryIcon, subtitle and caption get no listener.
            this.secondaryIcon.setOnClickListener(clickHandler1);
            this.title.setOnClickListener(clickHandler3);
            this.optionOne.setOnClickListener(clickHandler4);
            this.optionTwo.setOnClickListener(clickHandler5);
            this.optionThree.setOnClickListener(clickHandler6);
            this.footer.setOnClickListener(clickHandler2);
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
