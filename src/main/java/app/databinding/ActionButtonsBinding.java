/*
 * Binding for a sheet layout whose two MaterialButtons and ConstraintLayout are supplied by the
 * caller and passed straight to ButtonBaseBinding. No data is bound, so executeBindings only
 * clears dirtyFlags.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class ActionButtonsBinding extends ButtonBaseBinding {
   public static final SparseIntArray viewIds = new SparseIntArray();
   /**
    * Nothing in this class sets this to a nonzero value, so it starts at 0 and hasPendingBindings
    * returns false unless other code writes to this public field.
    */
   public long dirtyFlags;

   static {
      viewIds.put(R.id.animationView, 1);
      viewIds.put(R.id.sheetTitle, 2);
      viewIds.put(R.id.sheetMessage, 3);
      viewIds.put(R.id.cancel, 4);
      viewIds.put(R.id.retry, 5);
   }

   public ActionButtonsBinding(View view, MaterialButton firstButton, ConstraintLayout layout, MaterialButton secondButton) {
      super(view, firstButton, layout, secondButton);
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
