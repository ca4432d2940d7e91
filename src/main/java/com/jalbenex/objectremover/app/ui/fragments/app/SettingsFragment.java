package com.jalbenex.objectremover.app.ui.fragments.app;

import android.content.Context;
import android.view.View;

import base.BaseBindingFragment;

import com.jalbenex.objectremover.app.R;

import databinding.FragmentSettingsBinding;

import java.util.Objects;

public final class SettingsFragment extends BaseBindingFragment<FragmentSettingsBinding> {
    public boolean isPurchased;

    @Override
    public final void initViews() {
        Objects.requireNonNull(binding);
        binding.setFragment(this);

        // Uses the same preference file and key as the other screens. If the key is absent or
        // there is no context, the flag stays false.
        Context mContext = r();
        if (mContext != null) {
            isPurchased = mContext.getSharedPreferences("MySharedPref",
                    Context.MODE_PRIVATE).getBoolean("purchased", false);
        }

        // Visibility changes only for purchased users. Otherwise the layout's default visibility
        // is left as is.
        if (isPurchased) {
            Objects.requireNonNull(binding);
            binding.premiumBanner.setVisibility(View.GONE);
            Objects.requireNonNull(binding);
            binding.premiumActiveLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onBackClicked() {
        navigateBack(R.id.fragmentSettings);
    }

    /**
     * Close does nothing here. Only back leaves fragmentSettings.
     */
    @Override
    public final void onCloseClicked() {
    }
    @Override
    public final void initObservers() {
    }

    public SettingsFragment() {
        super(R.layout.fragment_settings);
    }
}
