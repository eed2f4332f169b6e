/*
 * Turns player and media-load callbacks into analytics events. Each callback picks an event time,
 * an f snapshot built by generateEventTime from a timeline, window index and period id. It stores
 * that snapshot in mediaPeriodEventTimes under the event's int code and passes the code and a
 * consumer to the listener set. The mediaPeriodQueueTracker supplies the period ids (field m for
 * current-time events, field o for three events) and a map from period ids to timelines. The
 * player field must be assigned before any callback, since every event-time path dereferences it.
 */
package app.player.events;

import sorting.p_2;
import sorting.q_2;

import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import app.util3.c0_2;
import app.util3.h_2;
import app.util3.k_2;
import app.util3.x_2;
import app.util3.z_2;

import app.scene.a2_2;
import app.scene.b2_2;
import app.scene.c2_2;
import app.scene.e2_2;
import app.scene.h1_2;
import app.scene.i1_2;
import app.scene.l1_2;
import app.scene.m1_2;
import app.scene.m_2;
import app.scene.t0_2;
import app.scene.v0_2;

import app.player.events.d_2;
import app.player.events.f;

import f7.f0;
import f7.f1_2;
import f7.u_2;
import f7.y_2;

import i6.g_2;

import java.io.IOException;

import ma.d0_2;
import ma.r0_2;
import ma.w0_2;

public final class AnalyticsCollector implements l1_2, f0, g_2 {
    /**
     * Not assigned by the constructor; it must be set before the first callback.
     */
    public p_2 player;
    public z_2 handler;
    public boolean ignoreNextPositionDiscontinuity;
    public final x_2 clock;
    public k_2 listeners;
    public final a2_2 window;
    public final b2_2 period;
    public final d_2 mediaPeriodQueueTracker;
    /**
     * Latest event time per event code; sendEvent overwrites the entry when a code repeats.
     */
    public final SparseArray mediaPeriodEventTimes;

    public AnalyticsCollector(x_2 clock) {
        // getClass() serves as a null check, so a null clock fails here rather than later.
        clock.getClass();
        this.clock = clock;
        int i = c0_2.a;
        Looper myLooper = Looper.myLooper();
        // Uses the calling thread's looper, or the main looper when the thread has none.
        Looper looper = myLooper == null ? Looper.getMainLooper() : myLooper;
        PlayerListenerAdapter iterationFinished = new PlayerListenerAdapter(2);
        this.listeners = new k_2(looper, clock, iterationFinished);
        this.window = new a2_2();
        this.period = new b2_2();
        // The tracker's l_3 starts as w0_2.p and is the period-to-timeline map that the event-time
        // methods read.
        d_2 tracker = new d_2();
        tracker.i = this.window;
        d0_2 ignored = ma.f0.k;
        tracker.k = r0_2.n;
        tracker.l_3 = w0_2.p;
        this.mediaPeriodQueueTracker = tracker;
        this.mediaPeriodEventTimes = new SparseArray<>();
    }

    public final f getCurrentEventTime() {
        return generateEventTimeForMediaPeriod((y_2) this.mediaPeriodQueueTracker.m);
    }

    public final f generateEventTime(c2_2 timeline, int windowIndex, y_2 mediaPeriodId) {
        y_2 periodId;
        // When timeline.p() holds, the period id is dropped; the position is then player.s() for
        // the current window and 0 otherwise.
        if (timeline.p()) {
            periodId = null;
        } else {
            periodId = mediaPeriodId;
        }
        this.clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The event counts as on the current window only when the timeline equals the player's F()
        // and the index equals the player's z().
        boolean isCurrentWindow = timeline.equals(player.F()) && windowIndex == player.z();
        long positionMs = 0L;
        // A period id whose a() holds gets player.P() only on the current window and when the
        // player's x() and o() match the id's b and c; otherwise the position stays 0.
        if (periodId != null && periodId.a()) {
            if (isCurrentWindow && player.x() == periodId.b && player.o() == periodId.c) {
                positionMs = player.P();
            }
        } else if (isCurrentWindow) {
            positionMs = player.s();
        } else if (!timeline.p()) {
            // For another window of a timeline where p() is false, the position is c0_2.M applied
            // to the v field of timeline.m(windowIndex, period, 0).
            positionMs = c0_2.M(timeline.m(windowIndex, this.period, 0L).v);
        }
        y_2 currentPeriodId = (y_2) this.mediaPeriodQueueTracker.m;
        // Alongside the requested location, the snapshot records the player's own timeline, window
        // index, tracker period m, P() and e().
        return new f(elapsedRealtime, timeline, windowIndex, periodId, positionMs, player.F(), player.z(), currentPeriodId, player.P(), player.e());
    }

