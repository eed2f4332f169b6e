/*
 * Runs one of three actions against the HomeAdapter passed in, chosen by kind. Kind 0 clears the
 * adapter's loading flag, and kind 1 marks the shared ToggleState connected and refreshes the
 * presenter's screen. Any other kind sweeps stateMap, removing PendingTransitions whose expiresAt
 * has passed and adding the keys of non-groupOnly ones to pendingGroups. The sweep then re-posts
 * itself once a second until the map is empty.
 */
package app.features;

import android.os.Handler;

import app.accessory.control.AccessoryGroupPresenter;
import app.data2.PendingTransition;
import app.state2.ToggleState;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

public final class ExpiryCheckTask implements Runnable {
    /**
     * 0 and 1 are one-shot; any other value runs the expiry sweep, and the sweep reschedules
     * itself with 2.
     */
    public final int kind;
    public final HomeAdapter owner;

    public ExpiryCheckTask(HomeAdapter homeAdapter, int i) {
        this.kind = i;
        this.owner = homeAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.loading = false;
                return;
            case 1:
                AccessoryGroupPresenter accessoryGroupPresenter = this.owner.dataSource;
                ToggleState.getInstance().isConnected = true;
                accessoryGroupPresenter.screen.notifyDataSetChanged();
                return;
            default:
                HomeAdapter homeAdapter2 = this.owner;
                boolean expired = false;
                // Drop entries whose end time has passed, remembering unconfirmed ones
                Iterator iterator = homeAdapter2.stateMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // The clock is read again for each entry, so later entries are compared
                    // against a slightly later time.
                    long timeInMillis = Calendar.getInstance().getTimeInMillis();
                    PendingTransition pendingTransition = (PendingTransition) entry.getValue();
                    long endTime = pendingTransition.expiresAt;
                    // The comparison is strict: with expiresAt 5000 and now 5000 the entry stays,
                    // and the pass at 6000 removes it.
                    if (endTime < timeInMillis) {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while walking the entry set.
                        iterator.remove();
                        if (!pendingTransition.groupOnly) {
                            homeAdapter2.pendingGroups.add((Integer) entry.getKey());
                        }
                        expired = true;
                    }
                }
                // A refresh is skipped while the presenter has updateDeferred set, even when
                // entries expired.
                if (expired && !homeAdapter2.dataSource.updateDeferred) {
                    homeAdapter2.notifyDataSetChanged();
                }
                if (homeAdapter2.stateMap.size() > 0) {
                    ExpiryCheckTask expiryCheckTask = new ExpiryCheckTask(homeAdapter2, 2);
                    // new Handler() binds to the calling thread's Looper, so this must run on a
                    // Looper thread; the chain stops once stateMap is empty.
                    new Handler().postDelayed(expiryCheckTask, 1000L);
                    break;
                }
                break;
        }
    }
}
