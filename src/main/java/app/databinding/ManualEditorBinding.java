/*
 * Maps the manual editor layout into thirty-three slots and hands twenty-nine of them to
 * ManualEditorBaseBinding, wiring two click targets to navigation from the editor. The private
 * constructor casts each slot by position, clears tags on the root and the two clickable views,
 * creates listeners with ids 1 and 2, and sets dirty bit 0x2. executeBindings consumes that bit to
 * attach the listeners and refresh the animation view's visibility. onCallbackClick turns each id
 * into a navigateTo call on the editor field.
 */
package app.databinding;

import com.jalbenex.objectremover.app.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.slider.Slider;
import com.jalbenex.objectremover.app.ui.customviews.DrawView;
import com.jalbenex.objectremover.app.ui.fragments.base.BaseNavFragment;

import animation.LottieViewUtils;
import callback.ClickHandler;
import callback.ClickListener;

@SuppressWarnings("this-escape")
public final class ManualEditorBinding extends ManualEditorBaseBinding implements ClickHandler {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 3 to 32; slots 0, 1 and 2 have no entry yet are read as the root
        // ConstraintLayout, the erase image and the loading animation.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.back, 4);
        sViewsWithIds.put(R.id.closeEditing, 5);
        sViewsWithIds.put(R.id.done, 6);
        sViewsWithIds.put(R.id.drawContainer, 7);
        sViewsWithIds.put(R.id.drawView, 8);
        sViewsWithIds.put(R.id.zoomLayout, 9);
        sViewsWithIds.put(R.id.workingLottie, 10);
        sViewsWithIds.put(R.id.guideline, 11);
        sViewsWithIds.put(R.id.bottomGuide, 12);
        sViewsWithIds.put(R.id.messageWorking, 13);
        sViewsWithIds.put(R.id.constraintLayout, 14);
        sViewsWithIds.put(R.id.brushToolView, 15);
        sViewsWithIds.put(R.id.brushTool, 16);
        sViewsWithIds.put(R.id.lassoToolView, 17);
        sViewsWithIds.put(R.id.lassoTool, 18);
        sViewsWithIds.put(R.id.autoLayout, 19);
        sViewsWithIds.put(R.id.layoutBrush, 20);
        sViewsWithIds.put(R.id.brush, 21);
        sViewsWithIds.put(R.id.eraser, 22);
        sViewsWithIds.put(R.id.lassoEraser, 23);
        sViewsWithIds.put(R.id.lassoEraserLasso, 24);
        sViewsWithIds.put(R.id.lassoEraserEraser, 25);
        sViewsWithIds.put(R.id.slider, 26);
        sViewsWithIds.put(R.id.strokeSizeText, 27);
        sViewsWithIds.put(R.id.undo, 28);
        sViewsWithIds.put(R.id.redo, 29);
        sViewsWithIds.put(R.id.compare, 30);
        sViewsWithIds.put(R.id.removeButton, 31);
        sViewsWithIds.put(R.id.working, 32);
    }
    public final ClickListener premiumClickListener;
    public final ClickListener tutorialClickListener;
    public long dirtyFlags = -1L;
    public ManualEditorBinding(View rootView) {
        // The size must exceed 32, the highest slot read in the constructor.
        this(rootView, mapBindings(rootView, 33, sViewsWithIds));
    }

    private ManualEditorBinding(View rootView, Object[] boundObjects) {
        // Slots are matched to base parameters purely by position, so each index here must line up
        // with the base constructor's argument order.
        super(rootView,
                (ConstraintLayout) boundObjects[19],
                (ImageView) boundObjects[4],
                (ShapeableImageView) boundObjects[21],
                (TextView) boundObjects[16],
                (View) boundObjects[15],
                (ImageView) boundObjects[30],
                (ConstraintLayout) boundObjects[14],
                (ImageView) boundObjects[6],
                (RelativeLayout) boundObjects[7],
                (DrawView) boundObjects[8],
                (ShapeableImageView) boundObjects[22],
                (ImageView) boundObjects[1],
                (LinearLayout) boundObjects[23],
                (ShapeableImageView) boundObjects[25],
                (ShapeableImageView) boundObjects[24],
                (TextView) boundObjects[18],
                (View) boundObjects[17],
                (LinearLayout) boundObjects[20],
                (TextView) boundObjects[13],
                (ConstraintLayout) boundObjects[0],
                (LottieAnimationView) boundObjects[2],
                (Slider) boundObjects[26],
                (TextView) boundObjects[27],
                (ImageView) boundObjects[29],
                (MaterialButton) boundObjects[31],
                (ConstraintLayout) boundObjects[3],
                (ImageView) boundObjects[28],
                (View) boundObjects[32],
                (LottieAnimationView) boundObjects[10]);
        eraseImage.setTag(null);
        // sliderLayout holds slot 0, so this clears the root's tag.
        sliderLayout.setTag(null);
        loadingAnimation.setTag(null);
        setRootTag(rootView);
        // listeners
        tutorialClickListener = new ClickListener(this, 1);
        premiumClickListener = new ClickListener(this, 2);
        // mark the listener bindings dirty and schedule a rebind
        synchronized (this) {
            // Bit 0x2 is the only bit executeBindings checks, so the first pass attaches both
            // listeners and updates the animation visibility.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        // Overwrites the flags with 2L; since 0x2 is the only bit a pass reads, the next pass
        // redoes all of its work.
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // True for any non-zero value, including the initial -1L.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Snapshot and clear under the lock let the listener work run without holding it; a
        // concurrent invalidateAll after the clear leaves 2L for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // eraseImage fires source id 1 and loadingAnimation fires id 2. onCallbackClick keys on
            // those ids, not on the listener field names.
            eraseImage.setOnClickListener(tutorialClickListener);
            loadingAnimation.setOnClickListener(premiumClickListener);
            // Runs only in passes that attach the premium listener, so visibility is refreshed on
            // construction and after invalidateAll, not on every pass.
            LottieViewUtils.updateVisibility(loadingAnimation);
        }
    }

    @Override
    public final void onCallbackClick(int sourceId) {
        // Example: a tap on loadingAnimation arrives as 2 and navigates from manualEditor along
        // the premium action. A tap on eraseImage arrives as 1 and takes the tutorial action. Any
        // other id does nothing.
        switch(sourceId) {
            case 2: {
                // The editor is read once into a BaseNavFragment local to reach navigateTo, so the
                // null check and the call use the same reference.
                BaseNavFragment fragment = this.editor;
                if (fragment != null) {
                    fragment.navigateTo(R.id.manualEditor, R.id.action_manualEditor_to_premium);
                }
                break;
            }
            case 1: {
                BaseNavFragment fragment = this.editor;
                if (fragment != null) {
                    fragment.navigateTo(R.id.manualEditor, R.id.action_manualEditor_to_tutorial);
                }
                break;
            }
        }
    }
}
