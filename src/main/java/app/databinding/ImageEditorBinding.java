/*
 * Binds the image editor screen. An eleven-slot lookup supplies BaseImageEditorBinding with the
 * back button, two RecyclerViews, three MaterialButtons, a StickerView, a Lottie animation and the
 * title. The constructor clears the root's tag, sets the root tag, marks the binding dirty and
 * requests a rebind. executeBindings binds no data and only clears dirtyFlags.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.customviews.stickerview.StickerView;

import databinding.ViewBinding;

public final class ImageEditorBinding extends BaseImageEditorBinding {
   public static final SparseIntArray viewIds = new SparseIntArray();
   /**
    * Stays nonzero from construction until executeBindings zeroes it.
    */
   public long dirtyFlags = -1L;

   static {
      viewIds.put(R.id.back, 1);
      viewIds.put(R.id.textTitle, 2);
      viewIds.put(R.id.done, 3);
      viewIds.put(R.id.image, 4);
      viewIds.put(R.id.edit, 5);
      viewIds.put(R.id.removeBackground, 6);
      viewIds.put(R.id.backgroundOptions, 7);
      viewIds.put(R.id.backgrounds, 8);
      viewIds.put(R.id.workingLottie, 9);
      viewIds.put(R.id.barrier, 10);
   }

   public ImageEditorBinding(View view) {
      // Slots 1 to 10 follow viewIds, and slot 0 is read as the root ConstraintLayout.
      this(view, ViewBinding.mapBindings(view, 11, viewIds));
   }

   private ImageEditorBinding(View view, Object[] bindings) {
      // Each slot is cast to its type: 1 back; 7 backgroundOptions and 8 backgrounds as
      // RecyclerViews; 3 done, 5 edit and 6 removeBackground as MaterialButtons; 4 image as
      // StickerView; 9 workingLottie; and 2 textTitle.
      super(view, (ImageView) bindings[1], (RecyclerView) bindings[7], (RecyclerView) bindings[8], (MaterialButton) bindings[3], (MaterialButton) bindings[5], (StickerView) bindings[4], (MaterialButton) bindings[6], (LottieAnimationView) bindings[9], (TextView) bindings[2]);
      Barrier barrier = (Barrier) bindings[10];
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
