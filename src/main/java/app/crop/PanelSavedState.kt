/*
 * Saved view state carrying two ints, openState and lockMode, both 0 by default.
 */
package app.crop

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import parcelable.ParcelStateCreator

class PanelSavedState : View.BaseSavedState {
    
    var openState: Int = 0
    var lockMode: Int = 0
    
    /**
     * The superclass data goes first, then openState before lockMode, so any reader must keep that
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.apply {
            writeInt(openState)
            writeInt(lockMode)
        }
    }
    
    companion object {
        @JvmField
        val CREATOR = ParcelStateCreator()
    }
    
    constructor(superState: Parcelable) : super(superState)
    constructor(parcel: Parcel) : super(parcel)
    
}
