package textbinding

import android.text.Editable
import android.text.TextWatcher
import listeners.BindingCallback

/** Hands each finished text change of an input on to its binding's callback. */
class TextWatcherAdapter(val listener: BindingCallback) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        listener.onChange()
    }
}
