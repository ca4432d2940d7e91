/*
 * Binding for a layout with a single TextView. The view comes from slot 0 of a one-slot lookup,
 * its tag is cleared, the root tag is set, and the binding is marked dirty and queued.
 * executeBindings then only clears the flags.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import databinding.ViewBinding;

public final class TitleBinding extends ViewBinding {
   public final TextView titleView;
   public long dirtyFlags;

   public TitleBinding(View view) {
      // Slot 0 must hold a TextView, or the cast throws ClassCastException.
      this(view, (TextView) ViewBinding.mapBindings(view, 1, null)[0]);
   }

   private TitleBinding(View view, TextView titleView) {
      super(view, 0, null);
      this.titleView = titleView;
      dirtyFlags = -1L;
      this.titleView.setTag(null);
      setRootTag(view);
      synchronized (this) {
         dirtyFlags = 1L;
      }
      requestRebind();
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
