/*
 * Opens the paywall by clicking Home's retryView and checks plan selection, prices, purchases and
 * closing. Without posted product details the cards show the screen's default prices, "Rs 10.00"
 * and "Rs 100.00". Once details are posted, the cards and the detail line are filled from them.
 * Purchase results are read from the "app_preferences" file under isPremium and subsPlan through
 * prefs(), and Koin is stopped after each test.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belberen.billing.dataClasses.PricingPhase;
import com.belberen.billing.dataClasses.ProductDetail;
import com.belberen.billing.dataClasses.ProductType;
import com.belberen.billing.enums.RecurringMode;
import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.fragments.app.home.Home;

import app.databinding.BasePremiumBinding;
import purchase.PurchaseFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The paywall, opened from Home's premium button (fromHome): plans, prices, purchases without a store, close. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    /**
     * The assertion checks that retryView really opens premiumGeneral before any test goes on.
     */
    private static SettingsFlow openFromHome() {
        SettingsFlow app = new SettingsFlow();
        app.click(app.<Home>screen().getBinding().retryView);
        assertEquals(R.id.premiumGeneral, app.current());
        return app;
    }

    /**
     * isPremium and subsPlan are read from this file to check what a purchase stored.
     */
    private static SharedPreferences prefs() {
        return org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    @Test
    public void choosingAPlanHighlightsItAndShowsItsPrice() throws Exception {
        SettingsFlow app = openFromHome();
        Premium premium = app.screen();
        BasePremiumBinding binding = premium.getBinding();
        // Drawables are compared by constant state, because each getDrawable call returns a new
        // object while drawables from the same resource share one state.
        Object selected = ContextCompat.getDrawable(app.activity, R.drawable.bg_premium_price_selected).getConstantState();

        // Picking weekly sets selectedPlan to "Weekly" and fills the detail line with
        // T002_discounted and the default "Rs 10.00".
        app.click(binding.weeklyLayout);
        assertEquals("Weekly", premium.selectedPlan);
        assertEquals(selected, binding.weeklyLayout.getBackground().getConstantState());
        assertEquals(app.activity.getString(R.string.T002_discounted, "Rs 10.00"), binding.yearlyDetailTextView.getText().toString());

        // Picking yearly fills the detail line with T003 and "Rs 100.00".
        app.click(binding.yearlyLayout);
        assertEquals(selected, binding.yearlyLayout.getBackground().getConstantState());
        assertEquals(app.activity.getString(R.string.T003, "Rs 100.00"), binding.yearlyDetailTextView.getText().toString());

        // Picking lifetime hides the detail line with INVISIBLE, so it keeps its space.
        app.click(binding.lifetimeLayout);
        assertEquals(selected, binding.lifetimeLayout.getBackground().getConstantState());
        assertEquals(View.INVISIBLE, binding.yearlyDetailTextView.getVisibility());
        app.savePng("premium");
    }

    /** The store's product details (posted here as the billing manager would) fill the cards and the label. */
    @Test
    public void productDetailsFillThePrices() {
        SettingsFlow app = openFromHome();
        Premium premium = app.screen();
        BasePremiumBinding binding = premium.getBinding();
        // Weekly's card shows its first, discounted phase, "$1", and once selected its detail line
        // is T002 with "$1" and the original "$3". Yearly's card shows its original "$30", and
        // before any click the detail line is T003_with_trial with the 3-day free phase and "$30".
        // Lifetime's single phase gives "$50".
        premium.getDiComponent().getBillingManager().getProductDetailsLiveData().setValue(Arrays.asList(
                new ProductDetail("basic_product_weekly", "basic-plan-weekly", ProductType.subs, Arrays.asList(
                        new PricingPhase(RecurringMode.DISCOUNTED, "$1", 7), new PricingPhase(RecurringMode.ORIGINAL, "$3", 7))),
                new ProductDetail("basic_product_yearly", "basic-plan-yearly", ProductType.subs, Arrays.asList(
                        new PricingPhase(RecurringMode.FREE, "Free", 3), new PricingPhase(RecurringMode.ORIGINAL, "$30", 365))),
                new ProductDetail("basic_product_lifetime", "basic_product_lifetime", ProductType.inapp, Arrays.asList(
                        new PricingPhase(RecurringMode.ORIGINAL, "$50", 0)))));
        SettingsFlow.idle();

        assertEquals("$1", binding.weeklyTextView.getText().toString());
        assertEquals("$30", binding.YearlyTextView.getText().toString());
        assertEquals("$50", binding.lifetimePriceTv.getText().toString());
        assertEquals(app.activity.getString(R.string.T003_with_trial, 3, "$30"), binding.yearlyDetailTextView.getText().toString());
        app.click(binding.weeklyLayout);
        assertEquals(app.activity.getString(R.string.T002, "$1", "$3"), binding.yearlyDetailTextView.getText().toString());
    }

    /** Without a store every plan's purchase ends unpaid: a message, nothing stored, the paywall stays. */
    @Test
    public void purchaseWithoutStoreStoresNothing() {
        SettingsFlow app = openFromHome();
        BasePremiumBinding binding = app.<Premium>screen().getBinding();
        // ShadowToast is reset on each pass, so each toast check sees only the current plan's
        // message.
        for (View plan : new View[] {binding.weeklyLayout, binding.yearlyLayout, binding.lifetimeLayout}) {
            ShadowToast.reset();
            app.click(plan);
            app.click(binding.subscribe);
            // the subscribe button takes one click per two seconds
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(3));
            assertNotNull(ShadowToast.getTextOfLatestToast());
            assertEquals(R.id.premiumGeneral, app.current());
        }
        // After all three plans nothing is stored: isPremium keeps its false default and subsPlan
        // is absent.
        assertFalse(prefs().getBoolean("isPremium", false));
        assertNull(prefs().getString("subsPlan", null));
    }

    @Test
    public void closeLeavesForHome() {
        SettingsFlow app = openFromHome();
        // closeButton returns Home.
        app.click(app.<Premium>screen().getBinding().closeButton);
        assertEquals(R.id.navigation_home, app.current());
    }

    /** A purchase the store confirms (its answer given here by the test) stores the plan and, from Home, returns there. */
    @Test
    public void confirmedPurchaseSavesThePlan() {
        SettingsFlow app = openFromHome();
        // A successful result is fed straight in. With no plan clicked, the stored plan is
        // expected to be "Weekly".
        new PurchaseFlow(app.<Premium>screen(), 18).onPurchaseResult("Purchased successfully", true);
        // Run up to the screen's own recreate of the activity, which Robolectric's controller cannot replay here.
        for (int task = 0; task < 20 && !prefs().getBoolean("isPremium", false); task++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        assertTrue(prefs().getBoolean("isPremium", false));
        assertEquals("Weekly", prefs().getString("subsPlan", null));
        assertEquals(R.id.navigation_home, app.current());
    }
}
