/*
 * Mutable, Serializable row item for a list made of groups, players, remotes, headers, dividers
 * and placeholder rows. type holds one of the constants and data an untyped payload, alongside a
 * player name, a count and first and last flags.
 */
package com.selravik.tradfri.lighting.shared.model;

import java.io.Serializable;

public class ManageSyladexModelList implements Serializable {

    public static final int SYLADEX_GROUP = 1;
    public static final int SYLADEX_PLAYER = 2;
    public static final int SYLADEX_REMOTE = 3;
    public static final int SPEAKER_HEADER = 4;
    public static final int INACTIVE_REMOTE_HEADER = 5;
    public static final int NO_SPEAKERS = 6;
    public static final int DIVIDER = 7;
    public static final int UNREACHABLE_SPEAKERS = 8;
    public static final int UNREACHABLE_SPEAKERS_PAGE = 9;
    public static final int EMPTY_LAYOUT = 10;
    public static final int FOOTER = 11;

    private boolean isFirst, isLast;
    private String syladexPlayerName;
    /**
     * Both fields start at 0, and a type of 0 matches none of the constants 1 to 11 until setType
     * runs.
     */
    private int type = 0;
    private int count = 0;
    /**
     * Java serialization of a row needs data to be Serializable or null; otherwise writeObject
     * throws NotSerializableException.
     */
    private Object data;

    public int getCount() {
        return count;
    }

    public Object getData() {
        return data;
    }

    public String getSyladexPlayerName() {
        return syladexPlayerName;
    }

    public int getType() {
        return type;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setSyladexPlayerName(String syladexPlayerName) {
        this.syladexPlayerName = syladexPlayerName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
