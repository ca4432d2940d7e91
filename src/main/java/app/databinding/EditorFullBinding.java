package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.jalbenex.objectremover.app.ui.customviews.DrawView;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseNavFragment;

import animation.LottieViewUtils;
import callback.ClickHandler;
import callback.ClickListener;
import databinding.ViewBinding;

/**
 * Editor binding that routes clicks on eraseImage and progressAnimation through onCallback.
 */
public final class EditorFullBinding extends EditorLayoutBinding implements ClickHandler {

    public final ClickListener firstCallback;
    public final ClickListener secondCallback;
    public long dirtyFlags = -1L;

    // View ids mapped to their index in the bound views array
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        // Indices run from 3 to 37. Indices 0 through 2 are not assigned by this map.
        viewIdToIndex.put(2131362808, 3);
        viewIdToIndex.put(2131361981, 4);
        viewIdToIndex.put(2131362040, 5);
        viewIdToIndex.put(2131362101, 6);
        viewIdToIndex.put(2131362110, 7);
        viewIdToIndex.put(2131362111, 8);
        viewIdToIndex.put(2131362860, 9);
        viewIdToIndex.put(2131362190, 10);
        viewIdToIndex.put(2131361996, 11);
        viewIdToIndex.put(2131362486, 12);
        viewIdToIndex.put(2131362050, 13);
        viewIdToIndex.put(2131362276, 14);
        viewIdToIndex.put(2131362277, 15);
        viewIdToIndex.put(2131361979, 16);
        viewIdToIndex.put(2131361978, 17);
        viewIdToIndex.put(2131362275, 18);
        viewIdToIndex.put(2131362162, 19);
        viewIdToIndex.put(2131362260, 20);
        viewIdToIndex.put(2131362006, 21);
        viewIdToIndex.put(2131362243, 22);
        viewIdToIndex.put(2131362134, 23);
        viewIdToIndex.put(2131362619, 24);
        viewIdToIndex.put(2131362621, 25);
        viewIdToIndex.put(2131362620, 26);
        viewIdToIndex.put(2131361971, 27);
        viewIdToIndex.put(2131361972, 28);
        viewIdToIndex.put(2131361976, 29);
        viewIdToIndex.put(2131362628, 30);
        viewIdToIndex.put(2131362485, 31);
        viewIdToIndex.put(2131361987, 32);
        viewIdToIndex.put(2131362835, 33);
        viewIdToIndex.put(2131362635, 34);
        viewIdToIndex.put(2131362044, 35);
        viewIdToIndex.put(2131362638, 36);
        viewIdToIndex.put(2131362859, 37);
    }

    public EditorFullBinding(View root) {
        // 38 is one more than the largest index, 37.
        this(root, ViewBinding.mapBindings(root, 38, viewIdToIndex));
    }

    private EditorFullBinding(View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so the indices jump around: autoLayout
        // comes from 27, while infoLayout comes from 0.
        super(root, (ConstraintLayout) bindings[27],
                (TextView) bindings[28],
                (TextView) bindings[29],
                (TextView) bindings[17],
                (View) bindings[16],
                (ImageView) bindings[4],
                (TextView) bindings[21],
                (ImageView) bindings[5],
                (ImageView) bindings[35],
                (ConstraintLayout) bindings[13],
                (ImageView) bindings[6],
                (RelativeLayout) bindings[7],
                (DrawView) bindings[8],
                (TextView) bindings[23],
                (ImageView) bindings[1],
                (TextView) bindings[22],
                (ConstraintLayout) bindings[18],
                (View) bindings[14],
                (TextView) bindings[15],
                (TextView) bindings[31],
                (TextView) bindings[12],
                (ConstraintLayout) bindings[0],
                (LottieAnimationView) bindings[2],
                (Slider) bindings[24],
                (TextView) bindings[25],
                (RecyclerView) bindings[30],
                (ImageView) bindings[34],
                (MaterialButton) bindings[36],
                (ConstraintLayout) bindings[3],
                (ImageView) bindings[33],
                (View) bindings[37],
                (LottieAnimationView) bindings[9]);
        // infoLayout is bindings[0], so this clears the tag of the view at index 0.
        eraseImage.setTag(null);
        infoLayout.setTag(null);
        progressAnimation.setTag(null);
        setRootTag(root);
        // firstCallback carries id 2 and secondCallback id 1. In w(), eraseImage gets id 1 and
        // progressAnimation gets id 2.
        this.firstCallback = new ClickListener(this, 2);
        this.secondCallback = new ClickListener(this, 1);
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void onCallbackClick(int sourceId) {
        // Ids 1 and 2 navigate to different destinations using the same first argument. Other ids
        // are ignored, as is any click while editor is null.
        if (sourceId != 1) {
            if (sourceId != 2) {
                return;
            }
            BaseNavFragment fragment = this.editor;
            if (fragment != null) fragment.navigateTo(2131362154, 2131361875);
        } else {
            BaseNavFragment fragment = this.editor;
            if (fragment != null) fragment.navigateTo(2131362154, 2131361877);
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            // Snapshot and clear under the lock so a flag set concurrently is handled now or on
            // the next pass.
            flags = dirtyFlags;
            dirtyFlags = 0x0L;
        }
        // Listeners and the Lottie visibility update run only when bit 0x2 was pending.
        if ((flags & 0x2L) != 0x0L) {
            eraseImage.setOnClickListener(this.secondCallback);
            progressAnimation.setOnClickListener(this.firstCallback);
            LottieViewUtils.updateVisibility(progressAnimation);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0x0L) return true;
        }
        return false;
    }
}
