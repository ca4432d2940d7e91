/*
 * Makes the user a paid "Yearly" subscriber, then goes from Home to Settings and through the
 * subscription icon to manageSubscription. The test checks the title, the store's subscriptions
 * link, the terms link and the back icon.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;

import app.databinding.SubscriptionBaseBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Manage subscription, opened from Settings' subscription row by a paid user (paid set by the test). */
@RunWith(RobolectricTestRunner.class)
public class ManageSubscriptionTest {

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    @Test
    public void showsThePlanAndOpensTheStoresSubscriptions() throws Exception {
        // setPaid runs before the flow starts the app, so the screens see the paid state from the
        // start.
        SettingsFlow.setPaid("Yearly");
        SettingsFlow app = new SettingsFlow();
        app.nav.navigate(R.id.action_home_to_settings);
        SettingsFlow.idle();
        app.click(app.<Settings>screen().getBinding().secondaryIcon);
        assertEquals(R.id.manageSubscription, app.current());
        SubscriptionBaseBinding binding = app.<ManageSubscription>screen().getBinding();
        // The plan name passed to setPaid appears in the title text.
        assertEquals("You have already subscribed to Yearly package.", binding.titleText.getText().toString());
        app.savePng("manage-subscription");

        app.click(binding.actionButton);
        Intent store = app.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link ends with the app's own package name.
        assertEquals("https://play.google.com/store/account/subscriptions?package=" + app.activity.getPackageName(),
                store.getDataString());

        // each link opens the page its text names
        app.click(binding.priceText);
        assertEquals(app.activity.getString(R.string.label_terms), binding.priceText.getText().toString());
        assertEquals(app.activity.getString(R.string.terms_of_use_url), app.nextStartedActivity().getDataString());

        // iconImage returns to Settings.
        app.click(binding.iconImage);
        assertEquals(R.id.fragmentSettings, app.current());
    }
}
