/*
 * Binds a ConstraintLayout root that holds a navigation host and an ads placeholder frame. The
 * public constructor maps the root view into a three-slot array. The private one then casts slot 2
 * to the container frame and slot 0 to the root layout, and sets a dirty flag. No listeners or
 * values are bound, so executeBindings only clears that flag.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

@SuppressWarnings("this-escape")
public final class FragmentContainerBinding extends FrameBaseBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 1 and 2, and slot 0 is cast as the root.
        sViewsWithIds.put(R.id.nav_host_fragment, 1);
        sViewsWithIds.put(R.id.ads_place_holder, 2);
    }
    public long dirtyFlags = -1L;
    public FragmentContainerBinding(View rootView) {
        this(rootView, mapBindings(rootView, 3, sViewsWithIds));
    }

    private FragmentContainerBinding(View rootView, Object[] boundObjects) {
        super(rootView,
                (FrameLayout) boundObjects[2],
                (ConstraintLayout) boundObjects[0]);
        rootLayout.setTag(null);
        setRootTag(rootView);
        // mark the binding dirty and schedule a rebind
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reports pending work from construction until executeBindings clears the flag.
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
