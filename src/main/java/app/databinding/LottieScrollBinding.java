/*
 * Binds a layout with a ScrollView in slot 0, mapping eight slots and passing three of them to the
 * ButtonRowBinding2 constructor. It sets no listeners, so executeBindings only clears the 0x1 flag
 * that the constructor set. hasPendingBindings stays true until that happens.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;

public final class LottieScrollBinding extends ButtonRowBinding2 {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 1);
        sViewsWithIds.put(R.id.textIntro, 2);
        sViewsWithIds.put(R.id.textStartInfo, 3);
        sViewsWithIds.put(R.id.textStart, 4);
        sViewsWithIds.put(R.id.autoRemove, 5);
        sViewsWithIds.put(R.id.proceed, 6);
        sViewsWithIds.put(R.id.ads_place_holder, 7);
    }

    public long dirtyFlags = -1;


    public LottieScrollBinding(View rootView) {
        // Eight slots cover index 0 and the seven table entries numbered 1 to 7.
        this(rootView, mapBindings(rootView, 8, sViewsWithIds));
    }

    // the tagged views are mapped once, before the superclass constructor runs
    private LottieScrollBinding(View rootView, Object[] bindings) {
        // Passed in this order: slot 7 (R.id.ads_place_holder) as a FrameLayout, then slot 5
        // (R.id.autoRemove) and slot 6 (R.id.proceed) as MaterialButtons. The two buttons share a
        // type, so swapping them would still compile but bind the wrong views.
        super(rootView
                , (FrameLayout) bindings[7]
                , (MaterialButton) bindings[5]
                , (MaterialButton) bindings[6]);
        ScrollView rootLayout = (ScrollView) bindings[0];
        rootLayout.setTag(null);
        setRootTag(rootView);
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    /**
     * Has no view work to do, so a pass only resets the flags to 0.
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
