/*
 * Gson-mapped record of an action entry, holding an action code, a scene id and an event type
 * under numeric JSON keys.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Action implements Serializable {

	/**
	 * Defaults to 1, so an Action that is never set still serializes action = 1.
	 */
	@SerializedName("9254")
	private int	action	= 1;

	@SerializedName("9255")
	private int	sceneID;

	@SerializedName("9253")
	private int	eventType;

	public int getAction() {
		return action;
	}

	public int getEventType() {
		return eventType;
	}

	public int getSceneID() {
		return sceneID;
	}

	public void setAction(final int action) {
		this.action = action;
	}

	public void setEventType(final int eventType) {
		this.eventType = eventType;
	}

	public void setSceneID(final int sceneID) {
		this.sceneID = sceneID;
	}

}
