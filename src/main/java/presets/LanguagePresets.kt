/*
 * Builds the list for the language screen: one LanguageModel per offered language, in a fixed
 * order with English first. all() is the only member and keeps no state. Every entry gets the same
 * english_language drawable and false for the flag; only the code, the name in its own script and
 * the country differ.
 */
package presets

import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.LanguageModel

/**
 * The languages the app offers. Each call builds new models, so a selection marked on one list
 * never shows in the next.
 */
class LanguagePresets {

    /**
     * There are sixteen entries, each keyed by a lowercase two-letter code. Anything that matches
     * on the code must use "in" for Bahasa Indonesia, as written here, not "id".
     */
    fun all(): ArrayList<LanguageModel> = arrayListOf(
        LanguageModel(R.drawable.english_language, "en", "English", false, "United States"),
        LanguageModel(R.drawable.english_language, "ar", "العربية", false, "Saudi Arabia"),
        LanguageModel(R.drawable.english_language, "de", "Deutsch", false, "Germany"),
        LanguageModel(R.drawable.english_language, "es", "Español", false, "Spain"),
        LanguageModel(R.drawable.english_language, "fr", "Français", false, "France"),
        LanguageModel(R.drawable.english_language, "hi", "हिन्दी", false, "India"),
        LanguageModel(R.drawable.english_language, "in", "Bahasa Indonesia", false, "Indonesia"),
        LanguageModel(R.drawable.english_language, "it", "Italiano", false, "Italy"),
        LanguageModel(R.drawable.english_language, "ja", "日本語", false, "Japan"),
        LanguageModel(R.drawable.english_language, "ko", "한국어", false, "South Korea"),
        LanguageModel(R.drawable.english_language, "pt", "Português", false, "Brazil"),
        LanguageModel(R.drawable.english_language, "ru", "Русский", false, "Russia"),
        LanguageModel(R.drawable.english_language, "tr", "Türkçe", false, "Turkey"),
        LanguageModel(R.drawable.english_language, "ur", "اردو", false, "Pakistan"),
        LanguageModel(R.drawable.english_language, "vi", "Tiếng Việt", false, "Vietnam"),
        LanguageModel(R.drawable.english_language, "zh", "中文", false, "China")
    )
}
