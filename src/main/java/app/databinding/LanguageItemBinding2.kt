/*
 * Binds one language row: the flag image, the language name and the code text. executeBindings
 * takes and clears the dirty flags under the lock. When bit 0x4 or 0x2 is set it binds the
 * content, and when 0x4 is set it attaches the row listener. A click turns off auto-selection on
 * the Language screen and selects this row's language.
 */
package app.databinding

import com.jalbenex.objectremover.app.R
import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ViewBinding
import callback.ClickHandler
import callback.ClickListener
import com.google.android.material.textview.MaterialTextView
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.Language
import adapters.TextViewAdapter

/**
 * Slot 0 is the container, 1 the flag, and 2 to 4 the text views; slot 4 comes from the id table.
 */
class LanguageItemBinding2 private constructor(view: View, bindings: Array<Any?>) : LanguageItemBinding(view, bindings[1] as ImageFilterView, bindings[0] as ConstraintLayout, bindings[2] as MaterialTextView, bindings[3] as MaterialTextView, bindings[4] as MaterialTextView), ClickHandler {

    constructor(view: View) : this(view, ViewBinding.mapBindings(view, 5, sViewsWithIds))

    @JvmField
    var mDirtyFlags: Long = -1L

    @JvmField
    val itemCallback: ClickListener

    override fun invalidateAll() {
        synchronized(this) {
            // Bit 0x4 covers both the content mask 0x6 and the listener test.
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    init {
        flagView.setTag(null)
        container.setTag(null)
        nameText.setTag(null)
        codeText.setTag(null)
        setRootTag(view)
        // listeners
        itemCallback = ClickListener(this, 1)
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        var languageCountryCode: String? = null
        var languageFlag = 0
        var languageLangName: String? = null
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // language
        val language = mLanguage
        // language != null
        val javaNullLanguage = (language) != (null)

        // With no language, the flag is bound as 0 and both texts as null.
        if (javaNullLanguage) {
            // read language.langCode
            languageCountryCode = language?.langCode
            // read language.countryFlag
            languageFlag = language?.countryFlag ?: 0
            // read language.langName
            languageLangName = language?.langName
        }

        // The mask 0x6 is 0x4 or 0x2.
        if ((dirtyFlags and 0x6L) != 0L) {
            this.flagView.setImageResource(languageFlag)
            TextViewAdapter.setText(this.nameText, languageLangName)
            TextViewAdapter.setText(this.codeText, languageCountryCode)
        }
        if ((dirtyFlags and 0x4L) != 0L) {
            this.container.setOnClickListener(itemCallback)
        }
    }

    override fun onCallbackClick(option: Int) {
        // access selection
        val selection = mSelection
        // access language
        val language = mLanguage

        // Nothing happens until a selection handler is set. It is cast to Language, and the row
        // must then hold a language, or the !! throws.
        if (selection != null) {
            val languageScreen = selection as Language
            val item = language!!
            // Auto-selection is switched off before selectLanguage runs, so that call already sees
            // it off.
            languageScreen.autoSelectEnabled = false
            languageScreen.selectLanguage(item)
        }
    }

    companion object {

        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // Only nameStatus needs an id lookup; it lands in slot 4.
            sViewsWithIds.put(R.id.nameStatus, 4)
        }
    }
}
