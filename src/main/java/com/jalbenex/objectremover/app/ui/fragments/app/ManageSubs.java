/*
 * Shows the subscription management screen. On first view creation it loads the before and after
 * premium images into the compare layout and attaches the seek bar, compare, manage, back and
 * close listeners. It then labels the plan stored under "purchased_plan" in "MySharedPref". A back
 * press leaves the manageSubs destination, and openSubscriptions opens the Google Play
 * subscriptions page for this app's package.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.databinding.ViewDataBinding;

import com.jalbenex.objectremover.app.R;

import java.util.Locale;

import base.BaseBindingFragment;

import clicks.ClickDispatcher;
import clicks.ClickRouter;

import common.AppLog;

import databinding.ManageSubsBinding;

import listeners.BeforeAfterClickListener;
import listeners.ManageSubsClickListener;
import listeners.SeekBarListener;

import tasks.PostedTask;

import text.StringMatcher;

public final class ManageSubs extends BaseBindingFragment<ManageSubsBinding> {

    public static final int STABLE = 0;

    public ManageSubs() {
        super(R.layout.fragment_manage_subs);
    }

    @Override
    public final void onBackPress() {
        navigateBack(com.jalbenex.objectremover.app.R.id.manageSubs);
    }

    @Override
    public final void initObservers() {
    }

    @Override
    public final void onViewCreatedOneTime() {
        ViewDataBinding binding = dataBinding;
        ((ManageSubsBinding) binding).compareLayout.beforeImage.setImageResource(com.jalbenex.objectremover.app.R.drawable.prem_before);

        ViewDataBinding binding2 = dataBinding;
        ((ManageSubsBinding) binding2).compareLayout.afterImage.setImageResource(com.jalbenex.objectremover.app.R.drawable.prem_after);

        ViewDataBinding binding3 = dataBinding;
        ((ManageSubsBinding) binding3).compareLayout.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        ViewDataBinding binding4 = dataBinding;
        ((ManageSubsBinding) binding4).compareLayout.afterImage.post(new PostedTask(1, this));

        ViewDataBinding binding5 = dataBinding;
        ((ManageSubsBinding) binding5).compareLayout.compareButton.setOnClickListener(new BeforeAfterClickListener(this));

        ViewDataBinding binding6 = dataBinding;
        ((ManageSubsBinding) binding6).manageButton.setOnClickListener(new ManageSubsClickListener(this));

        ViewDataBinding binding7 = dataBinding;
        ((ManageSubsBinding) binding7).backButton.setOnClickListener(new ClickDispatcher(1, this));

        ViewDataBinding binding8 = dataBinding;
        ((ManageSubsBinding) binding8).closeButton.setOnClickListener(new ClickRouter(1, this));

        Context r2 = getContext();
        if (r2 != null) {
            SharedPreferences myPreferences = r2.getSharedPreferences("MySharedPref", 0);
            // Falls back to "No Plan" when nothing was saved.
            String purchasedPlan = myPreferences.getString("purchased_plan", "No Plan");
            Locale locale = Locale.ROOT;
            // Lowercasing with Locale.ROOT keeps the matching independent of the device language.
            String s = purchasedPlan.toLowerCase(locale);
            // Checked first because any text containing " six monthly" also contains "month"; for
            // example, "Premium Six Monthly" becomes "premium six monthly" and shows the
            // six_months string, not the monthly one.
            if (StringMatcher.contains(s, " six monthly", false)) {
                purchasedPlan = getResources().getString(com.jalbenex.objectremover.app.R.string.six_months);
            } else {
                String s2 = purchasedPlan.toLowerCase(locale);
                String s3 = "month";
                if (StringMatcher.contains(s2, s3, false)) {
                    purchasedPlan = getResources().getString(com.jalbenex.objectremover.app.R.string.monthly);
                } else {
                    String s4 = purchasedPlan.toLowerCase(locale);
                    String s5 = "yearly";
                    if (StringMatcher.contains(s4, s5, false)) {
                        // Example: "Basic Yearly" shows the yearly string, while text that matches
                        // none of the checks, such as "No Plan", is shown as stored.
                        purchasedPlan = getResources().getString(com.jalbenex.objectremover.app.R.string.yearly);
                    }
                }
            }
            ViewDataBinding binding9 = dataBinding;
            ((ManageSubsBinding) binding9).planText.setText(getResources().getString(com.jalbenex.objectremover.app.R.string.subscribed_plan) + " " + purchasedPlan);
        }
    }

    @Override
    public final void onCleanup() {
    }

    public final void openSubscriptions() {
        // Does nothing without a context.
        Context r2 = getContext();
        if (r2 != null) {
            // If no app can open the link, the ActivityNotFoundException is logged and the user
            // sees nothing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=" + r2.getPackageName()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppLog.logException("openSubscriptions", e);
            }
        }
    }
}
