package app.home

import android.os.Bundle
import navigation.Directions

/**
 * Navigation action to the gallery, carrying the chosen feature name and whether it was opened
 * from the second menu.
 */
data class ActionHomeToGallery(
    val feature: String,
    val enterFromSecondMenu: Boolean
) : Directions {

    override fun getActionId(): Int = 2131361888

    override fun toBundle(): Bundle = Bundle().apply {
        putString("feature", feature)
        putBoolean("enterFromSecondMenu", enterFromSecondMenu)
    }
}
