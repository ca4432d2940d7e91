/*
 * Applies the saved app language and system-bar padding to every screen built on this activity.
 * attachBaseContext runs first and, when a language code is stored, swaps in a context whose
 * configuration uses that locale. onCreate then sets the theme, shows the lazily inflated binding
 * and pads one view by the system-bar insets.
 */
package com.jalbenex.objectremover.app.ui.activities

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.databinding.FragmentContainerBinding
import com.jalbenex.objectremover.app.R
import databinding.DataBindingUtil
import di.AppPreferencesHolder
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {
    val binding: FragmentContainerBinding by lazy {
        DataBindingUtil.inflate(null, layoutInflater, 2131558428) as FragmentContainerBinding
    }

    /**
     * Being final, subclasses cannot replace the locale wrapping.
     */
    final override fun attachBaseContext(newBase: Context?) {
        val languageCode =
            AppPreferencesHolder.component.preferences.sharedPreferences
                .getString("selectedLanguageCode", "")
                ?: ""
        // With no saved language yet, the device's own locale stays.
        val configurationContext = newBase?.takeIf { languageCode.isNotEmpty() }?.let {
            val locale = Locale(languageCode)
            // This changes the process-wide default, so later locale-sensitive formatting follows
            // the chosen language too.
            Locale.setDefault(locale)
            val configuration = Configuration(it.resources.configuration)
            configuration.setLocale(locale)
            // Right-to-left languages then get mirrored layouts.
            configuration.setLayoutDirection(locale)
            it.createConfigurationContext(configuration)
        }
        super.attachBaseContext(configurationContext ?: newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so views inflated afterwards use this theme.
        setTheme(R.style.Base_Theme_ObjectRemoval)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(2131362529)!!) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Each insets dispatch replaces the padding rather than adding to it.
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // Always return the insets, so that children can also use them
            insets
        }
    }
}
