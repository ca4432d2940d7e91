package com.jalbenex.objectremover.app.ui.fragments.app.after_home;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment;

import app.databinding.SettingsBaseBinding;

import java.util.Objects;

public final class Settings extends BaseFragment<SettingsBaseBinding> {
    public boolean isPurchased;

    @Override
    public final void setupViews() {
        Objects.requireNonNull(getBinding());
        getBinding().settings = this;

        // Uses the same premium flag as the other screens. The subscription row of the binding
        // decides between managing the subscription and its toast.
        isPurchased = getDiComponent().getPreferences().isPremium();
    }

    @Override
    public final void onBackPressed() {
        popFrom(R.id.fragmentSettings);
    }

    public Settings() {
        super(R.layout.fragment_settings);
    }
}
