/*
 * Gathers the colour correction screen's views into one object whose view fields are filled once
 * by the constructor and cannot be reassigned afterwards; subclasses supply the views, and the
 * fragment field is the only member declared here that can change after construction.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bramerel.crop.CropView;
import com.google.android.material.slider.Slider;
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ColorCorrection;

import databinding.ViewBinding;

/**
 * Holds the colour correction layout's views: the toolbar buttons, the image with its cropper,
 * the adjustment slider and the three lists. fragment is null until assigned from outside.
 */
public abstract class FragmentBaseBinding extends ViewBinding {

    /**
     * Public and non-final, so any holder of the binding can replace it at any time; no code in
     * this class reads it.
     */
    public ColorCorrection fragment;


    public final FrameLayout adsPlaceHolder;
    public final ConstraintLayout adjustmentViewContainer;
    public final ImageView adjustmentControls;
    public final RecyclerView adjustmentRecyclerViewContainer;
    public final ImageView adjustmentResetChanges;
    public final ImageView applyChanges;
    public final Slider colorAdjusters;
    public final RecyclerView cropRecyclerView;
    public final CropView cropper;
    public final ImageView cropperChanges;
    public final RecyclerView editingOptionsRecyclerView;
    public final ImageView firstButton;
    public final ImageFilterView image;
    public final ProgressBar loadingCrop;
    public final LottieAnimationView lottieView;
    public final View view;

    /**
     * Parameters come in a different order from the fields above, and many share a type (three
     * RecyclerViews, five ImageViews), so a subclass that passes them in field order or swaps two
     * of the same type still compiles but wires the wrong view.
     */
    public FragmentBaseBinding(View rootView, FrameLayout adsPlaceHolder, ImageView adjustmentResetChanges, ImageView cropperChanges, CropView cropper, ImageView applyChanges, ImageView firstButton, ImageFilterView image, LottieAnimationView lottieView, ProgressBar loadingCrop, Slider colorAdjusters, RecyclerView adjustmentRecyclerViewContainer, RecyclerView cropRecyclerView, RecyclerView editingOptionsRecyclerView, ImageView adjustmentControls, ConstraintLayout adjustmentViewContainer, View view) {
        // The root view goes only to ViewBinding and is not kept in a field of this class.
        super(rootView, 0, null);
        // No argument is null-checked, so a null view shows up only when a caller later uses that
        // field.
        this.adsPlaceHolder = adsPlaceHolder;
        this.adjustmentResetChanges = adjustmentResetChanges;
        this.cropperChanges = cropperChanges;
        this.cropper = cropper;
        this.applyChanges = applyChanges;
        this.firstButton = firstButton;
        this.image = image;
        this.lottieView = lottieView;
        this.loadingCrop = loadingCrop;
        this.colorAdjusters = colorAdjusters;
        this.adjustmentRecyclerViewContainer = adjustmentRecyclerViewContainer;
        this.cropRecyclerView = cropRecyclerView;
        this.editingOptionsRecyclerView = editingOptionsRecyclerView;
        this.adjustmentControls = adjustmentControls;
        this.adjustmentViewContainer = adjustmentViewContainer;
        this.view = view;
    }
}
