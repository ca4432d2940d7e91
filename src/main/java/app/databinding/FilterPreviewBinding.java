/*
 * Binding for a layout whose only mapped view is an ImageFilterView. The constructor takes slot 0
 * of a one-slot array, clears its tag, sets dirtyFlags to 1 and requests a rebind. After that,
 * executeBindings just zeroes the flags.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import databinding.ViewBinding;

public final class FilterPreviewBinding extends ViewBinding {
   public final ImageFilterView imageView;
   public long dirtyFlags;

   public FilterPreviewBinding(View view) {
      // No id map is passed, and the image view is read from slot 0 of a one-slot array.
      this(view, (ImageFilterView) ViewBinding.mapBindings(view, 1, null)[0]);
   }

   private FilterPreviewBinding(View view, ImageFilterView imageView) {
      super(view, 0, null);
      this.imageView = imageView;
      dirtyFlags = -1L;
      this.imageView.setTag(null);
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
