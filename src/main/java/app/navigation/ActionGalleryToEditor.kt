package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalbenex.objectremover.app.R

/**
 * Gallery to the auto editor, carrying the feature (Auto_Text or Auto_Object).
 */
data class ActionGalleryToEditor(val feature: String) : NavDirections {

    override val actionId: Int get() = R.id.action_gallery_to_editor

    override val arguments: Bundle get() = Bundle().apply {
        putString("feature", feature)
    }
}
