/*
 * Binds the preview screen's close thumbnail, premium button and save button to the Preview
 * fragment. executeBindings takes and clears the dirty flags under the lock. On passes with bit
 * 0x2 it attaches the listeners and sets the premium button's visibility from the stored premium
 * preference. onCallbackClick chooses by option. Close returns to home, either by popping the back
 * stack or by a navigation action. Premium navigates to the premium screen. Save continues to
 * color correction only when the view model already holds a bitmap.
 */
package app.databinding

import com.jalbenex.objectremover.app.R
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ViewBinding
import callback.ClickHandler
import callback.ClickListener
import com.google.android.material.button.MaterialButton
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Preview
import com.jalbenex.objectremover.app.ui.fragments.base.BaseNavFragment
import app.navigation.PreviewToColorCorrectionAction
import app.navigation.PreviewToPremiumAction
import di.AppPreferencesHolder
import androidx.navigation.fragment.findNavController

/**
 * The base class gets slot 8 as the ad frame, 3 and 2 as the buttons, 1 as the thumbnail, 7 as the
 * image and 5 as the share image.
 */
class PreviewBinding2 private constructor(view: View, bindings: Array<Any?>) : PreviewBinding(view, bindings[8] as FrameLayout, bindings[3] as MaterialButton, bindings[1] as ImageView, bindings[7] as ImageFilterView, bindings[5] as ImageView, bindings[2] as MaterialButton), ClickHandler {

    /**
     * Nine slots are mapped, and the id table fills slots 4 to 8 by view id.
     */
    constructor(view: View) : this(view, ViewBinding.mapBindings(view, 9, sViewsWithIds))

    @JvmField
    var mDirtyFlags: Long = -1L

    @JvmField
    val closeCallback: ClickListener
    @JvmField
    val premiumCallback: ClickListener
    @JvmField
    val saveCallback: ClickListener

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    init {
        primaryButton.setTag(null)
        thumbnailView.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        secondaryButton.setTag(null)
        setRootTag(view)
        // listeners
        closeCallback = ClickListener(this, 1)
        premiumCallback = ClickListener(this, 2)
        saveCallback = ClickListener(this, 3)
        synchronized(this) {
            // init and invalidateAll both set only 0x2, the single bit executeBindings tests.
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // The premium check runs only on these passes. A change in premium status shows on the
        // next invalidateAll, not by itself.
        if ((dirtyFlags and 0x2L) != 0L) {
            this.primaryButton.setOnClickListener(saveCallback)
            this.thumbnailView.setOnClickListener(closeCallback)
            this.secondaryButton.setOnClickListener(premiumCallback)
            val button: View = secondaryButton
            // Hidden for premium users
            if (AppPreferencesHolder.component.preferences.isPremium()) {
                button.visibility = View.GONE
            } else {
                button.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Options match the ids given in init. 1 is closeCallback on thumbnailView, 2 is
     * premiumCallback on secondaryButton, and 3 is saveCallback on primaryButton.
     */
    override fun onCallbackClick(option: Int) {
        when (option) {
            1 -> {
                val handler: BaseNavFragment? = mPreview
                // popBackStack to navigation_home, non-inclusive, returns false when home is not
                // on the back stack. Only then is the preview-to-home action used.
                if (handler != null &&
                    !handler.findNavController().popBackStack(R.id.navigation_home, false)
                ) {
                    handler.navigateTo(R.id.preview, R.id.action_preview_to_home)
                }
            }
            2 -> {
                val handler: BaseNavFragment? = mPreview
                handler?.navigateTo(R.id.preview, PreviewToPremiumAction(false, false))
            }
            3 -> {
                val handler: Preview? = mPreview
                if (handler != null) {
                    val bitmap = handler.viewModel.bitmap
                    // Save does nothing without a bitmap. The bitmap is stored in the shared view
                    // model before navigation, so it is already set when the editor opens.
                    if (bitmap != null) {
                        val viewModel = handler.viewModel
                        viewModel.bitmap = bitmap
                        // Opens color correction from the preview destination.
                        handler.navigateTo(R.id.preview, PreviewToColorCorrectionAction(false))
                    }
                }
            }
        }
    }

    companion object {

        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // Ids for views that have no binding expression, placed in fixed slots 4 to 8.
            sViewsWithIds.put(R.id.textPreviewTitle, 4)
            sViewsWithIds.put(R.id.share, 5)
            sViewsWithIds.put(R.id.message, 6)
            sViewsWithIds.put(R.id.imgPreview, 7)
            sViewsWithIds.put(R.id.ads_place_holder, 8)
        }
    }
}
