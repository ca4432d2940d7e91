/*
 * Parcelable request carrying a source image Uri and a CroppyTheme, flattened in a fixed order
 * that createFromParcel reads back the same way.
 */
package com.bramerel.crop.main

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CropRequest(
    val sourceUri: Uri,
    val croppyTheme: CroppyTheme,
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(sourceUri, flags)
        // The theme is written inline without a class header, so it must be read back with
        // CroppyTheme.CREATOR rather than readParcelable.
        croppyTheme.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CropRequest> = object : Parcelable.Creator<CropRequest> {
            // A null Uri in the parcel makes the !! throw.
            override fun createFromParcel(parcel: Parcel): CropRequest =
                CropRequest(
                    parcel.readParcelable<Uri>(CropRequest::class.java.classLoader)!!,
                    CroppyTheme.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int): Array<CropRequest?> = arrayOfNulls(size)
        }
    }
}
