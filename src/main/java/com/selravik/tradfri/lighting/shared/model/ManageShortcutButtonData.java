/*
 * Mutable row item for a list of shortcut buttons and scenes. type picks one of the TYPE_
 * constants and data carries an untyped payload, while headerName, the first and last flags and
 * the unpaired-size flag add display details. Nothing here validates or links the fields; callers
 * set and read them.
 */
package com.selravik.tradfri.lighting.shared.model;

public class ManageShortcutButtonData {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_SCENE_PAIRED = 2;
    public static final int TYPE_SHORTCUT = 3;
    public static final int TYPE_ERROR = 4;
    public static final int TYPE_SCENE_UNPAIRED = 5;
    public static final int TYPE_SCENE_HEADER = 6;
    public static final int TYPE_SHORTCUT_PAIRED = 7;
    public static final int TYPE_SHORTCUT_UNPAIRED = 8;
    public static final int TYPE_SHORTCUT_UNREACHABLE = 9;


    /**
     * Untyped payload, so readers must cast it back to whatever the caller stored for this row's
     * type.
     */
    private Object data;
    private boolean isFirst;
    private boolean isLast;
    private String headerName;
    /**
     * Defaults to 0, which matches none of the TYPE_ constants (1 to 9), until setType runs;
     * nothing rejects other values.
     */
    private int type;
    private boolean isUnpairedSizeZero;
    /**
     * Kept separate from type, also unchecked, and it defaults to 0.
     */
    private int typeshortcutButton;

    public ManageShortcutButtonData() {

    }

    public Object getData() {
        return data;
    }

    public String getHeaderName() {
        return headerName;
    }

    public int getType() {
        return type;
    }

    public int getTypeshortcutButton() {
        return typeshortcutButton;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isUnpairedSizeZero() {
        return isUnpairedSizeZero;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeshortcutButton(int typeshortcutButton) {
        this.typeshortcutButton = typeshortcutButton;
    }

    public void setUnpairedSizeZero(boolean unpairedSizeZero) {
        isUnpairedSizeZero = unpairedSizeZero;
    }

}
