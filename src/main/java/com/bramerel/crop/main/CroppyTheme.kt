/*
 * Parcelable holder for one accent color int, written and read as a single int so it can be nested
 * inline in CropRequest's parcel.
 */
package com.bramerel.crop.main

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CroppyTheme(
    val accentColor: Int
): Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(accentColor)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CroppyTheme> = object : Parcelable.Creator<CroppyTheme> {
            // Reads the single int that writeToParcel wrote; there are no other fields to read.
            override fun createFromParcel(parcel: Parcel): CroppyTheme = CroppyTheme(parcel.readInt())

            override fun newArray(size: Int): Array<CroppyTheme?> = arrayOfNulls(size)
        }
    }
}
