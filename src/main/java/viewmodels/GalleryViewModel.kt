package viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import com.jalbenex.objectremover.app.helpers.models.Folder
import com.jalbenex.objectremover.app.helpers.models.Picture

/**
 * Gallery's state across view recreation: the folders found, the folder shown and its images.
 */
class GalleryViewModel(val context: Context) : ViewModel() {
    var folders: List<Folder> = emptyList()
    var currentFolder: String? = null
    var images: List<Picture> = emptyList()
}
