/*
 * Shows the rate-us screen. initViews attaches a RatingChangeListener built on this fragment to
 * the rating bar and binds the fragment to the layout. Back navigates away using the
 * fragmentRating id, while close and initObservers do nothing.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import base.BaseBindingFragment;

import com.jalbenex.objectremover.app.R;

import databinding.FragmentRateUsBinding;

import fragmentsupport.RatingChangeListener;

import java.util.Objects;

public final class RateUs extends BaseBindingFragment<FragmentRateUsBinding> {
    /**
     * A boxed Integer, so it can be null; nothing in this class assigns or reads it.
     */
    public Integer rating;

    @Override
    public final void initViews() {
        Objects.requireNonNull(binding);
        binding.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        Objects.requireNonNull(binding);
        binding.setFragment(this);
    }

    @Override
    public final void onBackClicked() {
        navigateBack(R.id.fragmentRating);
    }

    /**
     * Empty, so close has no effect on this screen, unlike back.
     */
    @Override
    public final void onCloseClicked() {
    }

    @Override
    public final void initObservers() {
    }

    public RateUs() {
        super(R.layout.fragment_rate_us);
    }
}
