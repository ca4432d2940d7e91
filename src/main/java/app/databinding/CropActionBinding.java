package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.bramerel.crop.CropView;

import databinding.ViewBinding;

/**
 * Crop binding with no click handling. Its flags only record whether executeBindings() has run since
 * construction.
 */
public final class CropActionBinding extends CropLayoutBinding {

    public long dirtyFlags = -1L;

    // View ids mapped to their index in the bound views array
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(R.id.back, 1);
        viewIdToIndex.put(R.id.cropView, 2);
        viewIdToIndex.put(R.id.cropperButton, 3);
        viewIdToIndex.put(R.id.progressCircular, 4);
    }

    public CropActionBinding(View root) {
        // 5 is one more than the largest index, 4.
        this(root, ViewBinding.mapBindings(root, 5, viewIdToIndex));
    }

    private CropActionBinding(View root, Object[] bindings) {
        // Arguments follow the superclass order, not index order: 1 is the image, 3 the button, 2
        // the crop view.
        super(root, (ImageView) bindings[1],
                (MaterialButton) bindings[3],
                (CropView) bindings[2],
                (ProgressBar) bindings[4]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Bit 0x1 keeps hasPendingBindings() true until executeBindings() clears it.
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
