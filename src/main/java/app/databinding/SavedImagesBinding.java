/*
 * Abstract base holding the image view, progress bar and RecyclerView for saved images.
 * NavHeaderBinding extends it and reads savedImages when its image is clicked.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.SavedImages;

import databinding.ViewBinding;

public abstract class SavedImagesBinding extends ViewBinding {
   public final ShapeableImageView imageView;
   public final ProgressBar progressBar;
   public final RecyclerView recyclerView;
   /**
    * Starts null; NavHeaderBinding's click handler checks for null before using it.
    */
   public SavedImages savedImages;

   public SavedImagesBinding(View view, ShapeableImageView imageView, ProgressBar progressBar, RecyclerView recyclerView) {
      super(view, 0, null);
      this.imageView = imageView;
      this.progressBar = progressBar;
      this.recyclerView = recyclerView;
   }
}
