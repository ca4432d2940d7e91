/*
 * Binds one row of the color-correction adjustments list, showing the icon and label of
 * mAdjustments. A click on the row rebuilds the list from ColorCorrection with only this row's
 * position selected. It submits that list to the adapter, stores the index and moves the adjuster
 * to that item's value. Dirty bit 0x8 is set in init and in invalidateAll, and it drives both the
 * content and the listener. The mask 0xa also accepts bit 0x2 for the content.
 */
package app.databinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ViewBinding
import callback.ClickHandler
import callback.ClickListener
import com.jalbenex.objectremover.app.helpers.models.Adjustments
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ColorCorrection
import adapters.TextViewAdapter

class ColorCorrectionItemBinding private constructor(view: View, bindings: Array<Any?>) : ViewBinding(view, 0, null), ClickHandler {

    /**
     * Three slots with no id table; the casts make slot 0 the root, slot 1 the image and slot 2
     * the label.
     */
    constructor(view: View) : this(view, ViewBinding.mapBindings(view, 3, null))

    @JvmField
    var mAdjustments: Adjustments? = null

    @JvmField
    var mCorrectionHandler: listeners.ClickHandler? = null

    @JvmField
    var mIndex: Int = 0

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
            mDirtyFlags = 0x8L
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
        mDirtyFlags = -1L
        this.imageView.setTag(null)
        this.rootLayout = bindings[0] as ConstraintLayout
        this.rootLayout.setTag(null)
        this.labelView.setTag(null)
        setRootTag(view)
        // listeners
        itemCallback = ClickListener(this, 1)
        synchronized(this) {
            mDirtyFlags = 0x8L
        }
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        var adjustmentsIcon = 0
        var adjustmentsLabel: String? = null
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // adjustments
        val adjustments = mAdjustments
        // adjustments != null
        val javaNullAdjustments = (adjustments) != (null)

        // A null mAdjustments leaves the icon at 0 and the label at null, and those values are
        // still bound.
        if (javaNullAdjustments) {
            // read adjustments.icon
            adjustmentsIcon = adjustments?.icon ?: 0
            // read adjustments.label
            adjustmentsLabel = adjustments?.label
        }

        // 0xa is 0x8 or 0x2, so a full invalidate also refreshes the icon and label.
        if ((dirtyFlags and 0xaL) != 0L) {
            this.imageView.setImageResource(adjustmentsIcon)
            TextViewAdapter.setText(this.labelView, adjustmentsLabel)
        }
        if ((dirtyFlags and 0x8L) != 0L) {
            this.rootLayout.setOnClickListener(itemCallback)
        }
    }

    /**
     * mIndex must be a valid position in adjustments, or copies[index] and list[index] throw.
     * This includes an empty list.
     */
    override fun onCallbackClick(option: Int) {
        // access correctionHandler
        val correctionHandler = mCorrectionHandler
        // access index
        val index = mIndex

        // The handler is cast to ColorCorrection, so any other handler type throws
        // ClassCastException.
        if (correctionHandler != null) {
            val correction = correctionHandler as ColorCorrection
            val list = correction.adjustments
            // Copy the items and mark only the clicked one as selected
            val copies = list.map {
                Adjustments(it.label, it.icon, it.selected, it.minValue, it.maxValue, it.value)
            }
            // Example: index 2 in a list of four gives selected false, false, true, false.
            copies.forEachIndexed { position, item ->
                item.selected = position == index
            }
            copies[index].selected = true
            correction.adjustmentsAdapter.submitList(copies)
            correction.adjustmentIndex = index
            val binding = correction.binding
            // The value comes from the original list, and it equals the copy's value because the
            // copy carries it over.
            val value = list[index].value
            // The adjuster shows the value of the newly selected adjustment.
            binding.colorAdjusters.setValue(value)
        }
    }
}
