package app.state2;

import android.os.Parcelable;

import com.selravik.tradfri.lighting.shared.model.TimerLogModel;

import java.util.ArrayList;
import java.util.HashMap;

public final class ToggleState {

    // The shared singleton instance
    public static ToggleState instance = null;

    // Toggle states of items, keyed by item id
    public final HashMap<Integer, Boolean> toggledItemStates = new HashMap<>();

    // Item states per group, keyed by group id and then by item id
    public final HashMap<Integer, HashMap<String, Boolean>> groupItemStates = new HashMap<>();

    public Parcelable parcelableState;

    public boolean isPaused = false;

    public boolean isStarted = false;

    public boolean isDeleted = false;

    public boolean isEdited = false;

    public String title = "";

    public String subtitle = "";

    public String note = "";

    public String label = "";

    public int selectedCount = 0;

    public int status = 0;

    public boolean isChecked;

    public boolean isExpanded;

    public boolean isVisible;

    public boolean isEnabled;

    public boolean isRefreshing;

    public boolean isConnected;

    public boolean isDirty;
    /** Set while a screen handles a newly paired device itself, so the host shows no paired dialog. */
    public boolean suppressPairingDialog;
    public boolean pendingRefresh;

    public boolean isLoading;

    public boolean isSaving;

    public boolean isSynced;

    public boolean isError;

    public String lastErrorMessage;

    public long timestampMillis;

    public int retryCount;

    public String pendingTimerId;

    public String pendingTimerName;

    public String lastTimerName;

    public boolean isTimerEnabled;

    /** The timer last saved, kept until the gateway answers so that its result is logged with it (also as timerLogModel). */
    public TimerLogModel timerLog;

    public String prefix = "";

    public String suffix = "";

    public int selectedIndex;

    public int viewMode;

    public int sortMode;

    public int errorScreenCount;

    public Boolean isDefault = Boolean.FALSE;

    /** The smart assistant being linked ("ALEXA" or Google Home), until its result is handled. */
    public String integrationType;

    public int flowCode;

    public int configDetails;

    public int alexaApisStatus;

    public String soundRemoteName;

    public boolean pendingReconnect;

    public boolean isRunning;

    public boolean addingToGroup;

    public boolean expanded;

    public boolean loading;

    public boolean inProgress;

    /** The Alexa app link (kept in prefix) and its fallback web address (kept in suffix). */
    public String getAppLinkUrl() {
        return prefix;
    }

    public void setAppLinkUrl(String url) {
        prefix = url;
    }

    public String getFallbackUrl() {
        return suffix;
    }

    public void setFallbackUrl(String url) {
        suffix = url;
    }

    public TimerLogModel getTimerLogModel() {
        return timerLog;
    }

    public void setTimerLogModel(TimerLogModel model) {
        timerLog = model;
    }

    /** A newly paired sound remote is marked with its badge, another accessory as new. */
    public void addNewAccessoryBadge(int accessoryId, String badge) {
        toggleGroupItemState(accessoryId, badge);
    }

    public void addNewAccessory(int accessoryId) {
        toggleItemState(accessoryId);
    }

    public ToggleState() {
        new ArrayList<>();
    }

    // Method to get the singleton instance
    public static ToggleState getInstance() {
        // Created on first use and shared afterwards. The public field can also be replaced
        // directly.
        if (instance == null) {
            instance = new ToggleState();
        }
        return instance;
    }

    /**
     * Toggles the state of a specific item identified by itemId.
     * An item without a stored state becomes selected.
     *
     * @param itemId The identifier for the item whose state is to be toggled.
     */
    public void toggleItemState(int itemId) {
        Integer id = itemId;
        if (toggledItemStates.containsKey(id)) {
            boolean currentState = toggledItemStates.get(id);
            toggledItemStates.put(itemId, !currentState);
        } else {
            toggledItemStates.put(itemId, true);
        }
    }

    /**
     * Toggles the state of a specific item identified by groupId and itemId within a group.
     * If the groupId does not exist, it initializes a new group with the item selected.
     * If the itemId does not exist within the group, the item becomes selected.
     * All other items of an existing group are deselected.
     *
     * @param groupId The identifier for the group containing the item.
     * @param itemId  The identifier for the item within the group whose state is to be toggled.
     */
    public void toggleGroupItemState(int groupId, String itemId) {
        // Replaced by the stored map when the group exists, and kept only for a new group.
        HashMap<String, Boolean> group = new HashMap<>();
        if (groupItemStates.containsKey(groupId)) {
            group = groupItemStates.get(groupId);
            if (group.containsKey(itemId)) {
                boolean currentState = group.get(itemId);
                group.put(itemId, !currentState);
            } else {
                group.put(itemId, true);
            }
            // Runs after the toggle, so the toggled item keeps its new value and all others become
            // false. Toggling a selected item off leaves none selected.
            group.forEach(new OthersUnselector(itemId, group));
        } else {
            // A new group starts with just this item selected.
            group.put(itemId, true);
        }
        // For an existing group this re-puts the same map, which was already changed in place.
        groupItemStates.put(groupId, group);
    }
}
