package com.selravik.tradfri.syladex.controlapi.groups;

import com.selravik.tradfri.syladex.controlapi.processor.EventBody;

/**
 * Group Info class containing the version and group information
 */
public class GroupInfo extends EventBody {

    /**
     * The field is named mGroup, but the accessors expose it as "group". Both fields stay null
     * until set, since only the default constructor exists.
     */
    private Group mGroup;
    private String version;

    /**
     * getter for group
     *
     * @return group
     */
    public Group getGroup() {
        return mGroup;
    }

    /**
     * getter for version
     *
     * @return version
     */
    public String getVersion() {
        return version;
    }

    /**
     * setter for group
     *
     * @param group value to set
     */
    public void setGroup(Group group) {
        mGroup = group;
    }

    /**
     * setter for version
     *
     * @param version value to set
     */
    public void setVersion(String version) {
        this.version = version;
    }
}
