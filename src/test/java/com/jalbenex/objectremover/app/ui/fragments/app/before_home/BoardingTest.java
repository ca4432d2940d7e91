/*
 * Reaches Boarding by starting the app through LanguageTest.start and navigating there, then
 * presses Next three times with a second of looper time after each press. After the first press it
 * checks the page index and which indicator dot shows the selected drawable. After the second
 * press the app must still be on boarding at page index 2, and only the third press leaves for
 * splashPremium.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.before_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.navigation.NavController;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;
import com.jalbenex.objectremover.app.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Boarding: three pages, the dots follow the page, Next pages on and leaves after the last page for the paywall. */
@RunWith(RobolectricTestRunner.class)
public class BoardingTest {

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    /**
     * Drawables inflated from the same resource share one constant state, so comparing constant
     * states shows which resource the dot's background came from.
     */
    private static void assertDot(Boarding boarding, View dot, int drawable) {
        assertSame(boarding.requireContext().getDrawable(drawable).getConstantState(),
                dot.getBackground().getConstantState());
    }

    @Test
    public void nextPagesThroughThreePagesThenGoesToThePaywall() throws Exception {
        // start returns with Splash already moved on and frames paused, so every step after it
        // idles the looper explicitly.
        MainActivity activity = LanguageTest.start().get();
        NavController navController = LanguageTest.navController(activity);
        navController.navigate(R.id.boarding);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Boarding boarding = (Boarding) LanguageTest.shownFragment(activity);
        // Exactly three pages, so indices 0 to 2.
        assertEquals(3, boarding.getBinding().viewPager.getAdapter().getItemCount());
        LanguageTest.savePng(activity.getWindow().getDecorView(), "boarding");

        boarding.getBinding().btnNext.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, boarding.getBinding().viewPager.getCurrentItem());
        assertDot(boarding, boarding.getBinding().indicatorOne, R.drawable.page_unselect);
        assertDot(boarding, boarding.getBinding().indicatorTwo, R.drawable.page_select);

        boarding.getBinding().btnNext.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, boarding.getBinding().viewPager.getCurrentItem());
        // On the last page, index 2, Next has not left yet; only the following press navigates
        // away.
        assertEquals(R.id.boarding, navController.getCurrentDestination().getId());
        boarding.getBinding().btnNext.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(R.id.splashPremium, navController.getCurrentDestination().getId());
    }
}
