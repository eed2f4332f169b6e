package app.dispatch2

import app.ui.ChildBoundsCallback
import app.ui.CustomLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.FragmentNavigator
import app.analytics.Logger2
import app.coap.UrlBuilder
import app.googlehome.auth.ConnectionResult
import app.googlehome.auth.DateValueParser
import app.util3.MediaLog
import app.util3.MediaUtils
import app.adapter.SceneListViewHolder

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.net.nsd.NsdServiceInfo
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MenuItem
import android.view.View
import android.view.Window

import androidx.compose.ui.platform.AndroidComposeView
import androidx.emoji2.text.o_2
import androidx.fragment.app.e0_2
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2

import upstream.DataReadException
import upstream.LoadBlockedException
import upstream.LoadCallback
import upstream.LoadRunner
import upstream.Loadable
import upstream.ParsingLoad
import upstream.RetryAction
import upstream.UnexpectedLoadException

import uitask.UiRunnable

import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.Scene
import com.selravik.tradfri.lighting.shared.manager.DiscoveryManager
import com.selravik.tradfri.lighting.shared.manager.PointerEventBatch
import com.selravik.tradfri.lighting.shared.manager.ServiceDiscoveryCallback
import com.selravik.tradfri.lighting.startup.activity.SplashActivity

import media.ParseFailureException

import source.GatewayDevices
import source.LoadEventInfo

import audiorender.DispatchRunnable
import audiorender.SmartAssistantFragment

import screens.FoundDeviceCallback
import messaging.internal.PlaybackEventHandler

import panels.PanelHost

import listeners.BundleListener

import dash.DashSource
import dash.IsoTimeParser

import loadcallbacks.LoadCallbackAdapter

import plugins.PluginLocator
import pluginerrors.PluginLoadException

import pointer.PointerChange
import pointer.PointerEventData
import pointer.PointerSnapshot

import access.AuthHelper

import manifest.StreamManifest

import tasks.PendingTask
import tasks.TaskDoneListener

import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.WeakHashMap

import menu.CloudManager
import menu.MenuBase
import menu.SubMenuBase

import widget.MenuItemClickHandler
import widget.MenuPresenter

import apiclient.ClientConnectionListener
import apiclient.ConnectingState
import apiclient.DelayedTask
import apiclient.GetStartedHandler
import apiclient.ServiceDiscoverer

import broadcast.ActionBroadcastReceiver

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

import debug.DebugFlags

import collection.CollectionMarkers
import collection.LongKeyMap

import arrays.ArraySearch

import webkit.BoundaryProxies

import api.ApiInfo
import api.ClientBroker

import gesture.IntCache

import actions.ActionCallback

/**
 * The library callbacks (RecyclerView, emoji, ExoPlayer DASH loads, menus, webkit, Play services,
 * splash screen) that R8 merged into DelegatingHandler; nothing of the app calls them, so this file
 * stays out of the build. [importance] selects the behaviour and
 * [delegateInterface] holds the object the callbacks act on.
 */
