/*
 * Checks the Settings screen through SettingsFlow, which starts the app and lands on Home with
 * frames paused. The first test opens Settings from Home and clicks each navigation row, popping
 * back after each one. It then checks that the two link rows start ACTION_VIEW intents carrying
 * the privacy and terms URLs. The second test checks that the subscription row keeps an unpaid
 * user on Settings with a toast, and opens manageSubscription once the prefs mark the user as
 * paid.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.fragments.app.Screens;

import app.databinding.SettingsFragmentBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings, opened from Home's settings button: its navigation rows, its links, and the subscription row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    @Test
    public void rowsLeadToTheirScreensAndLinks() throws Exception {
        SettingsFlow app = new SettingsFlow();
        // Home's closeView is the control that opens Settings.
        app.click(app.<com.jalbenex.objectremover.app.ui.fragments.app.home.Home>screen().getBinding().closeView);
        assertEquals(R.id.fragmentSettings, app.current());
        app.savePng("settings");
        Screens.assertEveryControlActs(app.<Settings>screen().requireView());

        // Each pair is an index into the view array below and the destination that view must
        // reach: footer to Language, title to saved images, optionThree to feedback.
        int[][] rows = {{0, R.id.splash_language_mid}, {1, R.id.savedImages}, {2, R.id.feedback}};
        for (int[] row : rows) {
            // The binding is fetched again on each pass, so the click goes to the Settings view
            // currently shown after the previous pop.
            SettingsFragmentBinding binding = (SettingsFragmentBinding) app.<Settings>screen().getBinding();
            app.click(new android.view.View[] {binding.footer, binding.title, binding.optionThree}[row[0]]);
            assertEquals(row[1], app.current());
            // Popping back returns to Settings, so every row is clicked from the same screen.
            app.nav.popBackStack();
            SettingsFlow.idle();
        }

        SettingsFragmentBinding binding = (SettingsFragmentBinding) app.<Settings>screen().getBinding();
        app.click(binding.optionOne);
        // getNextStartedActivity takes the next intent off Robolectric's queue, so each check
        // reads the intent of the click just before it.
        Intent privacy = app.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(app.activity.getString(R.string.privacy_policy_url), privacy.getDataString());
        app.click(binding.optionTwo);
        assertEquals(app.activity.getString(R.string.terms_of_use_url), app.nextStartedActivity().getDataString());
    }

    @Test
    public void subscriptionRowOnlyForPaidUsers() {
        SettingsFlow app = new SettingsFlow();
        // Reaches Settings by its action id instead of by Home's button.
        app.nav.navigate(R.id.action_home_to_settings);
        SettingsFlow.idle();
        app.click(app.<Settings>screen().getBinding().secondaryIcon);
        assertEquals(R.id.fragmentSettings, app.current());
        assertEquals(app.activity.getString(2131951889), ShadowToast.getTextOfLatestToast());

        // setPaid uses commit, so the paid flag is already stored when the next click reads it.
        SettingsFlow.setPaid("Yearly");
        app.click(app.<Settings>screen().getBinding().secondaryIcon);
        assertEquals(R.id.manageSubscription, app.current());
    }
}
