/*
 * Concrete binding over ThreeCardsBinding whose three ConstraintLayouts come from the caller. Its
 * execute step only resets dirtyFlags, since no data variables are bound.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class CardGridBinding extends ThreeCardsBinding {
   /**
    * Maps eight view resource ids to slot numbers 1 through 8, filled once in the static
    * initializer.
    */
   public static final SparseIntArray viewIds = new SparseIntArray();
   /**
    * Starts at 0 because the constructor never raises it, so hasPendingBindings is false right
    * after construction.
    */
   public long dirtyFlags;

   static {
      viewIds.put(R.id.sheetTitle, 1);
      viewIds.put(R.id.saveLayout, 2);
      viewIds.put(R.id.textUpgrade, 3);
      viewIds.put(R.id.imageWatchAd, 4);
      viewIds.put(R.id.premium, 5);
      viewIds.put(R.id.textPremium, 6);
      viewIds.put(R.id.imagePremium, 7);
      viewIds.put(R.id.textPremiumInfo, 8);
   }

   public CardGridBinding(View view, ConstraintLayout firstLayout, ConstraintLayout secondLayout, ConstraintLayout thirdLayout) {
      super(view, firstLayout, secondLayout, thirdLayout);
   }

   @Override
   public final void executeBindings() {
      synchronized (this) {
         dirtyFlags = 0L;
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }
}
