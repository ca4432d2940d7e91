package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class ButtonRowBinding extends ConstraintButtonBinding {

    /**
     * No initializer, so it starts at 0 and x() reports false until something sets a bit.
     */
    public long dirtyFlags;

    // View ids mapped to their index in the bound views array
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(2131361960, 1);
        viewIdToIndex.put(2131362135, 2);
        viewIdToIndex.put(2131362142, 3);
        viewIdToIndex.put(2131362605, 4);
        viewIdToIndex.put(2131362653, 5);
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
