package app.dialog;

/** What the paired-accessory dialog shows: header, detail, icon, and the accessory type its OK button reports. */
public final class DialogState {
    public Object headerText;
    public Object detailText;
    public int iconResource;
    public Object accessoryType;
}
