package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintLayoutBinding extends ConstraintBaseBinding {

    /**
     * No initializer, so it starts at 0 and hasPendingBindings() is false from construction.
     */
    public long dirtyFlags;

    // View ids mapped to their index in the bound views array
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(R.id.animationView, 1);
        viewIdToIndex.put(R.id.sheetTitle, 2);
        viewIdToIndex.put(R.id.sheetMessage, 3);
    }

    /**
     * Views are passed in rather than looked up through viewIdToIndex.
     */
    public ConstraintLayoutBinding(View root, ConstraintLayout rootLayout) {
        super(root, rootLayout);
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
