package app.player.events

import sorting.p_2

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import app.pairing.ManageSyladexFragment

import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.GatewayDetails
import com.selravik.tradfri.lighting.ipso.GatewayUpdateDetails
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.Scene
import com.selravik.tradfri.lighting.ipso.Stv
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.manager.ManagerTaskContinuation
import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import com.selravik.tradfri.lighting.shared.model.ManageSyladexModelList
import com.selravik.tradfri.lighting.shared.model.SyladexGroup
import com.selravik.tradfri.syladex.controlapi.groups.Players

import app.util3.c0_2

import app.scene.a2_2
import app.scene.c2_2
import app.scene.l0_2

import f7.y_2

import app.scene.ui.MigrationMoodListFragment

import i8.j_2

import j.h_2

import java.io.IOException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

import androidx.appcompat.view.menu.MenuBuilder
import k.t_2
import k.u_2

import l.g1_2
import androidx.appcompat.widget.DrawableUtils
import l.o_2
import l.u1_2

import ma.f0
import ma.w0_2

import o1.e0_2
import o1.h1_2

import app.ui.binding.u7_2

import app.filter2.HomeFragment
import app.filter2.GatewayEventReceiver
import app.data2.HomeViewState
import app.data3.GatewayRepository
import app.analytics.Logger2
import app.state2.ToggleState
import app.util4.AccessoryUtils
import app.scene.ui.ActivateSceneDialog
import scenedialog.AllOffSceneDialog

/**
 * The library parts R8 merged into ManageSpeakerListPresenter (AppCompat popup menu and tint lists, the
 * transport provider, Firebase Messaging's registration request, ExoPlayer queue helpers, Compose focus
 * search, a rating-bar drawable); this file stays out of the build.
 * Each field holds a different type depending on which method uses it, and every method casts the
 * fields to the types it needs. Calling a method on an instance whose fields were filled for
 * another role fails with a ClassCastException.
 */
class ManageSpeakerListPresenterLibraryParts : x0.c_2, w5.b_2 {

    var model: Any? = null//View
    var helper: Any? = null
    var host: Any? = null//Context
    var menuHelper: Any? = null
    var executorSource: Any? = null
    var extraMap: Any? = null

    /**
     * Sets up a popup menu anchored to the given view. The menu callbacks are routed back to this
     * instance through the two wrappers, and gravity decides the popup's alignment against the
     * anchor.
     */
    constructor(context: Context, anchor: View, gravity: Int) {
        host = context
        model = anchor
        val menu = MenuBuilder(context)
        helper = menu
        menu.e = ib.c_2(this, 21)
        val popup = u_2(context, menu, anchor, false, R.attr.popupMenuStyle, 0)
        menuHelper = popup
        popup.f = gravity
        popup.j = t_2(this, 1)
    }

    /**
     * All six providers are resolved again on every call, and a new clock is built each time, so
     * two calls never share a returned instance.
     */
    override fun get(): Any {
        val context = (host as fh.a_2).get() as Context
        val backends = (helper as fh.a_2).get() as v5.d_2
        val store = (model as fh.a_2).get() as a6.c_2
        val scheduler = (menuHelper as u7_2).get() as u7_2
        val executor = (executorSource as fh.a_2).get() as Executor
        val guard = (extraMap as fh.a_2).get() as b6.c_2
        val clock = ba.e_2(9)
        return i8.a_2().apply {
            b = context
            a_3 = backends
            c = store
            d = scheduler
            e = executor
            f = guard
            g = clock
        }
    }

