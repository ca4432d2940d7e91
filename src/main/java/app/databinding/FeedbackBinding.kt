/*
 * Binds the feedback screen: a back image, cancel and submit buttons, a rating bar and a message
 * input. executeBindings reads and clears the dirty flags under the lock. With bit 0x2 it attaches
 * the three click listeners and swaps in a text watcher that reports edits through
 * feedbackInputListener. With bit 0x1 or 0x2 it writes feedback.message into the input. Clicks
 * come back through onCallbackClick. Back and cancel both pop the feedback destination. Submit
 * needs a non-blank message, then picks mail or the store listing by the rating.
 */
package app.databinding

import com.jalbenex.objectremover.app.R
import android.text.TextWatcher
import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ViewBinding
import callback.ClickHandler
import callback.ClickListener
import app.tasks.openStoreListing
import app.tasks.sendFeedbackMail
import com.google.android.material.button.MaterialButton
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Feedback
import com.jalbenex.objectremover.app.ui.fragments.base.BaseNavFragment
import listeners.BindingCallback
import textbinding.TextWatcherAdapter
import adapters.TextViewAdapter

/**
 * The base class gets slot 1 as the back image, 3 and 4 as the buttons, 8 as the rating bar and 9
 * as a plain view.
 */
class FeedbackBinding private constructor(view: View, bindings: Array<Any?>) : FeedbackBaseBinding(view, bindings[1] as ImageView, bindings[3] as MaterialButton, bindings[8] as RatingBar, bindings[4] as MaterialButton, bindings[9] as View), ClickHandler {

    /**
     * Eleven slots are mapped, and the id table fills slots 5 to 10 by view id.
     */
    constructor(view: View) : this(view, ViewBinding.mapBindings(view, 11, sViewsWithIds))

    @JvmField
    val feedbackInputListener: BindingCallback = BindingCallback(this, 9)

    @JvmField
    var mDirtyFlags: Long = -1L

    @JvmField
    val feedbackInput: EditText

    @JvmField
    val submitCallback: ClickListener
    @JvmField
    val backCallback: ClickListener
    @JvmField
    val cancelCallback: ClickListener

    override fun invalidateAll() {
        synchronized(this) {
            // Only 0x2 is set. Because the text step tests 0x3, which includes 0x2, a full
            // invalidate still rewrites the input text.
            mDirtyFlags = 0x2L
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
        imageView.setTag(null)
        firstButton.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        // Slot 2 holds the message input.
        feedbackInput = bindings[2] as EditText
        feedbackInput.setTag(null)
        secondButton.setTag(null)
        setRootTag(view)
        // listeners
        submitCallback = ClickListener(this, 3)
        backCallback = ClickListener(this, 1)
        cancelCallback = ClickListener(this, 2)
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        var textWatcher: TextWatcherAdapter? = null
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // feedback
        val feedback = this.feedback
        // feedback.message
        val feedbackMessage = if ((dirtyFlags and 0x3L) != 0L && feedback != null) feedback.message else null

        if ((dirtyFlags and 0x2L) != 0L) {
            this.imageView.setOnClickListener(backCallback)
            this.secondButton.setOnClickListener(submitCallback)
            this.firstButton.setOnClickListener(cancelCallback)

            // Swap the input's text watcher, kept under a view tag
            val listener = this.feedbackInputListener
            // The new watcher is kept under the R.id.textWatcher tag so the next pass can find it
            // and remove it. Without that removal, each rebind would add another watcher, and one
            // edit would call the callback several times.
            if (listener != null) {
                textWatcher = TextWatcherAdapter(listener)
            }
            val previousWatcher = feedbackInput.getTag(R.id.textWatcher) as TextWatcher?
            feedbackInput.setTag(R.id.textWatcher, textWatcher)
            if (previousWatcher != null) {
                feedbackInput.removeTextChangedListener(previousWatcher)
            }
            if (textWatcher != null) {
                feedbackInput.addTextChangedListener(textWatcher)
            }
        }
        if ((dirtyFlags and 0x3L) != 0L) {
            // Runs after the watcher is in place, so writing the text here can also reach the new
            // watcher.
            TextViewAdapter.setText(this.feedbackInput, feedbackMessage)
        }
    }

    /**
     * Options match the ids given in init. 1 is backCallback on imageView, 2 is cancelCallback
     * on firstButton, and 3 is submitCallback on secondButton. Options 1 and 2 lead to the same
     * navigation.
     */
    override fun onCallbackClick(option: Int) {
        when (option) {
            1 -> {
                val handler: BaseNavFragment? = feedback
                handler?.popFrom(R.id.feedback)
            }
            2 -> {
                val handler: BaseNavFragment? = feedback
                handler?.popFrom(R.id.feedback)
            }
            3 -> {
                val handler: Feedback? = feedback
                if (handler != null) {
                    // A message of only spaces counts as empty and shows the enter_feedback
                    // prompt.
                    if (handler.message.length > 0 && !handler.message.isBlank()) {
                        // Below 4 sends mail, and 4 or more opens the store listing. Example: a
                        // rating of 3.5 with message "slow" sends "3.5\n slow"; a rating of 4.0
                        // opens the listing.
                        if (handler.binding.ratingBar.rating < 4F) {
                            val message =
                                handler.binding.ratingBar.rating.toString() + "\n " + handler.message
                            sendFeedbackMail(handler.requireContext(), message)
                        } else {
                            openStoreListing(handler.requireContext())
                        }
                    } else {
                        handler.showMessage(handler.resources.getString(R.string.enter_feedback))
                    }
                }
            }
        }
    }

    companion object {

        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // Ids for views that have no binding expression, placed in fixed slots 5 to 10.
            sViewsWithIds.put(R.id.contentCard, 5)
            sViewsWithIds.put(R.id.heading, 6)
            sViewsWithIds.put(R.id.message, 7)
            sViewsWithIds.put(R.id.ratingBar, 8)
            sViewsWithIds.put(R.id.view, 9)
            sViewsWithIds.put(R.id.headline, 10)
        }
    }
}
