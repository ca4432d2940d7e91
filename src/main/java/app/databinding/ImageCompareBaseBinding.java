/*
 * Abstract binding base holding an ImageView, an ImageCompareSlider and a MaterialButton, each set
 * once in the constructor. ImageCompareBinding supplies them from mapped slots 1, 2 and 3 (back,
 * compareSlider, save).
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.customviews.ImageCompareSlider;

import databinding.ViewBinding;

public abstract class ImageCompareBaseBinding extends ViewBinding {

    public final ImageCompareSlider compareSlider;
    public final MaterialButton button;
    public final ImageView imageView;

    public ImageCompareBaseBinding(View root, ImageView imageView, ImageCompareSlider compareSlider, MaterialButton button) {
        super(root, 0, null);
        this.imageView = imageView;
        this.compareSlider = compareSlider;
        this.button = button;
    }
}
