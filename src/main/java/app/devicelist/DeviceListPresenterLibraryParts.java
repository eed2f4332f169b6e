package app.devicelist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.compose.ui.platform.k0_2;
import androidx.compose.ui.platform.r_2;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.pairing.ActionDialogListener;
import app.pairing.DismissDialogListener;
import app.pairing.GroupDialogClickListener;
import app.pairing.GroupsListFragment;

import app.util.AppUtils;
import app.util4.AccessoryUtils;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.state2.Checks;
import app.state2.DeviceUiUtils;
import app.state2.DeviceNameResolver;
import app.state2.ToggleState;
import app.player.events.ManageSpeakerListPresenter;
import app.popup.MenuPopupController;
import app.ui.binding.RoomHeaderBinding;
import app.ui.groups.GroupListAdapter;
import app.qualadex.DeviceCategory;
import app.data3.GatewayRepository;
import app.data3.GatewayController;
import app.gateway.BaseGatewayActivity;
import app.editstate.GroupEditState;
import androidx.appcompat.app.AppCompatActivity;
import app.collection.ObjectVector;
import app.snapshot.ScopeObserver;
import app.runtime.Bundles;
import app.runtime.Failures;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.manager.GroupMemberPredicate;
import com.selravik.tradfri.lighting.shared.model.GroupSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The Compose snapshot change-set observer R8 merged into DeviceListPresenter; nothing of the app
 * builds it, so this file stays out of the build.
 * Presenter for the group/device list fragment.
 *
 * <p>The fields are shared by two roles: an instance built from a {@link r_2} acts as a
 * change-set observer, an instance built from the gateway objects acts as the presenter.
 * The runtime type of each field depends on the constructor used.
 */
public final class DeviceListPresenterLibraryParts {

    public final Object view;
    public final Object gateway;
    public final Object controller;
    /**
     * In the presenter role this is a List of GroupSet rows, null until refreshEmptyState runs.
     */
    public Object deviceSets;
    /**
     * In the observer role this holds the ScopeObserver vector, and it also serves as the lock. In
     * the presenter role it holds the HSGroup a move starts from.
     */
    public Object sourceGroup;
    public long lastChange;
    public Object targetGroup;
    /**
     * drainChanges reads this as a pause flag, and showRemoveConfirm can set it.
     */
    public boolean notifying;
    public Object ui;

    /**
     * Observer role. gateway is the change-set queue, sourceGroup is the ScopeObserver vector with
     * initial capacity 16, and lastChange starts at -1.
     */
    public DeviceListPresenterLibraryParts(r_2 view) {
        this.view = view;
        gateway = new AtomicReference<>(null);
        controller = new androidx.compose.ui.platform.a_2(this, 8);
        deviceSets = new k0_2(this, 28);
        sourceGroup = new ObjectVector(new ScopeObserver[16]);
        lastChange = -1L;
    }

    /**
     * Takes queued change sets one at a time and hands each to every registered observer.
     * Returns whether any observer reported a change.
     */
    public static final boolean drainChanges(DeviceListPresenterLibraryParts owner) {
        boolean paused;
        // The pause flag is read under the lock of the observer vector itself. If it is set,
        // nothing is taken from the queue, so queued change sets stay queued for a later call.
        synchronized ((ObjectVector) owner.sourceGroup) {
            paused = owner.notifying;
        }
        if (paused) {
            return false;
        }
        boolean changed = false;
        while (true) {
            // The queue holds null, a single Set, or a List whose first element is the next Set to
            // deliver. Anything else is an illegal state.
            AtomicReference queue = (AtomicReference) owner.gateway;
            while (true) {
                Object current = queue.get();
                Set set = null;
                Object remaining = null;
                take: {
                    if (current != null) {
                        if (current instanceof Set) {
                            set = (Set) current;
                        } else {
                            if (!(current instanceof List)) {
                                Failures.illegalState("Unexpected notification");
                                throw null;
                            }
                            List list = (List) current;
                            // Only the head is delivered on this pass. With two elements the tail
                            // becomes the bare second Set. With more, it is a subList view of the
                            // same list, e.g. [a,b,c] leaves [b,c] queued.
                            set = (Set) list.get(0);
                            if (list.size() == 2) {
                                remaining = list.get(1);
                            } else if (list.size() > 2) {
                                remaining = list.subList(1, list.size());
                            }
                        }
                        // The head is only removed by a successful compareAndSet. If another
                        // thread replaced the queue value meanwhile, the outer loop re-reads it
                        // instead of delivering a stale head.
                        do {
                            if (queue.compareAndSet(current, remaining)) {
                                remaining = set;
                                break take;
                            }
                        } while (queue.get() == current);
                        continue;
                    }
                }
                // This is only null when the queue was empty, so an empty queue ends the drain and
                // returns what has been seen so far.
                if (remaining == null) {
                    return changed;
                }
                synchronized ((ObjectVector) owner.sourceGroup) {
                    ObjectVector observers = (ObjectVector) owner.sourceGroup;
                    int count = observers.size;
                    if (count > 0) {
                        Object[] content = observers.content;
                        int index = 0;
                        do {
                            // notifyChanged is called before the && test, so every observer sees
                            // the set even after an earlier observer has already reported a
                            // change.
                            if (!((ScopeObserver) content[index]).notifyChanged(set) && !changed) {
                                changed = false;
                            } else {
                                changed = true;
                            }
                        } while (++index < count);
                    }
                    // After one set has been delivered, control goes back to the outer loop to
                    // take the next queued set. Draining continues until the queue is empty.
                    break;
                }
            }
        }
    }
}
