/*
 * Abstract base that stores a FrameLayout and two MaterialButtons for a button-row layout, giving
 * the root view to ViewBinding and keeping the three views for subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;

import databinding.ViewBinding;

public abstract class ButtonRowBinding2 extends ViewBinding {
   public final FrameLayout frameLayout;
   public final MaterialButton primaryButton;
   public final MaterialButton secondaryButton;

   public ButtonRowBinding2(View view, FrameLayout frameLayout, MaterialButton primaryButton, MaterialButton secondaryButton) {
      super(view, 0, null);
      this.frameLayout = frameLayout;
      this.primaryButton = primaryButton;
      this.secondaryButton = secondaryButton;
   }
}
