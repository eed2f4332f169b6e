/*
 * Log entry for a scene activation. It adds to ProdLogModel the scene's device counts by kind, its
 * state, type and duration, and error details: a CoAP error flag and code, plus counts and lists
 * of failing reachable and unreachable devices. Callers set each value before the entry is
 * serialized, and only three fields can be read back here. Counts and device lists are set
 * separately, so nothing in this class keeps a count equal to its list's size.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SceneLogModel extends ProdLogModel {

    @SerializedName("lights")
    private int sceneLights;
    @SerializedName("blinds")
    private int sceneBlinds;
    /**
     * The only boolean among the scene values, so it is written as true or false rather than as a
     * count.
     */
    @SerializedName("syladex")
    private boolean sceneSyladex;
    @SerializedName("air")
    private int sceneAir;
    @SerializedName("plugs")
    private int scenePlugs;
    @SerializedName("state")
    private int sceneState;
    @SerializedName("type")
    private int sceneType;
    @SerializedName("devices")
    private int sceneDevices;
    @SerializedName("devicesError")
    private int devicesError;
    /**
     * Serialized under an "is" key but stored as an int, so the JSON value is a number, not true
     * or false; the fields from here on are package-private.
     */
    @SerializedName("isCOAPAPIError")
    int coapAPIError;
    @SerializedName("errorInReachableDevicesCount")
    int errorInReachableDevicesCount;
    @SerializedName("errorInUnReachableDevicesCount")
    int errorInUnReachableDevicesCount;
    @SerializedName("coapErrorCode")
    int coapErrorCode;
    /**
     * The setters store the caller's list itself, so later changes to that list show up when the
     * entry is serialized; a list left null is omitted under Gson's default settings.
     */
    @SerializedName("errorInReachableDevices")
    ArrayList<String> errorInReachableDevices;
    @SerializedName("errorInUnReachableDevices")
    ArrayList<String> errorInUnReachableDevices;
    @SerializedName("isRetryAttemptedForSceneActivation")
    int retryAttemptedForSceneActivation;
    /**
     * Stored as given; no unit is applied or checked here.
     */
    @SerializedName("sceneDuration")
    private long sceneDuration;

    /**
     * Field name and JSON key differ; setFailedAccessoryRequestInitiated writes this value under
     * the key shown.
     */
    @SerializedName("isGetAccessoryRequestInitiated")
    int failedAccessoryRequestInitiated;



    public SceneLogModel(Context _context) {
        super(_context);
    }
    public int getCoapAPIError() {
        return coapAPIError;
    }
    public int getCoapErrorCode() {
        return coapErrorCode;
    }
    public int getSceneAir() {
        return sceneAir;
    }


    public void setCoapAPIError(int coapAPIError) {
        this.coapAPIError = coapAPIError;
    }

    public void setCoapErrorCode(int coapErrorCode) {
        this.coapErrorCode = coapErrorCode;
    }

    public void setDevicesError(int devicesError) {
        this.devicesError = devicesError;
    }

    public void setErrorInReachableDevices(ArrayList<String> errorInReachableDevices) {
        this.errorInReachableDevices = errorInReachableDevices;
    }

    public void setErrorInReachableDevicesCount(int errorInReachableDevicesCount) {
        this.errorInReachableDevicesCount = errorInReachableDevicesCount;
    }

    public void setErrorInUnReachableDevices(ArrayList<String> errorInUnReachableDevices) {
        this.errorInUnReachableDevices = errorInUnReachableDevices;
    }

    public void setErrorInUnReachableDevicesCount(int errorInUnReachableDevicesCount) {
        this.errorInUnReachableDevicesCount = errorInUnReachableDevicesCount;
    }

    public void setFailedAccessoryRequestInitiated(int failedAccessoryRequestInitiated) {
        this.failedAccessoryRequestInitiated = failedAccessoryRequestInitiated;
    }

    public void setRetryAttemptedForSceneActivation(int retryAttemptedForSceneActivation) {
        this.retryAttemptedForSceneActivation = retryAttemptedForSceneActivation;
    }

    public void setSceneAir(int _sceneAir) {
        sceneAir = _sceneAir;
    }

    public void setSceneBlinds(int _sceneBlinds) {
        sceneBlinds = _sceneBlinds;
    }

    public void setSceneDevices(int _sceneDevices) {
        sceneDevices = _sceneDevices;
    }

    public void setSceneDuration(long sceneDuration) {
        this.sceneDuration = sceneDuration;
    }

    public void setSceneLights(int _sceneLights) {
        sceneLights = _sceneLights;
    }

    public void setScenePlugs(int _scenePlugs) {
        scenePlugs = _scenePlugs;
    }

    public void setSceneSyladex(boolean _sceneSyladex) {
        sceneSyladex = _sceneSyladex;
    }

    public void setSceneState(int _sceneState) {
        sceneState = _sceneState;
    }

    public void setSceneType(int _sceneType) {
        sceneType = _sceneType;
    }
}
