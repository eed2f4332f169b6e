package messaging.internal;

import android.content.Context;
import android.util.Pair;

import androidx.viewpager2.widget.ViewPager2;

import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.ObjectHolder;

import accessibility.AccessibilityAction;
import analytics.EventLogger;
import auth.AuthState;
import authclient.AuthClient;
import authorization.AuthService;
import authrequest.AuthRequestOptions;
import app.ui.binding.TokenCallbackAdapter;
import binding.ValueSupplier;
import commands.NextPageCommand;
import backoff.MediaPeriodHolder;
import inject.Provider;
import app.integration.GeneratePasscodeFragment;
import integration.PasscodeAction;
import app.layout.LightingUtils;
import listener.ListenerInterface;
import app.scene.MediaPeriodQueue;
import app.scene.MediaQueueState;
import mediasource.LoadEventInfo;
import mediasource.MediaEventListener;
import mediasource.MediaLoadData;
import mediasource.MediaPeriodId;
import mediasource.MediaSourceEventListener;
import app.util3.MediaUtils;
import pager.PreviousPageCommand;
import receiver.MediaEventReceiver;
import registry.ServiceRegistry;
import scheduling.NetworkScheduler;
import stdlib.Unit;
import view.ViewCompat;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * The library callbacks R8 merged into PlaybackEventHandler (ExoPlayer media-source event dispatch,
 * Firebase permission checks and provider, ViewPager2 page accessibility); nothing of the app
 * calls them, so this file stays out of the build.
 * The four fields change roles per method: media event dispatch, permission caching, passcode
 * auth, a provider, or pager accessibility.
 */
public final class PlaybackEventHandlerLibraryParts implements MediaSourceEventListener, ListenerInterface, MediaEventReceiver {
    public static PlaybackEventHandler instance;

    public Object session;
    public Object listener;
    public Object state;
    public Object target;


