/*
 * Binds a sheet layout that holds a FrameLayout, two MaterialButtons, four CardViews and a plain
 * View, all taken from the mapped array and handed to ReviewCardBaseBinding. Slot 0 is only cast
 * to ConstraintLayout so that its tag can be cleared. dirtyFlags follows the same cycle as the
 * other bindings here without listeners: one bit set at construction, cleared by executeBindings()
 * and reported by hasPendingBindings().
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import databinding.ViewBinding;

public final class ReviewCardBinding extends ReviewCardBaseBinding {

    /**
     * The constructor body replaces this -1 with 0x1 before requesting a rebind.
     */
    public long dirtyFlags = -1L;

    // View ids mapped to their index in the bound views array
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(R.id.sheetTitle, 1);
        viewIdToIndex.put(R.id.message, 2);
        viewIdToIndex.put(R.id.view, 3);
        viewIdToIndex.put(R.id.sheetMessage, 4);
        viewIdToIndex.put(R.id.sheetNote, 5);
        viewIdToIndex.put(R.id.objectRemover, 6);
        viewIdToIndex.put(R.id.unwantedRemover, 7);
        viewIdToIndex.put(R.id.textRemover, 8);
        viewIdToIndex.put(R.id.fullEditor, 9);
        viewIdToIndex.put(R.id.exitButton, 10);
        viewIdToIndex.put(R.id.stayInAppButton, 11);
        viewIdToIndex.put(R.id.ads_place_holder, 12);
    }

    public ReviewCardBinding(View root) {
        // 13 is one past the highest index, 12 (ads_place_holder).
        this(root, ViewBinding.mapBindings(root, 13, viewIdToIndex));
    }

    private ReviewCardBinding(View root, Object[] bindings) {
        // The order follows the superclass parameters, not the table: ads_place_holder (12) first,
        // then exitButton (10), fullEditor (9), objectRemover (6), stayInAppButton (11),
        // textRemover (8), unwantedRemover (7) and view (3).
        super(root, (FrameLayout) bindings[12],
                (MaterialButton) bindings[10],
                (CardView) bindings[9],
                (CardView) bindings[6],
                (MaterialButton) bindings[11],
                (CardView) bindings[8],
                (CardView) bindings[7],
                (View) bindings[3]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Pending bit that executeBindings() clears without touching any view.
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
