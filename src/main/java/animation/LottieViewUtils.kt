package animation

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import di.AppPreferencesHolder

/** Binding adapters of the screens' Lottie views. */
object LottieViewUtils {

    /** The premium animation shows only to users who have not bought premium. */
    @JvmStatic
    fun updateVisibility(view: LottieAnimationView) {
        view.visibility =
            if (AppPreferencesHolder.component.preferences.isPremium()) View.GONE else View.VISIBLE
    }
}
