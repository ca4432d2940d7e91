/*
 * Binds a layout with a LinearLayout in slot 0 and one table entry, R.id.savingLottie in slot 1,
 * and holds no view fields of its own. Its rebind cycle only clears the 0x1 flag set in the
 * constructor, and hasPendingBindings is true until then.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public final class LottieLinearBinding extends ComponentBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.savingLottie, 1);
    }

    public long dirtyFlags = -1;


    public LottieLinearBinding(View rootView) {
        // Mapping runs after the superclass constructor, which receives layout id 0 and null data
        // through ComponentBinding.
        super(rootView, 0, null);
        LinearLayout rootLayout = (LinearLayout) mapBindings(rootView, 2, sViewsWithIds)[0];
        rootLayout.setTag(null);
        setRootTag(rootView);
        synchronized (this) {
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
