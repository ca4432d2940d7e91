package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views are passed in ready-made. dirtyFlags starts at 0 and no rebind is requested here, so
 * hasPendingBindings stays false until a flag is raised.
 */
public final class CardGridBinding extends ThreeCardsBinding {
   public static final SparseIntArray viewIds = new SparseIntArray();
   public long dirtyFlags;

   static {
      viewIds.put(2131362135, 1);
      viewIds.put(2131362657, 2);
      viewIds.put(2131362785, 3);
      viewIds.put(2131362226, 4);
      viewIds.put(2131362602, 5);
      viewIds.put(2131362776, 6);
      viewIds.put(2131362218, 7);
      viewIds.put(2131362777, 8);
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
