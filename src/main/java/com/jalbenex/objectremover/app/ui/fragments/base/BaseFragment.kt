package com.jalbenex.objectremover.app.ui.fragments.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.activities.MainActivity
import databinding.BindingMapper
import databinding.ViewBinding
import di.AppPreferencesHolder
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import viewmodel.BitmapHolder

/**
 * Keeps one root view per fragment instance and reuses it when the view is recreated.
 */
abstract class BaseFragment<T : ViewBinding>(@LayoutRes private val layoutId: Int) :
    BaseNavFragment() {

    /**
     * Survives onDestroyView; only onDestroy resets it, so setupViews runs once per instance.
     */
    private var isSetupDone: Boolean = false
    /**
     * Held across onDestroyView so a fragment returning from the back stack gets the same view
     * tree.
     */
    private var rootView: View? = null
    private var _binding: ViewBinding? = null

    val binding: T
        get() = requireBinding()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Reuse binding if rootView exists
        rootView?.let { view ->
            var existingBinding = view.getTag(R.id.dataBinding) as ViewBinding?
            if (existingBinding == null) {
                // Fall back to the layout tag to find the binding
                val tag = view.tag
                // A reused view with neither a binding tag nor a String layout tag cannot be
                // rebound.
                if (tag !is String) {
                    throw IllegalArgumentException("View is not a binding layout")
                }
                val tagLayoutId = BindingMapper.mapper.getLayoutId(tag)
                // getLayoutId returns 0 for an unknown tag.
                if (tagLayoutId == 0) {
                    throw IllegalArgumentException("View is not a binding layout. Tag: $tag")
                }
                existingBinding = BindingMapper.mapper.getDataBinder(tagLayoutId, view)
            }
            // Restores the binding that onDestroyView cleared.
            _binding = existingBinding
            // Remove rootView from its parent if necessary
            (rootView?.parent as? ViewGroup)?.removeView(view)

            return rootView!!  // Return the existing rootView
        }


        // Inflate the binding layout if no rootView exists
        _binding = BindingMapper.mapper.getDataBinder(
            layoutId,
            inflater.inflate(
                layoutId,
                container,
                false
            )
        )
        // Return the new rootView
        rootView = _binding!!.root
        return rootView!!
    }

    override fun onDestroy() {
        super.onDestroy()
        isSetupDone = false
        rootView = null // Freeing resources, but avoid clearing `binding` here
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // requireBinding throws from here until the next onCreateView.
        _binding = null
    }

    @Suppress("UNCHECKED_CAST")
    protected fun requireBinding(): T {
        // The cast is unchecked, so a wrong T fails only where the result is used.
        return _binding!! as T
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        // setupViews once per instance, then onViewCreatedEverytime on every view creation.
        if (!isSetupDone) {
            isSetupDone = true
            setupViews()
        }
        onViewCreatedEverytime()
    }

    // Abstract method to set up views
    abstract fun setupViews()

    open fun onViewCreatedEverytime() {
        // Default implementation (open function, overridable)
    }

    private var isOneTimeDone: Boolean = false

    /** Runs block the first time it is called on this fragment instance only. */
    fun onViewCreatedOneTime(block: () -> Unit) {
        if (!isOneTimeDone) {
            isOneTimeDone = true
            block()
        }
    }

    val diComponent: AppPreferencesHolder by lazy {
        AppPreferencesHolder()
    }

    val globalActivity: Activity by lazy {
        // Caches the first activity; throws if read before attach.
        activity as Activity
    }

    val mainActivity: MainActivity by lazy {
        // Throws ClassCastException if the host is not MainActivity.
        activity as MainActivity
    }

    /**
     * Activity-scoped, so fragments of the same activity share this instance.
     */
    val viewModel: BitmapHolder by activityViewModel()

    /** Shows message as a short toast. */
    fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    fun showMessage(@StringRes messageId: Int) {
        showMessage(getString(messageId))
    }

}
