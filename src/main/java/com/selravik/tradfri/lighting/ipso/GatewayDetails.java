/*
 * Holds the gateway's own settings and status as a Gson-mapped object: each field is bound to a
 * numeric JSON key, so parsing a gateway payload fills it and serializing it writes the same keys
 * back. Nearly all accessors pass the raw stored value through, but getOnBoardStatus and
 * isSyladexOnboardLegacy turn integer flags into booleans under different rules. Some fields, such
 * as the DST schedule and the setup code, have setters but no getters. Two of them, the NTP URL
 * and the release notes, have neither, so in this class they are reachable only through JSON
 * mapping. equals and hashCode defer to IPSODevice, so none of these fields take part in
 * comparison.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

public class GatewayDetails extends IPSODevice {

    @SerializedName("9200")
    private String gwUniqueId;
    // gateway device details
    @SerializedName("9029")
    private String version;
    /**
     * gatewayName has a getter but no setter, as do homeKitPairingStatus, gatewayCountryCode and
     * iotEndpoint, so this class cannot assign them outside parsing.
     */
    @SerializedName("9035")
    private String gatewayName;

    /**
     * No accessor exists here for the NTP URL or the release notes below.
     */
    @SerializedName("9023")
    private String ntpServerUrl;
    /**
     * Times here are longs except updateAcceptedTimestamp, which is an int and so cannot hold a
     * value past Integer.MAX_VALUE.
     */
    @SerializedName("9059")
    private long currentTimestamp;
    /**
     * Starts as an empty string rather than null when the object is built by its constructor.
     */
    @SerializedName("9056")
    private String releaseNotes = "";
    @SerializedName("9062")
    private int classicJoinMode;
    @SerializedName("9061")
    private int commissioningMode;

    /**
     * Each DST start and end field has a setter but no getter here, so its value leaves the object
     * only when serialized.
     */
    @SerializedName("9073")
    private int dstStartDay;
    @SerializedName("9072")
    private int dstStartMonth;
    @SerializedName("9075")
    private int dstStartMinute;
    @SerializedName("9074")
    private int dstStartHour;
    @SerializedName("9077")
    private int dstEndDay;
    @SerializedName("9076")
    private int dstEndMonth;
    @SerializedName("9079")
    private int dstEndMinute;
    @SerializedName("9078")
    private int dstEndHour;
    /**
     * The offset is an int while the two interval fields below are longs, and their setters take
     * the same types.
     */
    @SerializedName("9080")
    private int dstTimeOffSet;
    @SerializedName("9208")
    private long dstStartInterval;
    @SerializedName("9209")
    private long dstEndInterval;

    @SerializedName("9083")
    private String homekitSetupCode;
    /**
     * Starts at -1 rather than 0 when built by the constructor. The refresh-token status, OTA
     * update state, time source and logging state fields do the same, so an unfilled instance
     * reports -1 for each of them.
     */
    @SerializedName("9107")
    private int homeKitPairingStatus = -1;

    @SerializedName("9093")
    private int alexaPairStatus;

    @SerializedName("9105")
    private int googleHomePairStatus;

    @SerializedName("9118")
    private String syladexCertificateStatus;

    @SerializedName("9145")
    private int syladexRefreshTokenStatus = -1;

    @SerializedName("9144")
    private String syladexAccessToken;

    @SerializedName("9146")
    private int syladexOnboardedLegacy;

    @SerializedName("9204")
    private int moodMigrationFlag;

    /**
     * Kept as a raw int; getOnBoardStatus reduces it to a boolean.
     */
    @SerializedName("9211")
    private int onBoardStatus;

    @SerializedName("9235")
    private String gatewayCountryCode;

    @SerializedName("9236")
    private long gatewayLocalTimeZoneOffset;

    @SerializedName("9232")
    private long gwRebootTime;

    @SerializedName("9054")
    private int currentOtaUpdateState = -1;

    @SerializedName("9103")
    private String iotEndpoint;

    @SerializedName("9066")
    private int updatePriority;

    @SerializedName("9202")
    private long lastModTimestamp;

    @SerializedName("9069")
    private int updateAcceptedTimestamp;

    @SerializedName("9071")
    private int currentTimeSource = -1;
    @SerializedName("9201")
    private int loggingState = -1;
    /**
     * Starts at 1 rather than 0 when built by the constructor.
     */
    @SerializedName("9266")
    private int otaImageType = 1;

    @SerializedName("9032")
    private String forceOtaUpdateCheck;

    @SerializedName("9092")
    private int certificateProvisioned;

    /**
     * Only IPSODevice's comparison applies, so two instances differing only in gateway fields are
     * equal whenever the parent says so. hashCode below delegates the same way, so equal objects
     * keep equal hashes.
     */
    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    public int getAlexaPairStatus() {
        return this.alexaPairStatus;
    }

    public int getCertificateProvisioned() {
        return this.certificateProvisioned;
    }

    public int getClassicJoinMode() {
        return this.classicJoinMode;
    }

    public int getCommissioningMode() {
        return this.commissioningMode;
    }

    public int getCurrentOtaUpdateState() {
        return this.currentOtaUpdateState;
    }

    public int getCurrentTimeSource() {
        return this.currentTimeSource;
    }

    public long getCurrentTimestamp() {
        return this.currentTimestamp;
    }

    public String getForceOtaUpdateCheck() {
        return this.forceOtaUpdateCheck;
    }

    public String getGatewayCountryCode() {
        return this.gatewayCountryCode;
    }

    public long getGatewayLocalTimeZoneOffset() {
        return this.gatewayLocalTimeZoneOffset;
    }

    public int getGoogleHomePairStatus() {
        return this.googleHomePairStatus;
    }

    public long getGwRebootTime() {
        return this.gwRebootTime;
    }

    public String getGwUniqueId() {
        return this.gwUniqueId;
    }

    public int getHomeKitPairingStatus() {
        return this.homeKitPairingStatus;
    }

    public String getIotEndpoint() {
        return this.iotEndpoint;
    }

    public long getLastModTimestamp() {
        return this.lastModTimestamp;
    }

    public int getLoggingState() {
        return this.loggingState;
    }

    public int getMoodMigrationFlag() {
        return this.moodMigrationFlag;
    }

    /**
     * Any nonzero value counts as onboarded: 1 and 2 both give true, and only 0 gives false.
     */
    public boolean getOnBoardStatus() {
        return this.onBoardStatus != 0;
    }

    public int getOtaImageType() {
        return this.otaImageType;
    }

    public String getSyladexAccessToken() {
        return this.syladexAccessToken;
    }

    public String getSyladexCertificateStatus() {
        return this.syladexCertificateStatus;
    }

    public int getSyladexOnboardedLegacy() {
        return this.syladexOnboardedLegacy;
    }

    public int getSyladexRefreshTokenStatus() {
        return this.syladexRefreshTokenStatus;
    }

    public int getUpdateAcceptedTimestamp() {
        return this.updateAcceptedTimestamp;
    }

    public int getUpdatePriority() {
        return this.updatePriority;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public String getVersion() {
        return this.version;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Stricter than getOnBoardStatus: only exactly 1 gives true, so a stored 2 reads false here
     * while getSyladexOnboardedLegacy still returns 2.
     */
    public boolean isSyladexOnboardLegacy() {
        return this.syladexOnboardedLegacy == 1;
    }

    public void setAlexaPairStatus(int alexaPairStatus) {
        this.alexaPairStatus = alexaPairStatus;
    }

    public void setCertificateProvisioned(int certificateProvisioned) {
        this.certificateProvisioned = certificateProvisioned;
    }

    public void setClassicJoinMode(int classicJoinMode) {
        this.classicJoinMode = classicJoinMode;
    }

    public void setCommissioningMode(int commissioningMode) {
        this.commissioningMode = commissioningMode;
    }

    public void setCurrentOtaUpdateState(int currentOtaUpdateState) {
        this.currentOtaUpdateState = currentOtaUpdateState;
    }

    public void setCurrentTimeSource(int currentTimeSource) {
        this.currentTimeSource = currentTimeSource;
    }

    public void setCurrentTimestamp(long currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

    public void setDstEndDay(int dstEndDay) {
        this.dstEndDay = dstEndDay;
    }

    public void setDstEndHour(int dstEndHour) {
        this.dstEndHour = dstEndHour;
    }

    public void setDstEndInterval(long dstEndInterval) {
        this.dstEndInterval = dstEndInterval;
    }

    public void setDstEndMinute(int dstEndMinute) {
        this.dstEndMinute = dstEndMinute;
    }

    public void setDstEndMonth(int dstEndMonth) {
        this.dstEndMonth = dstEndMonth;
    }

    public void setDstStartDay(int dstStartDay) {
        this.dstStartDay = dstStartDay;
    }

    public void setDstStartHour(int dstStartHour) {
        this.dstStartHour = dstStartHour;
    }

    public void setDstStartInterval(long dstStartInterval) {
        this.dstStartInterval = dstStartInterval;
    }

    public void setDstStartMinute(int dstStartMinute) {
        this.dstStartMinute = dstStartMinute;
    }

    public void setDstStartMonth(int dstStartMonth) {
        this.dstStartMonth = dstStartMonth;
    }

    /**
     * Takes an int to match the field, unlike the long interval setters around it.
     */
    public void setDstTimeOffSet(int dstTimeOffSet) {
        this.dstTimeOffSet = dstTimeOffSet;
    }

    public void setForceOtaUpdateCheck(String forceOtaUpdateCheck) {
        this.forceOtaUpdateCheck = forceOtaUpdateCheck;
    }

    public void setGatewayLocalTimeZoneOffset(long gatewayLocalTimeZoneOffset) {
        this.gatewayLocalTimeZoneOffset = gatewayLocalTimeZoneOffset;
    }

    public void setGoogleHomePairStatus(int googleHomePairStatus) {
        this.googleHomePairStatus = googleHomePairStatus;
    }

    public void setGwRebootTime(long gwRebootTime) {
        this.gwRebootTime = gwRebootTime;
    }

    public void setGwUniqueId(String gwUniqueId) {
        this.gwUniqueId = gwUniqueId;
    }

    /**
     * There is no matching getter, so a value set here is observable only in serialized output.
     */
    public void setHomekitSetupCode(String homekitSetupCode) {
        this.homekitSetupCode = homekitSetupCode;
    }

    public void setLastModTimestamp(long lastModTimestamp) {
        this.lastModTimestamp = lastModTimestamp;
    }

    public void setLoggingState(int loggingState) {
        this.loggingState = loggingState;
    }

    public void setMoodMigrationFlag(int moodMigrationFlag) {
        this.moodMigrationFlag = moodMigrationFlag;
    }

    /**
     * Any value is accepted; getOnBoardStatus only distinguishes zero from nonzero.
     */
    public void setOnBoardStatus(int onBoardStatus) {
        this.onBoardStatus = onBoardStatus;
    }

    public void setOtaImageType(int otaImageType) {
        this.otaImageType = otaImageType;
    }

    public void setSyladexAccessToken(String syladexAccessToken) {
        this.syladexAccessToken = syladexAccessToken;
    }

    public void setSyladexCertificateStatus(String syladexCertificateStatus) {
        this.syladexCertificateStatus = syladexCertificateStatus;
    }

    public void setSyladexOnboardedLegacy(int syladexOnboardedLegacy) {
        this.syladexOnboardedLegacy = syladexOnboardedLegacy;
    }

    public void setSyladexRefreshTokenStatus(int syladexRefreshTokenStatus) {
        this.syladexRefreshTokenStatus = syladexRefreshTokenStatus;
    }

    public void setUpdateAcceptedTimestamp(int updateAcceptedTimestamp) {
        this.updateAcceptedTimestamp = updateAcceptedTimestamp;
    }

    public void setUpdatePriority(int updatePriority) {
        this.updatePriority = updatePriority;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
