package app.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Premium's navigation arguments: opened from home, and whether to go on to the preview after a
 * purchase.
 */
data class PremiumArgs(val fromHome: Boolean = false, val moveToLast: Boolean = false) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PremiumArgs {
            bundle.classLoader = PremiumArgs::class.java.classLoader
            return PremiumArgs(
                bundle.getBoolean("fromHome", false),
                bundle.getBoolean("moveToLast", false)
            )
        }
    }
}
