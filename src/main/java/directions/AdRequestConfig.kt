package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalbenex.objectremover.app.R

/**
 * Photo enhancer to the premium screen, with Premium's two flags (opened from home, go on to the
 * preview after a purchase).
 */
data class AdRequestConfig(val fromHome: Boolean, val moveToLast: Boolean) : NavDirections {

    override val actionId: Int get() = R.id.action_photoEnhancer_to_premium

    override val arguments: Bundle get() = Bundle().apply {
        putBoolean("fromHome", fromHome)
        putBoolean("moveToLast", moveToLast)
    }
}
