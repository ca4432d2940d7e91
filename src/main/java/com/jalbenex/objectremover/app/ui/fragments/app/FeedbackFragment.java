/*
 * Feedback screen. initViews attaches a listener holding this fragment to the close and skip
 * buttons and to five option views, and Q re-enables submitButton after the superclass Q. Back
 * press leaves only when the navigation argument popOnBack is true; that argument is read lazily
 * through ArgumentsProvider. The eight boolean selection flags start false and are not changed by
 * this class's own methods.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import androidx.databinding.ViewDataBinding;

import com.jalbenex.objectremover.app.R;

import base.BaseBindingFragment;
import bindings.FragmentFeedbackBinding;
import clicks.IndexedClickListener;
import clicks.SwitchClickListener;
import runtime.ClassRefs;
import runtime.NullChecks;
import screens.FeedbackAdsListener;
import screens.FeedbackCloseListener;
import screens.FeedbackCrashListener;
import screens.FeedbackFragmentArgs;
import screens.FeedbackOtherListener;
import screens.FeedbackSkipListener;
import support.ArgsLazy;

public final class FeedbackFragment extends BaseBindingFragment<FragmentFeedbackBinding> {
    public static final int DEFAULT_MODE;
    public boolean qualitySelected;
    public boolean crashSelected;
    public boolean adsSelected;
    public boolean slowSelected;
    public boolean otherSelected;
    public boolean priceSelected;
    public boolean designSelected;
    public boolean featureSelected;
    /**
     * Resolves FeedbackFragmentArgs from the Bundle that ArgumentsProvider returns; that provider
     * throws IllegalStateException when the fragment has no arguments.
     */
    public final ArgsLazy feedbackViewModel = new ArgsLazy<>(ClassRefs.kotlinClassOf(FeedbackFragmentArgs.class), new ArgumentsProvider(this));

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void initViews() {
        // Each view is reached through a fresh checkNotNull on binding, so a null binding fails on
        // the first call before any listener is set.
        ViewDataBinding viewDataBinding = this.binding;
        NullChecks.checkNotNull(viewDataBinding);
        ((FragmentFeedbackBinding) viewDataBinding).closeButton.setOnClickListener(new FeedbackCloseListener(this));
        ViewDataBinding viewDataBinding2 = this.binding;
        NullChecks.checkNotNull(viewDataBinding2);
        ((FragmentFeedbackBinding) viewDataBinding2).skipButton.setOnClickListener(new FeedbackSkipListener(this));
        // Quality and slow use the shared IndexedClickListener and SwitchClickListener, each built
        // with 1 and this fragment; the other options have their own listener classes.
        ViewDataBinding viewDataBinding3 = this.binding;
        NullChecks.checkNotNull(viewDataBinding3);
        ((FragmentFeedbackBinding) viewDataBinding3).qualityOption.setOnClickListener(new IndexedClickListener(1, this));
        ViewDataBinding viewDataBinding4 = this.binding;
        NullChecks.checkNotNull(viewDataBinding4);
        ((FragmentFeedbackBinding) viewDataBinding4).crashOption.setOnClickListener(new FeedbackCrashListener(this));
        ViewDataBinding viewDataBinding5 = this.binding;
        NullChecks.checkNotNull(viewDataBinding5);
        ((FragmentFeedbackBinding) viewDataBinding5).adsOption.setOnClickListener(new FeedbackAdsListener(this));
        ViewDataBinding viewDataBinding6 = this.binding;
        NullChecks.checkNotNull(viewDataBinding6);
        ((FragmentFeedbackBinding) viewDataBinding6).slowOption.setOnClickListener(new SwitchClickListener(1, this));
        ViewDataBinding viewDataBinding7 = this.binding;
        NullChecks.checkNotNull(viewDataBinding7);
        ((FragmentFeedbackBinding) viewDataBinding7).otherOption.setOnClickListener(new FeedbackOtherListener(this));
    }

    @Override
    public final void initBinding() {
        ViewDataBinding viewDataBinding = this.binding;
        NullChecks.checkNotNull(viewDataBinding);
        ((FragmentFeedbackBinding) viewDataBinding).setFragment(this);
    }

    /**
     * Does nothing; the close button instead has FeedbackCloseListener attached in initViews.
     */
    @Override
    public final void onCloseClicked() {
    }

    @Override
    public final void onBackPressed() {
        // Nothing happens on back press unless popOnBack is true.
        closeIfRequested();
    }

    @Override
    public final void Q() {
        super.Q();
        ViewDataBinding viewDataBinding = this.binding;
        NullChecks.checkNotNull(viewDataBinding);
        FragmentFeedbackBinding feedbackBinding = (FragmentFeedbackBinding) viewDataBinding;
        feedbackBinding.submitButton.setEnabled(true);
    }

    public final void closeIfRequested() {
        // The first read builds the args from the Bundle; with no arguments this throws rather
        // than returning false.
        if (((FeedbackFragmentArgs) this.feedbackViewModel.getValue()).popOnBack) {
            popBackFrom(R.id.feedbackFragment);
        }
    }

    public FeedbackFragment() {
        super(R.layout.fragment_feedback);
    }
}