class DelegatingHandlerLibraryParts : ChildBoundsCallback, o_2, androidx.activity.result.ActivityResultCallback, ServiceDiscoveryCallback, MenuItemClickHandler, BundleListener, TaskDoneListener, CloudManager,
    LoadCallback, AuthHelper,
    GetStartedHandler, ClientConnectionListener, ActionBroadcastReceiver {
    @JvmField
    var delegateInterface: Any? = null
    @JvmField
    val importance: Int

    constructor(delegate: Any?, kind: Int) {
        importance = kind
        delegateInterface = delegate
    }

    constructor(action: ActionCallback) {
        importance = 28
        delegateInterface = action as kotlin.jvm.internal.k_2
    }

    constructor(context: Context, listener: GestureDetector.OnGestureListener) {
        importance = 15
        delegateInterface = IntCache(context, listener)
    }

    constructor(kind: Int) {
        importance = kind
        when (kind) {
            22 -> {
                delegateInterface = SparseArray<Any>()
            }
            27 -> {
                delegateInterface = null
            }
            6 -> {
                delegateInterface = WeakHashMap<Any, Any>()
            }
            18 -> {
                delegateInterface = LongKeyMap<Any>(null)
            }
            else -> {
                delegateInterface = LinkedHashMap<Any, Any>()
            }
        }
    }

    fun applyPostSplashTheme(theme: Resources.Theme?, typedValue: TypedValue?) {
        if (theme!!.resolveAttribute(R.attr.postSplashScreenTheme, typedValue, true)) {
            val i: Int = typedValue!!.resourceId
            // Resource id 0 means the attribute resolved to no resource, and in that case the
            // theme is left unchanged.
            if (i != 0) {
                (this.delegateInterface as SplashActivity).setTheme(i)
            }
        }
    }

    fun readPluginImplementations(list: ArrayList<*>): ArrayList<String?> {
        val result = ArrayList<String?>()
        for (element in list) {
            val url = element as URL
            var inputStream: InputStream? = null
            try {
                inputStream = url.openStream()
                val javaClass = FragmentNavigator.readText(inputStream)
                if (javaClass != null) {
                    (this.delegateInterface as PluginLocator).javaClass
                    result.add(javaClass)
                }
            } catch (e: Exception) {
                // A failure on any URL aborts the whole call, so results gathered from earlier
                // URLs are discarded.
                throw PluginLoadException("Problems reading plugin implementation from: $url", e)
            } finally {
                // The stream is closed on success, on a null text and on failure alike. A null
                // stream is passed if openStream threw.
                UrlBuilder.closeQuietly(inputStream)
            }
        }
        return result
    }

    fun applySplashTheme() {
        // One TypedValue is reused, and each resolveAttribute overwrites it. applyPostSplashTheme
        // resolves its own attribute into it before reading it.
        val typedValue = TypedValue()
        val newTheme: Resources.Theme? = (this.delegateInterface as SplashActivity).getTheme()
        newTheme!!.resolveAttribute(R.attr.windowSplashScreenBackground, typedValue, true)
        if (newTheme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, typedValue, true)) {
            newTheme.getDrawable(typedValue.resourceId)
        }
        newTheme.resolveAttribute(R.attr.splashScreenIconSize, typedValue, true)
        applyPostSplashTheme(newTheme, typedValue)
    }

    override fun getEndMargin(view: View?): Int {
        // A null view, or layout params that are not RecyclerView.LayoutParams, throws instead of
        // returning a margin.
        return CustomLayoutManager.decoratedRight(view) + ((view?.layoutParams as RecyclerView.LayoutParams?)?.rightMargin!!)
    }

    override fun getFirstVisiblePosition(): Int {
        return (this.delegateInterface as CustomLayoutManager).paddingLeft()
    }

    override fun getStartMargin(view: View?): Int {
        return CustomLayoutManager.decoratedLeft(view) - ((view?.layoutParams as RecyclerView.LayoutParams?)?.leftMargin!!)
    }

    override fun r(sequence: CharSequence?, start: Int, end: Int, rasterizer: androidx.emoji2.text.v_2?): Boolean {
        if (TextUtils.equals(sequence!!.subSequence(start, end), this.delegateInterface as String?)) {
            // On a match, the low two bits of c are kept and bit 2 is set, so c = 11 becomes 7.
            // Returning false stops the caller at this match.
            rasterizer!!.c = (rasterizer.c and 3) or 4
            return false
        }
        return true
    }

    override fun getChildViewAt(position: Int): View {
        return (this.delegateInterface as CustomLayoutManager).childAt(position)
    }

    override fun n(): Any {
        return this
    }

    fun readFirstPluginImplementation(list: ArrayList<*>): String? {
        val listIterator = list.listIterator()
        while (listIterator.hasNext()) {
            val url = (listIterator.next() as URL)
            var inputStream: InputStream? = null
            try {
                inputStream = url.openStream()
                val javaClass = FragmentNavigator.readText(inputStream)
                // Only the first URL with non-null text is returned, and later URLs are never
                // opened. An earlier failing URL throws even if a later one would succeed.
                if (javaClass != null) {
                    (this.delegateInterface as PluginLocator).javaClass
                    return javaClass
                }
            } catch (e: Exception) {
                throw PluginLoadException("Problems reading plugin implementation from: $url", e)
            } finally {
                UrlBuilder.closeQuietly(inputStream)
            }
        }
        return null
    }

    override fun getPageCount(): Int {
        val layoutManager = this.delegateInterface as CustomLayoutManager
        return layoutManager.width - layoutManager.paddingRight()
    }

    @Synchronized
    fun putRecentUri(uri: Uri, str: String) {
        // Keeps at most ten entries, dropping the oldest first.
        while (((this.delegateInterface as LinkedHashMap<String, Uri>)).size >= 10) {
            // LinkedHashMap keeps insertion order here, so the first key is the oldest inserted.
            val next = ((this.delegateInterface as LinkedHashMap<String, Uri>)).keys.iterator().next()
            val debugEnabled = DebugFlags.enabled
            (this.delegateInterface as LinkedHashMap<String, Uri>).remove(next as String?)
        }
        val debugEnabled = DebugFlags.enabled
        (this.delegateInterface as LinkedHashMap<String, Uri>).put(str, uri)
    }

    companion object {
        @JvmField
        var instance: DelegatingHandler? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): DelegatingHandler {
            if (instance == null) {
                // Kind 0 falls to the else branch and gets a LinkedHashMap, which is what
                // putRecentUri casts to.
                instance = DelegatingHandler(
                    0
                )
            }
            return instance!!
        }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        val debugEnabled = DebugFlags.enabled
        (this.delegateInterface as BundleListener?)?.onActivityCreated(bundle)
    }

    override fun onAttachFragment(value: Any?) {
        // A value that is not a Bundle or null throws ClassCastException.
        onActivityCreated(value as Bundle?)
    }

    fun onAudioSinkError(error: Exception?) {
        MediaLog.warn(
            "MediaCodecAudioRenderer",
            "Audio sink error",
            error
        )
        val dispatcher = (this.delegateInterface as SmartAssistantFragment).eventDispatcher
        val handler: Handler? = dispatcher.handler
        // The error is always logged, but it is dispatched only when the dispatcher has a handler.
        if (handler != null) {
            handler.post(DispatchRunnable(dispatcher, error, 1))
        }
    }

    override fun onConnectionStateChanged(result: ConnectionResult?, api: ApiInfo?, required: Boolean) {
    }

    override fun onCreateState(bundle: Bundle?) {
    }

    fun hideView(view: View?) {
        // The view is hidden only when attached, but start(0) runs in both cases.
        if (view!!.getParent() != null) {
            view.visibility = View.GONE
        }
        (this.delegateInterface as UiRunnable).start(0)
    }

    override fun onDetach() {
    }

    override fun onErrorOccurred(error: AuthError) {
        error.message
        val debugEnabled = DebugFlags.enabled
        (this.delegateInterface as BundleListener?)?.onErrorOccurred(error)
    }

    override fun onErrorResponse(value: Any?) {
        onErrorOccurred(value as AuthError)
    }

    override fun onEventReceived(task: PendingTask<*>) {
        (this.delegateInterface as FoundDeviceCallback).pending.resolve(null)
    }

    override fun onLoadCanceled(loadable: Loadable?, elapsedMs: Long, durationMs: Long, released: Boolean) {
        val load = loadable as ParsingLoad?
        val dashSource = this.delegateInterface as DashSource
        val loadEventInfo = LoadEventInfo()
        dashSource.eventDispatcher.loadCanceled(
            loadEventInfo,
            load!!.type,
            -1,
            null,
            0,
            null,
            -9223372036854775807,
            -9223372036854775807
        )
    }

    override fun onLoadErrorPolicy(
        loadable: Loadable?,
        error: IOException?,
        errorCount: Int
    ): RetryAction {
        val load = loadable as ParsingLoad?
        val dashSource = this.delegateInterface as DashSource
        val loadEventInfo = LoadEventInfo()
        val type = load!!.type
        // Parse, missing-file and blocked loads are never retried; position-out-of-range (2008) neither.
        var retryDelay = -9223372036854775807L
        // Any ParseFailureException, FileNotFoundException, LoadBlockedException or
        // UnexpectedLoadException skips the cause-chain walk, so retryDelay stays at the sentinel
        // and the load is not retried.
        if (error !is ParseFailureException && error !is FileNotFoundException && error !is LoadBlockedException && error !is UnexpectedLoadException) {
            var th: Throwable? = error
            // Walks the whole cause chain, so a matching DataReadException nested at any depth
            // still prevents a retry.
            while (th != null) {
                if (th is DataReadException && th.reason == 2008) {
                    break
                }
                th = th.cause
            }
            // th is null only when the walk ran off the chain without a match.
            if (th == null) {
                // The delay grows 1000 ms per failure and is capped at 5000 ms: errorCount 1 gives
                // 0, 3 gives 2000, and 7 or more gives 5000.
                retryDelay = Math.min((errorCount - 1) * 1000, 5000).toLong()
            }
        }
        val action: RetryAction
        // Long.MIN_VALUE + 1 marks "no delay chosen" here and also "no limit" for
        // publishTimeLimit, so a real delay can never be confused with it.
        if (retryDelay == -9223372036854775807L) {
            action = LoadRunner.NO_RETRY
        } else {
            action = RetryAction(0, retryDelay, false)
        }
        // The error is reported as canceled exactly when no retry is scheduled.
        val canceled = !action.isRetry()
        dashSource.eventDispatcher.loadError(
            loadEventInfo,
            type,
            error,
            canceled
        )
        return action
    }

    override fun onLoadError(cause: Int) {
        val k1 = this.delegateInterface as DelayedTask
        k1.lock.lock()
        try {
            // An earlier resolve, a missing result or an unsuccessful result sends the suspension
            // to handleSuspended and clears resolving. Otherwise resolving is set and callbacks
            // are told directly, so two calls in a row take alternate branches.
            if (k1.resolving || k1.pendingResult == null || !k1.pendingResult!!.isSuccess()) {
                k1.resolving = false
                DelayedTask.handleSuspended(k1, cause)
            } else {
                k1.resolving = true
                k1.callbacks.onSuspended(cause)
            }
        } finally {
            k1.lock.unlock()
        }
    }

    override fun onManifestLoadCompleted(loadable: Loadable?, elapsedMs: Long, durationMs: Long) {
        val load = loadable as ParsingLoad?
        val dashSource = this.delegateInterface as DashSource
        val loadEventInfo = LoadEventInfo()
        dashSource.eventDispatcher.loadCompleted(
            loadEventInfo,
            load!!.type
        )
        val newManifest = load.result as StreamManifest?
        val oldPeriodCount = if (dashSource.manifest == null) 0 else
            dashSource.manifest!!.periods.size
        val firstPeriodStart = newManifest!!.period(0).startMs
        var removedPeriods = 0
        // Counts the leading old periods that start before the new manifest's first period. For
        // example, old starts 0, 10000 and 20000 with a new first start of 10000 give
        // removedPeriods = 1. dashSource.manifest is only read while oldPeriodCount is positive,
        // which implies it is non-null.
        while (removedPeriods < oldPeriodCount && dashSource.manifest!!.period(removedPeriods).startMs < firstPeriodStart) {
            removedPeriods++
        }
        run outside@{
            if (newManifest.dynamic) {
                // A dynamic manifest is accepted only if it keeps at least the surviving old
                // periods and its publishTime, scaled by 1000, is past publishTimeLimit. Otherwise
                // it is treated as stale.
                if (oldPeriodCount - removedPeriods <= newManifest.periods.size) {
                    val limit = dashSource.publishTimeLimit
                    if (limit == -9223372036854775807 || ((newManifest.publishTime * 1000L) > limit)) {
                        // The stale counter resets on every accepted dynamic manifest, so the
                        // retry budget applies only to consecutive stale loads.
                        dashSource.staleReloadCount = 0
                        return@outside
                    }
                }
                dashSource.staleReloadCount++
                if (dashSource.staleReloadCount <= dashSource.retryPolicy.minRetryCount(
                        load.type
                    )
                ) {
                    // Stale reloads back off like load errors: the first retry is immediate, the
                    // second comes after 1000 ms, and the delay is capped at 5000 ms.
                    val delay =
                        Math.min((dashSource.staleReloadCount - 1) * 1000, 5000).toLong()
                    dashSource.handler.postDelayed(dashSource.refreshRunnable, delay)
                    return
                }
                // Once the retry budget is used up, the stale manifest is dropped and an error is
                // recorded instead of being applied.
                dashSource.fatalError = GatewayDevices()
                return
            }
        }
        dashSource.manifest = newManifest
        // isLive can only fall from true to false here. A static manifest clears it, and a later
        // dynamic one does not set it again.
        dashSource.isLive = (newManifest.dynamic and dashSource.isLive)
        // The start time is derived from the completion time, for example elapsedMs 5000 and
        // durationMs 300 give 4700.
        dashSource.loadStartTime = (elapsedMs - durationMs)
        dashSource.loadEndTime = (elapsedMs)

        synchronized(dashSource.lock) {
            // The reference comparison replaces manifestUri only if it is still the exact object
            // this load used. A URI swapped in meanwhile is kept. If the manifest has no location,
            // the data source's last URI is used.
            if (load.dataSpec.uri === dashSource.manifestUri) {
                val location = dashSource.manifest!!.location
                dashSource.manifestUri = location ?: load.dataSource.lastUri
            }
        }
        // A zero old period count means this is the first manifest, so a static one is processed
        // at once and a dynamic one needs a clock offset first.
        if (oldPeriodCount == 0) {
            val currentManifest = dashSource.manifest
            if (!currentManifest!!.dynamic) {
                dashSource.processManifest(true)
            } else {
                // Resolve the server clock offset according to the manifest's UTC timing scheme.
                val utcTiming = currentManifest.utcTiming
                if (utcTiming != null) {
                    val scheme = utcTiming.first as String?

                    if ("urn:mpeg:dash:utc:direct:2014" == scheme || "urn:mpeg:dash:utc:direct:2012" == scheme) {
                        try {
                            dashSource.timeOffset =
                                (MediaUtils.parseDateTime(utcTiming.second as String?) - dashSource.loadEndTime)
                            dashSource.processManifest(true)
                        } catch (e: ParseFailureException) {
                            MediaLog.warn("DashMediaSource", "Failed to resolve time offset.", e)
                            // A bad direct timestamp is logged, and the manifest is still
                            // processed without a new offset.
                            dashSource.processManifest(true)
                        }
                    } else if ("urn:mpeg:dash:utc:http-iso:2014" == scheme || "urn:mpeg:dash:utc:http-iso:2012" == scheme) {
                        val parser = IsoTimeParser()
                        val timingLoad = ParsingLoad(
                            dashSource.dataReader,
                            Uri.parse(utcTiming.second as String?),
                            5,
                            parser
                        )
                        // processManifest is not called on this path; a separate timing load is
                        // started and reported with its own LoadEventInfo.
                        dashSource.loadRunner.startLoading(timingLoad, LoadCallbackAdapter(dashSource, 15), 1)
                        dashSource.eventDispatcher.loadStarted(
                            LoadEventInfo(timingLoad.dataSpec),
                            timingLoad.type,
                            -1,
                            null,
                            0,
                            null,
                            -9223372036854775807,
                            -9223372036854775807
                        )
                    } else if ("urn:mpeg:dash:utc:http-xsdate:2014" == scheme || "urn:mpeg:dash:utc:http-xsdate:2012" == scheme) {
                        val parser = DateValueParser(0)
                        val timingLoad = ParsingLoad(
                            dashSource.dataReader,
                            Uri.parse(utcTiming.second as String?),
                            5,
                            parser
                        )
                        dashSource.loadRunner.startLoading(timingLoad, LoadCallbackAdapter(dashSource, 15), 1)
                        dashSource.eventDispatcher.loadStarted(
                            LoadEventInfo(timingLoad.dataSpec),
                            timingLoad.type,
                            -1,
                            null,
                            0,
                            null,
                            -9223372036854775807,
                            -9223372036854775807
                        )
                    } else if ("urn:mpeg:dash:utc:ntp:2014" == scheme || "urn:mpeg:dash:utc:ntp:2012" == scheme) {
                        dashSource.syncNtpTime()
                    } else {
                        MediaLog.warn(
                            "DashMediaSource",
                            "Failed to resolve time offset.",
                            IOException("Unsupported UTC timing scheme")
                        )
                        dashSource.processManifest(true)
                    }
                } else {
                    // A dynamic manifest with no UTC timing element falls back to NTP.
                    dashSource.syncNtpTime()
                }
            }
        } else {
            // Later manifests shift firstPeriodId by the number of old leading periods that were
            // dropped, so period ids stay continuous.
            dashSource.firstPeriodId += removedPeriods
            dashSource.processManifest(true)
        }
    }

    override fun onMenuModeChange(menu: MenuBase, allMenusAreClosing: Boolean) {

        when (this.importance) {
            14 -> {
                (this.delegateInterface as PanelHost).closePanel(menu)
            }
            else -> {
                // For a submenu, the whole tree is closed from the root before the presenter's
                // callback is told.
                if (menu is SubMenuBase) {
                    menu.parentMenu.rootMenu().close(false)
                }
                val menuPresenterCallback = (this.delegateInterface as MenuPresenter).callback
                if (menuPresenterCallback != null) {
                    menuPresenterCallback.onMenuModeChange(menu, allMenusAreClosing)
                }
            }
        }
    }

    override fun onMenuOpened(menu: MenuBase): Boolean {
        when (this.importance) {
            14 -> {
                val window: Window.Callback? = (this.delegateInterface as PanelHost).window.getCallback();
                window?.onMenuOpened(108, menu);
                // The panel host always reports the menu as handled.
                return true;
            }
            else -> {
                val presenter = this.delegateInterface as MenuPresenter
                var handled = false
                // The presenter's own root menu always yields false. Any other menu must be a
                // SubMenuBase, or the cast throws.
                if (menu !== presenter.menu) {
                    (menu as SubMenuBase).menuItem.javaClass
                    val menuPresenterCallback = presenter.callback
                    if (menuPresenterCallback != null) {
                        handled = menuPresenterCallback.onMenuOpened(menu)
                    }
                }
                return handled
            }
        }
    }

    override fun getSupportedFeatures2(): Array<String> {
        return (this.delegateInterface as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return BoundaryProxies.castTo(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (this.delegateInterface as WebViewProviderFactoryBoundaryInterface).getWebkitToCompatConverter()
        ) as WebkitToCompatConverterBoundaryInterface
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryProxies.castTo(
            StaticsBoundaryInterface::class.java,
            (this.delegateInterface as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    fun processPointerBatch(batch: PointerEventBatch, view: AndroidComposeView): androidx.activity.l_2 {
        val previous = this.delegateInterface as LongKeyMap<Any>
        val pointers = batch.pointers as List<*>
        val changes = LongKeyMap<Any>(pointers.size)
        val size = pointers.size
        for (index in 0 until size) {
            val data = pointers[index] as PointerEventData
            val id = data.id
            // A pointer seen for the first time has no snapshot. Its previous values are then its
            // current uptime and position, with previousDown false.
            val snapshot = previous.get(id) as PointerSnapshot?
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            if (snapshot == null) {
                previousUptime = data.uptime
                previousPosition = data.position
                previousDown = false
            } else {
                previousUptime = snapshot.uptime
                previousDown = snapshot.down
                // The stored snapshot keeps a screen position, which is converted back through the
                // view before being used as the previous position.
                previousPosition = view.z(snapshot.screenPosition)
            }
            val changeId = data.id
            // LongKeyMap.put takes the value first and the key second.
            changes.put(
                PointerChange(
                    changeId, data.uptime, data.position, data.down, data.pressure, previousUptime,
                    previousPosition, previousDown, data.type, data.history, data.scrollDelta, data.originalPosition
                ),
                changeId
            )
            val down = data.down
            if (down) {
                // Snapshots are kept only while a pointer is down, so after release the same id is
                // treated as new.
                previous.put(PointerSnapshot(data.uptime, data.screenPosition, down), id)
            } else {
                // Released pointers are marked deleted in place.
                val slot = ArraySearch.binarySearch(previous.keys, previous.count, id)
                // Marking the slot DELETED and setting hasGarbage removes the entry without
                // shifting arrays. A negative slot means the id was never stored.
                if (slot >= 0) {
                    val values = previous.values
                    val value = values[slot]
                    val deleted = CollectionMarkers.DELETED
                    if (value !== deleted) {
                        values[slot] = deleted
                        previous.hasGarbage = true
                    }
                }
            }
        }
        val result = androidx.activity.l_2()
        result.i_2 = changes
        result.l = batch
        return result
    }

    override fun onConnectionFailed(result: ConnectionResult?) {
        val k1 = this.delegateInterface as DelayedTask
        k1.lock.lock()
        try {
            k1.connectionResult = result
            DelayedTask.maybeFinish(k1)
        } finally {
            k1.lock.unlock()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSwipe(view: View): Boolean {
        val pager = view as ViewPager2
        val chooseLayoutFragment = this.delegateInterface as PlaybackEventHandler
        // The target is one before the given pager's current item, so at item 0 it is -1.
        val target = pager.currentItem - 1
        val hostPager = chooseLayoutFragment.pager as ViewPager2
        if (hostPager.A) {
            hostPager.c(target, true)
        }
        // Returns true whether or not the host pager moved.
        return true
    }

    override fun k(result: Any?) {
        val permissions = result as Map<String?, Boolean?>
        val fragmentManager = this.delegateInterface as FragmentManager
        val array = permissions.keys.toTypedArray()
        val list: MutableList<Boolean?> = ArrayList(permissions.values)
        val grantResults = IntArray(list.size)
        for (i in grantResults.indices) {
            // Grant results follow the key order of the same map, with 0 for granted and -1 for
            // denied. A null value in the map throws.
            grantResults[i] = if (list[i]!!) 0 else -1
        }
        // Pending requests are answered in FIFO order. When the queue is empty, the result is
        // dropped.
        val first: e0_2? = fragmentManager.w.pollFirst()

        if (first != null) {
            val str: String = first.i
            val requestCode = first.k
            fragmentManager.c.j(str)?.W(requestCode, array, grantResults)
        }
    }

    override fun onRestoreState(bundle: Bundle?) {
        val k1 = this.delegateInterface as DelayedTask

        k1.lock.lock()
        try {
            // A later bundle is merged into the existing hint rather than replacing it. A null
            // bundle leaves the hint unchanged.
            if (k1.connectionHint == null) {
                k1.connectionHint = bundle
            } else if (bundle != null) {
                k1.connectionHint!!.putAll(bundle)
            }
            // The result is set to success before maybeFinish, all inside the same lock.
            k1.connectionResult = ConnectionResult.RESULT_SUCCESS
            DelayedTask.maybeFinish(k1)
        } finally {
            k1.lock.unlock()
        }
    }

    override fun onSaveState(bundle: Bundle?) {
        val debugEnabled = DebugFlags.enabled
        (this.delegateInterface as BundleListener?)?.onSaveState(bundle)
    }

    override fun onStartLoading() {
        val k1 = this.delegateInterface as ServiceDiscoverer

        k1.lock.lock()
        try {
            k1.state = ConnectingState(
                k1,
                k1.settings,
                k1.config,
                k1.apiMap,
                k1.builder,
                k1.lock,
                k1.looper
            )
            // The new state begins and waiters are signalled while the lock is still held, so a
            // woken thread sees the started state.
            k1.state!!.begin()
            k1.condition.signalAll()
        } finally {
            k1.lock.unlock()
        }
    }

    override fun releaseClients() {
        val k1 = this.delegateInterface as ServiceDiscoverer
        for (client in k1.clients.values as Collection<ClientBroker>) {
            client.disconnect()
        }
        // All clients are disconnected before the session scopes are cleared.
        k1.session.scopes = Collections.emptySet()
    }

    override fun onStop() {
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun onServiceFound(info: NsdServiceInfo) {
        val discoveryManager = this.delegateInterface as DiscoveryManager
        val log = discoveryManager.tag
        info.getServiceName()
        Logger2.debug(log)
        val key: String = DiscoveryManager.serviceKey(discoveryManager, info.getServiceName())
        // A service with the same key replaces the earlier entry. The broadcast is sent after the
        // map is updated, so receivers can read the new entry.
        discoveryManager.services.put(key, info)
        val intent = Intent("action.gw2.discovered")
        discoveryManager.broadcaster.send(intent)
    }

    override fun onServiceLost(info: NsdServiceInfo) {
        val discoveryManager = this.delegateInterface as DiscoveryManager
        // The key is derived the same way as in onServiceFound, so a lost service removes the
        // matching entry.
        val key: String = DiscoveryManager.serviceKey(discoveryManager, info.getServiceName())
        discoveryManager.services.remove(key)
    }
}
