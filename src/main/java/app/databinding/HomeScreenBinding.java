package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import databinding.ViewBinding;

public final class HomeScreenBinding extends BaseHomeBinding {
   public static final SparseIntArray viewIds = new SparseIntArray();
   public long dirtyFlags = -1L;

   static {
      viewIds.put(2131361981, 1);
      viewIds.put(2131362784, 2);
      viewIds.put(2131362841, 3);
      viewIds.put(2131362130, 4);
      viewIds.put(2131362654, 5);
      viewIds.put(2131362226, 6);
      viewIds.put(2131361944, 7);
      viewIds.put(2131362602, 8);
      viewIds.put(2131362776, 9);
      viewIds.put(2131362218, 10);
      viewIds.put(2131362777, 11);
   }

   public HomeScreenBinding(View view) {
      this(view, ViewBinding.mapBindings(view, 12, viewIds));
   }

   private HomeScreenBinding(View view, Object[] bindings) {
      // Arguments follow the base constructor's parameter order, not slot order. A cast fails at
      // run time if a slot holds a different view type.
      super(view, (TextView) bindings[7], (ImageView) bindings[1], (ConstraintLayout) bindings[4], (ConstraintLayout) bindings[8], (TextView) bindings[5], (ImageView) bindings[3]);
      ImageView secondIcon = (ImageView) bindings[10];
      ImageView firstIcon = (ImageView) bindings[6];
      TextView firstLabel = (TextView) bindings[9];
      TextView secondLabel = (TextView) bindings[11];
      TextView titleText = (TextView) bindings[2];
      ((ConstraintLayout) bindings[0]).setTag(null);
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
