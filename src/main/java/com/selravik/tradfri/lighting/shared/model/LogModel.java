/*
 * General log payload that adds app and device language, a DTLS flag, device counts, a screen
 * name, timestamps, two integration statuses, an instance id, a certificate status and a log type
 * to the fields ProdLogModel collects. The constructor first lets ProdLogModel fill its device and
 * gateway fields, then reads the selected app language and the PSK state from the
 * FragmentNavigator singleton. All the other added fields are filled only through setters. With a
 * null context only the class name is logged, and the added fields keep their defaults.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import app.analytics.AppDataModel;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;

public class LogModel extends ProdLogModel {
    @SerializedName("appLanguage")
    private String appLanguage;
    @SerializedName("deviceLanguage")
    private String deviceLanguage;
    /**
     * Serialized under "requestFailureCode" although the Java name differs; it starts at 1400
     * until setRequestResourceCode replaces it.
     */
    @SerializedName("requestFailureCode")
    private int requestResourceCode = 1400;
    @SerializedName("dtlsExtension")
    private boolean dtlsExtension;
    @SerializedName("batteryPercent")
    private String batteryPercentage;
    @SerializedName("networkState")
    private String networkState;
    /**
     * The three device counts are set independently, and nothing checks that the input and output
     * counts add up to the total.
     */
    @SerializedName("allDevicesInputCount")
    private int numberOfInputDevices;
    @SerializedName("allDevicesOutputCount")
    private int numberOfOutputDevices;
    @SerializedName("allDeviceCount")
    private int numberOfDevices;
    @SerializedName("allDevicesInSystem")
    private String allDevicesInSystem;
    @SerializedName("screenName")
    private String screenName;
    @SerializedName("lastActiveTimeStamp")
    private long lastActiveTimeStamp;
    @SerializedName("authSuccessTimeStamp")
    private long authSuccessTimeStamp;
    @SerializedName("alexaStatus")
    private int alexaStatus;
    @SerializedName("googleHomeStatus")
    private int googleHomeStatus;
    @SerializedName("instanceId")
    private String instanceId;
    @SerializedName("certificateStatus")
    private int certificateStatus;
    @SerializedName("logType")
    private String logType;


    /**
     * super(context) must run first, and it handles a null context on its own.
     */
    public LogModel(Context context) {
        super(context);
        if (context != null) {
            AppDataModel appData = FragmentNavigator.getInstance(context.getApplicationContext()).getAppData();
            appLanguage = appData.selectedLanguage;
            // Language name as shown in the default locale, for example "English" under an English
            // default, not a code like "en".
            deviceLanguage = Locale.getDefault().getDisplayLanguage();
            // True when a new PSK is stored, because TextUtils.isEmpty treats both null and "" as
            // empty; setDtlsExtension can overwrite it later.
            dtlsExtension = !TextUtils.isEmpty(FragmentNavigator.getInstance(context.getApplicationContext()).getNewPsk());

        } else {
            // Null context: only the class name is logged, appLanguage and deviceLanguage stay
            // null, and dtlsExtension stays false.
            Logger2.logDebug( LogModel.class.getCanonicalName());
        }
    }

    public int getRequestResourceCode() {
        return requestResourceCode;
    }

    public void setAlexaStatus(int alexaStatus) {
        this.alexaStatus = alexaStatus;
    }

    public void setAllDevicesInSystem(String allDevicesInSystem) {
        this.allDevicesInSystem = allDevicesInSystem;
    }

    public void setAuthSuccessTimeStamp(long authSuccessTimeStamp) {
        this.authSuccessTimeStamp = authSuccessTimeStamp;
    }

    public void setBatteryPercentage(String batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }

    public void setCertificateStatus(int certificateStatus) {
        this.certificateStatus = certificateStatus;
    }

    public void setDtlsExtension(boolean dtlsExtension) {
        this.dtlsExtension = dtlsExtension;
    }

    public void setGoogleHomeStatus(int googleHomeStatus) {
        this.googleHomeStatus = googleHomeStatus;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setLastActiveTimeStamp(long lastActiveTimeStamp) {
        this.lastActiveTimeStamp = lastActiveTimeStamp;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setNetworkState(String networkState) {
        this.networkState = networkState;
    }

    public void setNumberOfDevices(int numberOfDevices) {
        this.numberOfDevices = numberOfDevices;
    }

    public void setNumberOfInputDevices(int numberOfInputDevices) {
        this.numberOfInputDevices = numberOfInputDevices;
    }

    public void setNumberOfOutputDevices(int numberOfOutputDevices) {
        this.numberOfOutputDevices = numberOfOutputDevices;
    }

    public void setRequestResourceCode(int requestResourceCode) {
        this.requestResourceCode = requestResourceCode;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
