/*
 * Binds a list row made of an icon and a name. A three-slot lookup gives the ImageView and
 * TextView to IconLabelBinding, and the root ConstraintLayout's tag is cleared. The binding is
 * then marked dirty and queued for a rebind, and executeBindings only clears the flags.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import databinding.ViewBinding;

public final class ListItemBinding extends IconLabelBinding {
   public static final SparseIntArray viewIds = new SparseIntArray();
   public long dirtyFlags = -1L;

   static {
      viewIds.put(R.id.image, 1);
      viewIds.put(R.id.name, 2);
   }

   public ListItemBinding(View view) {
      // Three slots: 0 for the root, 1 for R.id.image and 2 for R.id.name.
      this(view, ViewBinding.mapBindings(view, 3, viewIds));
   }

   private ListItemBinding(View view, Object[] bindings) {
      // IconLabelBinding takes the icon before the label, which matches slots 1 then 2.
      super(view, (ImageView) bindings[1], (TextView) bindings[2]);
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
