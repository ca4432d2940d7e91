/*
 * Shows the language list and tracks the user's choice. Each resume loads the presets on an IO
 * coroutine, marks the entry whose code matches the saved selectedLanguageCode preference, and
 * hands the list to the adapter on the main thread. Picking a language through the Selection
 * callback marks it and reveals the confirm image. For restricted users, a delayed task picks
 * English after three seconds unless autoSelectEnabled has been cleared by then.
 */
package com.jalbenex.objectremover.app.ui.fragments.app.before_home

import adapters.LanguageAdapter
import android.view.View
import app.navigation.ClickListener
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.adsConfig.enums.NativeType
import com.jalbenex.objectremover.app.helpers.models.LanguageModel
import com.jalbenex.objectremover.app.ui.fragments.base.BaseFragment
import app.databinding.RecyclerBaseBinding
import languages.Selection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import presets.LanguagePresets

class Language : BaseFragment<RecyclerBaseBinding>(R.layout.fragment_language),
    Selection {
    private val adapterLanguage by lazy { LanguageAdapter(requireContext(), this) }
    private val languagePresets by lazy { LanguagePresets() }
    /**
     * Defaults to English until a choice replaces it. Resume and fillList overwrite only its
     * langCode.
     */
    var selectedLanguage = LanguageModel(
        R.drawable.english_language,
        "en",
        "English",
        false,
        "United States"
    )
    var autoSelectEnabled = true

    /**
     * Matching is done on langName, not langCode, so every preset with that name is marked.
     * toList() gives the adapter a new list instance.
     */
    override fun selectLanguage(language: LanguageModel) {
        selectedLanguage = language

        val updatedList = languagePresets.all().apply {
            forEach { item -> if (item.langName == language.langName) item.isSelected = true }
        }

        binding.imageView.visibility = View.VISIBLE
        adapterLanguage.submitList(updatedList.toList())
    }

    override fun onResume() {
        super.onResume()

        CoroutineScope(Dispatchers.IO).launch {
            fillList()
        }

        selectedLanguage.langCode =  diComponent.preferences.sharedPreferences.getString(
            "selectedLanguageCode",
            ""
        ) ?: ""
    }


    override fun setupViews() {
        binding.imageView.setOnClickListener(ClickListener(this, 2))
        binding.recyclerView.adapter = adapterLanguage

        // Premium users never get the large native ad in the container.
        if (!diComponent.preferences.isPremium()) {
            diComponent.admobNativeAdsHolder.value.displayNativeAd(activity, binding.container, NativeType.LARGE)
        }

        onViewCreatedOneTime {

            // Fires 3000 ms later, and acts only if the fragment is still attached, auto-select is
            // still on and the user is restricted.
            runDelayed(3000L) {
                if (isAdded && autoSelectEnabled && diComponent.preferences.isRestricted()) {
                    selectLanguage(
                        LanguageModel(
                            R.drawable.english_language, "en", "English", true,
                            "United States"
                        )
                    )
                }
            }


        }
    }

    override fun onBackPressed() {
        // For restricted users, back does nothing here and they stay on this screen.
        if (!diComponent.preferences.isRestricted()) {
            popFrom(R.id.splash_language_mid)
        }
    }

    private suspend fun fillList() {
        selectedLanguage.langCode =  diComponent.preferences.sharedPreferences.getString(
            "selectedLanguageCode",
            ""
        ) ?: ""


        val languages = languagePresets.all()
        for ( language in languages) {
            if ( language.langCode == selectedLanguage.langCode ){
                language.isSelected = true
            }
        }

        // The adapter and views are touched only on the main dispatcher. isAdded guards the
        // binding because the fragment may have been detached while the list loaded.
        withContext(Dispatchers.Main) {
            adapterLanguage.submitList(languages)
            if ( isAdded) binding.progressBar.visibility = View.GONE
        }



    }
}
