/*
 * Gallery screen with two views, an albums list and an images grid. initBinding reads the purchase
 * flag, shows a loading dialog and after 400 ms runs DelayedSetup, which prepares the albums list
 * and launches LoadAlbumsTask on the io dispatcher. openAlbum swaps in a new images adapter, shows
 * a loading dialog and launches LoadAlbumImagesTask for the chosen album. isGalleryVisible decides
 * whether back press returns to albums or leaves the screen. initViews loads a banner and an
 * interstitial, and J tears the banner down.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.p_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbenex.objectremover.app.R;

import java.util.ArrayList;
import java.util.List;

import adapters.AlbumAdapter;
import adapters.GalleryAdapter;
import ads.AdConfig;
import banner.BannerAds;
import base.BaseBindingFragment;
import base.DelayUtils;
import bindings.FragmentGalleryBinding;
import contracts.StartForResultContract;
import core.SyncLazy;
import core.UnitValue;
import coroutines.DispatcherHolder;
import functions.Producer;
import models.AlbumItem;
import models.ImageItem;
import pickers.GalleryResultCallback;
import runtime.LambdaBase;
import runtime.NullChecks;
import screens.AlbumClickListener;
import screens.GalleryInterstitialCallback;
import screens.GalleryItemClickListener;
import screens.GalleryToEditorAction;
import screens.LoadAlbumImagesTask;
import screens.LoadAlbumsTask;
import support.Scopes;
import tasks.Launcher;

public final class GalleryFragment extends BaseBindingFragment<FragmentGalleryBinding> {
    public static final int DEFAULT_MODE;
    /**
     * Its value comes from BannerProvider; initViews loads a banner into it and J destroys it.
     */
    public final SyncLazy bannerHolder;
    public boolean isPurchased;
    public ArrayList<AlbumItem> albumItems;
    public GalleryAdapter galleryAdapter;
    public final ArrayList<ImageItem> galleryItems;
    /**
     * Starts false. toggleAlbumView reads it to choose between going back to albums (true) and
     * leaving (false), then flips it.
     */
    public boolean isGalleryVisible;
    /**
     * Its value comes from ListStateProvider, which builds a GalleryLoader.
     */
    public final SyncLazy itemsHolder;
    public AlbumAdapter previewAdapter;
    public final p_2 pickImageLauncher;
    /**
     * Must be non-null when openSelectedImage runs, or its checkNotNull throws.
     */
    public ImageItem selectedItem;
    public List<ImageItem> selectedItems;
    /**
     * Each showLoadingDialog overwrites this, so when two dialogs are shown in a row only the
     * latest can be dismissed through it.
     */
    public Dialog loadingDialog;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Takes the fragment explicitly. The adapter, loading dialog and 3-column grid are set up only
     * when z() is true, but LoadAlbumImagesTask is launched on the io dispatcher either way, with
     * forceReload and the album name.
     */
    public static final void openAlbum(GalleryFragment fragment, String albumName, boolean forceReload) {
        if (fragment.z()) {
            // A new GalleryAdapter on each call replaces the previous album's adapter.
            fragment.galleryAdapter = new GalleryAdapter(new GalleryItemClickListener(fragment));
            fragment.showLoadingDialog();
            ViewDataBinding viewDataBinding = fragment.binding;
            NullChecks.checkNotNull(viewDataBinding);
            RecyclerView imagesRecycler = ((FragmentGalleryBinding) viewDataBinding).imagesRecycler;
            imagesRecycler.setAdapter(fragment.galleryAdapter);
            ViewDataBinding viewDataBinding2 = fragment.binding;
            NullChecks.checkNotNull(viewDataBinding2);
            RecyclerView imagesRecycler2 = ((FragmentGalleryBinding) viewDataBinding2).imagesRecycler;
            imagesRecycler2.setLayoutManager(new GridLayoutManager(fragment.p0().getApplicationContext(), 3));
        }
        Launcher.launch(Scopes.scopeOf(DispatcherHolder.io), null, new LoadAlbumImagesTask(fragment, forceReload, albumName, null), 3);
    }

    @Override
    public final void J() {
        ((BannerAds) this.bannerHolder.getValue()).destroy();
        // The banner is destroyed and its placeholder hidden (8 is GONE), and any loading dialog
        // is dismissed, before the superclass J runs.
        ViewDataBinding viewDataBinding = this.binding;
        NullChecks.checkNotNull(viewDataBinding);
        ((FragmentGalleryBinding) viewDataBinding).adsBannerPlaceHolder.setVisibility(8);
        dismissLoadingDialog();
        super.J();
    }

    @Override
    public final void Q() {
        // Shows the placeholder again (0 is VISIBLE), undoing the GONE set by J or by initViews
        // when offline.
        ViewDataBinding viewDataBinding = this.binding;
        NullChecks.checkNotNull(viewDataBinding);
        ((FragmentGalleryBinding) viewDataBinding).adsBannerPlaceHolder.setVisibility(0);
        super.Q();
    }

    @Override
    public final void initViews() {
        // Online with z() true loads the editor banner; offline hides the placeholder; online with
        // z() false leaves the placeholder as is.
        if (adManager.network().isConnected()) {
            if (z()) {
                BannerAds bannerAds = (BannerAds) this.bannerHolder.getValue();
                FragmentActivity activity = p();
                ViewDataBinding viewDataBinding = this.binding;
                NullChecks.checkNotNull(viewDataBinding);
                FrameLayout frameLayout = ((FragmentGalleryBinding) viewDataBinding).adsBannerPlaceHolder;
                NullChecks.checkNotNullValue(frameLayout, "binding.adsBannerPlaceHolder");
                bannerAds.loadBanner(activity, frameLayout, getString(R.string.admob_banner_editor_id), AdConfig.bannerMode, this.isPurchased, adManager.network().isConnected(), new androidx.databinding.a_2());
            }
        } else {
            ViewDataBinding viewDataBinding2 = this.binding;
            NullChecks.checkNotNull(viewDataBinding2);
            ((FragmentGalleryBinding) viewDataBinding2).adsBannerPlaceHolder.setVisibility(8);
        }
        if (z()) {
            // Mode 1 shows the gallery interstitial with GalleryInterstitialCallback, mode 0 logs
            // Restricted, and other modes return silently.
            int mode = AdConfig.interstitialMode;
            if (mode != 0) {
                if (mode == 1) {
                    Log.d("AdsInformation", "Call Admob Splash Interstitial");
                    adManager.interstitials().showInterstitial(p(), getString(R.string.admob_interstitial_gallery_ids), AdConfig.interstitialMode, this.isPurchased, adManager.network().isConnected(), new GalleryInterstitialCallback(this));
                    return;
                }
                return;
            }
            Log.d("AdsInformation", "Restricted");
        }
    }

    @Override
    public final void initBinding() {
        ViewDataBinding viewDataBinding = this.binding;
        NullChecks.checkNotNull(viewDataBinding);
        ((FragmentGalleryBinding) viewDataBinding).setFragment(this);
        Context context = getContext();
        if (context != null) {
            // MySharedPref is opened in private mode (0), with purchased defaulting to false;
            // initViews passes this flag to both ad calls.
            this.isPurchased = context.getSharedPreferences("MySharedPref", 0).getBoolean("purchased", false);
        }
        // The dialog shows now while DelayedSetup waits 400 ms, so it is already up when the album
        // load starts.
        DelayUtils.runDelayed(400L, new DelayedSetup());
        showLoadingDialog();
    }

    public final void toggleAlbumView() {
        // Example: from the images grid (true) this shows the albums list, hides toolbarAction as
        // INVISIBLE (4) and resets the title; from albums (false) it pops back. The flag flips in
        // both cases, so after popping back it reads true.
        if (this.isGalleryVisible) {
            ViewDataBinding viewDataBinding = this.binding;
            NullChecks.checkNotNull(viewDataBinding);
            ((FragmentGalleryBinding) viewDataBinding).imagesRecycler.setVisibility(8);
            ViewDataBinding viewDataBinding2 = this.binding;
            NullChecks.checkNotNull(viewDataBinding2);
            ((FragmentGalleryBinding) viewDataBinding2).albumsRecycler.setVisibility(0);
            ViewDataBinding viewDataBinding3 = this.binding;
            NullChecks.checkNotNull(viewDataBinding3);
            ((FragmentGalleryBinding) viewDataBinding3).toolbarAction.setVisibility(4);
            ViewDataBinding viewDataBinding4 = this.binding;
            NullChecks.checkNotNull(viewDataBinding4);
            ((FragmentGalleryBinding) viewDataBinding4).toolbarTitle.setText(getResources().getString(R.string.gallery_toolbar_text));
        } else {
            popBackFrom(R.id.fragmentGallery);
        }
        this.isGalleryVisible = !this.isGalleryVisible;
    }

    public final void openSelectedImage() {
        ImageItem item = this.selectedItem;
        NullChecks.checkNotNull(item);
        // The destination gets the image URI as a string.
        navigate(R.id.fragmentGallery, new GalleryToEditorAction(item.uri.toString()));
    }

    public final void dismissLoadingDialog() {
        Dialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onCloseClicked() {
    }

    @Override
    public final void onBackPressed() {
        toggleAlbumView();
    }

    public final void showLoadingDialog() {
        // Each call builds a new non-cancelable Dialog with CustomDialogStyle and dialog_gallery
        // content; without a context nothing is created and the old reference stays.
        Context context = getContext();
        if (context != null) {
            Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
            this.loadingDialog = dialog;
            View inflate = dialog.getLayoutInflater().inflate(R.layout.dialog_gallery, null);
            NullChecks.checkNotNullValue(inflate, "inflater.inflate(R.layout.dialog_gallery, null)");
            Dialog dialog2 = this.loadingDialog;
            if (dialog2 != null) {
                dialog2.setContentView((View) inflate);
            }
            Dialog dialog3 = this.loadingDialog;
            if (dialog3 != null) {
                dialog3.setCancelable(false);
            }
            Dialog dialog4 = this.loadingDialog;
            if (dialog4 != null) {
                dialog4.show();
            }
        }
    }

    public GalleryFragment() {
        super(R.layout.fragment_gallery);
        this.itemsHolder = new SyncLazy<>(ListStateProvider.INSTANCE);
        this.galleryItems = new ArrayList<>();
        this.albumItems = new ArrayList<>();
        this.bannerHolder = new SyncLazy<>(BannerProvider.INSTANCE);
        final StartForResultContract contract = new StartForResultContract();
        this.pickImageLauncher = (p_2) X(new GalleryResultCallback(this), contract);
    }

    // Sets up the album list and starts loading the albums once the screen is shown.
    private final class DelayedSetup extends LambdaBase implements Producer {
        DelayedSetup() {
            super(0);
        }

        @Override
        public final Object invoke() {
            // With z() false nothing is set up, yet UnitValue.VALUE is still returned.
            if (GalleryFragment.this.z()) {
                ViewDataBinding viewDataBinding = GalleryFragment.this.binding;
                NullChecks.checkNotNull(viewDataBinding);
                RecyclerView albumsRecycler = ((FragmentGalleryBinding) viewDataBinding).albumsRecycler;
                // One column gives a single-column album list, against three columns for images in
                // openAlbum.
                albumsRecycler.setLayoutManager(new GridLayoutManager(GalleryFragment.this.p0().getApplicationContext(), 1));
                GalleryFragment fragment = GalleryFragment.this;
                // The new AlbumAdapter is stored in previewAdapter, not set on albumsRecycler
                // here; LoadAlbumsTask receives the fragment.
                fragment.previewAdapter = new AlbumAdapter(new AlbumClickListener(fragment));
                Launcher.launch(Scopes.scopeOf(DispatcherHolder.io), null, new LoadAlbumsTask(fragment, null), 3);
            }
            return UnitValue.VALUE;
        }
    }
}
