package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class ButtonRowBinding extends ConstraintButtonBinding {

    /**
     * No initializer, so it starts at 0 and hasPendingBindings() reports false until something sets a bit.
     */
    public long dirtyFlags;

    // View ids mapped to their index in the bound views array
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(R.id.animationView, 1);
        viewIdToIndex.put(R.id.sheetTitle, 2);
        viewIdToIndex.put(R.id.sheetMessage, 3);
        viewIdToIndex.put(R.id.preview, 4);
        viewIdToIndex.put(R.id.save, 5);
    }

    /**
     * Receives its views directly instead of looking them up through viewIdToIndex, and sets no
     * pending bit.
     */
    public ButtonRowBinding(View root, ConstraintLayout rootLayout, MaterialButton button) {
        super(root, rootLayout, button);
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
