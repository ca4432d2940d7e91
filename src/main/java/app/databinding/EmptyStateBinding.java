/*
 * Binds an empty-state card. The public constructor maps the root into a four-slot array and
 * passes the heading, Lottie animation and subtitle views to LottieCardBinding. It then clears the
 * root layout's tag, marks the binding dirty and requests a rebind.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import databinding.ViewBinding;

public final class EmptyStateBinding extends LottieCardBinding {
   public static final SparseIntArray viewIds = new SparseIntArray();
   public long dirtyFlags = -1L;

   static {
      viewIds.put(R.id.lottie, 1);
      viewIds.put(R.id.subtitle, 2);
      viewIds.put(R.id.heading, 3);
   }

   public EmptyStateBinding(View view) {
      // Four slots: slot 0 is read as a ConstraintLayout, and slots 1 to 3 follow viewIds.
      this(view, ViewBinding.mapBindings(view, 4, viewIds));
   }

   private EmptyStateBinding(View view, Object[] bindings) {
      // Slot 3 (heading) becomes the title, slot 1 (lottie) the animation and slot 2 (subtitle)
      // the subtitle view, in LottieCardBinding's parameter order.
      super(view, (TextView) bindings[3], (LottieAnimationView) bindings[1], (TextView) bindings[2]);
      ((ConstraintLayout) bindings[0]).setTag(null);
      setRootTag(view);
      synchronized (this) {
         // A value of 1 makes hasPendingBindings true until executeBindings resets it to 0.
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
