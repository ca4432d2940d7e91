/*
 * Binds one aspect-ratio row: Glide loads the icon at 50 by 50, and the label shows the ratio's
 * name. executeBindings takes and clears the dirty flags under the lock. When bit 0x4 or 0x2 is
 * set it binds the content, and when 0x4 is set it attaches the row listener. A click applies the
 * ratio on ColorCorrection: first to the crop view model, then to the cropper view. It then
 * replaces the crop adapter's list with the guides looked up by the ratio's name.
 */
package app.databinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ViewBinding
import callback.ClickHandler
import callback.ClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jalbenex.objectremover.app.helpers.models.Ratio
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ColorCorrection
import adapters.TextViewAdapter

class RatioItemBinding private constructor(view: View, bindings: Array<Any?>) : ViewBinding(view, 0, null), ClickHandler {

    /**
     * Three slots with no id table; the casts make slot 0 the root, 1 the image and 2 the label.
     */
    constructor(view: View) : this(view, ViewBinding.mapBindings(view, 3, null))

    @JvmField
    var mRatio: Ratio? = null

    @JvmField
    var mRatioHandler: listeners.CropHandler? = null

    @JvmField
    val imageView: ImageFilterView = bindings[1] as ImageFilterView
    @JvmField
    val labelView: TextView = bindings[2] as TextView
    @JvmField
    var mDirtyFlags: Long = 0
    @JvmField
    val rootLayout: ConstraintLayout
    @JvmField
    val itemCallback: ClickListener

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    init {
        // Set to all bits, then narrowed to 0x4 before the first rebind request.
        mDirtyFlags = -1L
        this.imageView.setTag(null)
        this.rootLayout = bindings[0] as ConstraintLayout
        this.rootLayout.setTag(null)
        this.labelView.setTag(null)
        setRootTag(view)
        // listeners
        itemCallback = ClickListener(this, 1)
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        var ratioResId = 0
        var ratioName: String? = null
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // ratio
        val ratio = mRatio
        // ratio != null
        val javaNullRatio = (ratio) != (null)

        // With no ratio, Glide is given resource id 0 and the label gets null.
        if (javaNullRatio) {
            // read ratio.icon
            ratioResId = ratio?.icon ?: 0
            // read ratio.name
            ratioName = ratio?.name
        }

        // The mask 0x6 is 0x4 or 0x2. override(50, 50) asks Glide for a 50 by 50 pixel image.
        if ((dirtyFlags and 0x6L) != 0L) {
            // Resolve the request manager for the host of the view, then load the icon
            Glide.with(imageView)
                .load(ratioResId)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .override(50, 50)
                .into(imageView)
            TextViewAdapter.setText(this.labelView, ratioName)
        }
        if ((dirtyFlags and 0x4L) != 0L) {
            this.rootLayout.setOnClickListener(itemCallback)
        }
    }

    override fun onCallbackClick(option: Int) {
        // access ratioHandler
        val ratioHandler = mRatioHandler
        // access ratio
        val ratio = mRatio

        // The handler is cast to ColorCorrection, and the row must hold a ratio, or the !! throws.
        if (ratioHandler != null) {
            val correction = ratioHandler as ColorCorrection
            val selectedRatio = ratio!!
            val cropViewModel = correction.diComponent.cropViewModel
            val aspectRatio = selectedRatio.aspectRatio
            // The ratio and its name are stored in the view model before onAspectRatioChanged is
            // called with the same ratio.
            cropViewModel.setAspectRatio(aspectRatio)
            val ratioName = selectedRatio.name
            cropViewModel.setAspectName(ratioName)
            cropViewModel.onAspectRatioChanged(aspectRatio)
            // The cropper view is set on its own, separately from the view model.
            correction.binding.cropper.setAspectRatio(aspectRatio)
            // The guide list is looked up by the ratio's name and replaces the crop adapter's
            // contents.
            val guides = correction.diComponent.aspectRatios.ratiosFor(ratioName)
            correction.cropAdapter.submitList(guides)
        }
    }
}
