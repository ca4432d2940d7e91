/*
 * Binds a ConstraintLayout root with a title bar, a next image, a recycler view, a progress bar
 * and an ads frame. Six slots are mapped, four go to RecyclerBaseBinding, and the root tag is
 * cleared. No listeners or values are bound, so executeBindings only clears the flag the
 * constructor sets to 1L.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("this-escape")
public final class RecyclerProgressBinding extends RecyclerBaseBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.next, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.ads_place_holder, 5);
    }
    public long dirtyFlags = -1L;
    public RecyclerProgressBinding(View rootView) {
        // Size 6 covers slots 0 to 5; slot 5, the ads placeholder, becomes the container.
        this(rootView, mapBindings(rootView, 6, sViewsWithIds));
    }

    private RecyclerProgressBinding(View rootView, Object[] boundObjects) {
        super(rootView,
                (FrameLayout) boundObjects[5],
                (ImageView) boundObjects[2],
                (ProgressBar) boundObjects[4],
                (RecyclerView) boundObjects[3]);
        ((ConstraintLayout) boundObjects[0]).setTag(null);
        setRootTag(rootView);
        // mark the binding dirty and schedule a rebind
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any non-zero flag, from construction until the first executeBindings, reports pending
        // work.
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
