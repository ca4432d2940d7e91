/*
 * Binds a layout whose root is a ConstraintLayout. It maps seven slots and passes the view in slot
 * 6 (R.id.ads_place_holder) to the base as rootFrame. It sets no listeners or values, so its
 * rebind cycle only moves dirtyFlags from 0x1 to 0.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class FrameConstraintBinding extends FrameBaseBinding2 {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageLogo, 1);
        sViewsWithIds.put(R.id.imageSplash, 2);
        sViewsWithIds.put(R.id.textAppName, 3);
        sViewsWithIds.put(R.id.textTagline, 4);
        sViewsWithIds.put(R.id.textLoading, 5);
        sViewsWithIds.put(R.id.ads_place_holder, 6);
    }

    public long dirtyFlags = -1;


    public FrameConstraintBinding(View rootView) {
        // Seven slots cover index 0 plus the six table entries, whose highest index is 6.
        this(rootView, mapBindings(rootView, 7, sViewsWithIds));
    }

    // the tagged views are mapped once, before the superclass constructor runs
    private FrameConstraintBinding(View rootView, Object[] bindings) {
        super(rootView
                , (FrameLayout) bindings[6]);
        ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(rootView);
        synchronized (this) {
            // Bit 0x1 keeps hasPendingBindings true until the first executeBindings call clears
            // it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    /**
     * Has no view work to do, so a pass only clears the flags.
     */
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
