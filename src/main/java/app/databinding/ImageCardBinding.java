/*
 * Binding for a card with one ShapeableImageView inside a ConstraintLayout. A two-slot lookup
 * supplies both views to ShapeableBaseBinding, and its contentLayout then has its tag cleared
 * before the root tag is set. executeBindings has no data to push and only zeroes dirtyFlags.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import databinding.ViewBinding;

public final class ImageCardBinding extends ShapeableBaseBinding {
   public static final SparseIntArray viewIds = new SparseIntArray();
   /**
    * The initial -1 is replaced by 1 in the constructor, so a new binding stays pending until
    * executeBindings runs.
    */
   public long dirtyFlags = -1L;

   static {
      viewIds.put(R.id.image, 1);
   }

   public ImageCardBinding(View view) {
      // Slot 0 is the ConstraintLayout and slot 1 is the view with R.id.image.
      this(view, ViewBinding.mapBindings(view, 2, viewIds));
   }

   private ImageCardBinding(View view, Object[] bindings) {
      super(view, (ShapeableImageView) bindings[1], (ConstraintLayout) bindings[0]);
      contentLayout.setTag(null);
      setRootTag(view);
      // Mark every binding dirty and schedule the first bind.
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
