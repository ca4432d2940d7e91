/*
 * Loads a ratio icon into imageView, first finding the request manager that belongs to the view's
 * host and then requesting a 50 by 50 load with the thumbnail cache policy. Off the main thread it
 * always uses the application context. On the main thread it walks up from the view through its
 * parents, looking each one up in a map of fragment views to find the nearest enclosing fragment.
 * It uses support fragments when the activity is an E_2 and framework fragments otherwise. With no
 * fragment it falls back to the activity, and with no activity to the application context.
 */
package app.databinding

// Out of the build (*LibraryBranches.kt): the inlined Glide request-manager lookup that
// RatioItemBinding.executeBindings carried before it was pointed at Glide.with(view). Kept verbatim.

import android.view.View
import androidx.fragment.app.E_2
import androidx.fragment.app.Fragment
import cachepolicy.CachePolicies
import checks.Checks
import checks.ThreadChecks
import com.bumptech.glide.b_2
import com.bumptech.glide.i_2
import com.bumptech.glide.k_2
import requestoptions.LoadOptions
import retrieval.ManagerRetriever

private fun RatioItemBinding.loadRatioIcon(ratioResId: Int) {
            // Resolve the request manager for the host of the view, then load the icon
            val context = imageView.context
            // The context check comes before any lookup, so a view without a context fails here
            // before the retriever is touched.
            Checks.notNull(
                context,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed)."
            )
            val retriever = b_2.b(context).f
            val requestManager: k_2
            // On a background thread the view tree and fragment managers are not read at all; the
            // manager comes from the application context.
            if (ThreadChecks.isOnBackgroundThread()) {
                requestManager = retriever.forContext(imageView.context.applicationContext)
            } else {
                Checks.notNull(imageView.context, "Unable to obtain a request manager for a view without a Context")
                val activity = ManagerRetriever.findActivity(imageView.context)
                if (activity != null) {
                    if (activity is E_2) {
                        // The shared map is cleared, filled with the activity's fragments keyed by
                        // view, used for the walk and cleared again, so no entries survive from
                        // one call to the next.
                        val supportMap = retriever.supportFragmentsByView
                        supportMap.clear()
                        ManagerRetriever.collectSupportFragments(activity.c().c.g(), supportMap)
                        val content = activity.findViewById<View>(android.R.id.content)
                        var fragment: Fragment? = null
                        var current: View = imageView
                        // Stops at the first view that maps to a fragment, at the content view, or
                        // when a parent is not a View. Example: imageView inside a row inside a
                        // fragment's root view: imageView and the row miss, the root hits, and the
                        // loop breaks with that fragment.
                        while (current != content) {
                            fragment = supportMap.getOrDefault(current, null) as Fragment?
                            if (fragment != null || current.parent !is View) {
                                break
                            }
                            current = current.parent as View
                        }
                        supportMap.clear()
                        if (fragment != null) {
                            // A found fragment must have a context. A detached or destroyed
                            // fragment fails here rather than in the manager lookup.
                            Checks.notNull(
                                fragment.context,
                                "You cannot start a load on a fragment before it is attached or after it is destroyed"
                            )
                            if (ThreadChecks.isOnBackgroundThread()) {
                                requestManager = retriever.forContext(fragment.context!!.applicationContext)
                            } else {
                                if (fragment.activity != null) {
                                    fragment.activity
                                }
                                // On the main thread the manager is bound to the fragment through
                                // its child fragment manager and its current visibility.
                                val childFragmentManager = fragment.childFragmentManager
                                requestManager = retriever.supportFragmentGet(
                                    fragment.context,
                                    childFragmentManager,
                                    fragment,
                                    fragment.isVisible
                                )
                            }
                        } else {
                            // No enclosing support fragment was found, so the manager is scoped to
                            // the whole activity.
                            requestManager = retriever.forFragmentActivity(activity)
                        }
                    } else {
                        // Same walk as the support branch, but over the framework fragment manager
                        // and its own shared map.
                        val fragmentMap = retriever.fragmentsByView
                        fragmentMap.clear()
                        ManagerRetriever.collectFragments(activity.fragmentManager, fragmentMap)
                        val content = activity.findViewById<View>(android.R.id.content)
                        var fragment: android.app.Fragment? = null
                        var current: View = imageView
                        while (current != content) {
                            fragment = fragmentMap.getOrDefault(current, null) as android.app.Fragment?
                            if (fragment != null || current.parent !is View) {
                                break
                            }
                            current = current.parent as View
                        }
                        fragmentMap.clear()
                        if (fragment == null) {
                            requestManager = retriever.forActivity(activity)
                        } else {
                            // The framework branch requires an attached activity and throws if
                            // there is none, where the support branch checks the fragment's
                            // context instead.
                            if (fragment.activity == null) {
                                throw IllegalArgumentException("You cannot start a load on a fragment before it is attached")
                            }
                            if (!ThreadChecks.isOnBackgroundThread()) {
                                if (fragment.activity != null) {
                                    fragment.activity
                                }
                                val childFragmentManager = fragment.childFragmentManager
                                requestManager = retriever.fragmentGet(
                                    fragment.activity,
                                    childFragmentManager,
                                    fragment,
                                    fragment.isVisible
                                )
                            } else {
                                // A background thread with a framework fragment uses the
                                // application context of the fragment's activity.
                                requestManager = retriever.forContext(fragment.activity.applicationContext)
                            }
                        }
                    }
                } else {
                    // No activity could be found from the view's context, so the application
                    // context is used.
                    requestManager = retriever.forContext(imageView.context.applicationContext)
                }
            }
            (requestManager.j(ratioResId)
                .a(LoadOptions().withCacheStrategy(CachePolicies.thumbnailPolicy))
                .h(50, 50) as i_2).v(imageView)
}
