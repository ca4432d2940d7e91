/*
 * Binds a saved-images header. The image view gets a ClickListener that calls back into
 * onCallbackClick, which asks the fragment held in savedImages to pop to R.id.savedImages.
 * Construction maps a five-slot array, clears tags, creates the listener and sets dirty bit 2.
 * executeBindings attaches the listener when that bit is set, and invalidateAll sets the bit
 * again.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseNavFragment;

import databinding.ViewBinding;
import callback.ClickHandler;
import callback.ClickListener;

public final class NavHeaderBinding extends SavedImagesBinding implements ClickHandler {
   /**
    * Bit 2 means the click listener still has to be attached; the initial -1 is overwritten with 2
    * in the constructor.
    */
   public long dirtyFlags = -1L;
   public final ClickListener clickListener;
   public static final SparseIntArray viewIds = new SparseIntArray();
   static {
      viewIds.put(R.id.textSavedTitle, 2);
      viewIds.put(R.id.recyclerSaved, 3);
      viewIds.put(R.id.progressCircular, 4);
   }

   public NavHeaderBinding(View view) {
      // viewIds starts at slot 2. Slot 1, read as the ShapeableImageView, has no entry in it, and
      // slot 0 is read as the root ConstraintLayout.
      this(view, ViewBinding.mapBindings(view, 5, viewIds));
   }

   private NavHeaderBinding(View view, Object[] bindings) {
      super(view, (ShapeableImageView) bindings[1], (ProgressBar) bindings[4], (RecyclerView) bindings[3]);
      TextView titleText = (TextView) bindings[2];
      this.imageView.setTag(null);
      ((ConstraintLayout) bindings[0]).setTag(null);
      setRootTag(view);
      // Only one listener exists, so onCallbackClick ignores the id it receives.
      this.clickListener = new ClickListener(this, 1);
      synchronized (this) {
         dirtyFlags = 2L;
      }
      requestRebind();
   }

   @Override
   public final void onCallbackClick(int id) {
      // savedImages comes from SavedImagesBinding and may still be null, in which case a click
      // does nothing.
      BaseNavFragment fragment = this.savedImages;
      if (fragment != null) {
         fragment.popFrom(R.id.savedImages);
      }
   }

   @Override
   public final void executeBindings() {
      long flags;
      synchronized (this) {
         flags = dirtyFlags;
         dirtyFlags = 0L;
      }
      if ((flags & 2L) != 0L) {
         // setOnClickListener replaces any earlier listener, so running this again after
         // invalidateAll still leaves a single listener.
         this.imageView.setOnClickListener(this.clickListener);
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         dirtyFlags = 2L;
      }
      requestRebind();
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
