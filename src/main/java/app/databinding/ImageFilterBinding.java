/*
 * Binds a ConstraintLayout root holding one ImageFilterView. The root is mapped into a two-slot
 * array: slot 1 becomes the image filter field, and slot 0 is the root, whose tag is cleared. With
 * no listeners or data, executeBindings only clears the flag the constructor sets, so
 * hasPendingBindings stays true until the first pass.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

@SuppressWarnings("this-escape")
public final class ImageFilterBinding extends ImageFilterBaseBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
    }
    /**
     * Starts at -1L and is set to 1L in the constructor; any non-zero value counts as pending.
     */
    public long dirtyFlags = -1L;
    public ImageFilterBinding(View rootView) {
        this(rootView, mapBindings(rootView, 2, sViewsWithIds));
    }

    private ImageFilterBinding(View rootView, Object[] boundObjects) {
        super(rootView,
                (ImageFilterView) boundObjects[1]);
        ((ConstraintLayout) boundObjects[0]).setTag(null);
        setRootTag(rootView);
        // mark the binding dirty and schedule a rebind
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
