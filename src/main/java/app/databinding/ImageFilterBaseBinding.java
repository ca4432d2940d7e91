/*
 * Base for bindings whose only typed view is an ImageFilterView; it passes 0 and null to
 * ViewBinding and stores that view as given.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import databinding.ViewBinding;

public abstract class ImageFilterBaseBinding extends ViewBinding {

    public final ImageFilterView imageFilter;

    public ImageFilterBaseBinding(final View rootView, final ImageFilterView imageFilter) {
        super(rootView, 0, null);
        this.imageFilter = imageFilter;
    }

}
