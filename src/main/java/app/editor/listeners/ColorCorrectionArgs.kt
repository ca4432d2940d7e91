/*
 * Rebuilds the optional fromExit flag from a navigation argument Bundle, falling back to false
 * when the key is absent.
 */
package app.editor.listeners

import android.os.Bundle
import androidx.navigation.NavArgs

data class ColorCorrectionArgs(
    val fromExit: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ColorCorrectionArgs {
            bundle.classLoader = ColorCorrectionArgs::class.java.classLoader
            val fromExit_ = if (bundle.containsKey("fromExit")) bundle.getBoolean("fromExit") else false
            return ColorCorrectionArgs(fromExit_)
        }
    }
}
