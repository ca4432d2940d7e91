/*
 * Binds a screen with a back ImageView, a compare slider and a save button. The public constructor
 * maps a four-slot array from the root view. The private one passes slots 1 to 3 to
 * ImageCompareBaseBinding and clears the tag of slot 0, cast to ConstraintLayout. After that,
 * dirtyFlags holds one pending bit until executeBindings() resets it, and hasPendingBindings()
 * reports whether that has happened.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.customviews.ImageCompareSlider;

import databinding.ViewBinding;

public final class ImageCompareBinding extends ImageCompareBaseBinding {

    /**
     * The -1 value holds only between field initialization and the constructor body, which narrows
     * it to 0x1.
     */
    public long dirtyFlags = -1L;

    // View ids mapped to their index in the bound views array
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(R.id.back, 1);
        viewIdToIndex.put(R.id.compareSlider, 2);
        viewIdToIndex.put(R.id.save, 3);
    }

    public ImageCompareBinding(View root) {
        // 4 covers slot 0 plus the three table indices.
        this(root, ViewBinding.mapBindings(root, 4, viewIdToIndex));
    }

    private ImageCompareBinding(View root, Object[] bindings) {
        // The table order (back 1, compareSlider 2, save 3) matches the superclass parameter
        // order, so the slot numbers run in sequence here.
        super(root, (ImageView) bindings[1],
                (ImageCompareSlider) bindings[2],
                (MaterialButton) bindings[3]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Pending bit that executeBindings() clears. No view work depends on it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0x0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0x0L) return true;
        }
        return false;
    }
}
