package app.navigation

import android.view.View
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.Boarding
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.Language

/**
 * Next/Done buttons of the first-run screens: tag 1 is Boarding's next, tag 2 Language's done.
 */
class ClickListener(val fragment: Any, val tag: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (tag) {
            1 -> {
                val boarding = fragment as Boarding
                val pager = boarding.binding.viewPager
                // Pages on until the last page, then leaves onboarding.
                if (pager.currentItem < (pager.adapter?.itemCount ?: 0) - 1) {
                    pager.currentItem = pager.currentItem + 1
                } else {
                    boarding.navigateTo(R.id.boarding, R.id.action_boarding_to_splashPremium)
                }
            }

            else -> {
                val language = fragment as Language
                // BaseActivity applies the stored code as the locale.
                language.diComponent.preferences.sharedPreferences.edit()
                    .putString("selectedLanguageCode", language.selectedLanguage.langCode)
                    .apply()
                language.navigateTo(R.id.splash_language_mid, R.id.action_language_to_boarding)
            }
        }
    }
}
