/*
 * Binds a layout with a ConstraintLayout in slot 0, mapping seven slots and passing six of them to
 * the BoardingBinding constructor. It attaches no listeners or values, so its rebind cycle only
 * clears the 0x1 flag set in the constructor. hasPendingBindings stays true until then.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

public final class ViewPagerBinding extends BoardingBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.firstDot, 1);
        sViewsWithIds.put(R.id.secondDot, 2);
        sViewsWithIds.put(R.id.thirdDot, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
        sViewsWithIds.put(R.id.next, 5);
        sViewsWithIds.put(R.id.ads_place_holder, 6);
    }

    public long dirtyFlags = -1;


    public ViewPagerBinding(View rootView) {
        // Seven slots cover index 0 and the six table entries numbered 1 to 6.
        this(rootView, mapBindings(rootView, 7, sViewsWithIds));
    }

    // the tagged views are mapped once, before the superclass constructor runs
    private ViewPagerBinding(View rootView, Object[] bindings) {
        // Arguments are passed in this order, not slot order: 6 (R.id.ads_place_holder), 1
        // (R.id.firstDot), 5 (R.id.next), 2, 3 and 4 (R.id.viewPager). The three dot views share
        // the View type, so mixing up slots 1, 2 and 3 would still compile.
        super(rootView
                , (FrameLayout) bindings[6]
                , (View) bindings[1]
                , (MaterialButton) bindings[5]
                , (View) bindings[2]
                , (View) bindings[3]
                , (ViewPager2) bindings[4]);
        ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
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
