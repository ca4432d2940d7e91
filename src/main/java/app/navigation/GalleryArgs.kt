package app.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Gallery's navigation arguments: the chosen feature and whether the gallery was opened from the
 * second menu.
 */
data class GalleryArgs(
    @JvmField val feature: String = "Editor",
    @JvmField val enterFromSecondMenu: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GalleryArgs {
            bundle.classLoader = GalleryArgs::class.java.classLoader
            return GalleryArgs(
                bundle.getString("feature") ?: "Editor",
                bundle.getBoolean("enterFromSecondMenu", false)
            )
        }
    }
}
