package app.model;

import com.selravik.tradfri.lighting.shared.model.GroupSet;

import java.io.Serializable;

import app.qualadex.DeviceCategory;

/**
 * What the device list is doing: the category shown, the row being moved, renamed or removed, and
 * the dialog on screen (currentState, -1 for none), which a recreated list shows again.
 */
public final class GroupEditState implements Serializable {
    public DeviceCategory category;
    public boolean editing;
    public int currentState = -1;
    public boolean resumePending;
    public int moveMode;
    public boolean removingLast;
    public int pendingCount;
    public String pendingName = "";
    public String pendingGroupId;
    public String accessoryId;
    public String accessoryType;
    public String groupId;
    public String currentGroupId;
    public String selectedGroupId = "-2";
    public String linkedGroupId;
    public String targetGroupName;
    public String firstGroupId = "";
    public String secondGroupId = "";
    public String targetParentId = "";
    public int targetIndex;
    public String sceneName;
    public transient GroupSet groupSet;
    public transient GroupSet selectedSet;
    /** The room change's time-out (ActionRunnable kind 10): one retry step, the pending request and its attempts. */
    public int step;
    public boolean pending;
    public int attempts;
}
