package app.databinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.E_2
import androidx.fragment.app.Fragment
import databinding.ViewBinding
import cachepolicy.CachePolicies
import callback.ClickHandler
import callback.ClickListener
import checks.Checks
import checks.ThreadChecks
import com.bumptech.glide.b_2
import com.bumptech.glide.i_2
import com.bumptech.glide.k_2
import com.jalbenex.objectremover.app.helpers.models.Ratio
import com.jalbenex.objectremover.app.ui.fragments.app.editor.ColorCorrection
import handlers.RatioHandler
import requestoptions.LoadOptions
import retrieval.ManagerRetriever
import animation.LottieViewUtils

class RatioItemBinding private constructor(view: View, bindings: Array<Any?>) : ViewBinding(view, 0, null), ClickHandler {

    /**
     * There are 3 slots: 0 is the root layout, 1 is the image and 2 is the label.
     */
    constructor(view: View) : this(view, ViewBinding.mapBindings(view, 3, null))

    @JvmField
    var mRatio: Ratio? = null

    @JvmField
    var mRatioHandler: RatioHandler? = null

    @JvmField
    val imageView: ImageFilterView = bindings[1] as ImageFilterView
    @JvmField
    val labelView: TextView = bindings[2] as TextView
    @JvmField
    var mDirtyFlags: Long = 0
    @JvmField
    val rootLayout: ConstraintLayout
    @JvmField
    val itemCallback: ClickListener

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    init {
        mDirtyFlags = -1L
        this.imageView.setTag(null)
        this.rootLayout = bindings[0] as ConstraintLayout
        this.rootLayout.setTag(null)
        this.labelView.setTag(null)
        setRootTag(view)
        // listeners
        itemCallback = ClickListener(this, 1)
        synchronized(this) {
            // Bit 0x4 wires the click listener. The 0x6 mask is 0x4 or 0x2, so the icon and label
            // load on the first pass and whenever bit 0x2 is set.
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        var ratioResId = 0
        var ratioName: String? = null
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // ratio
        val ratio = mRatio
        // ratio != null
        val javaNullRatio = (ratio) != (null)

        // With a null ratio, resource 0 and a null name are used.
        if (javaNullRatio) {
            // read ratio.resId
            ratioResId = ratio?.resId ?: 0
            // read ratio.name
            ratioName = ratio?.name
        }

        if ((dirtyFlags and 0x6L) != 0L) {
            // Resolve the request manager for the host of the view, then load the icon
            val context = imageView.context
            // This throws when the view has no context, before any request manager is looked up.
            Checks.notNull(
                context,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed)."
            )
            val retriever = b_2.b(context).f
            val requestManager: k_2
            // Off the main thread the application context is used, so the load is not scoped to an
            // activity or fragment.
            if (ThreadChecks.isOnBackgroundThread()) {
                requestManager = retriever.forContext(imageView.context.applicationContext)
            } else {
                Checks.notNull(imageView.context, "Unable to obtain a request manager for a view without a Context")
                // With no activity behind the context, the application context is used (the branch
                // at the bottom).
                val activity = ManagerRetriever.findActivity(imageView.context)
                if (activity != null) {
                    if (activity is E_2) {
                        val supportMap = retriever.supportFragmentsByView
                        // The map is cleared before and after the lookup, so it holds only this
                        // lookup's entries and keeps no views afterwards.
                        supportMap.clear()
                        ManagerRetriever.collectSupportFragments(activity.c().c.g(), supportMap)
                        val content = activity.findViewById<View>(android.R.id.content)
                        var fragment: Fragment? = null
                        var current: View = imageView
                        // This walks up from imageView toward the content view. The first ancestor
                        // found in the map gives the owning fragment. The walk stops early at a
                        // parent that is not a View.
                        while (current != content) {
                            fragment = supportMap.getOrDefault(current, null) as Fragment?
                            if (fragment != null || current.parent !is View) {
                                break
                            }
                            current = current.parent as View
                        }
                        supportMap.clear()
                        if (fragment != null) {
                            // This throws when the owning fragment has no context.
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
                                val childFragmentManager = fragment.childFragmentManager
                                // The fragment's child fragment manager and visibility are passed,
                                // so the manager is scoped to that fragment.
                                requestManager = retriever.supportFragmentGet(
                                    fragment.context,
                                    childFragmentManager,
                                    fragment,
                                    fragment.isVisible
                                )
                            }
                        } else {
                            // When no ancestor maps to a fragment, the manager is scoped to the
                            // activity.
                            requestManager = retriever.forFragmentActivity(activity)
                        }
                    } else {
                        // Activities outside the first branch are searched for
                        // android.app.Fragment instances through the activity's fragmentManager.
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
                            if (fragment.activity == null) {
                                // A framework fragment without an activity throws instead of
                                // falling back.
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
                                requestManager = retriever.forContext(fragment.activity.applicationContext)
                            }
                        }
                    }
                } else {
                    requestManager = retriever.forContext(imageView.context.applicationContext)
                }
            }
            (requestManager.j(ratioResId)
                .a(LoadOptions().withCacheStrategy(CachePolicies.thumbnailPolicy))
                .h(50, 50) as i_2).v(imageView)
            LottieViewUtils.setText(this.labelView, ratioName)
        }
        if ((dirtyFlags and 0x4L) != 0L) {
            this.rootLayout.setOnClickListener(itemCallback)
        }
    }

    /**
     * mRatio must be set whenever mRatioHandler is, because ratio!! throws otherwise.
     */
    override fun onCallbackClick(option: Int) {
        // access ratioHandler
        val ratioHandler = mRatioHandler
        // access ratio
        val ratio = mRatio

        if (ratioHandler != null) {
            val correction = ratioHandler as ColorCorrection
            val selectedRatio = ratio!!
            val cropViewModel = correction.sharedViewModel().cropViewModel()
            val aspectRatio = selectedRatio.aspectRatio
            // The ratio and name go to the view model first. Then the crop view is updated, and
            // the guides are refreshed last.
            cropViewModel.setAspectRatio(aspectRatio)
            val nameViewModel = correction.sharedViewModel().cropViewModel()
            val ratioName = selectedRatio.name
            nameViewModel.setAspectName(ratioName)
            correction.sharedViewModel().cropViewModel().onAspectRatioChanged(aspectRatio)
            (correction.binding!! as ColorCorrectionBinding).cropView.setAspectRatio(aspectRatio)
            // Guides are looked up by the ratio's name, not by its aspect ratio.
            val guides = correction.sharedViewModel().cropGuides.value.guidesFor(ratioName)
            correction.guideAdapter.value.submitList(guides)
        }
    }
}
