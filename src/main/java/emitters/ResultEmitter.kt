package emitters

import com.bramerel.crop.util.bitmap.ResizedBitmap

/** Receives the result of loading a crop request's bitmap. */
fun interface ResultEmitter {
    fun emit(value: ResizedBitmap)
}