    public final f generateEventTimeForMediaPeriod(y_2 mediaPeriodId) {
        player.getClass();
        // The period id is resolved to a timeline through the tracker's l_3 map; a null or unknown
        // id gives no timeline.
        c2_2 timeline = mediaPeriodId == null ? null : (c2_2) ((w0_2) this.mediaPeriodQueueTracker.l_3).get(mediaPeriodId);
        if (mediaPeriodId != null && timeline != null) {
            return generateEventTime(timeline, timeline.g(mediaPeriodId.a, this.window).l, mediaPeriodId);
        }
        int index = player.z();
        c2_2 currentTimeline = player.F();
        // An index past the player's timeline o() falls back to c2_2.i; for example, window index
        // 3 against an o() of 2 uses c2_2.i.
        if (index >= currentTimeline.o()) {
            currentTimeline = c2_2.i;
        }
        return generateEventTime(currentTimeline, index, null);
    }

    public final f generateEventTimeForPeriod(int i, y_2 mediaPeriodId) {
        player.getClass();
        c2_2 timeline = c2_2.i;
        if (mediaPeriodId != null) {
            // A known period id defers to generateEventTimeForMediaPeriod; an unknown one keeps
            // the id but pairs it with c2_2.i and the given index.
            return ((c2_2) ((w0_2) this.mediaPeriodQueueTracker.l_3).get(mediaPeriodId)) != null ? generateEventTimeForMediaPeriod(mediaPeriodId) : generateEventTime(timeline, i, mediaPeriodId);
        }
        c2_2 currentTimeline = player.F();
        // Same out-of-range fallback to c2_2.i as the media-period path, but using the caller's
        // index i instead of the player's.
        if (i >= currentTimeline.o()) {
            currentTimeline = timeline;
        }
        return generateEventTime(currentTimeline, i, null);
    }

    public final f getPlaybackEventTime() {
        return generateEventTimeForMediaPeriod((y_2) this.mediaPeriodQueueTracker.o);
    }

    /**
     * The event time is recorded before the code and consumer go to listeners.b and before
     * listeners.a is called, so the stored time for code i is already current by then.
     */
    public final void sendEvent(f eventTime, int i, h_2 consumer) {
        this.mediaPeriodEventTimes.put(i, eventTime);
        k_2 listenerSet = this.listeners;
        listenerSet.b(i, consumer);
        listenerSet.a();
    }

    @Override
    public final void s(int i, y_2 mediaPeriodId, u_2 mediaLoadData) {
        // The period-scoped callbacks (s, w, E, D, C, r) use the caller's index and period id,
        // with codes 1000 to 1005.
        sendEvent(generateEventTimeForPeriod(i, mediaPeriodId), 1004, new IntConsumer(17));
    }

    @Override
    public final void w(int i, y_2 mediaPeriodId, f7.p_2 loadEventInfo, u_2 mediaLoadData) {
        sendEvent(generateEventTimeForPeriod(i, mediaPeriodId), 1002, new IntConsumer(0));
    }

    @Override
    public final void E(int i, y_2 mediaPeriodId, f7.p_2 loadEventInfo, u_2 mediaLoadData) {
        sendEvent(generateEventTimeForPeriod(i, mediaPeriodId), 1001, new IntConsumer(2));
    }

    @Override
    public final void D(int i, y_2 mediaPeriodId, f7.p_2 loadEventInfo, u_2 mediaLoadData, IOException iOException, boolean wasCanceled) {
        sendEvent(generateEventTimeForPeriod(i, mediaPeriodId), 1003, new IntConsumer(12));
    }

    @Override
    public final void C(int i, y_2 mediaPeriodId, f7.p_2 loadEventInfo, u_2 mediaLoadData) {
        sendEvent(generateEventTimeForPeriod(i, mediaPeriodId), 1000, new PlayerListenerAdapter(5));
    }

    @Override
    public final void v(f1_2 groups, q_2 selections) {
        sendEvent(getCurrentEventTime(), 2, new PlayerListenerAdapter(3));
    }

    @Override
    public final void r(int i, y_2 mediaPeriodId, u_2 mediaLoadData) {
        sendEvent(generateEventTimeForPeriod(i, mediaPeriodId), 1005, new IntConsumer(26));
    }

