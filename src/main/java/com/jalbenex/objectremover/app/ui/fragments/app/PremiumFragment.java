/*
 * Presents the premium subscription screen, with a before/after comparison slider and three
 * selectable plans. initViews binds the layout to the fragment, routes premiumState changes
 * through PremiumObserver to a PremiumPlanListener, and wires the seek bar so its progress sets
 * the width of the slider's target view. The three select methods follow one pattern: each
 * restyles all three plan rows and then records the choice in selectedPlan. The field and the
 * visible rows therefore stay in step only when plans are switched through these methods.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.activity.b_2;

import base.BaseBindingFragment;

import c7.nn;

import com.jalbenex.objectremover.app.R;

import databinding.FragmentPremiumBinding;

import fragmentsupport.PremiumClickListener;
import fragmentsupport.PremiumPlanListener;
import fragmentsupport.ShowMessageCoroutine;

import g2.l0_2;

import java.util.Objects;

import ld.l_2;

import zc.g_2;

public final class PremiumFragment extends BaseBindingFragment<FragmentPremiumBinding> {
    // 1, 2 or 3: the subscription plan that is currently highlighted.
    public int selectedPlan = 2;

    @Override
    public final void initViews() {
        // Hands this fragment to the binding's fragment variable first, before the observer and
        // the listeners below are attached.
        Objects.requireNonNull(binding).setFragment(this);
        // premiumState is observed with this fragment as lifecycle owner, and each emitted value
        // reaches PremiumPlanListener through PremiumObserver.onChanged.
        sharedViewModel.premiumManager().premiumState.observe(this, new PremiumObserver(new PremiumPlanListener(this)));
        Objects.requireNonNull(binding);
        binding.sliderLayout.beforeImage.setImageResource(R.drawable.prem_before);
        Objects.requireNonNull(binding);
        binding.sliderLayout.afterImage.setImageResource(R.drawable.prem_after);
        Objects.requireNonNull(binding);
        binding.sliderLayout.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                g_2.f(seekBar, "seekBar");
                // The slider position becomes the width of the revealed target view.
                if (progress > 0) {
                    // A progress of 0 is skipped, so the target keeps its last width: progress 240
                    // sets the width to 240 px, and a later progress of 0 leaves it at 240.
                    Objects.requireNonNull(binding);
                    ViewGroup.LayoutParams layoutParams = binding.sliderLayout.target.getLayoutParams();
                    g_2.e(layoutParams, "binding.sliderLayout.target.layoutParams");
                    layoutParams.width = progress;
                    // The edited params are written back with setLayoutParams so the view lays out
                    // again; changing the width field alone would not be applied.
                    binding.sliderLayout.target.setLayoutParams(layoutParams);
                }
            }
            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
                g_2.f(seekBar, "seekBar");
            }
            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                g_2.f(seekBar, "seekBar");
            }
        });
        Objects.requireNonNull(binding);
        // post queues the runnable on the after image's message queue, so it runs after initViews
        // returns rather than inline.
        binding.sliderLayout.afterImage.post(new b_2(1, this));
        Objects.requireNonNull(binding);
        binding.sliderLayout.sliderButton.setOnClickListener(new PremiumClickListener(this));
    }

    /**
     * Marks plan one active: its row gets the active background, bold style and a checked radio,
     * while rows two and three get the inactive background, normal style and unchecked radios.
     */
    public final void selectPlanOne() {
        Objects.requireNonNull(binding);
        binding.planOneLayout.setBackground(a1.a_2.c_2.b(q0(), R.drawable.subs_bg_active));
        Objects.requireNonNull(binding);
        binding.planTwoLayout.setBackground(a1.a_2.c_2.b(q0(), R.drawable.subs_bg_not_active));
        Objects.requireNonNull(binding);
        binding.planThreeLayout.setBackground(a1.a_2.c_2.b(q0(), R.drawable.subs_bg_not_active));

        Objects.requireNonNull(binding);
        // Each radio passes its current typeface back in, so only the requested style changes:
        // bold for the chosen plan, normal for the others.
        binding.planOneRadio.setTypeface(binding.planOneRadio.getTypeface(), Typeface.BOLD);
        Objects.requireNonNull(binding);
        binding.planTwoRadio.setTypeface(binding.planTwoRadio.getTypeface(), Typeface.NORMAL);
        Objects.requireNonNull(binding);
        binding.planThreeRadio.setTypeface(binding.planThreeRadio.getTypeface(), Typeface.NORMAL);

        Objects.requireNonNull(binding);
        binding.planOneRadio.setChecked(true);
        Objects.requireNonNull(binding);
        binding.planTwoRadio.setChecked(false);
        Objects.requireNonNull(binding);
        binding.planThreeRadio.setChecked(false);

        // Recorded after the views are updated.
        selectedPlan = 1;
    }

    /**
     * Same restyling as selectPlanOne with plan two as the active row; 2 is also the field's
     * starting value.
     */
    public final void selectPlanTwo() {
        Objects.requireNonNull(binding);
        binding.planOneLayout.setBackground(a1.a_2.c_2.b(q0(), R.drawable.subs_bg_not_active));
        Objects.requireNonNull(binding);
        binding.planTwoLayout.setBackground(a1.a_2.c_2.b(q0(), R.drawable.subs_bg_active));
        Objects.requireNonNull(binding);
        binding.planThreeLayout.setBackground(a1.a_2.c_2.b(q0(), R.drawable.subs_bg_not_active));

        Objects.requireNonNull(binding);
        binding.planOneRadio.setTypeface(binding.planOneRadio.getTypeface(), Typeface.NORMAL);
        Objects.requireNonNull(binding);
        binding.planTwoRadio.setTypeface(binding.planTwoRadio.getTypeface(), Typeface.BOLD);
        Objects.requireNonNull(binding);
        binding.planThreeRadio.setTypeface(binding.planThreeRadio.getTypeface(), Typeface.NORMAL);

        Objects.requireNonNull(binding);
        binding.planOneRadio.setChecked(false);
        Objects.requireNonNull(binding);
        binding.planTwoRadio.setChecked(true);
        Objects.requireNonNull(binding);
        binding.planThreeRadio.setChecked(false);

        selectedPlan = 2;
    }

    /**
     * Same restyling with plan three active; only this method sets selectedPlan to 3.
     */
    public final void selectPlanThree() {
        Objects.requireNonNull(binding);
        binding.planOneLayout.setBackground(a1.a_2.c_2.b(q0(), R.drawable.subs_bg_not_active));
        Objects.requireNonNull(binding);
        binding.planTwoLayout.setBackground(a1.a_2.c_2.b(q0(), R.drawable.subs_bg_not_active));
        Objects.requireNonNull(binding);
        binding.planThreeLayout.setBackground(a1.a_2.c_2.b(q0(), R.drawable.subs_bg_active));

        Objects.requireNonNull(binding);
        binding.planOneRadio.setTypeface(binding.planOneRadio.getTypeface(), Typeface.NORMAL);
        Objects.requireNonNull(binding);
        binding.planTwoRadio.setTypeface(binding.planTwoRadio.getTypeface(), Typeface.NORMAL);
        Objects.requireNonNull(binding);
        binding.planThreeRadio.setTypeface(binding.planThreeRadio.getTypeface(), Typeface.BOLD);

        Objects.requireNonNull(binding);
        binding.planOneRadio.setChecked(false);
        Objects.requireNonNull(binding);
        binding.planTwoRadio.setChecked(false);
        Objects.requireNonNull(binding);
        binding.planThreeRadio.setChecked(true);

        selectedPlan = 3;
    }

    /**
     * Only message is null-checked; requestKey and requestValue go on unchecked to
     * ShowMessageCoroutine together with this fragment.
     */
    public final void showMessage(String message, String requestKey, boolean requestValue) {
        g_2.f(message, "message");
        // The coroutine's constructor takes requestValue before requestKey, the reverse of this
        // method's parameter order.
        nn.k(l0_2.d(l_2.a), null, new ShowMessageCoroutine(this, message, requestValue, requestKey, null), 3);
    }

    @Override
    public final void onBackClicked() {
        // Back uses the fragmentPremium id, the same call that onCloseClicked makes.
        navigateBack(R.id.fragmentPremium);
    }

    @Override
    public final void onCloseClicked() {
        navigateBack(R.id.fragmentPremium);
    }

    /**
     * Empty; the only observer here, on premiumState, is registered in initViews.
     */
    @Override
    public final void initObservers() {
    }

    public PremiumFragment() {
        super(R.layout.fragment_premium);
    }
}
