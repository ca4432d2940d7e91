/*
 * Tests the start paywall SplashPremium, which open reaches by starting the app through
 * LanguageTest.start and navigating to splashPremium. One test pushes three products into the
 * billing manager's LiveData and checks the prices, the plan text and the chosen row's highlight.
 * Another checks that purchases without a store end unpaid while the screen still reacts to plan
 * choices. The last checks that close appears only after four seconds of looper time, that
 * textView1 opens the privacy URL, and that close leads to secondHome.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.before_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The start paywall SplashPremium: plan prices, choosing a plan, a purchase that ends unpaid, close after 4 s, links. */
@RunWith(RobolectricTestRunner.class)
public class SplashPremiumTest {

    /**
     * Set by open and read by the assertions after it returns.
     */
    private MainActivity activity;
    private NavController navController;

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    private SplashPremium open() throws InterruptedException {
        activity = LanguageTest.start().get();
        navController = LanguageTest.navController(activity);
        navController.navigate(R.id.splashPremium);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return (SplashPremium) LanguageTest.shownFragment(activity);
    }

    /**
     * Compares drawables by constant state, as BoardingTest does, to tell which resource a row's
     * background came from.
     */
    private static void assertBackground(SplashPremium screen, View view, int drawable) {
        assertSame(screen.requireContext().getDrawable(drawable).getConstantState(),
                view.getBackground().getConstantState());
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void plansShowBillingPricesAndTheChosenPlanIsHighlighted() throws Exception {
        SplashPremium screen = open();
        // Weekly has a DISCOUNTED phase of $0.99 followed by an ORIGINAL phase of $3.99, both over
        // 7; yearly has one ORIGINAL phase of $29.99 over 365; lifetime is inapp with one phase of
        // $59.99 over 0.
        screen.getDiComponent().getBillingManager().getProductDetailsLiveData().setValue(Arrays.asList(
                new ProductDetail("basic_product_weekly", "basic-plan-weekly", ProductType.subs, Arrays.asList(
                        new PricingPhase(RecurringMode.DISCOUNTED, "$0.99", 7),
                        new PricingPhase(RecurringMode.ORIGINAL, "$3.99", 7))),
                new ProductDetail("basic_product_yearly_with_off", "basic-plan-yearly-with-off", ProductType.subs,
                        Collections.singletonList(new PricingPhase(RecurringMode.ORIGINAL, "$29.99", 365))),
                new ProductDetail("basic_product_lifetime", "basic_product_lifetime", ProductType.inapp,
                        Collections.singletonList(new PricingPhase(RecurringMode.ORIGINAL, "$59.99", 0)))));
        ShadowLooper.idleMainLooper();

        // The weekly heading shows the first phase, $0.99, not the later $3.99.
        assertEquals("$0.99", screen.getBinding().weeklyTextHeading.getText().toString());
        assertEquals("$29.99", screen.getBinding().yearlyTextHeading.getText().toString());
        assertEquals("$59.99", screen.getBinding().lifeTimePrice.getText().toString());
        // Before any row is clicked, the pay text describes the yearly plan.
        assertEquals("Billed yearly at $29.99", screen.getBinding().paySarText.getText().toString());

        // cons2 is the weekly row: the click sets selectedPlan and builds the pay text from both
        // phases, first week at $0.99 and then $3.99 per week.
        screen.getBinding().cons2.performClick();
        assertEquals("Weekly", screen.selectedPlan);
        assertEquals("$0.99 for the first week, then $3.99 per week", screen.getBinding().paySarText.getText().toString());
        // The chosen row gets only_white_without_stroke, and the cons3 row shows premium_button.
        assertBackground(screen, screen.getBinding().cons2, R.drawable.only_white_without_stroke);
        assertBackground(screen, screen.getBinding().cons3, R.drawable.premium_button);
        LanguageTest.savePng(activity.getWindow().getDecorView(), "splash_premium");
    }

    @Test
    public void purchaseWithoutStoreEndsUnpaidAndTheScreenStaysUsable() throws Exception {
        SplashPremium screen = open();
        screen.getBinding().cons2.performClick();
        // With no product details pushed, the weekly text uses the "Rs 10.00" price in a
        // single-phase form.
        assertEquals("Rs 10.00 per week", screen.getBinding().paySarText.getText().toString());

        screen.getBinding().subscribe.performClick();
        ShadowLooper.idleMainLooper();
        // Only the presence of a toast is checked, not its text.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // cons1 is the lifetime row: selectedPlan becomes "Life_Time" and the pay text turns
        // INVISIBLE.
        screen.getBinding().cons1.performClick();
        screen.getBinding().subscribe.performClick();
        ShadowLooper.idleMainLooper();

        // Neither purchase attempt made the user premium, and the paywall is still shown.
        assertFalse(LanguageTest.prefs().getBoolean("isPremium", false));
        assertEquals(R.id.splashPremium, navController.getCurrentDestination().getId());
        assertEquals("Life_Time", screen.selectedPlan);
        assertEquals(View.INVISIBLE, screen.getBinding().paySarText.getVisibility());
    }

    @Test
    public void closeShowsAfterFourSecondsAndGoesOn() throws Exception {
        SplashPremium screen = open();
        // Close starts INVISIBLE rather than GONE and turns VISIBLE once four seconds of looper
        // time have passed.
        assertEquals(View.INVISIBLE, screen.getBinding().close.getVisibility());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, screen.getBinding().close.getVisibility());

        // On this screen textView1 is the privacy link, while on SplashPremiumSecond it holds the
        // billed text.
        screen.getBinding().textView1.performClick();
        Intent link = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), link.getDataString());

        screen.getBinding().close.performClick();
        ShadowLooper.idleMainLooper();
        // Close here leads to secondHome, not to navigation_home as on SplashPremiumSecond.
        assertEquals(R.id.secondHome, navController.getCurrentDestination().getId());
    }
}
