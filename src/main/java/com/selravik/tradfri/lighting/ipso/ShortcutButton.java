/*
 * Pairs a button id with its list of actions, bound to JSON by Gson; the getter returns and the
 * setter stores the list object itself, with no copying.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShortcutButton implements Serializable {
	//Shortcut Button Id
	@SerializedName("9251")
	private int id;
	//Shortcut Button ActionList
	@SerializedName("9252")
	private List<Action> actionList;

    public int getId() {
        return id;
    }

    public List<Action> getShortcutActionList() {
        return actionList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShortcutActionList(List<Action> actionList) {
        this.actionList = actionList;
    }
}
