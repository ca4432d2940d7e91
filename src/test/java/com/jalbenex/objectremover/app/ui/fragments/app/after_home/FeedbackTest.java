/*
 * Reaches the Feedback screen through SettingsFlow by going from Home to Settings and tapping its
 * third row. The tests set the rating bar and text box, then check the activity that secondButton
 * starts or the toast it shows; firstButton goes back to Settings. Koin is stopped after each test
 * so the next flow builds its own graph.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;

import app.databinding.FeedbackBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback, opened from Settings' feedback row: a low rating mails the typed text, a high one opens the store listing. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    /**
     * The assertion checks that optionThree really leads to feedback, so a wrong row fails here
     * rather than inside the test.
     */
    private static SettingsFlow open() {
        SettingsFlow app = new SettingsFlow();
        app.nav.navigate(R.id.action_home_to_settings);
        SettingsFlow.idle();
        app.click(((app.databinding.SettingsFragmentBinding) app.<Settings>screen().getBinding()).optionThree);
        assertEquals(R.id.feedback, app.current());
        return app;
    }

    @Test
    public void lowRatingMailsTheTypedText() throws Exception {
        SettingsFlow app = open();
        FeedbackBinding binding = (FeedbackBinding) app.<Feedback>screen().getBinding();
        // A rating of 2 takes the mail path, and the mail body is the rating as a float, a
        // newline, a space, then the text: "2.0\n Too slow".
        binding.ratingBar.setRating(2f);
        binding.feedbackInput.setText("Too slow");
        app.savePng("feedback");
        app.click(binding.secondButton);

        // The chooser carries the SENDTO mail intent in EXTRA_INTENT.
        Intent chooser = app.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("2.0\n Too slow", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emptyMessageWarnsAndHighRatingOpensTheListing() {
        SettingsFlow app = open();
        FeedbackBinding binding = (FeedbackBinding) app.<Feedback>screen().getBinding();
        binding.ratingBar.setRating(5f);
        // Whitespace-only text counts as empty, so the click shows a warning toast, looked up here
        // by its numeric resource id, and starts no activity.
        binding.feedbackInput.setText("  ");
        app.click(binding.secondButton);
        assertEquals(app.activity.getString(2131951977), ShadowToast.getTextOfLatestToast());
        assertNull(app.nextStartedActivity());

        // The rating is still 5 from above, so non-empty text opens the store listing, a market
        // URI holding the app's package name.
        binding.feedbackInput.setText("Great");
        app.click(binding.secondButton);
        Intent listing = app.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals("market://details?id=" + app.activity.getPackageName(), listing.getDataString());

        // firstButton goes back to Settings.
        app.click(binding.firstButton);
        assertEquals(R.id.fragmentSettings, app.current());
    }
}
