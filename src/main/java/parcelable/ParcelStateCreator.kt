/*
 * Rebuilds PanelSavedState from a Parcel, reading openState then lockMode as ints after the
 * PanelSavedState(src) constructor; the writing side must use that same order.
 */
package parcelable

import android.os.Parcel
import android.os.Parcelable
import app.crop.PanelSavedState

class ParcelStateCreator : Parcelable.Creator<PanelSavedState> {

    override fun createFromParcel(src: Parcel): PanelSavedState {
        return PanelSavedState(src).apply {
            openState = src.readInt()
            lockMode = src.readInt()
        }
    }

    override fun newArray(size: Int): Array<PanelSavedState?> {
        return arrayOfNulls(size)
    }

}
