/*
 * Supplies the two photo-source choices, gallery with id 0 and camera with id 1, both unflagged,
 * with labels resolved from string resources once at construction.
 */
package app.presets

import android.content.Context

import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.helpers.models.EditPhoto

import java.util.ArrayList

class EditPhotoList(context: Context) {

    private var photos: ArrayList<EditPhoto>? = null

    init {
        // Labels are read here as plain strings, so they keep the locale in effect when the
        // instance was built.
        val browse = context.resources.getString(R.string.view_browse)
        val camera = context.resources.getString(R.string.view_camera)

        photos = arrayListOf(
                EditPhoto(
                        0,
                        R.drawable.ic_gallery,
                        browse,
                        false
                ),

                EditPhoto(
                        1,
                        R.drawable.ic_camera,
                        camera,
                        false
                )
        )
    }

    fun getPhotos(): ArrayList<EditPhoto> = photos!!
}
