package app.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Camera's navigation argument: the feature the captured photo goes on to.
 */
data class CameraArgs(val target: String = "Editor") : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CameraArgs {
            bundle.classLoader = CameraArgs::class.java.classLoader
            return CameraArgs(bundle.getString("target") ?: "Editor")
        }
    }
}
