/*
 * Opens the one-plan paywall splashPremiumSecond after a start that is not a first run. It checks
 * the billed-yearly text before and after product details are pushed into the billing manager's
 * LiveData. A purchase click must leave the user unpaid and the screen in place, textView3 must
 * open the terms URL, and imageView must close the paywall to Home.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.before_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.navigation.NavController;

import com.belberen.billing.dataClasses.PricingPhase;
import com.belberen.billing.dataClasses.ProductDetail;
import com.belberen.billing.dataClasses.ProductType;
import com.belberen.billing.enums.RecurringMode;
import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The one-plan start paywall: yearly price, a purchase that ends unpaid, the terms link, close to Home. */
@RunWith(RobolectricTestRunner.class)
public class SplashPremiumSecondTest {

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    @Test
    public void yearlyPlanUnpaidPurchaseTermsAndCloseToHome() throws Exception {
        // Marks the first run as done, so start takes the repeat-start route of an unpaid user
        // before the test jumps to the paywall.
        LanguageTest.prefs().edit().putBoolean("isFirstOpen", false).apply();
        MainActivity activity = LanguageTest.start().get();
        NavController navController = LanguageTest.navController(activity);
        navController.navigate(R.id.splashPremiumSecond);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        SplashPremiumSecond screen = (SplashPremiumSecond) LanguageTest.shownFragment(activity);
        // Before any product details arrive, the text reads "Rs 10.00".
        assertEquals("Billed yearly at Rs 10.00", screen.getBinding().textView1.getText().toString());
        // setValue runs on the test thread, which Robolectric treats as the main thread, so the
        // observer updates the text before the next assertion without idling.
        screen.getDiComponent().getBillingManager().getProductDetailsLiveData().setValue(Collections.singletonList(
                new ProductDetail("basic_product_yearly_with_off", "basic-plan-yearly-with-off", ProductType.subs,
                        Collections.singletonList(new PricingPhase(RecurringMode.ORIGINAL, "$29.99", 365)))));
        // The single ORIGINAL phase of "$29.99" over 365 is what the text now shows.
        assertEquals("Billed yearly at $29.99", screen.getBinding().textView1.getText().toString());
        LanguageTest.savePng(activity.getWindow().getDecorView(), "splash_premium_second");

        screen.getBinding().button.performClick();
        ShadowLooper.idleMainLooper();
        // With no store behind the billing manager the purchase cannot complete: isPremium stays
        // false and the paywall stays shown.
        assertFalse(LanguageTest.prefs().getBoolean("isPremium", false));
        assertEquals(R.id.splashPremiumSecond, navController.getCurrentDestination().getId());

        screen.getBinding().textView3.performClick();
        Intent link = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(activity.getString(R.string.terms_of_use_url), link.getDataString());

        // imageView is the close control and leads to navigation_home.
        screen.getBinding().imageView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.navigation_home, navController.getCurrentDestination().getId());
    }
}
