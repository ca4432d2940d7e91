/*
 * Abstract base for a preview layout. It holds a FrameLayout, two MaterialButtons, an
 * ImageFilterView and two ImageViews, plus a Preview variable. The constructor only stores the six
 * views, and its parameter order differs from the field order, so subclasses must pass views by
 * parameter position.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Preview;

import databinding.ViewBinding;

public abstract class PreviewBinding extends ViewBinding {
   public final FrameLayout frameLayout;
   public final ImageFilterView filterView;
   public final MaterialButton primaryButton;
   public final MaterialButton secondaryButton;
   public final ImageView overlayView;
   public final ImageView thumbnailView;
   /**
    * Not assigned by the constructor, so it stays null until other code sets it.
    */
   public Preview mPreview;

   public PreviewBinding(View view, FrameLayout frameLayout, MaterialButton primaryButton, ImageView thumbnailView, ImageFilterView filterView, ImageView overlayView, MaterialButton secondaryButton) {
      super(view, 0, null);
      this.frameLayout = frameLayout;
      this.primaryButton = primaryButton;
      this.thumbnailView = thumbnailView;
      this.filterView = filterView;
      this.overlayView = overlayView;
      this.secondaryButton = secondaryButton;
   }
}
