package listeners

import app.databinding.FeedbackBinding

/**
 * A binding's text-changed callback, told apart by tag. Tag 9: the feedback input's text goes
 * back into the Feedback screen's message.
 */
class BindingCallback(val target: Any, val tag: Int) {

    fun onChange() {
        when (tag) {
            9 -> {
                val binding = target as FeedbackBinding
                val feedback = binding.feedback
                if (feedback != null) {
                    feedback.message = binding.feedbackInput.text.toString()
                }
            }
        }
    }
}
