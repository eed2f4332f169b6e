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

// The library callbacks R8 merged into ActionHandler (in-app review flow, transport event store,
// Firebase component factory, scheduler and listener dispatch); nothing of the app calls them, so
// this file stays out of the build.
// Shared callback implementation; [type] selects the branch in the token and menu callbacks.
class ActionHandlerLibraryParts(
    val type: Int,
    val owner: Any?,
    val arg: Any?,
) :
    a6.g_2<SQLiteDatabase, Any?>, d8.h_2, ra.d_2<Any?>, e1_2, f9.c_2<ia.b_2>, wg.b_2<Any?>, l_2, b6.b_2<Any?> {

    override fun F(result: f9.o_2<ia.b_2>) {

        val welcomeActivity = owner as WelcomeActivity
        val reviewManager = arg as b5.g_2

        if (result.j()) {

            val redirectResult: ia.c_2 = result.h() as ia.c_2

            // When k is set no dialog is launched, and a new f9.o_2 is completed with null
            // instead.
            if (redirectResult.k) {

                f9.o_2<Any?>().l(null)
                return

            }

            val intent: Intent =
                Intent(welcomeActivity, PlayCoreDialogWrapperActivity::class.java)
            intent.putExtra("confirmation_intent", redirectResult.i)
            // Passes the current system UI visibility of the decor view, so the launched activity
            // gets the same window flags.
            intent.putExtra(
                "window_flags",
                welcomeActivity.window.decorView.windowSystemUiVisibility
            )

            val completionSource = f9.g_2<Any?>()
            // The result receiver posts through reviewManager.l and completes completionSource.
            intent.putExtra(
                "result_receiver",
                ia.d_2(reviewManager.l as Handler, completionSource)
            )
            welcomeActivity.startActivity(intent)

        }

    }

    override fun apply(o: SQLiteDatabase): Any? {

        val store = owner as a6.i
        val input = arg as u5.b_2
        val db = o

        val events = ArrayList<a6.b_2>()
        val contextId = a6.i.c(db, input)

        if (contextId != null) {
            // Events are read only when a context id exists; the last argument caps the row count
            // at store.m.b.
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

        // Metadata is grouped by event id, and the HashSet drops duplicate name/value pairs.
        val metadata = HashMap<Long, MutableSet<a6.h_2>>()
        // Builds a literal id list; for events 4, 7 and 9 it gives "event_id IN (4,7,9)".
        val where = StringBuilder("event_id IN (")
        for (index in events.indices) {
            where.append(events[index].a)
            if (index < events.size - 1) {
                where.append(',')
            }
        }
        where.append(')')

        // With no events the clause is "event_id IN ()", which SQLite accepts and which matches no
        // rows.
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

        // Events without metadata are kept as they are; the others are replaced in place, so the
        // order and ids stay the same.
        val iter: MutableListIterator<a6.b_2> = events.listIterator()

        while (iter.hasNext()) {

            val event: a6.b_2 = iter.next()
            val id: Long = event.a

            if (!metadata.containsKey(id)) {
                continue
            }

            val builder = event.c.c()

            for (item in metadata.get(id)!!) {
                builder.a(item.a, item.b)
            }

            val carrier = event.b

            // The event is rebuilt with the same id and b, and only the metadata is added through
            // the builder.
            iter.set(
                a6.b_2(
                    id, carrier, builder.d()
                )
            )

        }

        return events

    }

    override fun c(container: r_2): Any? {

        val libraryName = owner as String
        val extractor = arg as ib.d_2
        // The Context is taken from the container and handed to the extractor; its result is
        // paired with the library name.
        val context = container.get(Context::class.java) as Context

        return ib.a_2(
            libraryName,
            extractor.a(
                context
            )
        )
    }

    override fun execute(): Any? {
        val scheduler = owner as i8.a_2
        val input = arg as u5.b_2
        val receiver = scheduler.c
            as a6.i
        // The nested handler's apply ignores its type and queries with receiver as store and the
        // same input.
        return receiver.e(ActionHandler(0, receiver, input)) as Iterable<*>
    }

    override fun invoke(path: Any?) {
        val source = owner as e6.g1_2
        val value = arg as a8.q_2
        val listener = path as e6.j1_2

        listener.v(source.h, value)
    }
}
