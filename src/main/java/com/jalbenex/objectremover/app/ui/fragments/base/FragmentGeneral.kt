package com.jalbenex.objectremover.app.ui.fragments.base

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The app's plain fragment base, under BaseNavFragment. */
abstract class FragmentGeneral : Fragment() {

    /** Runs action on the main thread after delayMillis, unless this fragment is destroyed first. */
    fun runDelayed(delayMillis: Long, action: () -> Unit) {
        lifecycleScope.launch {
            delay(delayMillis)
            action()
        }
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())

        /** Posts action to the main thread after delayMillis, whatever becomes of the caller. */
        fun runDelayed(delayMillis: Long, action: () -> Unit) {
            mainHandler.postDelayed(action, delayMillis)
        }
    }
}
