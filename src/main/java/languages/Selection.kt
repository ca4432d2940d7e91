package languages

import com.jalbenex.objectremover.app.helpers.models.LanguageModel

/**
 * Receives the language tapped in the language list.
 */
interface Selection {
    fun selectLanguage(language: LanguageModel)
}
