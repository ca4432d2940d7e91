/*
 * One class answers many callback interfaces, and an integer type plus an untyped target pick how
 * it behaves. Type 12 owns a two-level concurrent cache from descriptor to entries. The ad, reward
 * and bidding callbacks cast the target to the Pangle or Google Mobile Ads object they forward to.
 * The window-inset handler casts it to a decor delegate and lays out the bar and status guard. The
 * future callbacks branch on type 10 to fail a capture session. Each cast assumes the caller
 * paired the right target with the interface it invokes, and a mismatch fails with a
 * ClassCastException.
 */
package app.home

// Library-only branches moved out of MultiTypeCallback, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

import android.graphics.Rect
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import androidx.appcompat.R
import androidx.appcompat.widget.ViewUtils
import androidx.camera.camera2.internal.n_2
import androidx.core.view.A_2
import androidx.core.view.K0_2
import androidx.core.view.S_2
import androidx.core.view.d0_2
import cache.DescriptorKey
import camera.CaptureSessionImpl
import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.ads.rewarded.RewardItem
import content.ContextColors
import decor.DecorDelegate
import descriptors.Descriptor
import futures.ResultCallback
import pangle.PangleAppOpenAd
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
class MultiTypeCallback : BillingListener, A_2, BiddingTokenCallback,
    PAGAppOpenAdInteractionListener, RewardItem, ResultCallback<Void?> {
    /**
     * Only type 12 builds its own state, a map used by getCached and getOrPut. Every other type
     * starts with target set to null.
     */
    constructor(type: Int) {
        this.type = type
        target = when (type) {
            12 -> ConcurrentHashMap<Any, Any?>(1)
            else -> null
        }
    }

    /**
     * Looks up the descriptor's inner map, then the entry under one fixed key; a missing
     * descriptor or a missing entry both give null.
     */
    fun getCached(descriptor: Descriptor): Any? {
        val key = kotlinx.serialization.json.internal.c_2.a
        return (target as ConcurrentHashMap<Descriptor, Map<DescriptorKey, Any?>>)[descriptor]?.get(key)
    }

    /**
     * Returns the cached value when there is one; otherwise computes the default, stores it under
     * the fixed key and returns it. A stored value is never null, because both map levels are
     * ConcurrentHashMaps and defaultValue returns a non-null Any.
     */
    fun getOrPut(descriptor: Descriptor, defaultValue: () -> Any): Any {
        val keyclass = kotlinx.serialization.json.internal.c_2.a
        getCached(descriptor)?.also {
            return it
        }
        val v = defaultValue()

        val mapA = (target as ConcurrentHashMap<Descriptor, Any>)
        var mapB = mapA[descriptor]
        // The inner map is created lazily on the first store for a descriptor, with an initial
        // capacity of 1 because it holds a single key.
        if (mapB == null) {
            mapB = ConcurrentHashMap<DescriptorKey, Any>(1)
            mapA[descriptor] = mapB
        }

        (mapB as MutableMap<DescriptorKey, Any>).put(keyclass, v)
        return v
    }

    override fun onAdShowed() {
        val pangleAd = target as PangleAppOpenAd
        val callback = pangleAd.adCallback
        // With no callback set, show, click and dismiss events are dropped silently.
        if (callback != null) {
            callback.onAdOpened()
            // Marks the ad as opened before reporting the impression.
            pangleAd.adCallback.reportAdImpression()
        }
    }

    override fun onAdClicked() {
        val callback = (target as PangleAppOpenAd).adCallback
        if (callback != null) {
            callback.reportAdClicked()
        }
    }

    override fun onAdDismissed() {
        val callback = (target as PangleAppOpenAd).adCallback
        if (callback != null) {
            callback.onAdClosed()
        }
    }

    /**
     * Both reward getters read straight from the wrapped Pangle reward item, so they reflect its
     * current values.
     */
    override fun getType(): String = (target as PAGRewardItem).rewardName

    override fun getAmount(): Int = (target as PAGRewardItem).rewardAmount

    /**
     * Forwards the collected token as-is, including null, as the signal result.
     */
    override fun onBiddingTokenCollected(s: String?) {
        (target as SignalCallbacks).onSuccess(s)
    }

    // Fits the bar view below the top system inset and keeps the status guard view in step
    // with it; while the guard is shown (and the bar is not an overlay) the top inset is consumed.
    override fun onApplyWindowInsets(v: View, insets: K0_2): K0_2 {
        // The original top value is kept so it can be compared at the end with what this handler
        // decides to consume.
        val top = insets.d()
        val inside = target as DecorDelegate
        var consumedTop = insets.d()
        var changed: Boolean
        val showGuard: Boolean
        if (inside.barView != null && inside.barView!!.layoutParams is ViewGroup.MarginLayoutParams) {
            val mlp = inside.barView!!.layoutParams as ViewGroup.MarginLayoutParams
            if (inside.barView!!.isShown) {
                // The two rects are allocated once on the delegate and reused on every later inset
                // pass.
                if (inside.tempRect1 == null) {
                    inside.tempRect1 = Rect()
                    inside.tempRect2 = Rect()
                }
                val contentInset = inside.tempRect1!!
                val localInset = inside.tempRect2!!

                // Rect.set takes left, top, right, bottom, so the insets are copied into that
                // order before the appcompat helper adjusts them for the decor root.
                contentInset.set(insets.b(), insets.d(), insets.c(), insets.a())
                ViewUtils.computeFitSystemWindows(inside.decorRoot, contentInset, localInset)

                val newTop = contentInset.top
                val newLeft = contentInset.left
                val newRight = contentInset.right

                val rootInsets = S_2.a(inside.decorRoot)
                val insetLeft = rootInsets?.b() ?: 0
                val insetRight = rootInsets?.c() ?: 0

                changed = false
                // Margins are written only when one differs, and the changed flag keeps the later
                // layoutParams assignment, and its relayout, from happening when nothing moved.
                if (mlp.topMargin != newTop || mlp.leftMargin != newLeft || mlp.rightMargin != newRight) {
                    mlp.topMargin = newTop
                    mlp.leftMargin = newLeft
                    mlp.rightMargin = newRight
                    changed = true
                }
                val context = inside.context

                // The guard is created only once a positive top margin appears. It starts out
                // gone, spans the full width at the bar's top margin height, and is added at the
                // end of the decor root.
                if (newTop > 0 && inside.statusGuard == null) {
                    inside.statusGuard = View(context)
                    inside.statusGuard!!.visibility = View.GONE
                    val lp = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        mlp.topMargin, Gravity.TOP or Gravity.LEFT
                    )
                    lp.leftMargin = insetLeft
                    lp.rightMargin = insetRight
                    inside.decorRoot.addView(inside.statusGuard, -1, lp)

                } else if (inside.statusGuard != null) {
                    val lp = inside.statusGuard!!.layoutParams as ViewGroup.MarginLayoutParams

                    if (lp.height != mlp.topMargin || lp.leftMargin != insetLeft || lp.rightMargin != insetRight) {
                        lp.height = mlp.topMargin
                        lp.leftMargin = insetLeft
                        lp.rightMargin = insetRight
                        inside.statusGuard!!.layoutParams = lp
                    }
                }

                showGuard = inside.statusGuard != null
                // The colour is picked only when the guard is about to become visible, using the
                // light variant when the window asks for a light status bar.
                if (showGuard && inside.statusGuard!!.visibility != View.VISIBLE) {
                    inside.statusGuard!!.setBackgroundColor(
                        if ((inside.statusGuard!!.windowSystemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0)
                            ContextColors.getColor(context, R.color.abc_decor_view_status_guard_light)
                        else
                            ContextColors.getColor(context, R.color.abc_decor_view_status_guard)
                    )
                }

                // Example: a top inset of 63 with the guard shown and no overlay makes consumedTop
                // 0, so the returned insets report a top of 0 and children do not pad for the
                // status bar again.
                if (!inside.overlayBar && showGuard) {
                    consumedTop = 0
                }
            } else if (mlp.topMargin != 0) {
                mlp.topMargin = 0
                showGuard = false
                changed = true
            } else {
                showGuard = false
                changed = false
            }
            if (changed) {
                inside.barView!!.layoutParams = mlp
            }
        } else {
            showGuard = false
        }
        // Visibility is set last, after every branch has decided showGuard, so a hidden bar always
        // hides an existing guard.
        if (inside.statusGuard != null) {
            inside.statusGuard!!.visibility = if (showGuard) View.VISIBLE else View.GONE
        }

        val consumed: K0_2
        // New insets are built only when the top value changed; otherwise the incoming object is
        // passed on unchanged.
        if (top != consumedTop) {
            consumed = insets.f(insets.b(), consumedTop, insets.c(), insets.a())
        } else {
            consumed = insets
        }

        return d0_2.j(v, consumed)
    }

    /**
     * Success needs no handling for any type.
     */
    override fun onSuccess(result: Void?) {
        when (type) {
            10 -> Unit
            else -> Unit
        }
    }

    override fun onFailure(exception: Throwable) {
        when (type) {
            // Type 10 runs under the target's lock, so stopping the opening and reading the state
            // happen as one step with respect to other users of that lock.
            10 -> synchronized((target as n_2).a) {

                ((target as n_2).e.b as CaptureSessionImpl).stopOpening()

                when ((target as n_2).l_2) {
                    n_2.t.OPENING, n_2.t.CLOSED, n_2.t.RELEASING -> {
                        // A cancelled future is not treated as a failure: nothing is logged and no
                        // further call is made.
                        if (exception !is CancellationException) {

                            val s =
                                "Opening session with fail " + (target as n_2).l_2
                            if (com.bumptech.glide.e_2.r(5, "CaptureSession")) {
                                Log.w("CaptureSession", s, exception)
                            }
                            (target as n_2).b()
                        }
                    }

                    else -> {}
                }
            }

            else -> {
                val session = target as CaptureSessionImpl
                session.notifySessionFailed()
                val repository = session.repository
                // Sessions listed before this one are told they failed too; the walk stops on
                // reaching this session, so later ones are left alone.
                for (other in repository.getCreatingSessions()) {
                    if (other == session) {
                        break
                    }
                    other.notifySessionFailed()
                }
                // The removal takes the repository lock, keeping it consistent with other code
                // that changes the creating list.
                synchronized(repository.lock) {
                    repository.creatingSessions.remove(session)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun obtainCollectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int, hierarchical: Boolean): MultiTypeCallback {
            return MultiTypeCallback(
                AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical, selectionMode),
                7
            )
        }
    }

}
