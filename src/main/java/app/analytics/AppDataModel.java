/*
 * Holds app and gateway state as plain public fields: the server key, gateway address, port,
 * version and acceptance, language and country choices, feature usage counters, terms and privacy
 * timestamps and locale, Wi-Fi name, identifiers, and status codes for the voice integrations and
 * logging. It has no behaviour beyond toString, which prints every field in declaration order.
 */
package app.analytics;

import com.selravik.tradfri.lighting.shared.model.ConfigDetails;
import com.selravik.tradfri.lighting.shared.model.TncppDetails;

public final class AppDataModel {

    public String serverAddKey;
    public String gatewayIp;
    public String gatewayVersion;
    public int gatewayPort;
    public boolean gatewayAccepted;
    public boolean notificationAnsweredIcon;
    public boolean notificationDialog;
    public int appState;
    public String selectedLanguage;
    public String selectedCountry;
    public String selectedLanguageName;
    public boolean appLanguage;
    public int riseAndShineCount;
    public int awayFromHomeCount;
    public int onOrOffCount;
    public boolean gwEnterIpFlow;
    public long gatewayUpdateAcceptedTimestamp;
    public boolean gwUpdateFailedAlertShown;
    public int appVersion;
    public int alexaApisStatus;
    public ConfigDetails configDetails;
    public String uuid;
    public boolean newFeatureShown;
    public int googleHomeStatus;
    /**
     * Kept as a raw JSON string; nothing here parses or checks it.
     */
    public String groupsAndDevicesOrderJson;
    public TncppDetails tncppDetails;
    public long tncTimeStamp;
    public long ppTimeStamp;
    public String tncPpLocale;
    public String wifiSsid;
    public long lastGatewayConnectionTime;
    public String gwUuid;
    public String randomString;
    public int appLoggingState;

    /**
     * String fields are wrapped in single quotes, and the two nested detail objects print through
     * their own toString; a null field prints as null. Several labels use prefixed names such as
     * mGatewayVersion or isGatewayAccepted rather than the field names, so searches through logged
     * output must use the labels. A new field appears here only if it is added by hand.
     */
    @Override
    public final String toString() {
        return "AppDataModel{" + "serverAddKey='" + serverAddKey + '\''
                + ", gatewayIp='" + gatewayIp + '\''
                + ", mGatewayVersion='" + gatewayVersion + '\''
                + ", gatewayPort=" + gatewayPort
                + ", isGatewayAccepted=" + gatewayAccepted
                + ", isNotificationAnsweredIcon=" + notificationAnsweredIcon
                + ", isNotificationDialog=" + notificationDialog
                + ", mAppState=" + appState
                + ", mSelectedLanguage='" + selectedLanguage + '\''
                + ", mSelectedCountry='" + selectedCountry + '\''
                + ", mSelectedLanguageName='" + selectedLanguageName + '\''
                + ", mAppLanguage=" + appLanguage
                + ", mRiseAndShineCount=" + riseAndShineCount
                + ", mAwayFromHomeCount=" + awayFromHomeCount
                + ", mOnOrOffCount=" + onOrOffCount
                + ", isGWEnterIPFlow=" + gwEnterIpFlow
                + ", gatewayUpdateAcceptedTimestamp=" + gatewayUpdateAcceptedTimestamp
                + ", gwUpdateFailedAlertShown=" + gwUpdateFailedAlertShown
                + ", appVersion=" + appVersion
                + ", alexaAPIsStatus=" + alexaApisStatus
                + ", configDetails=" + configDetails
                + ", uuid='" + uuid + '\''
                + ", isNewFeatureShown=" + newFeatureShown
                + ", mGoogleHomeStatus=" + googleHomeStatus
                + ", groupsAndDevicesOrderJSON='" + groupsAndDevicesOrderJson + '\''
                + ", mTncppDetails=" + tncppDetails
                + ", mTncTimeStamp=" + tncTimeStamp
                + ", mPpTimeStamp=" + ppTimeStamp
                + ", mTncPPLocale='" + tncPpLocale + '\''
                + ", mWiFiSSID='" + wifiSsid + '\''
                + ", mLastGatewayConnectionTime=" + lastGatewayConnectionTime
                + ", mGwUuid='" + gwUuid + '\''
                + ", mRandomString='" + randomString + '\''
                + ", mAppLoggingState=" + appLoggingState + '}';
    }
}
