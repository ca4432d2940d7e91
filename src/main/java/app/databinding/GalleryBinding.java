/*
 * Maps a gallery layout into typed view fields and routes back, next and camera taps to the
 * gallery screen. The public constructor maps the root into fourteen slots, and the private one
 * casts twelve of them for the parent constructor, clears view tags and creates three id-tagged
 * listeners. executeBindings attaches those listeners when bit 0x2 of dirtyFlags is set.
 * onCallbackClick turns each id into navigation or a camera permission request.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Gallery;

import callback.ClickHandler;
import callback.ClickListener;
import androidx.navigation.ActionOnlyNavDirections;
import app.navigation.GalleryArgs;

/**
 * Binds the gallery screen. Three click targets reach the Gallery held in the gallery field
 * through onCallbackClick, keyed by source id. The constructor hands this to ClickListener and
 * requestRebind before it returns.
 */
@SuppressWarnings("this-escape")
public final class GalleryBinding extends ScreenBindingBase implements ClickHandler {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 4 to 13; slots 1 to 3 have no entry here yet are cast in the
        // constructor, and slot 0 is the root ConstraintLayout.
        sViewsWithIds.put(R.id.toolbarGallery, 4);
        sViewsWithIds.put(R.id.galleryTitle, 5);
        sViewsWithIds.put(R.id.dimView, 6);
        sViewsWithIds.put(R.id.loader, 7);
        sViewsWithIds.put(R.id.recyclerFolders, 8);
        sViewsWithIds.put(R.id.recyclerGallery, 9);
        sViewsWithIds.put(R.id.progressCircular, 10);
        sViewsWithIds.put(R.id.noImages, 11);
        sViewsWithIds.put(R.id.ads_place_holder, 12);
        sViewsWithIds.put(R.id.loadingOverlay, 13);
    }
    /**
     * Each listener carries the id that onCallbackClick switches on: back 1, camera 2, next 3.
     */
    public final ClickListener backClickListener;
    public final ClickListener cameraClickListener;
    public final ClickListener nextClickListener;
    /**
     * Starts with every bit set; the constructor replaces it with 2L, the only bit executeBindings
     * tests.
     */
    public long dirtyFlags = -1L;
    public GalleryBinding(View rootView) {
        this(rootView, mapBindings(rootView, 14, sViewsWithIds));
    }

    private GalleryBinding(View rootView, Object[] boundObjects) {
        super(rootView,
                (FrameLayout) boundObjects[12],
                (ImageView) boundObjects[1],
                (View) boundObjects[6],
                (ProgressBar) boundObjects[7],
                (ImageView) boundObjects[3],
                (TextView) boundObjects[11],
                (MaterialButton) boundObjects[2],
                (View) boundObjects[13],
                (ProgressBar) boundObjects[10],
                (RecyclerView) boundObjects[8],
                (RecyclerView) boundObjects[9]);
        btnBack.setTag(null);
        ((ConstraintLayout) boundObjects[0]).setTag(null);
        btnNext.setTag(null);
        cameraView.setTag(null);
        setRootTag(rootView);
        // listeners
        cameraClickListener = new ClickListener(this, 2);
        nextClickListener = new ClickListener(this, 3);
        backClickListener = new ClickListener(this, 1);
        // mark the listener bindings dirty and schedule a rebind
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Copies and zeroes the flags under the lock, then works from the copy outside it; an
        // invalidateAll that lands after the copy leaves 2L for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Example: after construction the copy is 2, and 2 & 0x2 is 2, so the listeners are set; a
        // second call with nothing invalidated copies 0 and does nothing.
        if ((dirtyFlags & 0x2L) != 0) {
            btnBack.setOnClickListener(backClickListener);
            btnNext.setOnClickListener(nextClickListener);
            cameraView.setOnClickListener(cameraClickListener);
        }
    }

    @Override
    public final void onCallbackClick(int sourceId) {
        // A null gallery field turns every case into a no-op, and ids other than 1, 2 and 3 fall
        // through with no effect.
        switch(sourceId) {
            case 3: {
                Gallery gallery = this.gallery;
                if (gallery != null) {
                    gallery.navigateForward();
                }
                break;
            }
            case 2: {
                Gallery gallery = this.gallery;
                if (gallery != null) {
                    // A camera tap does not open a camera here; it only launches the permission
                    // request with a one-element array naming the camera permission.
                    gallery.permissionLauncher.launch(new String[]{"android.permission.CAMERA"});
                }
                break;
            }
            case 1: {
                Gallery gallery = this.gallery;
                if (gallery != null) {
                    // Back goes to the second menu when the arguments say the screen was entered
                    // from it, and otherwise pops from the main screen container; the cast expects
                    // args to hold a GalleryArgs value.
                    if (((GalleryArgs) gallery.args.getValue()).enterFromSecondMenu) {
                        gallery.navigateTo(R.id.mainScreenContainer, new ActionOnlyNavDirections(R.id.action_gallery_to_second_menu));
                    } else {
                        gallery.popFrom(R.id.mainScreenContainer);
                    }
                }
                break;
            }
        }
    }
}
