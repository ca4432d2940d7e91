/*
 * Binds a single ImageFilterView, taken from slot 0 of a one-slot mapping that uses no id table.
 * Its rebind cycle has no view work, so executeBindings only clears the flag set in the
 * constructor.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import databinding.ViewBinding;

public final class ImageFilterBinding2 extends ViewBinding {

    public final ImageFilterView imageFilter;

    public long dirtyFlags = -1;

    public ImageFilterBinding2(View rootView) {
        super(rootView, 0, null);
        // Unlike the bindings that map in a delegating constructor, this one maps after the
        // superclass constructor, because no mapped view has to be passed to it.
        Object[] bindings = mapBindings(rootView, 1, null);
        this.imageFilter = (ImageFilterView) bindings[0];
        this.imageFilter.setTag(null);
        setRootTag(rootView);
        synchronized (this) {
            // The flag stays nonzero until executeBindings() runs, so hasPendingBindings() reports
            // pending work after construction.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
