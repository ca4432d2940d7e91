package editorcallbacks

import com.jalbenex.objectremover.app.helpers.models.AutoDetected

/** A tap on a detected object's thumbnail. */
interface OnEditorClickListener {
    fun onSelectDetectedPortion(portionId: String, detectionResult: AutoDetected)
}