    @Override
    public void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // shouldDispatch may replace this.listener, so the dispatcher is read only after it
        // returns.
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            MediaEventListener listener = (MediaEventListener) this.listener;
            listener.loadStarted(loadEventInfo, mediaLoadData);
        }
    }

    @Override
    public void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException exception, boolean wasCanceled) {
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            MediaEventListener listener = (MediaEventListener) this.listener;
            listener.loadError(loadEventInfo, mediaLoadData, exception, wasCanceled);
        }
    }

    @Override
    public void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            MediaEventListener listener = (MediaEventListener) this.listener;
            listener.loadCompleted(loadEventInfo, mediaLoadData);
        }
    }

    public boolean hasNetworkStatePermission(Context context) {
        // A null field means not yet checked. The result is cached, with 0 being
        // PERMISSION_GRANTED, so the permission is checked once.
        if ((Boolean) this.state == null) {
            this.state = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0;
        }
        Boolean status = (Boolean) this.state;
        status.booleanValue();
        return (Boolean) this.state;
    }

    public boolean hasWakeLockPermission(Context context) {
        // Cached in listener in the same way as the network check.
        if ((Boolean) this.listener == null) {
            this.listener = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0;
        }
        Boolean status = (Boolean) this.listener;
        status.booleanValue();
        return (Boolean) this.listener;
    }

    /**
     * Maps a child window index and period id into the outer timeline and refreshes the cached
     * dispatchers. Returns false only when the period id matches no registered period.
     */
    public boolean shouldDispatch(int windowIndex, MediaPeriodId mediaPeriodId) {
        MediaPeriodId created = null;
        MediaQueueState impl = (MediaQueueState) this.target;
        MediaPeriodQueue registrar = (MediaPeriodQueue) this.session;
        // A null period id skips the lookup, leaves created null and always dispatches.
        if (mediaPeriodId != null) {
            int i = 0;
            while (true) {
                if (i >= registrar.mediaPeriodIds.size()) break;
                // Periods match by window sequence number only; the first match wins.
                if (((MediaPeriodId) registrar.mediaPeriodIds.get(i)).windowSequenceNumber != mediaPeriodId.windowSequenceNumber) {
                    i++;
                    continue;
                }
                // The matched id is rebuilt with its period uid paired with the registrar uid.
                Pair pair = Pair.create(registrar.uid, mediaPeriodId.periodUid);
                created = mediaPeriodId.copyWithPeriodUid(pair);
                break;
            }
            if (created == null) return false;
        }

        // e.g. firstWindowIndex 3 and windowIndex 2 give 5.
        int absoluteIndex = registrar.firstWindowIndex + windowIndex;
        MediaEventListener state = (MediaEventListener) this.listener;
        // Dispatchers are rebuilt only when the index or id change, reusing the listener lists
        // held by impl.
        if (state.windowIndex != absoluteIndex || !MediaUtils.areEqual(state.mediaPeriodId, created)) {
            MediaEventListener listener = impl.eventDispatcher;
            this.listener = new MediaEventListener(listener.listeners, absoluteIndex, created, 0L);
        }

        MediaPeriodHolder holder = (MediaPeriodHolder) this.state;
        if (holder.windowIndex == absoluteIndex && MediaUtils.areEqual((MediaPeriodId) holder.mediaPeriodId, created)) {
            return true;
        }
        MediaPeriodHolder current = impl.drmEventDispatcher;
        this.state = new MediaPeriodHolder((CopyOnWriteArrayList) current.listeners, absoluteIndex, created);
        return true;
    }

    @Override
    public Object get() {
        // Each call reads all four providers afresh.
        Executor executor = (Executor) ((Provider) this.session).get();
        ServiceRegistry registry = (ServiceRegistry) ((Provider) this.listener).get();
        ValueSupplier supplier = (ValueSupplier) ((ValueSupplier) this.state).get();
        NetworkScheduler scheduler = (NetworkScheduler) ((Provider) this.target).get();

        return new ObjectHolder(executor, registry, supplier, scheduler);
    }

    /**
     * All four page actions are removed first so stale ones never survive; only moves that are
     * possible are then added back.
     */
    public void applyPageAccessibility() {
        NextPageCommand provider = (NextPageCommand) this.session;
        PreviousPageCommand component = (PreviousPageCommand) this.listener;
        ViewPager2 pager = (ViewPager2) this.target;
        int leftId = android.R.id.accessibilityActionPageLeft;
        ViewCompat.removeActionWithId(pager, leftId);
        ViewCompat.notifyViewAccessibilityStateChangedIfNeeded(pager, 0);
        int rightId = android.R.id.accessibilityActionPageRight;
        ViewCompat.removeActionWithId(pager, rightId);
        ViewCompat.notifyViewAccessibilityStateChangedIfNeeded(pager, 0);
        int upId = android.R.id.accessibilityActionPageUp;
        ViewCompat.removeActionWithId(pager, upId);
        ViewCompat.notifyViewAccessibilityStateChangedIfNeeded(pager, 0);
        int downId = android.R.id.accessibilityActionPageDown;
        ViewCompat.removeActionWithId(pager, downId);
        ViewCompat.notifyViewAccessibilityStateChangedIfNeeded(pager, 0);
        if (pager.getAdapter() != null) {
            int count = pager.getAdapter().getItemCount();
            // No actions are added without an adapter, with no items, or with user input disabled.
            if (count != 0 && pager.mUserInputEnabled) {
                // A nonzero orientation is vertical: down for next when not on the last item, up
                // for previous when not on the first.
                if (pager.getOrientation() != 0) {
                    if (pager.mCurrentItem < count - 1) {
                        ViewCompat.replaceAccessibilityAction(pager, new AccessibilityAction(downId, (String) null), provider);
                    }
                    if (pager.mCurrentItem > 0) {
                        ViewCompat.replaceAccessibilityAction(pager, new AccessibilityAction(upId, (String) null), component);
                    }
                    return;
                }
                boolean rtl = false;
                // Layout direction 1 is right-to-left.
                if (pager.mLayoutManager.getLayoutDirection() == 1) rtl = true;
                int backwardId;
                int forwardId;
                // Next is bound to page-right in left-to-right layouts and to page-left in
                // right-to-left ones; previous takes the other.
                if (rtl) {
                    backwardId = leftId;
                } else {
                    backwardId = rightId;
                }
                if (rtl) {
                    forwardId = rightId;
                } else {
                    forwardId = leftId;
                }
                if (pager.mCurrentItem < count - 1) {
                    ViewCompat.replaceAccessibilityAction(pager, new AccessibilityAction(backwardId, (String) null), provider);
                }
                if (pager.mCurrentItem > 0) {
                    ViewCompat.replaceAccessibilityAction(pager, new AccessibilityAction(forwardId, (String) null), component);
                }
            }
        }
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            MediaEventListener listener = (MediaEventListener) this.listener;
            listener.upstreamDiscarded(mediaLoadData);
        }
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            MediaEventListener listener = (MediaEventListener) this.listener;
            listener.downstreamFormatChanged(mediaLoadData);
        }
    }

    @Override
    public void onLoadCanceled(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            MediaEventListener listener = (MediaEventListener) this.listener;
            listener.loadCanceled(loadEventInfo, mediaLoadData);
        }
    }
}
