/*
 * Registers listeners that are told when a group's coordinator moves or updates to a new group id,
 * or is gone.
 */
package com.selravik.tradfri.lighting.shared.syladex.interfaces;

public interface GroupManagementInterface {
    void listen(Listener listener);
    void unListen(Listener listener);

    interface Listener {
        void onGroupCoordinatorMoved(String newGroupId);
        void onGroupCoordinatorGone();
        void onGroupCoordinatorUpdated(String newGroupId);
    }
}
