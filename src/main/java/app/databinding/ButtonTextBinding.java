/*
 * Binds a layout with two buttons and a separator. The public constructor collects the views
 * through ViewBinding.mapBindings using the id-to-index table. The private constructor casts
 * chosen slots of that array into the ButtonPairBinding fields. The only state is dirtyFlags: the
 * constructor marks it pending and requests a rebind, executeBindings() clears it, and
 * hasPendingBindings() reports it.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import databinding.ViewBinding;

public final class ButtonTextBinding extends ButtonPairBinding {

    /**
     * The -1 initializer runs after super() and lasts only until the constructor body sets 0x1.
     */
    public long dirtyFlags = -1L;

    // View ids mapped to their index in the bound views array
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(R.id.sheetTitle, 1);
        viewIdToIndex.put(R.id.view, 2);
        viewIdToIndex.put(R.id.sheetMessage, 3);
        viewIdToIndex.put(R.id.exitButton, 4);
        viewIdToIndex.put(R.id.stayButton, 5);
    }

    public ButtonTextBinding(View root) {
        // 6 is one more than the highest table index, so slots 0 to 5 exist.
        this(root, ViewBinding.mapBindings(root, 6, viewIdToIndex));
    }

    private ButtonTextBinding(View root, Object[] bindings) {
        // Slot 4 (exitButton) becomes firstButton, slot 5 (stayButton) becomes secondButton and
        // slot 2 (view) becomes separator. Slot 0 has no table entry and is cast to
        // ConstraintLayout as rootLayout.
        super(root, (MaterialButton) bindings[4],
                (ConstraintLayout) bindings[0],
                (MaterialButton) bindings[5],
                (View) bindings[2]);
        // This must follow super(), because rootLayout is only assigned there.
        rootLayout.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // The only pending bit. executeBindings() clears it without touching any view.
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
