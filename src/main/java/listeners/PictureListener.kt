package listeners

import com.jalbenex.objectremover.app.helpers.models.Picture

/**
 * Told of a picture picked from a list of pictures.
 */
interface PictureListener {
    fun onPictureSelected(picture: Picture) {}

    fun setFinalImage(picture: Picture) {}
}
