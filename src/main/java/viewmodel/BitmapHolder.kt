package viewmodel

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * Activity-wide image state shared by the screens: the image being worked on, the enhanced result,
 * and whether Preview should save the image it shows.
 */
class BitmapHolder(val context: Application) : AndroidViewModel(context) {
    var bitmap: Bitmap? = null
    var enhancedBitmap: Bitmap? = null
    val shouldSave = MutableLiveData<Boolean>()
    /** Premium clears this flag when it opens. */
    val mutableIsRed = MutableLiveData<Boolean>()
}