    /**
     * Fills extras with the fields an FCM registration request carries and returns a task for the
     * reply. The task fails with IOException("MISSING_INSTANCEID_SERVICE") when no usable Play
     * services transport exists.
     */
    fun buildFcmRequest(
        appId: String, sender: String, scope: String, extras: Bundle
    ): f9.o_2 {

        extras.putString("scope", scope)
        extras.putString("sender", sender)
        extras.putString("subtype", sender)
        extras.putString("appid", appId)
        val app = host as pa.f
        app.a()
        extras.putString("gmp_app_id", app.c.b)
        val metadata = helper as gb.k_2
        // The Play services version code is cached in metadata.b, and 0 means "not looked up yet".
        // The lock keeps concurrent callers from looking it up twice. If the package is not found,
        // the value stays 0 and is looked up again on the next call.
        val gmsVersion = synchronized(metadata) {
            if (metadata.b == 0) {
                val info = metadata.d("com.google.android.gms")
                if (info != null) {
                    metadata.b = info.versionCode
                }
            }
            metadata.b
        }
        extras.putString("gmsv", Integer.toString(gmsVersion))
        extras.putString("osv", Integer.toString(Build.VERSION.SDK_INT))
        extras.putString("app_ver", (helper as gb.k_2).b())
        // The version name is computed lazily under the same lock. A null value means it has not
        // been computed yet.
        val versionName = synchronized(metadata) {
            if (metadata.e as String? == null) {
                metadata.g()
            }
            metadata.e as String?
        }
        extras.putString("app_ver_name", versionName)
        app.a()
        val appName = app.b
        // If SHA-1 is unavailable, the placeholder "[HASH-ERROR]" is sent instead of leaving the
        // field out.
        var nameHash = "[HASH-ERROR]"
        try {
            // Flag 11 combines Base64 URL_SAFE (8), NO_WRAP (2) and NO_PADDING (1). The result is
            // a single line with no "=" padding.
            nameHash = Base64.encodeToString(
                MessageDigest.getInstance("SHA-1").digest(appName.toByteArray(Charset.defaultCharset())),
                11
            )
        } catch (e: NoSuchAlgorithmException) {
        }
        extras.putString("firebase-app-name-hash", nameHash)
        // This blocks until the installation token arrives. If it fails or is interrupted, the
        // error is logged and the request goes ahead without the auth header. An empty token is
        // also left out.
        try {
            val token = (si.a_2.k(
                (extraMap as bb.d_2).d()
            ) as bb.a_2).a
            if (!TextUtils.isEmpty(token)) {
                extras.putString("Goog-Firebase-Installations-Auth", token)
            }
        } catch (e: ExecutionException) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e)
        } catch (e: InterruptedException) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e)
        }
        extras.putString("cliv", "fcm-22.0.0")
        val heartBeatInfo = (executorSource as ab.a_2).get() as ya.b_2?
        val userAgentPublisher = (menuHelper as ab.a_2).get() as ib.b_2?
        if (heartBeatInfo != null && userAgentPublisher != null) {
            val heartbeatCode = heartBeatInfo.a("fire-iid")
            if (heartbeatCode != 1) {
                extras.putString(
                    "Firebase-Client-Log-Type",
                    Integer.toString(u.f.c(heartbeatCode))
                )
                extras.putString("Firebase-Client", userAgentPublisher.a())
            }
        }
        val rpc = model as i8.a_2
        val gmsMetadata = rpc.c as c8.u_2
        // This is a second, separate cache of the Play services version code, kept in
        // gmsMetadata.i. It follows the same rule: 0 means unknown and triggers a new lookup under
        // the lock.
        val gmsVersionCode = synchronized(gmsMetadata) {
            if (gmsMetadata.i == 0) {
                var packageInfo: PackageInfo?
                try {
                    packageInfo = (t8.b_2.a(gmsMetadata.l as Context).i as Context).packageManager
                        .getPackageInfo("com.google.android.gms", 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    val length = e.toString().length + 23
                    StringBuilder(length)
                    packageInfo = null
                }
                if (packageInfo != null) {
                    gmsMetadata.i = packageInfo.versionCode
                }
            }
            gmsMetadata.i
        }
        val f: f9.o_2
        // Version codes of 12000000 and above take the messenger path. Lower versions fall back to
        // the older transport, and only if gmsMetadata.h() reports one is available.
        if (gmsVersionCode >= 12000000) {
            val messenger = i8.f.b(rpc.b as Context)
            // Post-increment under the lock, so each request gets the old value and no two
            // requests get the same id. For example, if i is 5, this request gets 5 and the next
            // one gets 6.
            val requestId = synchronized(messenger) {
                messenger.i++
            }
            f = messenger.a(i8.i(requestId, 1, extras, 1)).e(
                i8.l_2.i,
                j_2.i
            )
        } else if ((rpc.c as c8.u_2).h() != 0) {
            f = rpc.c(extras).f(
                i8.l_2.i,
                ManagerTaskContinuation(
                    22,
                    rpc,
                    extras
                )
            )
        } else {
            val exception = IOException("MISSING_INSTANCEID_SERVICE")
            f = f9.o_2()
            f.k(exception)
        }

        return f
    }


    /**
     * Rebuilds the model map from the current keys. Each binding comes from oldSnapshot when it
     * has that key, and otherwise from the previous model map. Keys that are in neither are
     * dropped.
     */
    fun rebuildListSnapshot(oldSnapshot: c2_2) {

        val result: h3.b_2 = h3.b_2(0, 0)
        result.a = arrayOfNulls<Any>(8)
        result.b = 0

        // With an empty helper list, up to three single keys are added. The p8.a_2.l checks skip a
        // key already added, so each distinct key appears only once.
        if ((helper as f0).isEmpty()) {
            addBinding(result, executorSource as y_2?, oldSnapshot)
            if (!p8.a_2.l(extraMap as y_2?, executorSource as y_2?)) {
                addBinding(result, extraMap as y_2?, oldSnapshot)
            }

            if (!p8.a_2.l(menuHelper as y_2?, executorSource as y_2?)
                && !p8.a_2.l(menuHelper as y_2?, extraMap as y_2?)
            ) {
                addBinding(result, menuHelper as y_2?, oldSnapshot)
            }
        } else {
            for (index in 0 until (helper as f0).size) {
                addBinding(result, (helper as f0).get(index) as y_2?, oldSnapshot)
            }

            // Adds menuHelper as a key only when the list does not already hold it.
            if (!(helper as f0).contains(menuHelper as y_2?)) {
                addBinding(result, menuHelper as y_2?, oldSnapshot)
            }
        }

        model = w0_2.b(result.a, result.b)

    }

    /**
     * A null key adds nothing. A key found in oldSnapshot (b returns an index other than -1)
     * always takes oldSnapshot.
     */
    fun addBinding(builder: h3.b_2, key: y_2?, oldSnapshot: c2_2) {
        if (key != null) {
            if (oldSnapshot.b(key.a) != -1) {
                builder.b(key, oldSnapshot)
                return
            }
            val bindingSnapshot = (model as w0_2).get(key) as c2_2?
            if (bindingSnapshot != null) {
                builder.b(key, bindingSnapshot)
            }
        }
    }

    /**
     * Throws IllegalStateException if the metadata map has not been set. A null key or null value
     * is stored as given.
     */
    fun putMetadata(key: String?, value: String?) {

        val metadata = extraMap as HashMap<String?, String?>?
            ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        metadata[key] = value

    }

    /**
     * Lists every missing required property in one message, for example "Missing required
     * properties: transportName encodedPayload". helper is not checked here and may be null.
     */
    fun buildAutoEvent(): u5.a_2 {

        var str = ""
        if (host == null) {
            str = " transportName"
        }
        if (model == null) {
            str += " encodedPayload"
        }
        if (menuHelper == null) {
            str = h0.l_2.j(str, " eventMillis")
        }
        if (executorSource == null) {
            str = h0.l_2.j(str, " uptimeMillis")
        }
        if (extraMap == null) {
            str = h0.l_2.j(str, " autoMetadata")
        }

        if (str.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + str)
        }

        return u5.a_2(
            host as String?,
            helper as Int?,
            model as u5.e_2?,
            menuHelper as Long?,
            executorSource as Long?,
            extraMap as HashMap<*, *>?
        )
    }

    /**
     * Runs under guard flag k: an active guard is released first, and it is always released in
     * finally, even on early return or exception. If force is false, states 1, 2 and 3 return
     * without changing focus.
     */
    fun requestFocusChange(force: Boolean, refreshEvents: Boolean) {
        val root = host as x0.k_2
        val guard = model as androidx.activity.l_2
        try {
            if (guard.k) {
                androidx.activity.l_2.b(guard)
            }
            guard.k = true
            if (!force) {
                val state = u.f.c(pa.a_2.A0(root))
                if (state == 1 || state == 2 || state == 3) {
                    return
                }
            }
            val currentState = root.l0()
            if (pa.a_2.p(root, force, refreshEvents)) {
                // Ordinals 0 to 2 become Active and ordinal 3 becomes Inactive. Any other ordinal
                // throws.
                val ordinal = currentState.ordinal
                val focusState: x0.j_2
                if (ordinal != 0 && ordinal != 1 && ordinal != 2) {
                    if (ordinal != 3) {
                        throw androidx.fragment.app.r_2()
                    }
                    focusState = x0.j_2.Inactive
                } else {
                    focusState = x0.j_2.Active
                }
                root.o0(focusState)
            }
        } finally {
            androidx.activity.l_2.c(guard)
        }
    }

    /**
     * Directions 1 and 2 are one-dimensional. Directions 3 to 6 are two-dimensional, and 3 and 4
     * depend on layout direction. Directions 7 and 8 go into and out of a focus group. Any other
     * value throws. The method returns true only when focus actually moved.
     */
    fun moveFocus(focusDirection: Int): Boolean {
        val root = host as x0.k_2
        val focusModifier = si.a_2.t(root)

        if (focusModifier != null) {

            val layoutDirection = executorSource as h2.j_2?
                ?: throw UninitializedPropertyAccessException("lateinit property layoutDirection has not been initialized")

            val properties = focusModifier.k0()
            // Requester h is the default for direction 3 and i for direction 4. For layout ordinal
            // 1 they swap, so the start and end sides follow the layout direction.
            var requester: x0.h_2? = properties.h
            val endRequester = properties.i
            var enterDirection = 4
            var target: x0.k_2? = null
            if (focusDirection == 1) {
                requester = properties.b
            } else if (focusDirection == 2) {
                requester = properties.c
            } else if (focusDirection == 5) {
                requester = properties.d
            } else if (focusDirection == 6) {
                requester = properties.e
            } else if (focusDirection == 3) {
                val ordinal = layoutDirection.ordinal
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw androidx.fragment.app.r_2()
                    }
                    requester = endRequester
                }
                // A default requester for 3 or 4 falls back to the properties f or g.
                if (requester === x0.h_2.b) {
                    requester = null
                }
                if (requester == null) {
                    requester = properties.f
                }
            } else if (focusDirection == 4) {
                val ordinal = layoutDirection.ordinal
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw androidx.fragment.app.r_2()
                    }
                } else {
                    requester = endRequester
                }
                if (requester === x0.h_2.b) {
                    requester = null
                }
                if (requester == null) {
                    requester = properties.g
                }
            } else if (focusDirection == 7) {
                requester = x0.h_2.b
            } else {
                if (focusDirection != 8) {
                    throw IllegalStateException("invalid FocusDirection")
                }
                requester = x0.h_2.b
            }

            // A custom requester takes priority over the geometric search. Cancel blocks the move,
            // and otherwise focus goes to the first focusable node under the requester's
            // modifiers.
            val defaultRequester = x0.h_2.b
            if (requester !== defaultRequester) {
                // a custom focus requester is set for this direction
                val cancelRequester = x0.h_2.c
                if (requester === cancelRequester) {
                    return false
                }
                val modifiers = requester!!.a
                if (requester === defaultRequester) {
                    throw IllegalStateException("\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n")
                }
                if (requester === cancelRequester) {
                    throw IllegalStateException("\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n")
                }
                // The requester must already be attached to at least one modifier, or this throws.
                if (!modifiers.k()) {
                    throw IllegalStateException("\n   FocusRequester is not initialized. Here are some possible fixes:\n\n   1. Remember the FocusRequester: val focusRequester = remember { FocusRequester() }\n   2. Did you forget to add a Modifier.focusRequester() ?\n   3. Are you attempting to request focus during composition? Focus requests should be made in\n   response to some event. Eg Modifier.clickable { focusRequester.requestFocus() }\n")
                }
                val size = modifiers.l
                var found = false
                if (size > 0) {
                    val items = modifiers.i
                    var index = 0
                    do {
                        val node = (items[index] as t0.k_2).i_2
                        if (!node.v_3) {
                            throw IllegalStateException("visitChildren called on an unattached node")
                        }
                        val branches = j0.f(arrayOfNulls<t0.k_2>(16))
                        val child = node.o
                        if (child == null) {
                            e0_2.b(branches, node)
                        } else {
                            branches.b(child)
                        }
                        search@ while (branches.k()) {
                            val candidate = branches.m(branches.l - 1) as t0.k_2
                            // Bit 0x400 marks nodes that are focus targets. A subtree whose
                            // aggregate mask m lacks the bit is skipped entirely.
                            if ((candidate.m and 0x400) == 0) {
                                e0_2.b(branches, candidate)
                                continue@search
                            }
                            var current: t0.k_2? = candidate
                            while (current != null) {
                                if ((current.l and 0x400) != 0) {
                                    var stack: j0.f? = null
                                    visit@ while (current != null) {
                                        if (current is x0.k_2) {
                                            if (if (current.k0().a) pa.a_2.L0(current) else vf.c_2.w(current, 7, x0.e_2.m)) {
                                                found = true
                                                break@search
                                            }
                                        } else if ((current.l and 0x400) != 0 && current is o1.k_2) {
                                            // A delegating node with exactly one focus delegate is
                                            // followed in place. With more than one, all of them
                                            // are pushed onto a stack and visited in turn.
                                            var delegate: t0.k_2? = current.x
                                            var count = 0
                                            while (delegate != null) {
                                                if ((delegate.l and 0x400) != 0) {
                                                    if (++count == 1) {
                                                        current = delegate
                                                    } else {
                                                        if (stack == null) {
                                                            stack = j0.f(arrayOfNulls<t0.k_2>(16))
                                                        }
                                                        if (current != null) {
                                                            stack.b(current)
                                                            current = null
                                                        }
                                                        stack.b(delegate)
                                                    }
                                                }
                                                delegate = delegate.o
                                            }
                                            if (count == 1) {
                                                continue@visit
                                            }
                                        }
                                        current = e0_2.e(stack)
                                    }
                                    break
                                }
                                current = current.o
                            }
                        }
                    } while (++index < size)
                }
                if (!found) {
                    return false
                }
            } else {

                // isSuccess is set by the onFound callback. When it is set, the move is reported
                // as not done, even if a node was reached.
                val isSuccess = kotlin.jvm.internal.r_2()

                val onFound = k2.d_2(focusModifier, this, focusDirection, isSuccess)

                val moved: Boolean
                if (focusDirection == 1 || focusDirection == 2) {
                    if (focusDirection == 1) {
                        moved = t8.a_2.m(root, onFound)
                    } else {
                        if (focusDirection != 2) {
                            throw IllegalStateException("This function should only be used for 1-D focus search")
                        }
                        moved = t8.a_2.b(root, onFound)
                    }
                } else if (focusDirection == 3 || focusDirection == 4 || focusDirection == 5 || focusDirection == 6) {
                    val result: Boolean? = vf.c_2.e0(root, focusDirection, onFound)
                    moved = result ?: false
                } else if (focusDirection == 7) {
                    // Entering a group uses direction 4 by default and 3 for layout ordinal 1.
                    val ordinal = layoutDirection.ordinal
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw androidx.fragment.app.r_2()
                        }
                        enterDirection = 3
                    }
                    val focused = si.a_2.t(root)
                    if (focused != null) {
                        val result: Boolean? = vf.c_2.e0(focused, enterDirection, onFound)
                        moved = result ?: false
                    } else {
                        moved = false
                    }
                } else {
                    if (focusDirection != 8) {
                        throw IllegalStateException(("Focus search invoked with invalid FocusDirection "
                                + x0.a_2.a(focusDirection)).toString())
                    }
                    val focused = si.a_2.t(root)
                    if (focused != null) {
                        val node = focused.i_2
                        if (!node.v_3) {
                            throw IllegalStateException("visitAncestors called on an unattached node")
                        }
                        // Exiting a group walks up from the focused node through its ancestors,
                        // layout node by layout node. It stops at the first ancestor that is a
                        // focus target and has focus, and the root itself does not count.
                        var ancestor: t0.k_2? = node.n
                        var layoutNode: androidx.compose.ui.node.a_2? = e0_2.x(focused)
                        search@ while (layoutNode != null) {
                            if (((layoutNode.F.f_2 as t0.k_2).m and 0x400) != 0) {
                                while (ancestor != null) {
                                    if ((ancestor.l and 0x400) != 0) {
                                        var current: t0.k_2? = ancestor
                                        var stack: j0.f? = null
                                        visit@ while (current != null) {
                                            if (current is x0.k_2) {
                                                if (current.k0().a) {
                                                    target = current
                                                    break@search
                                                }
                                            } else if ((current.l and 0x400) != 0 && current is o1.k_2) {
                                                var delegate: t0.k_2? = current.x
                                                var count = 0
                                                while (delegate != null) {
                                                    if ((delegate.l and 0x400) != 0) {
                                                        if (++count == 1) {
                                                            current = delegate
                                                        } else {
                                                            if (stack == null) {
                                                                stack = j0.f(arrayOfNulls<t0.k_2>(16))
                                                            }
                                                            if (current != null) {
                                                                stack.b(current)
                                                                current = null
                                                            }
                                                            stack.b(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.o
                                                }
                                                if (count == 1) {
                                                    continue@visit
                                                }
                                            }
                                            current = e0_2.e(stack)
                                        }
                                    }
                                    ancestor = ancestor.n
                                }
                            }
                            layoutNode = layoutNode.n()
                            if (layoutNode != null) {
                                val chain: l0_2? = layoutNode.F
                                if (chain != null) {
                                    ancestor = chain.e as h1_2
                                    continue@search
                                }
                            }
                            ancestor = null
                        }
                    }
                    moved = if (target != null && target != root) {
                        onFound.invoke(target) as Boolean
                    } else {
                        false
                    }
                }

                if (isSuccess.i) {
                    return false
                }
                // A one-dimensional move that fails while nothing has focus requests focus for the
                // root without forcing, then tries the move once more. The move is retried only if
                // the root now has focus.
                if (!moved) {
                    val ordinal = root.l0().ordinal
                    val retried: Boolean
                    if (ordinal != 0 && ordinal != 1 && ordinal != 2) {
                        if (ordinal != 3) {
                            throw androidx.fragment.app.r_2()
                        }
                        retried = false
                    } else if (!root.l0().a() && (focusDirection == 1 || focusDirection == 2)) {
                        requestFocusChange(false, true)
                        retried = if (root.l0().a()) moveFocus(focusDirection) else false
                    } else {
                        retried = false
                    }
                    if (!retried) {
                        return false
                    }
                }
            }
            return true

        }
        return false
    }

    fun createMenuHelper(): h_2 = h_2(host as Context)

    /**
     * Does nothing if the popup is already showing, and throws if there is no anchor.
     */
    fun showMenu() {
        val menuPopupHelper = (menuHelper as u_2)
        if (menuPopupHelper.b()) {
            return
        }
        if (menuPopupHelper.e == null) {
            throw IllegalStateException("MenuPopupHelper cannot be used without an anchor")
        }
        menuPopupHelper.d(0, 0, false, false)
    }

    companion object {

        @JvmStatic
        fun setTintFilter(drawable: Drawable, color: Int, mode: PorterDuff.Mode?) {
            // The drawable is mutated first when o0_2.a allows it, so the filter does not spread
            // to other drawables that share the same constant state.
            val target = if (DrawableUtils.a(drawable)) drawable.mutate() else drawable
            target.setColorFilter(o_2.c(color, mode ?: o_2.b))
        }

        @JvmStatic
        fun findMatchingItem(
            player: p_2,
            items: f0,
            fallback: y_2?,
            period: a2_2
        ): y_2? {
            // For an empty timeline, periodUid is null and nextAdGroupIndex is -1. The ad group
            // lookup is skipped while an ad is playing.
            val timeline: c2_2 = player.F()
            val periodIndex: Int = player.k()
            val periodUid: Any? = if (timeline.p()) null else timeline.l(periodIndex)
            val nextAdGroupIndex: Int =
                if (!player.c() && !timeline.p()) timeline.f(periodIndex, period, false)
                    .b(c0_2.C(player.P()) - period.n) else -1

            for (index in 0 until items.size) {
                val item = items.get(index) as y_2
                if (matchesPosition(
                        item, periodUid, player.c(), player.x(), player.o(), nextAdGroupIndex
                    )
                ) {
                    return item
                }
            }
            // The fallback is considered only when items is empty, and even then it must match the
            // current position.
            if (items.isEmpty() && fallback != null && matchesPosition(
                    fallback, periodUid, player.c(), player.x(), player.o(), nextAdGroupIndex
                )
            ) {
                return fallback
            }
            return null
        }

        /**
         * Returns true if `stateSet` contains `state`.
         */
        @JvmStatic
        fun containsState(stateSet: IntArray, state: Int): Boolean {
            for (possibleState in stateSet) {
                if (possibleState == state) {
                    return true
                }
            }
            return false
        }

        /**
         * ColorStateList uses the first state set that matches, so entry order matters. The two
         * middle entries blend colorControlHighlight with baseColor.
         */
        @JvmStatic
        fun createColorStateList(context: Context, baseColor: Int): ColorStateList {
            val colorDisabled: Int = u1_2.c(context, R.attr.colorControlHighlight)
            val states = arrayOfNulls<IntArray>(4)
            val colors = IntArray(4)
            var i = 0
            states[i] = u1_2.b
            colors[i] = u1_2.b(context, R.attr.colorButtonNormal)
            states[++i] = u1_2.d
            colors[i] = z2.a_2.b(colorDisabled, baseColor)
            states[++i] = u1_2.c
            colors[i] = z2.a_2.b(colorDisabled, baseColor)
            states[++i] = u1_2.f
            colors[i] = baseColor
            return ColorStateList(states, colors)
        }

        /**
         * A star that is already a BitmapDrawable of exactly ratingItemSize is reused. Otherwise
         * it is drawn into a new ARGB_8888 bitmap of that size.
         */
        @JvmStatic
        fun createRatingDrawable(g1_: g1_2, context: Context, dimenResId: Int): LayerDrawable {

            val ratingItemSize = context.resources.getDimensionPixelSize(dimenResId)
            val starDrawable: Drawable = g1_.c(context, R.drawable.abc_star_black_48dp)
            val halfStarDrawable: Drawable = g1_.c(context, R.drawable.abc_star_half_black_48dp)

            val progressDrawable: BitmapDrawable
            val secondaryProgressDrawable: BitmapDrawable
            if (starDrawable is BitmapDrawable
                && starDrawable.getIntrinsicWidth() == ratingItemSize && starDrawable.getIntrinsicHeight() == ratingItemSize
            ) {
                progressDrawable = starDrawable
                secondaryProgressDrawable = BitmapDrawable(progressDrawable.bitmap)
            } else {

                val bitmap = Bitmap.createBitmap(
                    ratingItemSize,
                    ratingItemSize, Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                starDrawable.setBounds(0, 0, ratingItemSize, ratingItemSize)
                starDrawable.draw(canvas)

                progressDrawable = BitmapDrawable(bitmap)
                secondaryProgressDrawable = BitmapDrawable(bitmap)
            }

            // Only this layer repeats along x, so it draws one star per rating step. The
            // background layer shows a single star.
            secondaryProgressDrawable.tileModeX = Shader.TileMode.REPEAT

            val halfStarCopy: BitmapDrawable
            if (halfStarDrawable is BitmapDrawable
                && halfStarDrawable.getIntrinsicWidth() == ratingItemSize && halfStarDrawable.getIntrinsicHeight() == ratingItemSize
            ) {
                halfStarCopy = halfStarDrawable
            } else {
                val bitmap = Bitmap.createBitmap(
                    ratingItemSize,
                    ratingItemSize, Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                halfStarDrawable.setBounds(0, 0, ratingItemSize, ratingItemSize)
                halfStarDrawable.draw(canvas)
                halfStarCopy = BitmapDrawable(bitmap)
            }

            val drawable = LayerDrawable(
                arrayOf<Drawable>(
                    progressDrawable, halfStarCopy, secondaryProgressDrawable
                )
            )
            // The layer indices must match the ids: 0 is the background, 1 is the half-star
            // secondary progress and 2 is the repeating progress.
            drawable.setId(0, android.R.id.background)
            drawable.setId(1, android.R.id.secondaryProgress)
            drawable.setId(2, android.R.id.progress)
            return drawable
        }

        @JvmStatic
        fun matchesPosition(
            item: y_2,
            periodUid: Any?,
            isPlayingAd: Boolean,
            adGroupIndex: Int,
            adIndexInAdGroup: Int,
            nextAdGroupIndex: Int
        ): Boolean {
            val itemUid: Any = item.a
            val itemAdGroupIndex: Int = item.b
            if (!itemUid.equals(periodUid)) {
                return false
            }
            // While an ad plays, an item must have the same ad group and ad index. Otherwise it
            // must be a content item (ad group -1) whose e equals the next ad group index.
            return isPlayingAd && itemAdGroupIndex == adGroupIndex && item.c == adIndexInAdGroup ||
                    !isPlayingAd && itemAdGroupIndex == -1 && item.e == nextAdGroupIndex
        }
    }

    /**
     * Checks are made in order and the first match wins, so a resource id listed in more than one
     * of the three id arrays gets the earliest tint. Unknown ids return null.
     */
    fun getTintList(context: Context, resId: Int): ColorStateList? {
        return if (resId == R.drawable.abc_edit_text_material) {
            p5.b_2.z(
                context,
                R.color.abc_tint_edittext
            )
        } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            p5.b_2.z(
                context,
                R.color.abc_tint_switch_track
            )
        } else if (resId == R.drawable.abc_switch_thumb_material) {
            val states = arrayOfNulls<IntArray>(3)
            val colors = IntArray(3)
            val switchThumbNormalColor: ColorStateList? =
                u1_2.d(
                    context,
                    R.attr.colorSwitchThumbNormal
                )
            if (switchThumbNormalColor != null
                && switchThumbNormalColor.isStateful
            ) {
                states[0] = u1_2.b
                colors[0] = switchThumbNormalColor
                    .getColorForState(
                        states[0],
                        0)
                states[1] = u1_2.e
                colors[1] = u1_2.c(
                    context,
                    R.attr.colorControlActivated
                )
                states[2] = u1_2.f
                colors[2] = switchThumbNormalColor.defaultColor
            } else {
                states[0] = u1_2.b
                colors[0] = u1_2.b(
                    context,
                    R.attr.colorSwitchThumbNormal
                )
                states[1] = u1_2.e
                colors[1] = u1_2.c(
                    context,
                    R.attr.colorControlActivated
                )
                states[2] = u1_2.f
                colors[2] = u1_2.c(
                    context,
                    R.attr.colorSwitchThumbNormal
                )
            }
            ColorStateList(states, colors)
        } else if (resId == R.drawable.abc_btn_default_mtrl_shape
        ) {
            createColorStateList(
                context,
                u1_2.c(
                    context,
                    R.attr.colorButtonNormal
                )
            )
        } else if (resId == R.drawable.abc_btn_borderless_material
        ) {
            createColorStateList(context, 0)
        } else if (resId == R.drawable.abc_btn_colored_material
        ) {
            createColorStateList(
                context,
                u1_2.c(
                    context,
                    R.attr.colorAccent
                )
            )
        } else if (resId == R.drawable.abc_spinner_mtrl_am_alpha
            || resId == R.drawable.abc_spinner_textfield_background_material
        ) {
            p5.b_2.z(
                context,
                R.color.abc_tint_spinner
            )
        } else if (containsState(helper as IntArray, resId)) {
            u1_2.d(
                context,
                R.attr.colorControlNormal
            )
        } else if (containsState(executorSource as IntArray, resId)) {
            p5.b_2.z(
                context,
                R.color.abc_tint_default
            )
        } else if (containsState(extraMap as IntArray, resId)) {
            p5.b_2.z(context,
                R.color.abc_tint_btn_checkable)
        } else if (resId == R.drawable.abc_seekbar_thumb_material
        ) {
            p5.b_2.z(
                context,
                R.color.abc_tint_seek_thumb
            )
        } else {
            null
        }
    }

}
