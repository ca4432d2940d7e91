/*
 * Abstract base that stores three ConstraintLayouts in the order given; CardGridBinding extends it
 * and passes its three layouts straight through.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import databinding.ViewBinding;

public abstract class ThreeCardsBinding extends ViewBinding {
   public final ConstraintLayout firstLayout;
   public final ConstraintLayout secondLayout;
   public final ConstraintLayout thirdLayout;

   public ThreeCardsBinding(View view, ConstraintLayout firstLayout, ConstraintLayout secondLayout, ConstraintLayout thirdLayout) {
      super(view, 0, null);
      this.firstLayout = firstLayout;
      this.secondLayout = secondLayout;
      this.thirdLayout = thirdLayout;
   }
}
