/*
 * Abstract binding base for a crop screen that holds an ImageView, a MaterialButton, a CropView
 * and a ProgressBar, each assigned once. CropActionBinding fills them from its mapped slots 1, 3,
 * 2 and 4, in that order.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.bramerel.crop.CropView;

import databinding.ViewBinding;

public abstract class CropLayoutBinding extends ViewBinding {

    public final ProgressBar progressBar;
    public final CropView cropView;
    public final MaterialButton button;
    public final ImageView imageView;

    public CropLayoutBinding(View root, ImageView imageView, MaterialButton button, CropView cropView, ProgressBar progressBar) {
        super(root, 0, null);
        this.imageView = imageView;
        this.button = button;
        this.cropView = cropView;
        this.progressBar = progressBar;
    }
}
