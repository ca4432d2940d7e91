/*
 * Binds a camera screen layout and routes its three image buttons to the bound fragment: back,
 * camera switch and torch. init sets dirty bit 0x2 and requests a rebind. executeBindings then
 * reads and clears the flags under the lock, and attaches the listeners when that bit is set. Each
 * ClickListener carries an id, 1 to 3, that comes back as the option in onCallbackClick. The torch
 * option only acts when a camera is bound and it reports a flash unit. It then keeps the
 * fragment's flashOn, the torch request and the icon in step.
 */
package app.databinding

import com.jalbenex.objectremover.app.R
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ViewBinding
import callback.ClickHandler
import callback.ClickListener
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Camera
import com.jalbenex.objectremover.app.ui.fragments.base.BaseNavFragment

/**
 * The base class gets the views from the mapped array: slot 4 is the preview, slot 5 the click
 * image, and slots 1, 3 and 2 the three image buttons. Slot 0 is the root layout.
 */
class CameraItemBinding private constructor(view: View, bindings: Array<Any?>) : CameraBinding(view, bindings[4] as PreviewView, bindings[5] as ImageView, bindings[1] as ImageView, bindings[3] as ImageView, bindings[2] as ImageView), ClickHandler {

    /**
     * Six slots are mapped, and the id table places the preview at 4 and the click view at 5.
     */
    constructor(view: View) : this(view, ViewBinding.mapBindings(view, 6, sViewsWithIds))

    @JvmField
    var mDirtyFlags: Long = -1L

    @JvmField
    val backCallback: ClickListener
    @JvmField
    val cameraCallback: ClickListener
    @JvmField
    val torchCallback: ClickListener

    override fun invalidateAll() {
        synchronized(this) {
            // Setting only 0x2 is enough, because that bit alone drives the listener assignments.
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        // Stays true from init or invalidateAll until executeBindings clears the flags to 0.
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    init {
        imageView2.setTag(null)
        imageView3.setTag(null)
        imageView4.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        setRootTag(view)
        // listeners
        backCallback = ClickListener(this, 1)
        cameraCallback = ClickListener(this, 2)
        torchCallback = ClickListener(this, 3)
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        // The flags are copied and cleared in one locked step. An invalidate that lands after this
        // point sets the flags again and starts a new pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        if ((dirtyFlags and 0x2L) != 0L) {
            this.imageView2.setOnClickListener(backCallback)
            this.imageView3.setOnClickListener(torchCallback)
            this.imageView4.setOnClickListener(cameraCallback)
        }
    }

    override fun onCallbackClick(option: Int) {
        when (option) {
            1 -> {
                val handler: BaseNavFragment? = fragment
                // Pops the back stack from the camera destination.
                handler?.popFrom(R.id.camera)
            }
            2 -> {
                fragment?.toggleCamera()
            }
            3 -> {
                val handler: Camera? = fragment
                if (handler != null) {
                    val boundCamera = handler.boundCamera
                    if (boundCamera != null) {
                        // Without a flash unit nothing changes, so flashOn and the icon keep
                        // their old state.
                        if (boundCamera.cameraInfo.hasFlashUnit()) {
                            // Switch the torch, then show the matching icon
                            val torchOn = !handler.flashOn
                            // flashOn flips before the torch request is sent. Example: flashOn
                            // false becomes true, enableTorch(true) is requested, and the icon
                            // becomes flash_on.
                            handler.flashOn = torchOn
                            boundCamera.cameraControl.enableTorch(torchOn)
                            // The icon is picked from flashOn, not from the outcome of the torch
                            // request.
                            if (handler.flashOn) {
                                handler.binding.imageView3.setImageResource(R.drawable.flash_on)
                            } else {
                                handler.binding.imageView3.setImageResource(R.drawable.flash_off)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Shared by all instances and filled once when the companion is initialised.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.cameraPreview, 4)
            sViewsWithIds.put(R.id.click, 5)
        }
    }
}
