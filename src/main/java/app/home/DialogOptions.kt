/*
 * Describes one navigation action with two boolean flags, which are packed into a Bundle whenever
 * the arguments are requested.
 */
package app.home

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalbenex.objectremover.app.R

/**
 * Home to the premium screen with its two arguments.
 */
data class DialogOptions(val fromHome: Boolean, val moveToLast: Boolean) : NavDirections {

    override val actionId: Int get() = R.id.action_home_to_premium

    /**
     * A new Bundle is built on each read of arguments.
     */
    override val arguments: Bundle get() = Bundle().apply {
        putBoolean("fromHome", fromHome)
        putBoolean("moveToLast", moveToLast)
    }
}
