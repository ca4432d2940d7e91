/*
 * Binds the home screen layout. The constructor maps the root into a twelve-slot array and hands
 * the adLabel, back, enhanceWithAd, premium, saveHint and userPhoto views to BaseHomeBinding. It
 * then clears the root's tag and requests a rebind. No data is bound, so executeBindings only
 * clears dirtyFlags, and hasPendingBindings reports whether that has happened yet.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import databinding.ViewBinding;

public final class HomeScreenBinding extends BaseHomeBinding {
   public static final SparseIntArray viewIds = new SparseIntArray();
   /**
    * Starts at -1 (all bits set) and is set to 1 in the constructor; either nonzero value counts
    * as pending.
    */
   public long dirtyFlags = -1L;

   static {
      viewIds.put(R.id.back, 1);
      viewIds.put(R.id.textTitle, 2);
      viewIds.put(R.id.userPhoto, 3);
      viewIds.put(R.id.enhanceWithAd, 4);
      viewIds.put(R.id.saveHint, 5);
      viewIds.put(R.id.imageWatchAd, 6);
      viewIds.put(R.id.adLabel, 7);
      viewIds.put(R.id.premium, 8);
      viewIds.put(R.id.textPremium, 9);
      viewIds.put(R.id.imagePremium, 10);
      viewIds.put(R.id.textPremiumInfo, 11);
   }

   public HomeScreenBinding(View view) {
      // Twelve slots: slot 0 is read as the root ConstraintLayout, and slots 1 to 11 are as
      // numbered in viewIds.
      this(view, ViewBinding.mapBindings(view, 12, viewIds));
   }

   private HomeScreenBinding(View view, Object[] bindings) {
      // Slots follow viewIds: 7 adLabel, 1 back, 4 enhanceWithAd, 8 premium, 5 saveHint and 3
      // userPhoto, in BaseHomeBinding's parameter order.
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
