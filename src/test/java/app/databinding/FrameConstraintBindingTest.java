package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.jalbenex.objectremover.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Splash's layout binds through the data-binding runtime: slot 6 is the ads container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameConstraintBindingTest {

    @Test
    public void splashLayoutBindsAdsContainer() {
        Application context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.Base_Theme_ObjectRemoval);
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_splash, null, false);

        FrameConstraintBinding binding = new FrameConstraintBinding(root);

        assertSame(root.findViewById(R.id.ads_place_holder), binding.rootFrame);
        assertSame(binding, root.getTag(R.id.dataBinding));
        assertNull(root.getTag());
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();
        assertEquals(0L, binding.dirtyFlags);
    }
}
