/*
 * Binds a filter row: a three-slot lookup supplies the root ConstraintLayout and the image and
 * selected views, which go to FilterItemBinding. The constructor clears the root's tag, marks the
 * binding dirty and requests a rebind, and executeBindings only clears the flag.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import databinding.ViewBinding;

public final class FilterRowBinding extends FilterItemBinding {
   public static final SparseIntArray viewIds = new SparseIntArray();
   public long dirtyFlags = -1L;

   static {
      viewIds.put(R.id.image, 1);
      viewIds.put(R.id.selected, 2);
   }

   public FilterRowBinding(View view) {
      // Array length 3 covers slot 0 plus slots 1 and 2, which are named in viewIds.
      this(view, ViewBinding.mapBindings(view, 3, viewIds));
   }

   private FilterRowBinding(View view, Object[] bindings) {
      // Slot 1 (R.id.image) is cast to ImageFilterView and slot 2 (R.id.selected) to ImageView, in
      // FilterItemBinding's parameter order.
      super(view, (ImageFilterView) bindings[1], (ImageView) bindings[2]);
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
