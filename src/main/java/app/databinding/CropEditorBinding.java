/*
 * Wires a crop and adjust screen to navigation from the colorCorrection destination. The public
 * constructor maps the view tree into a 21-slot array, and the private one hands the slots to
 * FragmentBaseBinding, clears three tags and creates the two listeners. It then marks bit 0x2
 * pending and asks for a rebind. executeBindings() consumes that bit to attach the listeners. A
 * click re-enters through onCallbackClick, which uses the fragment field only while it is
 * non-null. invalidateAll() re-arms the same bit.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.slider.Slider;
import com.bramerel.crop.CropView;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseNavFragment;

import animation.LottieViewUtils;
import callback.ClickHandler;
import callback.ClickListener;
import databinding.ViewBinding;

/**
 * Binding for a layout with two clickable views. Their clicks come back through onCallbackClick with
 * source id 1 or 2.
 */
public final class CropEditorBinding extends FragmentBaseBinding implements ClickHandler {

    /**
     * Both listeners are created once in the constructor and reused every time executeBindings()
     * sees bit 0x2, so a rebind never allocates new ones.
     */
    public final ClickListener tutorialCallback;
    public final ClickListener premiumCallback;
    /**
     * Only bit 0x2 has an effect in executeBindings(). Any other set bit is simply cleared there.
     */
    public long dirtyFlags = -1L;

    // View ids mapped to their index in the bound views array
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        // Slots 0, 1 and 2 have no entry here, yet the constructor reads them as a
        // ConstraintLayout, an ImageView and the LottieAnimationView.
        viewIdToIndex.put(R.id.toolbar, 3);
        viewIdToIndex.put(R.id.back, 4);
        viewIdToIndex.put(R.id.closeEditing, 5);
        viewIdToIndex.put(R.id.done, 6);
        viewIdToIndex.put(R.id.save, 7);
        viewIdToIndex.put(R.id.cropView, 8);
        viewIdToIndex.put(R.id.image, 9);
        viewIdToIndex.put(R.id.container, 10);
        viewIdToIndex.put(R.id.sliderLayout, 11);
        viewIdToIndex.put(R.id.slider, 12);
        viewIdToIndex.put(R.id.fieldsLayout, 13);
        viewIdToIndex.put(R.id.fieldsTitle, 14);
        viewIdToIndex.put(R.id.recyclerTools, 15);
        viewIdToIndex.put(R.id.recyclerCrop, 16);
        viewIdToIndex.put(R.id.recyclerAdjust, 17);
        viewIdToIndex.put(R.id.view, 18);
        viewIdToIndex.put(R.id.ads_place_holder, 19);
        viewIdToIndex.put(R.id.progress, 20);
    }

    public CropEditorBinding(View root) {
        // 21 is one past the highest table index, 20 (progress).
        this(root, ViewBinding.mapBindings(root, 21, viewIdToIndex));
    }

    private CropEditorBinding(View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not the table order. For example,
        // slot 19 (ads_place_holder) goes first as a FrameLayout and slot 20 (progress) goes in as
        // the ProgressBar.
        super(root, (FrameLayout) bindings[19],
                (ImageView) bindings[4],
                (ImageView) bindings[5],
                (CropView) bindings[8],
                (ImageView) bindings[6],
                (ImageView) bindings[1],
                (ImageFilterView) bindings[9],
                (LottieAnimationView) bindings[2],
                (ProgressBar) bindings[20],
                (Slider) bindings[12],
                (RecyclerView) bindings[17],
                (RecyclerView) bindings[16],
                (RecyclerView) bindings[15],
                (ImageView) bindings[7],
                (ConstraintLayout) bindings[11],
                (View) bindings[18]);
        // firstButton and lottieView are inherited fields, so they are read only after super() has
        // returned.
        firstButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        lottieView.setTag(null);
        setRootTag(root);
        // Source ids 1 and 2 must match the branches in onCallbackClick. executeBindings() gives id
        // 1 to firstButton and id 2 to lottieView.
        this.tutorialCallback = new ClickListener(this, 1);
        this.premiumCallback = new ClickListener(this, 2);
        synchronized (this) {
            // Overwrites the -1 field initializer so that only bit 0x2 is pending, which is the
            // listener-setup bit checked in executeBindings().
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void onCallbackClick(int sourceId) {
        // Trace: a tap on lottieView arrives as 2, fails the first test, passes the second and
        // navigates from colorCorrection to premium. Id 1 takes the else branch to the tutorial.
        // Any other id returns without acting.
        if (sourceId != 1) {
            if (sourceId != 2) {
                return;
            }
            // The field is copied to a local and null-checked, so a click that arrives before the
            // fragment is set does nothing.
            BaseNavFragment fragment = this.fragment;
            if (fragment != null) fragment.navigateTo(R.id.colorCorrection, R.id.action_colorCorrection_to_premium);
        } else {
            BaseNavFragment fragment = this.fragment;
            if (fragment != null) fragment.navigateTo(R.id.colorCorrection, R.id.action_colorCorrection_to_tutorial);
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        // The flags are read and reset under the lock, and the views are touched outside it. A bit
        // set after the reset waits for the next pass.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0x0L;
        }
        // The listeners are attached only when bit 0x2 was pending. A second call with cleared
        // flags leaves the views as they are.
        if ((flags & 0x2L) != 0x0L) {
            firstButton.setOnClickListener(this.tutorialCallback);
            lottieView.setOnClickListener(this.premiumCallback);
            // This runs after the listener is set, once per consumed 0x2 bit.
            LottieViewUtils.updateVisibility(lottieView);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This sets exactly the listener bit rather than -1, so the next executeBindings()
            // re-attaches both listeners and calls updateVisibility again.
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
