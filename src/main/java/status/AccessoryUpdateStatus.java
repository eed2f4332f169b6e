package status;

/**
 * One device of a group update: 1 while it is being added to the group, 2 broken, 3 no answer in
 * time, 4 already in the group or added.
 */
public final class AccessoryUpdateStatus {
    public int instanceId;
    public int status;
}
