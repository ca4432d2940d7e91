package app.tasks

import android.view.View
import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Gallery

/**
 * Runs one of many small actions chosen by taskId. The payload must be the type the matching
 * branch casts to, or run() throws ClassCastException. Only taskId 7 (a Gallery) does anything.
 */
class TaskDispatcher(val payload: Any, val taskId: Int) : Runnable {

    override fun run() {
        when (taskId) {
            7 -> {
                // This branch changes a view, so it has to run on the UI thread.
                val galleryFragment = payload as Gallery
                galleryFragment.binding.loadingOverlay.visibility = View.GONE

            }

            else -> {}
        }
    }

}
