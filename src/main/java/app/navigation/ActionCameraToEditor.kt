package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalbenex.objectremover.app.R

/**
 * Camera to the editor after a capture; carries no arguments.
 */
class ActionCameraToEditor : NavDirections {

    override val actionId: Int get() = R.id.action_camera_to_editor

    override val arguments: Bundle get() = Bundle()
}
