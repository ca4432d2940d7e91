package listeners

import android.view.animation.Animation
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Premium
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.SplashPremium

/**
 * Keeps a paywall's subscribe button pulsing: when one animation ends the next one starts (tag 0
 * after zoom in, 1 after zoom out), until the purchase starts and clears the animation.
 */
class FragmentAnimationListener(val fragment: Any, val next: Animation, val tag: Int) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        when (fragment) {
            is SplashPremium -> if (fragment.clickEnabled && fragment.view != null) fragment.binding.subscribe.startAnimation(next)
            is Premium -> if (fragment.canClick && fragment.view != null) fragment.binding.subscribe.startAnimation(next)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
