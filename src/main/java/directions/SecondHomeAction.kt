package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalbenex.objectremover.app.R

/**
 * Second home to the gallery; the gallery then knows it was entered from the second menu.
 */
class SecondHomeAction : NavDirections {

    override val actionId: Int get() = R.id.action_secondHome_to_navigation_gallery

    override val arguments: Bundle get() = Bundle().apply {
        putBoolean("enterFromSecondMenu", true)
    }
}
