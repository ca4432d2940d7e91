/*
 * Shows a result image before or after it is saved, and may fill a native ad slot. initViews picks
 * the image source from the navigation arguments: a saved item's image through
 * LoadSavedImageCoroutine, or the editor's captured path through LoadEditedImageCoroutine. It then
 * reads the purchase flag that the ad request needs. showBitmap either displays previewBitmap or
 * saves it with ImageSaver and shows the saved copy.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import adcallbacks.AdCallback;

import ads.NativeAdLoader;

import base.BaseBindingFragment;

import c7.nn;

import com.jalbenex.objectremover.app.R;

import config.RemoteConfig;

import databinding.FragmentSaveItemPreviewBinding;

import fragmentsupport.LoadEditedImageCoroutine;
import fragmentsupport.LoadSavedImageCoroutine;
import fragmentsupport.SaveItemPreviewFragmentArgs;
import fragmentsupport.SavePreviewAdListener;

import g2.g_2;
import g2.l0_2;

import hd.k0_2;

import java.io.FileNotFoundException;
import java.util.Objects;

import utils.ImageSaver;

import zc.o_2;

public final class SaveItemPreviewFragment extends BaseBindingFragment<FragmentSaveItemPreviewBinding> {
    /**
     * Navigation arguments, read through getValue and cast to SaveItemPreviewFragmentArgs, with an
     * ArgumentsProvider built on this fragment.
     */
    public final g_2 args = new g_2(o_2.a(SaveItemPreviewFragmentArgs.class),
            new ArgumentsProvider(this));
    /**
     * Must be non-null for showBitmap to do anything; nothing in this class assigns it.
     */
    public Bitmap previewBitmap;
    /**
     * Set in initViews from EditorFragment.capturedImageData just before the edited-image
     * coroutine is launched.
     */
    public String sourcePath;
    public long sourceId;
    /**
     * False unless the "purchased" preference is read as true in initViews.
     */
    public boolean isPurchased;

    @Override
    public final void initViews() {
        Objects.requireNonNull(binding);
        binding.setFragment(this);
        if (z()) {
            // There are three cases. A saved item with a non-null savedImage loads that image. A
            // non-saved source loads the editor's captured path. A saved item whose savedImage is
            // null loads nothing.
            if (((SaveItemPreviewFragmentArgs) args.getValue()).fromSavedItems
                    && ((SaveItemPreviewFragmentArgs) args.getValue()).savedImage != null) {
                nn.k(l0_2.d(k0_2.b), null, new LoadSavedImageCoroutine(this, null), 3);
            } else if (!((SaveItemPreviewFragmentArgs) args.getValue()).fromSavedItems) {
                String filePath = EditorFragment.capturedImageData;
                // With no captured path, sourcePath is left untouched and no load is started.
                if (filePath != null) {
                    sourcePath = filePath;
                    nn.k(l0_2.d(k0_2.b), null, new LoadEditedImageCoroutine(this, null), 3);
                }
            }
        }

        Context mContext = r();
        // If r() is null the flag keeps its previous value, which is false on first entry, and the
        // ad request below receives that value.
        if (mContext != null) {
            isPurchased = mContext.getSharedPreferences("MySharedPref",
                    Context.MODE_PRIVATE).getBoolean("purchased", false);
        }

        // The native ad is requested only for type 1 and only while z() holds; the type is also
        // passed on to loadNativeAd.
        if (z() && RemoteConfig.nativeShareAdType == 1){
            Log.d("AdsInformation", "Call Admob Native");
            ((NativeAdLoader) sharedViewModel.nativeAdLoader.getValue()).loadNativeAd(p(),
                    Objects.requireNonNull(binding).adsPlaceHolder,
                    f0(R.string.admob_native_share_ids),
                    RemoteConfig.nativeShareAdType,
                    isPurchased,
                    sharedViewModel.adSettings().currentValue(),
                    new SavePreviewAdListener(this));
        }
    }

    @Override
    public final void onBackClicked() {
        navigateBack(R.id.saveItemPreviewFragment);
    }

    @Override
    public final void onCloseClicked() {
        navigateBack(R.id.saveItemPreviewFragment);
    }

    public SaveItemPreviewFragment() {
        super(R.layout.fragment_save_item_preview);
    }

    @Override
    public final void initObservers() {
    }

    /**
     * Every callback is empty, so whether the ad shows, fails or is dismissed makes no change to
     * this screen.
     */
    public final void showInterstitial() {
        sharedViewModel.interstitialAdManager().showAd(p0(), new AdCallback() {
            @Override
            public final void onAdShowed() {

            }
            @Override
            public final void onAdNotAvailable() {

            }
            @Override
            public final void onAdFailedToShow() {

            }
            @Override
            public final void onAdDismissed() {

            }
        });
    }

    /**
     * Does nothing while previewBitmap is null. With split true it only displays the bitmap in
     * previewImage. With split false it first saves the bitmap through ImageSaver and then shows
     * it in savedImage, so the two views swap visibility between the modes.
     */
    public static final void showBitmap(SaveItemPreviewFragment saveItemPreviewFragment, boolean split) {
        if (saveItemPreviewFragment.previewBitmap != null) {
            if (split) {
                Objects.requireNonNull(saveItemPreviewFragment.binding);
                saveItemPreviewFragment.binding.previewImage.setImageBitmap(saveItemPreviewFragment.previewBitmap);
                Objects.requireNonNull(saveItemPreviewFragment.binding);
                // INVISIBLE keeps the hidden view's layout space, unlike GONE.
                saveItemPreviewFragment.binding.savedImage.setVisibility(View.INVISIBLE);
                Objects.requireNonNull(saveItemPreviewFragment.binding);
                saveItemPreviewFragment.binding.previewImage.setVisibility(View.VISIBLE);
            } else {
                try {
                    Context context = saveItemPreviewFragment.r();
                    // Without a context nothing is saved and both views stay as they were.
                    if (context != null) {
                        Bitmap bitmap = saveItemPreviewFragment.previewBitmap;
                        Objects.requireNonNull(bitmap);
                        // The views switch to the saved image only after saveBitmap returns; if it
                        // throws, they keep their current state.
                        ImageSaver.saveBitmap(bitmap, context);
                        Log.i("BBC", "afterGettingBitmap: ");
                        Objects.requireNonNull(saveItemPreviewFragment.binding);
                        saveItemPreviewFragment.binding.savedImage.setVisibility(View.VISIBLE);
                        Objects.requireNonNull(saveItemPreviewFragment.binding);
                        saveItemPreviewFragment.binding.savedImage.setImageBitmap(saveItemPreviewFragment.previewBitmap);
                        Objects.requireNonNull(saveItemPreviewFragment.binding);
                        saveItemPreviewFragment.binding.previewImage.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    // A missing output file is reported to the user; anything else propagates.
                    if (!(e instanceof FileNotFoundException)) {
                        throw e;
                    }
                    Toast.makeText(saveItemPreviewFragment.r(), R.string.msg_save_unsuccessful, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
