package gallery

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalbenex.objectremover.app.R

/**
 * Gallery to the camera, carrying the feature as the camera's target.
 */
data class GalleryDirections(val target: String) : NavDirections {

    override val actionId: Int get() = R.id.action_gallery_to_camera

    override val arguments: Bundle get() = Bundle().apply {
        putString("target", target)
    }
}