    @Override
    public final void q(w6.c_2 cueGroup) {
        sendEvent(getCurrentEventTime(), 1007, new IntConsumer(9));
    }

    @Override
    public final void b(boolean enabled) {
        sendEvent(getCurrentEventTime(), 3, new IntConsumer(3));
    }

    @Override
    public final void f(boolean enabled) {
        sendEvent(getCurrentEventTime(), 9, new IntConsumer(14));
    }

    @Override
    public final void m(t0_2 item, int i) {
        sendEvent(getCurrentEventTime(), 1, new IntConsumer(29));
    }

    @Override
    public final void n(h1_2 value) {
        sendEvent(getCurrentEventTime(), 12, new IntConsumer(21));
    }

    @Override
    public final void k(v0_2 value) {
        sendEvent(getCurrentEventTime(), 14, new IntConsumer(1));
    }

    @Override
    public final void e(int i) {
        sendEvent(getCurrentEventTime(), 4, new IntConsumer(11));
    }

    @Override
    public final void a(int i) {
        sendEvent(getCurrentEventTime(), 6, new PlayerListenerAdapter(0));
    }

    @Override
    public final void d(e2_2 value) {
        sendEvent(getCurrentEventTime(), 2, new a1.d_2(26));
    }

    @Override
    public final void g(m_2 error) {
        f eventTime;
        f7.x_2 periodUid;
        // The instanceof check also rejects null; a null error, or one whose q is null, falls back
        // to the current event time.
        if ((error instanceof m_2) && (periodUid = error.q) != null) {
            eventTime = generateEventTimeForMediaPeriod(new y_2(periodUid));
        } else {
            eventTime = null;
        }
        if (eventTime == null) {
            eventTime = getCurrentEventTime();
        }
        sendEvent(eventTime, 10, new PlayerListenerAdapter(1));
    }

    @Override
    public final void A(int i, boolean enabled) {
        sendEvent(getCurrentEventTime(), -1, new IntConsumer(8));
    }

    @Override
    public final void c(int i, boolean enabled) {
        sendEvent(getCurrentEventTime(), 5, new IntConsumer(19));
    }

    @Override
    public final void h(int i) {
        p_2 currentPlayer = this.player;
        currentPlayer.getClass();
        d_2 tracker = this.mediaPeriodQueueTracker;
        // Tracker period m is recomputed from the player before sending, so getCurrentEventTime
        // reads the new value; E then refreshes the tracker from the player's timeline, also
        // before the event.
        tracker.m = d_2.k(currentPlayer, (ma.f0) tracker.k, (y_2) tracker.n, (a2_2) tracker.i);
        tracker.E(currentPlayer.F());
        sendEvent(getCurrentEventTime(), 0, new a1.d_2(29));
    }

    @Override
    public final void i(int i, m1_2 oldPosition, m1_2 newPosition) {
        // Only a first argument of 1 clears ignoreNextPositionDiscontinuity; other values leave it
        // as it is.
        if (i == 1) {
            this.ignoreNextPositionDiscontinuity = false;
        }
        p_2 currentPlayer = this.player;
        currentPlayer.getClass();
        d_2 tracker = this.mediaPeriodQueueTracker;
        // m is refreshed before sending, as in h, but without the tracker's E update.
        tracker.m = d_2.k(currentPlayer, (ma.f0) tracker.k, (y_2) tracker.n, (a2_2) tracker.i);
        sendEvent(getCurrentEventTime(), 11, new IntConsumer(13));
    }

    @Override
    public final void B(int i, int i1) {
        // Uses tracker field o instead of m, as y and u do.
        sendEvent(getPlaybackEventTime(), 1029, new IntConsumer(25));
    }

    @Override
    public final void j(int i) {
        sendEvent(getCurrentEventTime(), 8, new IntConsumer(28));
    }

    @Override
    public final void t() {
        sendEvent(getCurrentEventTime(), -1, new IntConsumer(18));
    }

    @Override
    public final void p(boolean enabled) {
        sendEvent(getCurrentEventTime(), 7, new IntConsumer(15));
    }

    @Override
    public final void y(boolean enabled) {
        sendEvent(getPlaybackEventTime(), 1017, new IntConsumer(5));
    }

    @Override
    public final void l(i1_2 value) {
        sendEvent(getCurrentEventTime(), 13, new IntConsumer(20));
    }

    @Override
    public final void u(e8.y_2 size) {
        sendEvent(getPlaybackEventTime(), 1028, new PlayerListenerAdapter(14));
    }
}
