/*
 * Abstract base that only stores an ImageFilterView and an ImageView for a filter row;
 * FilterRowBinding looks the views up and hands them in.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import databinding.ViewBinding;

public abstract class FilterItemBinding extends ViewBinding {
   public final ImageFilterView imageFilter;
   public final ImageView imageView;

   public FilterItemBinding(View view, ImageFilterView imageFilter, ImageView imageView) {
      super(view, 0, null);
      this.imageFilter = imageFilter;
      this.imageView = imageView;
   }
}
