/*
 * Navigation directions that put the chosen feature and the second-menu flag into a Bundle under
 * matching keys.
 */
package app.home

import android.os.Bundle
import androidx.navigation.NavDirections

data class ActionHomeToGallery(
    val feature: String,
    val enterFromSecondMenu: Boolean
) : NavDirections {

    override val actionId: Int get() = 2131361888

    /**
     * Each read builds a new Bundle.
     */
    override val arguments: Bundle get() = Bundle().apply {
        putString("feature", feature)
        putBoolean("enterFromSecondMenu", enterFromSecondMenu)
    }
}
