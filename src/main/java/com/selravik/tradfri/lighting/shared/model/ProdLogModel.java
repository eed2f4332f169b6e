/*
 * Base log payload that gathers app, device, network and gateway details when it is built, and
 * carries error, request and event fields that callers set afterwards. The constructor reads, in
 * order, the package manager, Build, the FragmentNavigator app data, the Wi-Fi service and
 * AppComponents' gateway details; subclasses reach it through super(context). Gson serializes the
 * fields under the annotated keys. Fields the constructor fills have private setters, so only the
 * constructor or copy changes them. copy pushes all these fields onto another instance.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;

import java.util.ArrayList;
import java.util.Locale;

import app.analytics.AppDataModel;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;

public class ProdLogModel {
    @SerializedName("appVer")
    private String appVersion;
    @SerializedName("osVer")
    private String osVersion;
    @SerializedName("deviceUUID")
    private String deviceUUID;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("gatewayVersion")
    private String gatewayVersion;
    @SerializedName("countrySelected")
    private String countrySelected;
    @SerializedName("wifiSignalStrength")
    private int wifiSignalStrength;
    @SerializedName("logTrail")
    private String logTrail;
    /**
     * Defaults until a caller sets them: errorCode 1300, errorType 0, wolfsslErrorNumber 0,
     * homeKitPairingStatus -1, eventCode 1100, eventTypeCode 1800, eventSubTypeCode 0 and
     * productTypeCode 0.
     */
    @SerializedName("errorCode")
    private int errorCode = 1300;
    @SerializedName("errorType")
    private int errorType = 0;
    @SerializedName("stackTrace")
    private String stackTrace;
    @SerializedName("requestUri")
    private String requestURI;
    @SerializedName("responseCode")
    private String responseCode;
    @SerializedName("responsePayload")
    private String responsePayload;
    @SerializedName("sessionDuration")
    private long sessionDuration;
    /**
     * Holds the list reference passed to setAccessoryDetail, not a copy, so later changes to that
     * list show up here.
     */
    @SerializedName("accessoryDetail")
    private ArrayList<AccessoryOTAFailure> accessoryDetails;
    @SerializedName("wolfsslErrorNumber")
    private int wolfsslErrorNumber = 0;
    @SerializedName("gwUUID")
    private String gwUuid;
    @SerializedName("homeKitStatus")
    private int homeKitPairingStatus = -1;
    @SerializedName("eventCode")
    private int eventCode = 1100;
    @SerializedName("eventTypeCode")
    private int eventTypeCode = 1800;
    @SerializedName("eventSubTypeCode")
    private int eventSubTypeCode = 0;
    @SerializedName("productType")
    private int productTypeCode = 0;


    /**
     * With a null context nothing is read; the class name is logged and every field keeps its
     * default.
     */
    public ProdLogModel(Context context) {
        if (context != null) {
            try {
                // versionName of this package; a NameNotFoundException leaves appVersion null.
                setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // app version stays unset
            }
            // The API level as a decimal string, for example "33".
            setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
            // The manufacturer upper-cased in the default locale, then a space and the model:
            // "maker" and "X1" give "MAKER X1". Under a Turkish default locale an "i" becomes a
            // dotted capital İ.
            setDeviceName(Build.MANUFACTURER.toUpperCase(Locale.getDefault()) + " " + Build.MODEL);
            AppDataModel appData = FragmentNavigator.getInstance(context.getApplicationContext()).getAppData();
            long gatewayConnectTime = appData.lastGatewayConnectionTime;
            // sessionDuration stays 0 when no connection time is stored, meaning the stored value
            // is 0 or less.
            if (gatewayConnectTime > 0) {
                // Integer division by 86,400,000 ms truncates, so a connection 36 hours ago gives
                // 1 and one 23 hours ago gives 0.
                long currentTime = System.currentTimeMillis();
                // duration in whole days
                setSessionDuration((currentTime - gatewayConnectTime) / (24 * 60 * 60 * 1000));
            }
            // Gateway version, device UUID, country and gateway UUID are taken from the stored app
            // data as they are, nulls included; gatewayVersion and countrySelected can be
            // overwritten later by their public setters.
            setGatewayVersion(appData.gatewayVersion);
            setDeviceUUID(appData.uuid);
            setCountrySelected(appData.selectedCountry);
            setGwUuid(appData.gwUuid);
            Context applicationContext = context.getApplicationContext();
            // Stays 0 when the application context or the Wi-Fi service is missing.
            int signalStrength = 0;
            if (applicationContext != null) {
                WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    // calculateSignalLevel maps the RSSI onto 100 buckets, giving 0 to 99 rather
                    // than dBm, so a stronger signal gives a higher number.
                    signalStrength = WifiManager.calculateSignalLevel(connectionInfo.getRssi(), 100);

                }
            }
            setWifiSignalStrength(signalStrength);
            // Only a non-null GatewayDetails replaces the -1 default of homeKitPairingStatus with
            // its pairing status.
            GatewayDetails details = AppComponents.getInstance(context).getGatewayDetails();
            if (details != null) {
                setHomeKitPairingStatus(details.getHomeKitPairingStatus());
            }
        } else {
            Logger2.logDebug( ProdLogModel.class.getCanonicalName());
        }
    }

    /**
     * The private setters below are called only from the constructor, so outside code can change
     * these values only through copy.
     */
    private void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    private void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    private void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    private void setGwUuid(String gwUuid) {
        this.gwUuid = gwUuid;
    }

    private void setHomeKitPairingStatus(int homeKitPairingStatus) {
        this.homeKitPairingStatus = homeKitPairingStatus;
    }

    private void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    private void setSessionDuration(long sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    private void setWifiSignalStrength(int wifiSignalStrength) {
        this.wifiSignalStrength = wifiSignalStrength;
    }

    /**
     * Overwrites all 23 fields declared here on the target with this instance's values. Subclass
     * fields on either side are untouched, and accessoryDetails is shared by reference rather than
     * duplicated. A null target throws NullPointerException.
     */
    public void copy(ProdLogModel prodLogModel) {
        prodLogModel.gwUuid = this.gwUuid;
        prodLogModel.osVersion = this.osVersion;
        prodLogModel.appVersion = this.appVersion;
        prodLogModel.deviceUUID = this.deviceUUID;
        prodLogModel.deviceName = this.deviceName;
        prodLogModel.gatewayVersion = this.gatewayVersion;
        prodLogModel.countrySelected = this.countrySelected;
        prodLogModel.wifiSignalStrength = this.wifiSignalStrength;
        prodLogModel.logTrail = this.logTrail;
        prodLogModel.errorCode = this.errorCode;
        prodLogModel.errorType = this.errorType;
        prodLogModel.stackTrace = this.stackTrace;
        prodLogModel.requestURI = this.requestURI;
        prodLogModel.responseCode = this.responseCode;
        prodLogModel.responsePayload = this.responsePayload;
        prodLogModel.sessionDuration = this.sessionDuration;
        prodLogModel.accessoryDetails = this.accessoryDetails;
        prodLogModel.wolfsslErrorNumber = this.wolfsslErrorNumber;
        prodLogModel.homeKitPairingStatus = this.homeKitPairingStatus;
        prodLogModel.eventCode = this.eventCode;
        prodLogModel.eventTypeCode = this.eventTypeCode;
        prodLogModel.eventSubTypeCode = this.eventSubTypeCode;
        prodLogModel.productTypeCode = this.productTypeCode;
    }

    public int getEventCode() {
        return eventCode;
    }

    public String getGatewayVersion() {
        return gatewayVersion;
    }

    public void setAccessoryDetail(ArrayList<AccessoryOTAFailure> accessoryDetails) {
        this.accessoryDetails = accessoryDetails;
    }

    public void setCountrySelected(String countrySelected) {
        this.countrySelected = countrySelected;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getEventTypeCode() {
        return eventTypeCode;
    }

    public int getEventSubTypeCode() {
        return eventSubTypeCode;
    }

    public void setEventSubTypeCode(int eventSubTypeCode) {
        this.eventSubTypeCode = eventSubTypeCode;
    }

    public void setEventTypeCode(int eventTypeCode) {
        this.eventTypeCode = eventTypeCode;
    }

    public void setGatewayVersion(String gatewayVersion) {
        this.gatewayVersion = gatewayVersion;
    }

    public void setLogTrail(String logTrail) {
        this.logTrail = logTrail;
    }

    public void setProductTypeCode(int productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    public void setRequestURI(String requestURI) {
        this.requestURI = requestURI;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponsePayload(String responsePayload) {
        this.responsePayload = responsePayload;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setWolfsslErrorNumber(int wolfsslErrorNumber) {
        this.wolfsslErrorNumber = wolfsslErrorNumber;
    }
}
