package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalbenex.objectremover.app.R

/**
 * Enhanced preview to the preview screen (action_enhancedPreview_to_processCompleted); saveImage
 * tells the preview to save the photo.
 */
data class EnhancedPreviewDirections(val saveImage: Boolean = true) : NavDirections {

    override val actionId: Int get() = R.id.action_enhancedPreview_to_processCompleted

    override val arguments: Bundle get() = Bundle().apply {
        putBoolean("saveImage", saveImage)
    }
}
