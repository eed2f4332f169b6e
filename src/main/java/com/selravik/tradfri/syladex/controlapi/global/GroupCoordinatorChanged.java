package com.selravik.tradfri.syladex.controlapi.global;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selravik.tradfri.syladex.controlapi.processor.EventBody;

/**
 * The GroupCoordinatorChanged include statement and websocket url
 */
public class GroupCoordinatorChanged extends EventBody {

    private String groupStatus;
    private String groupName;
    /**
     * The JSON key is "websocketUrl" while the field is webSocketUrl. This annotation keeps the
     * wire name fixed even if the field or its accessors are renamed.
     */
    @JsonProperty("websocketUrl")
    private String webSocketUrl;
    private String playerId;


    /**
     * The no-argument constructor lets Jackson create the object and then fill the fields. Every
     * field stays null until set.
     */
    public GroupCoordinatorChanged() {
    }

    /**
     * Values are stored as given, with no checks, so any of them may be null.
     */
    public GroupCoordinatorChanged(String groupStatus,
                                   String groupName,
                                   String webSocketUrl,
                                   String playerId) {
        this.groupStatus = groupStatus;
        this.groupName = groupName;
        this.webSocketUrl = webSocketUrl;
        this.playerId = playerId;
    }

    /**
     * getter for the group name
     *
     * @return the group name
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * getter for the group status
     *
     * @return the group status
     */
    public String getGroupStatus() {
        return groupStatus;
    }

    /**
     * getter for the player id
     *
     * @return the player id
     */
    public String getPlayerId() {
        return playerId;
    }

    /**
     * getter for the web socket url
     *
     * @return web socket url
     */
    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    /**
     * setter for the group name
     *
     * @param groupName assign the value
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * setter for the group status
     *
     * @param groupStatus assign the value
     */
    public void setGroupStatus(String groupStatus) {
        this.groupStatus = groupStatus;
    }

    /**
     * setter for the player id
     *
     * @param playerId assign the value
     */
    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    /**
     * setter for the web socket url
     *
     * @param webSocketUrl assign the value
     */
    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }
}
