/*
 * Base fragment for Navigation-component screens that turns on the options menu, consumes the
 * toolbar home item and sends the system back press to an overridable hook. Each navigation helper
 * launches in lifecycleScope and waits until the fragment is at least CREATED. It then navigates
 * or pops only if the fragment is attached and still on the expected destination.
 */
package com.jalbenex.objectremover.app.ui.fragments.base

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch

abstract class BaseNavFragment : FragmentGeneral() {
    companion object {
        /**
         * Returns false when the controller has no current destination yet, so callers skip the
         * action.
         */
        private fun isCurrentDestination(fragment: BaseNavFragment, destinationId: Int): Boolean {
            val navController = fragment.findNavController()
            val currentDestination = navController.currentDestination

            return currentDestination != null && currentDestination.id == destinationId
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment receives no onOptionsItemSelected calls.
        setHasOptionsMenu(true)
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is reported as handled and nothing else happens, so it never reaches the
        // activity.
        return if (item.itemId == android.R.id.home) {
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /** The back callback of the last resume, replaced by the next one so they don't pile up. */
    private var backCallback: OnBackPressedCallback? = null

    override fun onResume() {
        super.onResume()
        backCallback?.remove()
        // Enabled from the start, so back presses go to onBackPressed instead of the default pop.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        }
        (context as FragmentActivity).onBackPressedDispatcher.addCallback(this, callback)
        backCallback = callback
    }

    /**
     * Empty by default, so back presses are consumed and do nothing unless a subclass overrides
     * this.
     */
    open fun onBackPressed() {
    }

    // Navigation only happens while this fragment's destination is still the current one
    fun navigateTo(currentDestinationId: Int, destinationId: Int) {
        // A repeated call after navigation has already happened fails the destination check and
        // does nothing.
        lifecycleScope.launchWhenCreated {
            if (isAdded && isCurrentDestination(this@BaseNavFragment, currentDestinationId)) {
                findNavController().navigate(destinationId, null)
            }
        }
    }

    fun navigateTo(currentDestinationId: Int, direction: NavDirections) {
        lifecycleScope.launchWhenCreated {
            if (isAdded && isCurrentDestination(this@BaseNavFragment, currentDestinationId)) {
                val navController = findNavController()
                navController.navigate(direction.actionId, direction.arguments)
            }
        }
    }

    fun popFrom(currentDestinationId: Int) {
        lifecycleScope.launchWhenCreated {
            if (isAdded && isCurrentDestination(this@BaseNavFragment, currentDestinationId)) {
                findNavController().popBackStack()
            }
        }
    }

    fun popFrom(currentDestinationId: Int, destinationId: Int) {
        lifecycleScope.launchWhenCreated {
            if (isAdded && isCurrentDestination(this@BaseNavFragment, currentDestinationId)) {
                // Passing false pops down to destinationId and keeps it on top.
                findNavController().popBackStack(destinationId, false)
            }
        }
    }

    fun launchWhenResumed(action: () -> Unit) {
        lifecycleScope.launch {
            // Runs action once the fragment is resumed; if the lifecycle is destroyed first,
            // action never runs.
            lifecycle.withResumed {
                action.invoke()
            }
        }
    }
}
