/*
 * Groups the gallery screen's views into one object: the constructor fills each final view field
 * once and hands the root view to ViewBinding, while the gallery reference stays open for outside
 * code to set.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Gallery;

import databinding.ViewBinding;

/**
 * Holds the gallery layout's views: the toolbar buttons, the folder and picture lists and their
 * loaders. gallery is null until assigned from outside.
 */
public abstract class ScreenBindingBase extends ViewBinding {

    public Gallery gallery;


    public final FrameLayout adsPlaceHolder;
    public final ImageView btnBack;
    public final MaterialButton btnNext;
    public final ImageView cameraView;
    public final View layoutFolders;
    public final View loadingOverlay;
    public final ProgressBar nextLoader;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerFolders;
    public final RecyclerView recyclerGallery;
    public final TextView tvNoImages;

    /**
     * Parameter order differs from field order, and btnBack and cameraView (ImageView),
     * layoutFolders and loadingOverlay (View), nextLoader and progressBar (ProgressBar) and the
     * two RecyclerViews share types, so each must be passed at exactly this position; swapping a
     * same-typed pair still compiles but wires the wrong view.
     */
    public ScreenBindingBase(View rootView, FrameLayout adsPlaceHolder, ImageView btnBack, View layoutFolders, ProgressBar nextLoader, ImageView cameraView, TextView tvNoImages, MaterialButton btnNext, View loadingOverlay, ProgressBar progressBar, RecyclerView recyclerFolders, RecyclerView recyclerGallery) {
        super(rootView, 0, null);
        this.adsPlaceHolder = adsPlaceHolder;
        this.btnBack = btnBack;
        this.layoutFolders = layoutFolders;
        this.nextLoader = nextLoader;
        this.cameraView = cameraView;
        this.tvNoImages = tvNoImages;
        this.btnNext = btnNext;
        this.loadingOverlay = loadingOverlay;
        this.progressBar = progressBar;
        this.recyclerFolders = recyclerFolders;
        this.recyclerGallery = recyclerGallery;
    }
}
