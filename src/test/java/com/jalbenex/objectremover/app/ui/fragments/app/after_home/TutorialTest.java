/*
 * Opens Tutorial directly from Home through SettingsFlow and checks its two controls: lottieView
 * leads to premiumGeneral, and imageView returns to navigation_home.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.after_home;

import static org.junit.Assert.assertEquals;

import com.jalbenex.objectremover.app.R;
import com.jalbenex.objectremover.app.TestSupport;

import app.databinding.TutorialBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tutorial (the editors' tutorial destination): its Lottie button leads to Premium, its image goes back. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @After
    public void tearDown() {
        TestSupport.stopKoin();
    }

    @Test
    public void lottieLeadsToPremiumAndImageGoesBack() throws Exception {
        SettingsFlow app = new SettingsFlow();
        app.nav.navigate(R.id.tutorial);
        SettingsFlow.idle();
        app.savePng("tutorial");

        app.click(app.<Tutorial>screen().getBinding().lottieView);
        assertEquals(R.id.premiumGeneral, app.current());
        // Pops back to Tutorial, so the second click is made on Tutorial rather than on the
        // paywall.
        app.nav.popBackStack();
        SettingsFlow.idle();

        app.click(app.<Tutorial>screen().getBinding().imageView);
        assertEquals(R.id.navigation_home, app.current());
    }
}
