/*
 * Implements many unrelated callback, loader and factory interfaces in one class, where the tag
 * chosen at construction and a single target object decide what each method does. The int
 * constructor fills target for some tags, such as an int pair, a deque, a list or a set, and looks
 * up a registry entry otherwise. Other constructors wrap a ContentInfo or a read-only map. Many
 * overrides cast target to the one type they need and forward to it, so calling a method whose
 * expected target does not fit the instance's tag throws ClassCastException. findByClass and
 * recycle are synchronized because they read or change the shared container.
 */
package app.dispatch

// Library-only branches moved out of TaggedDispatcher, kept out of the build (pom excludes **/*LibraryBranches.kt).
// The lines below are the original text of the library branches, moved verbatim.

import android.content.ClipData
import android.content.ContentResolver
import android.content.res.AssetManager
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.camera.core.impl.C_2
import androidx.camera.core.impl.F_2
import app.home.MultiTypeCallback
import app.util.AppHelper
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.mbridge.msdk.out.SDKInitStatusListener
import common.MainThreadHandler
import encoding.Encoder
import executors.TaskExecutor
import factories.JobFactoryConfig
import factory.InstanceFactory
import futures.ResultCallback
import geometry.RectJson
import java.lang.reflect.InvocationHandler
import java.util.ArrayDeque
import java.util.Collections
import jobs.PooledJob
import loaders.AssetDataLoader
import loaders.AssetDataSource
import loaders.DataLoader
import loaders.LoaderRegistry
import loaders.TaskContext
import loaders.UriDataLoader
import loaders.WorkTimerTask
import lookup.EncoderEntry
import mappings.EntryMapBuilder
import nativeads.NativeAdWrapper
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONObject
import parsing.ReusableParser
import peers.PeerCreator
import queues.ImageBlockingQueue
import registry.Registry
import registry.RegistryEntry
import tasks.TaskFuture
import webmessage.MessageData
import webmessage.MessageListener
class TaggedDispatcher : WebMessageListenerBoundaryInterface, F_2, InstanceFactory, ResultCallback, WorkTimerTask, AssetDataSource,
    TaskContext, PurchaseListener, InterstitialCallback,
    BillingListener, StatusCallback, MenuItemHoverListener, androidx.camera.core.impl.i_2,
    androidx.core.view.i_2, MediaViewListener,
    SDKInitStatusListener {

    /**
     * Assigns only the tag; target is not set by this constructor.
     */
    constructor(tag: Int, flag: Boolean) {
        this.tag = tag
    }

    constructor(tag: Int) {
        this.tag = tag
        // Tags 23, 8, 16, 4 and 20 get a fresh object. Every other tag, including 0, takes a
        // RegistryEntry from the shared Registry, and a null result fails the cast.
        when (tag) {
            23 -> {
                // Two slots that viewToJson fills with the view's on-screen x and y.
                target = IntArray(2)
            }

            8 -> {
                val chars = MainThreadHandler.chars
                // Pool that recycle offers parsers into. It starts empty and grows as parsers are
                // returned.
                target = ArrayDeque<Any?>(0)
            }

            16 -> {
                // The list that findByClass scans in order.
                target = ArrayList<Any?>()
            }

            4 -> {
                target = LinkedHashSet<Any?>()
            }

            20 -> {
                target = androidx.camera.core.impl.d_2(Any())
            }

            else -> target = Registry.instance.get(RegistryEntry::class.java) as RegistryEntry
        }
    }

    constructor(builder: EntryMapBuilder) {
        tag = 24
        // The entries are copied into a new HashMap and wrapped read-only, so later changes to the
        // builder's map do not show through.
        target = Collections.unmodifiableMap(HashMap(builder.entries))
    }

    constructor(info: ContentInfo) {
        // Tag 21 is what the ContentInfo accessors and toString rely on.
        tag = 21
        target = info
    }

    @Synchronized
    fun findByClass(c: Class<*>): Encoder<*, *>? {
        val entries = target as ArrayList<*>
        val size = entries.size
        for (i in 0 until size) {
            val r = entries[i] as EncoderEntry<*, *>
            if (r.type.isAssignableFrom(c)) {
                return r.encoder
            }
        }
        return null
    }

    @Synchronized
    fun recycle(v: ReusableParser<*>) {
        v.source = null
        v.result = null
        @Suppress("UNCHECKED_CAST")
        (target as ArrayDeque<Any?>).offer(v)
    }
    /**
     * These three accessors and y only work on a tag-21 instance, whose target is the ContentInfo.
     */
    override fun k(): ClipData = (target as ContentInfo).clip

    override fun getSource(): Int = (target as ContentInfo).source

    override fun x(): Int = (target as ContentInfo).flags

    /**
     * Tag 6 builds an asset loader over the AssetManager in target, with this as its source. Any
     * other tag builds a Uri loader with this.
     */
    override fun build(registry: LoaderRegistry?): DataLoader? {
        return when (tag) {
            6 -> {
                AssetDataLoader(0, target as AssetManager, this)
            }

            else -> {
                UriDataLoader(this)
            }
        }
    }

    /**
     * Tag 2 returns its own target; every other tag returns the shared C_2.c.
     */
    override fun l(): androidx.camera.core.impl.o_2 {
        return when (tag) {
            2 -> {
                target as androidx.camera.core.impl.o_2
            }

            else -> C_2.c
        }
    }

    override fun fetcherFor(uri: Uri?): com.bumptech.glide.load.data.e_2? {
        return com.bumptech.glide.load.data.a_2(
            target as ContentResolver?,
            uri,
            1
        )
    }

    /**
     * Uses only the given manager and path; target is not read.
     */
    override fun assetFetcherFor(manager: AssetManager, path: String?): com.bumptech.glide.load.data.e_2? {
        return com.bumptech.glide.load.data.j_2(
            manager, path, 0
        )
    }

    override fun y(): ContentInfo = target as ContentInfo
    /**
     * The failure is passed straight to the completer held in target.
     */
    override fun onFailure(v: Throwable?) {
        (target as androidx.concurrent.futures.j_2).b(v)
    }

    override fun toString(): String {
        return when (tag) {
            // Only tags 13 and 21 add target to the text; all others keep the default form.
            13 -> super.toString() + "{fragment=" + target as SupportRequestManagerFragment? + "}"
            21 -> "ContentInfoCompat{" + (target as ContentInfo?).toString() + "}"
            else -> super.toString()
        }
    }
    /**
     * Clears pending hover work, then finds the index of the info whose menu is menuBuilder by
     * identity, and returns if none matches. Otherwise it posts an action for the following entry,
     * or for null when the hovered one is last. Example: three entries, hovering index 1 gives
     * entry 2, and hovering index 2 gives null.
     */
    override fun onItemHoverEnter(menuBuilder: androidx.appcompat.view.menu.o_2?, menuItem: MenuItem?) {
        val popup = target as androidx.appcompat.view.menu.i_2
        popup.g.removeCallbacksAndMessages(null)
        val infos = popup.i
        val size = infos.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menuBuilder === (infos[index] as androidx.appcompat.view.menu.h_2).b) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // Hover handling is posted for the entry that follows the hovered menu
        index++
        val nextInfo = if (index < infos.size) infos[index] as androidx.appcompat.view.menu.h_2 else null
        val hoverAction = androidx.appcompat.view.menu.g_2(this, nextInfo, menuItem, menuBuilder, 0)
        // The action is due 200 ms after now on the uptime clock. It is posted with menuBuilder as
        // its token, so hover exit can drop it.
        val time = SystemClock.uptimeMillis() + 200L
        popup.g.postAtTime(hoverAction, menuBuilder, time)
    }

    /**
     * Removes only the work posted with this menuBuilder as its token.
     */
    override fun onItemHoverExit(menuBuilder: androidx.appcompat.view.menu.o_2?, menuItem: MenuItem?) {
        (target as androidx.appcompat.view.menu.i_2).g.removeCallbacksAndMessages(menuBuilder)
    }

    override fun onPostMessage(
        view: WebView,
        isSystemCall: InvocationHandler,
        ignoreDebounce: Uri,
        sourceOrigin: Boolean,
        diffItemCallback: InvocationHandler
    ) {
        // The message arrives as boundary proxies, so each part is cast to its boundary interface
        // before use. Each port is wrapped in a MultiTypeCallback.
        val arrayList = TaskFuture.castTo(
            WebMessageBoundaryInterface::class.java,
            isSystemCall
        ) as WebMessageBoundaryInterface
        val ports = arrayList.ports
        val portWrappers = arrayOfNulls<MultiTypeCallback>(ports.size)
        for (i in ports.indices) {
            val internal = ports[i]
            val callback = MultiTypeCallback(1)
            val port = TaskFuture.castTo(
                WebMessagePortBoundaryInterface::class.java,
                internal
            )
            callback.source = port as WebMessagePortBoundaryInterface
            portWrappers[i] = callback
        }
        var mData: MessageData? = null
        // With the payload feature, type 0 is read as a string and type 1 as an array buffer. Any
        // other type leaves mData null, so the listener is not called. Without the feature, data
        // is read directly.
        if (WebFeatures.payloadFeature.isSupported()) {
            val webMessagePayload = arrayList.messagePayload
            val webMessagePayloadBoundaryInterface = TaskFuture.castTo(
                WebMessagePayloadBoundaryInterface::class.java,
                webMessagePayload
            ) as WebMessagePayloadBoundaryInterface
            when (webMessagePayloadBoundaryInterface.type) {
                0 -> {
                    val asString = webMessagePayloadBoundaryInterface.asString
                    mData = MessageData(asString)
                }

                1 -> {
                    val asArrayBuffer = webMessagePayloadBoundaryInterface.asArrayBuffer
                    mData = MessageData(asArrayBuffer)
                }

                else -> {
                    mData = null
                }
            }
        } else {
            mData = MessageData(arrayList.data)
        }
        if (mData != null) {
            val mData2: IsomorphicObjectBoundaryInterface = TaskFuture.castTo(
                JsReplyProxyBoundaryInterface::class.java,
                diffItemCallback
            ) as JsReplyProxyBoundaryInterface
            // The reply proxy is taken from the peer stored on the boundary object, created
            // through PeerCreator if there is none yet.
            val orCreatePeer = mData2.getOrCreatePeer(PeerCreator(mData2, 2)) as ReplyProxy
            (target as MessageListener).onPostMessage(
                view,
                mData,
                ignoreDebounce,
                sourceOrigin,
                orCreatePeer
            )
        }
    }

    override fun create(): Any {
        // The config's fields are unpacked and reordered for PooledJob: all four executors first,
        // then the two listeners, then the queue.
        val config = target as JobFactoryConfig
        val firstExecutor = config.firstExecutor as TaskExecutor
        val firstListener = config.firstListener as com.bumptech.glide.load.engine.c_2
        val secondListener = config.secondListener as com.bumptech.glide.load.engine.c_2
        val secondExecutor = config.secondExecutor as TaskExecutor
        val thirdExecutor = config.thirdExecutor as TaskExecutor
        val fourthExecutor = config.fourthExecutor as TaskExecutor
        val queue = config.queue as ImageBlockingQueue
        return PooledJob(
            firstExecutor,
            secondExecutor,
            thirdExecutor,
            fourthExecutor,
            firstListener,
            secondListener,
            queue
        )
    }
    override fun onInitSuccess() {
        (target as InitializationCompleteCallback).onInitializationSucceeded()
    }

    override fun onInitFail(message: String?) {
        // A failure is wrapped in an AdError with code 105. Its message goes to the callback, and
        // the whole error is logged as a warning under the adapter's tag.
        val error: AdError = AppHelper.createAdError(105, message)
        (target as InitializationCompleteCallback).onInitializationFailed(error.message)
        Log.w(MintegralMediationAdapter.TAG, error.toString())
    }

    override fun onEnterFullscreen(mediaView: MediaView?) {
    }

    override fun onVolumeChange(mediaView: MediaView?, volume: Float) {
    }

    override fun onFullscreenForeground(mediaView: MediaView?) {
    }

    override fun onExitFullscreen(mediaView: MediaView?) {
    }

    override fun onFullscreenBackground(mediaView: MediaView?) {
    }

    /**
     * Only completion is forwarded, and only when the wrapper's callback is non-null; the other
     * media callbacks do nothing.
     */
    override fun onComplete(mediaView: MediaView?) {
        (target as NativeAdWrapper).callback?.onVideoComplete()
    }

    override fun onPause(mediaView: MediaView?) {
    }
    /**
     * Advertises exactly the two features this listener handles.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf(
            "WEB_MESSAGE_LISTENER",
            "WEB_MESSAGE_ARRAY_BUFFER"
        )
    }

    override fun onPlay(mediaView: MediaView?) {
    }

    /**
     * Completes the completer with v. If setting the value throws, the completer is failed with
     * that throwable instead.
     */
    override fun onSuccess(v: Any?) {
        val completer = target as androidx.concurrent.futures.j_2
        try {
            completer.a(v)
        } catch (e: Throwable) {
            completer.b(e)
        }
    }

    fun viewToJson(target: View?): JSONObject {
        // A null view gives an all-zero rect. Otherwise the tag-23 IntArray receives the screen
        // location. Example: a 100 by 50 view at (10, 40) gives the rect (10, 40, 100, 50).
        if (target == null) {
            return RectJson.create(0, 0, 0, 0)
        } else {
            val width = target.width
            val height = target.height
            val coords = this.target as IntArray
            target.getLocationOnScreen(coords)
            return RectJson.create(coords[0], coords[1], width, height)
        }
    }
}
