/*
 * Abstract base that stores an icon ImageView and a label TextView; ListItemBinding supplies both
 * from its lookup.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import databinding.ViewBinding;

public abstract class IconLabelBinding extends ViewBinding {
   public final TextView labelView;
   public final ImageView iconView;

   public IconLabelBinding(View view, ImageView iconView, TextView labelView) {
      super(view, 0, null);
      this.iconView = iconView;
      this.labelView = labelView;
   }
}
