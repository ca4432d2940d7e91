package app.tasks

import android.view.View
import androidx.camera.core.ImageCaptureException
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Gallery
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.ImageCaptureCallback
import databinding.GalleryBinding

/**
 * Runs one of many small actions chosen by taskId. The payload must be the type the matching
 * branch casts to, or run() throws ClassCastException. Any taskId above 28 expects a LinkedHashSet
 * of SessionStateCallback.
 */
class TaskDispatcher(val payload: Any, val taskId: Int) : Runnable {

    override fun run() {
        when (taskId) {
            1 -> {
                // Error code 0 with this message tells the capture callback the request was
                // cancelled before it produced an image.
                val exception = ImageCaptureException(
                    0, "Request is canceled",
                    null
                )
                (payload as ImageCaptureCallback).onError(exception)
            }

            7 -> {
                // This branch changes a view, so it has to run on the UI thread.
                val galleryFragment = payload as Gallery
                (galleryFragment.binding as GalleryBinding).loadingView.visibility = View.GONE

            }

            else -> {}
        }
    }

}
