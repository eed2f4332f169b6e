/*
 * Represents a shortcut with a name, an id, an icon reference type and a list of group settings,
 * bound to JSON keys by Gson. The copy constructor deep-copies the group list through
 * GroupSetting's copy constructor. Equality and hashing are left entirely to the superclass.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This POJO represents a shortcut between the hub and this app
 */

public class Shortcut extends IPSODevice {

    @SerializedName("9051")
    int iconReferenceType;
    @SerializedName("9045")
    ArrayList <GroupSetting> mGroupSettings;


    public Shortcut() {
        super();
    }

    /**
     * This function creates a deep copy of a shortcut
     *
     * @param shortcut the shortcut to copy, may be null
     */
    public Shortcut(final Shortcut shortcut) {
        super();
        // A null source leaves every field at its default instead of throwing, and a null group
        // list stays null rather than becoming empty.
        if (shortcut != null) {
            this.name = shortcut.getName();
            this.instanceId = shortcut.instanceId;
            this.iconReferenceType = shortcut.iconReferenceType;
            if (shortcut.mGroupSettings != null) {
                final ArrayList <GroupSetting> groupSettingArrayList = new ArrayList <>();
                for (GroupSetting setting : shortcut.mGroupSettings)
                    groupSettingArrayList.add(new GroupSetting(setting));
                this.mGroupSettings = groupSettingArrayList;
            }
        }
    }

    /**
     * Delegates to IPSODevice, so iconReferenceType and the group settings play no part in
     * equality or hashing.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public ArrayList <GroupSetting> getGroupSettings() {
        return mGroupSettings;
    }

    public int getIconReferenceTypeType() {
        return iconReferenceType;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setGroupSettings(ArrayList <GroupSetting> groupSettings) {
        this.mGroupSettings = groupSettings;
    }

    public void setIconReferenceTypeType(int iconReferenceType) {
        this.iconReferenceType = iconReferenceType;
    }
}
