package com.selravik.tradfri.syladex.controlapi.groups;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

/**
 * Player related data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Players {
    private String id;
    private String name;
    private String websocketUrl;
    private String softwareVersion;
    private String apiVersion;
    private String minApiVersion;
    /**
     * capabilities and deviceIds are stored and returned by reference, not copied.
     */
    private String[] capabilities;
    private String[] deviceIds;


    /**
     * The no-argument constructor lets Jackson create the player before filling its fields.
     */
    public Players() {
    }

    /**
     * Constructor
     *
     * @param id              the id to set
     * @param name            the name to set
     * @param websocketUrl    the websocketUrl to set
     * @param softwareVersion the software version
     * @param apiVersion      the apiVersion
     * @param minApiVersion   the minApiVersion
     * @param capabilities    array of capabilities
     * @param deviceIds       array of device ids
     */
    public Players(String id,
                   String name,
                   String websocketUrl,
                   String softwareVersion,
                   String apiVersion,
                   String minApiVersion,
                   String[] capabilities,
                   String[] deviceIds) {
        this.id = id;
        this.name = name;
        this.websocketUrl = websocketUrl;
        this.softwareVersion = softwareVersion;
        this.apiVersion = apiVersion;
        this.minApiVersion = minApiVersion;
        this.capabilities = capabilities;
        this.deviceIds = deviceIds;
    }

    /**
     * Equality depends on id only; name, URLs, versions and arrays may differ. This object's id
     * must be non-null or a NullPointerException is thrown.
     */
    @Override
    /**
     * compares two players by id and returns boolean
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Players players = (Players) obj;
        // Because equality and hashing use only id, changing id with setId after a player is put
        // in a HashSet or HashMap leaves the entry unreachable.
        return id.equals(players.id);
    }

    /**
     * Getter for ApiVersion
     *
     * @return apiVersion
     */
    public String getApiVersion() {
        return apiVersion;
    }

    /**
     * Getter for Capabilities
     *
     * @return capabilities
     */
    public String[] getCapabilities() {
        return capabilities;
    }

    /**
     * Getter for Device id's
     *
     * @return device id's
     */
    public String[] getDeviceIds() {
        return deviceIds;
    }

    /**
     * Getter for id
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * Getter for MinApiVersion
     *
     * @return MinApiVersion
     */
    public String getMinApiVersion() {
        return minApiVersion;
    }

    /**
     * Getter for name
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Getter for softwareVersion
     *
     * @return Software version
     */
    public String getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * Getter for WebsocketUrl
     *
     * @return WebsocketUrl
     */
    public String getWebsocketUrl() {
        return websocketUrl;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing id alone. Objects.hash(id) equals 31 + id.hashCode(), and a
        // null id gives 31.
        return Objects.hash(id);
    }

    /**
     * Setter for ApiVersion
     *
     * @param apiVersion the apiVersion to set
     */
    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * Setter for capabilities
     *
     * @param capabilities the capabilities to set
     */
    public void setCapabilities(String[] capabilities) {
        this.capabilities = capabilities;
    }

    /**
     * Setter for deviceIds
     *
     * @param deviceIds the deviceIds to set
     */
    public void setDeviceIds(String[] deviceIds) {
        this.deviceIds = deviceIds;
    }

    /**
     * Setter for id
     *
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Setter for MinApiVersion
     *
     * @param minApiVersion the minApiVersion to set
     */
    public void setMinApiVersion(String minApiVersion) {
        this.minApiVersion = minApiVersion;
    }

    /**
     * Setter for name
     *
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Setter for SoftwareVersion
     *
     * @param softwareVersion the software version to set
     */
    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    /**
     * Setter for WebSocketUrl
     *
     * @param websocketUrl the websocketUrl to set
     */
    public void setWebsocketUrl(String websocketUrl) {
        this.websocketUrl = websocketUrl;
    }
}
