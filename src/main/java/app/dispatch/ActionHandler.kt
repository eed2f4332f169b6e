/*
 * Implements several single-method callback interfaces in one class, so each instance carries an
 * owner and an argument that are cast to whatever the called callback expects. The type code
 * chooses the branch in the token callback and the menu callback; the other callbacks ignore it.
 * The token callback records the response in an auth state, saves that state, reads the email
 * claim from the ID token's payload and then updates step, list or status views. The database
 * callback reads events for one context and attaches their metadata rows. execute creates a type-0
 * instance around the same receiver and input and hands it to that receiver, which is how the
 * database callback gets its owner and argument.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.MenuItem
import android.widget.Toast
import app.accessory.AccessoryHelper
import app.adapter.ItemListAdapter
import app.colorwheel.TempPickerFragment
import app.delete.DeleteRequest
import app.integration.GoogleHomeStepsFragment
import app.integration.PasscodeFragment
import app.integration.SmartAssistantFragment
import app.integration.SmartAssistantRunnable
import app.list.ItemListViewModel
import app.itemholder.ItemViewHolder
import app.analytics.Logger2
import app.model.IntegrationStep
import app.model.SmartAssistantItem
import app.syladex.ManageSyladexAdapter
import app.state.LightState
import app.ui.binding.TempPickerBaseBinding
import app.util.ColorUtils
import app.viewmodel.GoogleHomeStepsViewModel
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.home.activity.WelcomeActivity
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.model.ManageSyladexModelList
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import org.json.JSONObject
import ra.r_2
import l.e1_2
import mi.l_2
import mi.t_2

// Shared callback implementation; [type] selects the branch in the token and menu callbacks.
class ActionHandler(
    val type: Int,
    val owner: Any?,
    val arg: Any?,
) :
    a6.g_2<SQLiteDatabase, Any?>, d8.h_2, ra.d_2<Any?>, e1_2, f9.c_2<ia.b_2>, wg.b_2<Any?>, l_2, b6.b_2<Any?> {

    /**
     * When j() is true, the result from h() is read as a redirect. If its k flag is set, a new
     * f9.o_2 is completed with null and nothing is launched. Otherwise a wrapper activity is
     * started with the confirmation intent, the decor view's system UI visibility and a result
     * receiver. That receiver is built on the handler held in reviewManager.l and on a fresh
     * completion source. Nothing happens when j() is false.
     */
    override fun F(result: f9.o_2<ia.b_2>) {

        val welcomeActivity = owner as WelcomeActivity
        val reviewManager = arg as b5.g_2

        if (result.j()) {

            val redirectResult: ia.c_2 = result.h() as ia.c_2

            if (redirectResult.k) {

                f9.o_2<Any?>().l(null)
                return

            }

            val intent: Intent =
                Intent(welcomeActivity, PlayCoreDialogWrapperActivity::class.java)
            intent.putExtra("confirmation_intent", redirectResult.i)
            intent.putExtra(
                "window_flags",
                welcomeActivity.window.decorView.windowSystemUiVisibility
            )

            val completionSource = f9.g_2<Any?>()
            intent.putExtra(
                "result_receiver",
                ia.d_2(reviewManager.l as Handler, completionSource)
            )
            welcomeActivity.startActivity(intent)

        }

    }

    /**
     * Branch by type: 7 serves the passcode screen, 8 serves the integration steps screen, and any
     * other value serves the assistant screen. In branch 8, owner and arg hold the auth state and
     * the fragment in the reverse order from the other two branches.
     */
    override fun a(response: t_2?, exception: mi.g_2?) {

        when (type) {

            7 -> {

                val passcodeFragment = owner as PasscodeFragment
                val authState = arg as mi.c_2

                val controller = passcodeFragment.presenterPasscode
                val view = controller.view as PasscodeFragment

                // On an error, the failure status is shown first and only then is the error code
                // examined. Code 3 calls onTokenRejected, and every other code only logs. The
                // return keeps the auth state from being updated with a failed exchange.
                if (exception != null) {

                    view.updateStatus(1249, 2, 3, null)

                    when (exception.i) {

                        1, 2 -> {
                            Logger2.logDebug("be.b")
                        }

                        3 -> {
                            view.onTokenRejected()
                        }

                        else -> {
                            Logger2.logDebug("be.b")
                        }
                    }

                    return

                }

                // The auth state takes the response before the token is checked, so it is updated
                // even when the response carries no ID token.
                authState.f(response, null)

                // result stays null unless an ID token was present and handled. A null result at
                // the end turns into the failure status, which covers both a null response and a
                // null token.
                var result: Unit? = null

                if (response != null) {

                    val token: kotlin.String? = response.e

                    if (token != null) {

                        (controller.dataManager as AppDataManager).saveAuthState(authState.d())
                        controller.onAuthStateSaved()

                        // The e-mail is read from the payload part of the ID token
                        val parts: kotlin.collections.List<kotlin.String> = token.split(".")
                        val bytes: ByteArray = Base64.decode(
                            parts[1], Base64.URL_SAFE
                        )
                        val payload: kotlin.String = kotlin.text.String(
                            bytes,
                            Charset.defaultCharset()
                        )
                        val jsonBody = JSONObject(payload)

                        // The email claim is optional. Without it, only the success status below
                        // is shown.
                        if (jsonBody.has("email")) {

                            val email: kotlin.String =
                                jsonBody.getString("email")

                            view.showSignedInEmail(email)

                        }

                        // The success status is set only after the auth state has been saved and
                        // onAuthStateSaved has run.
                        view.updateStatus(1249, 2, 2, null)

                        result = Unit

                    }

                }

                if (result == null) {

                    view.updateStatus(1249, 2, 3, null)

                }

            }

            // Unlike the other two branches, this one never looks at the exception. A null
            // response or a null token falls through to the failure status.
            8 -> {

                val authState = owner as mi.c_2
                val googleHomeStepsFragment =
                    arg as GoogleHomeStepsFragment

                authState.f(response, null)

                var result: Unit? = null

                if (response != null) {

                    val token: kotlin.String? = response.e

                    if (token != null) {

                        googleHomeStepsFragment
                            .appDataManager()
                            .saveAuthState(
                                authState.d()
                            )

                        val viewModel =
                            googleHomeStepsFragment.getStepsViewModel()

                        val stepUpdates =
                            viewModel.stepUpdates

                        val arrayList2 =
                            viewModel.integrationStepsAdapterModelListData

                        (arrayList2[1] as IntegrationStep).statusCode = 1145

                        stepUpdates.h(1)

                        val arrayList3 =
                            viewModel.integrationStepsAdapterModelListData

                        (arrayList3[2] as IntegrationStep).statusCode = 1143

                        stepUpdates.h(2)

                        GoogleHomeStepsViewModel.updateStatus(viewModel, 1258, 2, 1)

                        // The token is linked directly only when the gateway reports a
                        // certificate-provisioned value of 1. Any other value requests
                        // provisioning instead, and the token is not passed on.
                        if (viewModel.dataManager.getGatewayDetails()
                                .getCertificateProvisioned() == 1
                        ) {

                            viewModel.linkGoogleHome(token)

                        } else {

                            viewModel.provisionCertificate()

                        }

                        val parts: kotlin.collections.List<kotlin.String> = token.split(".")
                        // The payload is decoded here with the standard Base64 alphabet, whereas
                        // the passcode branch uses the URL-safe one.
                        val bytes: ByteArray = Base64.decode(
                            parts[1], Base64.DEFAULT
                        )
                        val payload: kotlin.String = kotlin.text.String(
                            bytes,
                            Charset.defaultCharset()
                        )
                        val jsonBody = JSONObject(payload)

                        if (jsonBody.has("email")) {

                            val email: kotlin.String =
                                jsonBody.getString("email")

                            // The toast joins the localized prefix and the email with a single
                            // space.
                            Toast.makeText(
                                googleHomeStepsFragment.hostActivity,
                                googleHomeStepsFragment.getString(
                                    R.string.you_signin_with
                                ) + " " + email,
                                Toast.LENGTH_SHORT
                            ).show()

                        }

                        googleHomeStepsFragment.updateStatus(1249, 2, 2, null)

                        result = Unit

                    }

                }

                if (result == null) {

                    googleHomeStepsFragment.updateStatus(1249, 2, 3, null)

                }

            }

            else -> {

                val smartAssistantFragment = owner as SmartAssistantFragment
                val authState = arg as mi.c_2

                val presenter = smartAssistantFragment.mPresenter
                val view = presenter.view as SmartAssistantFragment

                // The exception's message is passed to the status view, so the user-facing failure
                // carries the error text.
                if (exception != null) {

                    Logger2.logDebug("c")

                    view.updateStatus(1249, 2, 3, exception.message)

                    return

                }

                var result: Unit? = null

                if (response != null) {

                    val token: kotlin.String? = response.e

                    if (token != null) {

                        // In this branch the auth state is updated and saved only once a non-null
                        // ID token is present, unlike the passcode and steps branches.
                        authState.f(response, null)
                        (presenter.dataManager as AppDataManager).saveAuthState(authState.d())

                        val parts: kotlin.collections.List<kotlin.String> = token.split(".")
                        val bytes: ByteArray = Base64.decode(
                            parts[1], Base64.DEFAULT
                        )
                        val payload: kotlin.String = kotlin.text.String(
                            bytes,
                            Charset.defaultCharset()
                        )
                        val jsonBody = JSONObject(payload)

                        if (jsonBody.has("email")) {

                            val email: kotlin.String = jsonBody.getString("email")

                            view.showSignedInEmail(email)

                        }

                        // Only the first assistant entry is changed: it gets a new status code and
                        // state 1, and then position 0 alone is refreshed.
                        val arrayList1 =
                            presenter.smartAssistantList as ArrayList<*>

                        (arrayList1[0] as SmartAssistantItem).statusCode = 1347

                        val arrayList2 =
                            presenter.smartAssistantList as ArrayList<*>

                        (arrayList2[0] as SmartAssistantItem).state = 1

                        view.refreshAssistantItem(0)

                        val handler = view.googleTimeoutHandler

                        // The runnable is posted on the view's timeout handler 20000 ms (20 s)
                        // after this point, and it is queued before linkAccount is requested.
                        handler.postDelayed(
                            SmartAssistantRunnable(view, 1), 20000L
                        )

                        view.updateStatus(1249, 2, 2, null)

                        view.updateStatus(1255, 6, 1, null)

                        presenter.linkAccount("GOOGLE_HOME", token)

                        result = Unit

                    }

                }

                if (result == null) {
                    // This literal message is shown when the response or its ID token is null.
                    view.updateStatus(1249, 2, 3, "ID token is null")
                }

            }

        }

    }

    /**
     * Two passes over the database. The first reads events for the context id returned by a6.i.c,
     * limited to store.m.b rows, and a6.d_2 turns each row into an entry of events. The second
     * reads metadata for those event ids and rebuilds each event that has some. When no context id
     * is found, the event query is skipped.
     */
    override fun apply(o: SQLiteDatabase): Any? {

        val store = owner as a6.i
        val input = arg as u5.b_2
        val db = o

        val events = ArrayList<a6.b_2>()
        val contextId = a6.i.c(db, input)

        if (contextId != null) {
            db.query(
                "events",
                arrayOf(
                    "_id",
                    "transport_name",
                    "timestamp_ms",
                    "uptime_ms",
                    "payload_encoding",
                    "payload",
                    "code",
                    "inline"
                ),
                "context_id = ?",
                arrayOf(contextId.toString()),
                null, null, null, store.m.b.toString()
            ).use { cursor ->

                a6.d_2(store, events, input).apply(cursor)

            }
        }

        val metadata = HashMap<Long, MutableSet<a6.h_2>>()
        // Builds the id list with commas only between entries: ids 4, 7 and 9 give "event_id IN
        // (4,7,9)".
        val where = StringBuilder("event_id IN (")
        for (index in events.indices) {
            where.append(events[index].a)
            if (index < events.size - 1) {
                where.append(',')
            }
        }
        where.append(')')

        db.query(
            "event_metadata",
            arrayOf(
                "event_id",
                "name",
                "value"
            ),
            where.toString(),
            null, null, null, null
        ).use { cursor ->

            while (cursor.moveToNext()) {

                // Metadata rows are grouped by event id, with one set per id created on first
                // sight. The name and value columns become one a6.h_2 pair.
                val eventId = cursor.getLong(0)

                var eventMetadata: MutableSet<a6.h_2>? =
                    metadata.get(eventId)

                if (eventMetadata == null) {

                    eventMetadata = HashSet<a6.h_2>()
                    metadata.put(eventId, eventMetadata)

                }
                eventMetadata.add(a6.h_2(cursor.getString(1), cursor.getString(2)))

            }

        }

        // A list iterator is used so each event can be replaced in place and the order from the
        // first query is kept. Events with no metadata rows are left unchanged.
        val iter: MutableListIterator<a6.b_2> = events.listIterator()

        while (iter.hasNext()) {

            val event: a6.b_2 = iter.next()
            val id: Long = event.a

            if (!metadata.containsKey(id)) {
                continue
            }

            // A builder obtained from the event's c field receives every name/value pair. The
            // rebuilt event keeps the same id and b value.
            val builder = event.c.c()

            for (item in metadata.get(id)!!) {
                builder.a(item.a, item.b)
            }

            val carrier = event.b

            iter.set(
                a6.b_2(
                    id, carrier, builder.d()
                )
            )

        }

        return events

    }

    /**
     * The progress is clamped to 0..830 and mapped linearly to 1700..10000 K. The stored colour
     * temperature is 1,000,000 divided by the kelvin value (mireds). For example, progress 330
     * gives 5000 K and 200 mireds, while the two ends give 588 and 100.
     */
    override fun b(progress: Int, colorValue: Int, fromDrag: Boolean) {

        val binding = owner as TempPickerBaseBinding
        val tempPickerFragment = arg as TempPickerFragment

        val lightBulbViewModel = binding.viewModel

        if (lightBulbViewModel != null) {

            val tempValue = progress.coerceIn(0, 830)
            val kelvin = 1700 + (tempValue * 10)

            // Only drag events push a new light state. The edited and has-changes flags are set
            // for any change while a view model is bound.
            if (fromDrag) {
                lightBulbViewModel.lightState.h(
                    LightState().apply {
                        colorTemperature = if (kelvin > 0) {
                            (1000 * 1000) / kelvin
                        } else {
                            0
                        }
                        hexColor = ColorUtils.getHexColor(colorValue)
                    }
                )
            }

            lightBulbViewModel.isEdited.h(true)
            lightBulbViewModel.hasChanges.h(true)

        }

        // The fragment's colour and the seek bar are updated even when no view model is bound.
        tempPickerFragment.updateColor(ColorUtils.getHexColor(colorValue))

        val seekBar = binding.tempSeekBar

        TempPickerFragment.updateSeekBar(seekBar)

    }

    /**
     * The Context is taken from the container, and the result pairs the library name with whatever
     * the extractor returns for that context.
     */
    override fun c(container: r_2): Any? {

        val libraryName = owner as String
        val extractor = arg as ib.d_2
        val context = container.get(Context::class.java) as Context

        return ib.a_2(
            libraryName,
            extractor.a(
                context
            )
        )
    }

    /**
     * The type-0 instance built here reaches apply, which does not branch on type and reads the
     * receiver as its store and the input as its query key. The receiver's result is cast to
     * Iterable.
     */
    override fun execute(): Any? {
        val scheduler = owner as i8.a_2
        val input = arg as u5.b_2
        val receiver = scheduler.c
            as a6.i
        return receiver.e(ActionHandler(0, receiver, input)) as Iterable<*>
    }

    /**
     * Forwards the source's h value and the stored value to the listener passed as the argument.
     */
    override fun invoke(path: Any?) {
        val source = owner as e6.g1_2
        val value = arg as a8.q_2
        val listener = path as e6.j1_2

        listener.v(source.h, value)
    }

    /**
     * Types 3 and 4 are handled identically. The value from the holder's f0() is reduced by one to
     * index the adapter's items, so 3 selects items[2]. Remove and rename each publish the
     * selected item on their own event.
     */
    override fun onMenuItemClick(item: MenuItem) {
        when (type) {
            3 -> {
                val receiver = owner as ItemListAdapter
                val viewHolder = arg as ItemViewHolder
                val listener = receiver.listener
                    as ItemListViewModel
                val itemId = item.itemId
                if (itemId == R.id.item_remove) {
                    listener.removeEvent.h(
                        (receiver.items as List<*>)[viewHolder.f0() - 1]
                    )
                } else if (itemId == R.id.item_rename) {
                    listener.renameEvent.h(
                        (receiver.items as List<*>)[viewHolder.f0() - 1]
                    )
                }
            }

            4 -> {
                val receiver = owner as ItemListAdapter
                val viewHolder = arg as ItemViewHolder
                val listener = receiver.listener
                    as ItemListViewModel
                val itemId = item.itemId
                if (itemId == R.id.item_remove) {
                    listener.removeEvent.h(
                        (receiver.items as List<*>)[viewHolder.f0() - 1]
                    )
                } else if (itemId == R.id.item_rename) {
                    listener.renameEvent.h(
                        (receiver.items as List<*>)[viewHolder.f0() - 1]
                    )
                }
            }

            else -> {
                // Any other type belongs to the accessory management list. Linking and changing
                // the link share one path, rename applies only to entries of type 3, and remove
                // starts a deletion.
                val presenter = (owner as ManageSyladexAdapter).presenter
                val manageSyladexModelList = arg
                val itemId = item.itemId
                val linkSpeaker = R.id.link_speaker

                if (itemId == linkSpeaker || itemId == R.id.change_link_speaker) {
                    val instanceId = (manageSyladexModelList as ManageSyladexModelList).getData() as HSAccessory
                    val model = (presenter.view as ManageSyladexAdapter)
                    val instanceId2 = instanceId.getInstanceIdInt()
                    val receiver = model.fragment

                    // The link screen opens only when canOpenDevice accepts the device found by
                    // the accessory's instance id as a string. Otherwise the click does nothing.
                    if (receiver.canOpenDevice(
                            receiver.deviceRepository().findDevice(instanceId2.toString())
                        )
                    ) {
                        val instanceId3 = h0.l_2.d(
                            instanceId2,
                            "INSTANCE_ID"
                        )
                        receiver.hostActivity.showFragment(
                            instanceId3,
                            "SHOW_SC_TO_SYLADEX_FRAGNMENT"
                        )
                    }
                } else if (itemId == R.id.item_rename) {
                    if ((manageSyladexModelList as ManageSyladexModelList).getType() == 3) {
                        val model = (presenter.view as ManageSyladexAdapter)
                        val instanceId2 = manageSyladexModelList.getData() as HSAccessory
                        val fragment = model.fragment

                        val bundle = Bundle().apply {
                            putSerializable(
                                "SELECTED_HSACCESSORY",
                                instanceId2
                            )
                        }
                        fragment.hostActivity.showFragment(bundle, "RENAME_SOUND_REMOTE")
                    }
                } else if (itemId == R.id.item_remove) {
                    val accessory = (manageSyladexModelList as ManageSyladexModelList).getData() as HSAccessory
                    val deleteHandler = (presenter.view as ManageSyladexAdapter).fragment.deleteHandler
                    // The instance id is written into the delete handler's pending request before
                    // the accessory is prepared and y is called, so the request already names the
                    // accessory when it is processed.
                    val deleteRequest = deleteHandler.o as DeleteRequest
                    deleteRequest.instanceId = accessory.getInstanceId()

                    AccessoryHelper.prepareForRemoval(accessory)
                    deleteHandler.y(16002)
                }
            }
        }
    }
}
