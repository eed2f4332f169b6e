/*
 * Keeps the app's persisted state in the default SharedPreferences. One AppDataModel is loaded
 * when the manager is built, handed out by getAppState and its alias getters, and written back key
 * by key by saveAppState and its aliases. Secret values are stored as Base64 RSA ciphertext: they
 * are written through encrypt with a keystore public key held by ObjectHolder, read back through
 * decrypt with the matching private key, and their plaintext is cached in fields after the first
 * read or write. Every write goes through one lazily created editor and is applied at once, so
 * callers need no commit step. The gateway IP is encrypted separately through CommonHelpers.
 */
package com.selravik.tradfri.lighting.shared.manager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import app.analytics.AppDataModel;
import app.analytics.Logger2;
import app.layout.CommonHelpers;
import app.support.TextHelpers;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selravik.tradfri.lighting.shared.model.ConfigDetails;
import com.selravik.tradfri.lighting.shared.model.TncppDetails;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

/**
 * Stores and loads the app state in the shared preferences.
 */

public final class AppDataManager {
    public static AppDataManager instance;
    public final String TAG = AppDataManager.class.getCanonicalName();
    public final Context context;
    public final SharedPreferences prefs;
    /**
     * Created on the first write by ensureEditor and reused afterwards; each put method applies it
     * right after its own change.
     */
    public SharedPreferences.Editor edit;
    /**
     * Built from the context on the first encrypt or decrypt call; both methods use its keyStore,
     * its tag for logging and, in decrypt, its broadcaster.
     */
    public ObjectHolder keyAgent;
    /**
     * The single model that all getters share. loadAppState fills this object in place, so callers
     * that hold a reference see the reloaded values.
     */
    public AppDataModel appState;
    /**
     * Plaintext caches of decrypted preferences, where null means not read yet. Because decrypt
     * returns an empty string on failure, these caches keep that empty value rather than retrying.
     */
    public String gwAuthKey;
    public String gwUid;
    /**
     * Cached decrypted PSK. Unlike the other caches it is re-read while empty, see getNewPsk.
     */
    public String newPsk;
    /** The app's own PSK identity (APP_CLIENT_IDENTITY), cached once decrypted or stored. */
    public String clientIdentity;
    public String notificationReg;
    public String country;
    public String authStateCache = "";
    public String registrationCache = "";

    /**
     * Instantiates a new app data manager.
     *
     * @param context the context
     */
    public AppDataManager(final Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Any context other than an Application throws RuntimeException, and this happens before
        // any state is loaded.
        if (context instanceof Application) {
            this.context = context;
            loadAppState();
        } else {
            throw new RuntimeException("Must Pass Application context");
        }
    }

    /**
     * All removals are batched on the shared editor and applied once; removing a key that is
     * absent has no effect.
     */
    public final void removeKeys(final String... keys) {
        ensureEditor();
        for (final String key : keys) edit.remove(key);
        if (edit != null) {
            edit.apply();
        }
    }

    /**
     * Mind the argument order: value first, then key, as in putLong, whereas putString and
     * putBoolean take the key first.
     */
    public final void putInt(final int value, final String key) {
        ensureEditor();
        edit.putInt(key, value);
        if (edit != null) {
            edit.apply();
        }
    }

    public final void putString(final String key, final String value) {
        ensureEditor();
        edit.putString(key, value);
        if (edit != null) {
            edit.apply();
        }
    }

    public final void putLong(final long value, final String key) {
        ensureEditor();
        edit.putLong(key, value);
        if (edit != null) {
            edit.apply();
        }
    }

    /**
     * A missing key reads as 0, the same default used for timestamps in loadAppState.
     */
    public final long getLongPref(final String key) {
        return prefs.getLong(key, 0L);
    }

    public final void putBoolean(final String key, final boolean value) {
        ensureEditor();
        edit.putBoolean(key, value);
        if (edit != null) {
            edit.apply();
        }
    }

    public final boolean getBooleanPref(final String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * Lazily creates the shared editor so that every put method writes through the same instance.
     */
    public final void ensureEditor() {
        if (edit == null) edit = prefs.edit();
    }

    public final boolean getFlag(final String key) {
        return this.prefs.getBoolean(key, false);
    }

    public final void setFlag(final String key, final boolean value) {
        putBoolean(key, value);
    }

    /**
     * Replaces the held model with app and writes each field under its own key, applying after
     * every put. A null model becomes the held reference, but nothing is written.
     */
    public final void saveAppState(final AppDataModel app) {
        this.appState = app;
        if (this.appState != null) {
            String ip = this.appState.gatewayIp;
            // Only a non-empty IP is encrypted with CommonHelpers; an empty or null one is written
            // unchanged, and loadAppState reads it back unchanged as well.
            if (!TextUtils.isEmpty(ip)) {
                Logger2.logDebug(this.TAG);
                ip = CommonHelpers.encrypt(this.appState.gatewayIp);
                Logger2.logDebug(this.TAG);
            }

            putString("GatewayIp", ip);

            putInt(this.appState.gatewayPort, "PORT");
            putBoolean("isConditionsAccepted", this.appState.gatewayAccepted);
            putInt(this.appState.appState, "APPLICATION_STATE");

            putString("SELECTED_LANGUAGE", this.appState.selectedLanguage);
            putString("SELECTED_LANGUAGE_NAME", this.appState.selectedLanguageName);
            putBoolean("DEVICE_LANGUAGE_SELECT", this.appState.appLanguage);
            putString("SELECTED_COUNTRY", this.appState.selectedCountry);

            putBoolean("IS_UPDATE_NOTIFICATION_ICON_ANSWERED", this.appState.notificationAnsweredIcon);
            putBoolean("IS_UPDATE_NOTIFICATION_DIALOG_ANSWERED", this.appState.notificationDialog);

            putInt(this.appState.riseAndShineCount, "DEFAULT_RISE_AND_SHINE_COUNT");
            putInt(this.appState.awayFromHomeCount, "DEFAULT_AWAY_FROM_HOME_COUNT");
            putInt(this.appState.onOrOffCount, "DEFAULT_ON_OR_OFF_COUNT");

            putBoolean("IS_GW_ENTER_IP_FLOW", this.appState.gwEnterIpFlow);
            putLong(this.appState.gatewayUpdateAcceptedTimestamp, "UPDATE_ACCEPTED_TIMESTAMP");
            putBoolean("GATEWAY_UPDATE_DID_NOT_COMPLETE", this.appState.gwUpdateFailedAlertShown);

            putString("GATEWAY_VERSION", this.appState.gatewayVersion);
            putInt(this.appState.appVersion, "APP_VERSION_CODE");

            putInt(this.appState.alexaApisStatus, "ALEXA_APIS_STATUS");
            putInt(this.appState.googleHomeStatus, "GOOGLE_API_STATUS");
            putString("UUID", this.appState.uuid);

            putBoolean("IS_NEW_FEATURE_SHOWN", this.appState.newFeatureShown);
            putString("GROUPS_AND_DEVICES_ORDER", this.appState.groupsAndDevicesOrderJson);

            putLong(this.appState.tncTimeStamp, "TNC_TIME_STAMP");
            putLong(this.appState.ppTimeStamp, "PP_TIME_STAMP");
            putString("TNC_PP_LOCALE", this.appState.tncPpLocale);

            putString("WIFI_SSID", this.appState.wifiSsid);

            putLong(this.appState.lastGatewayConnectionTime, "LAST_GATEWAY_CONNECTION_TIME");

            Logger2.logDebug(this.TAG);
            putString("gwUUID", this.appState.gwUuid);

            putString("RANDOM_STRING", this.appState.randomString);

            putInt(this.appState.appLoggingState, "APP_LOGGING_STATE");

            // This key is written even when tncppDetails is null. Gson renders null as the text
            // null, which loadAppState parses back to null.
            putString("TNCPP_DETAIL", new Gson().toJson(this.appState.tncppDetails));

            // CONFIG_DETAILS is written only for a non-null value, so setting configDetails to
            // null leaves the earlier JSON in place for the next load.
            if (this.appState.configDetails != null) {
                putString("CONFIG_DETAILS", new Gson().toJson(this.appState.configDetails));
            }
        }
    }

    /**
     * Load app state from SharedPreference .
     */
    public final void loadAppState() {
        // Creates the model on the first load. Each value set here matches the preference default
        // read below, which then overwrites it.
        if (this.appState == null) {
            this.appState = new AppDataModel();
            this.appState.riseAndShineCount = 1;
            this.appState.awayFromHomeCount = 1;
            this.appState.onOrOffCount = 1;
            this.appState.gwEnterIpFlow = false;
            this.appState.gatewayUpdateAcceptedTimestamp = 0L;
            this.appState.gwUpdateFailedAlertShown = false;
            this.appState.appVersion = 0;
            this.appState.alexaApisStatus = 0;
            this.appState.newFeatureShown = false;
            this.appState.googleHomeStatus = 0;
        }

        this.appState.appState = this.prefs.getInt("APPLICATION_STATE", 0);
        this.appState.gatewayAccepted = this.getBooleanPref("isConditionsAccepted");
        String ip = this.prefs.getString("GatewayIp", "");
        // An empty stored value skips decryption and leaves gatewayIp empty, while a plain IPv4
        // address is used as stored.
        if (!TextUtils.isEmpty(ip)) {
            // A stored address that is not a plain IPv4 address is encrypted
            if(!AppUtils.isIpv4Address(ip)) {
                Logger2.logDebug(this.TAG);
                ip = CommonHelpers.decrypt(ip);
                Logger2.logDebug(this.TAG);
            }
        }

        this.appState.gatewayIp = ip;
        // When no port is stored, the default is decoded from an encrypted constant by
        // CommonHelpers.decryptToInt.
        this.appState.gatewayPort = this.prefs.getInt("PORT", CommonHelpers.decryptToInt("cfB0BlIC93Fe+jDvwahSn6PMdImoeqRHXYFloGbbdjU="));
        // serverAddKey is derived from the port and IP on each load and is never written by
        // saveAppState, so it only changes after a reload.
        final String url = AppUtils.buildCoapUrl(this.appState.gatewayPort, ip);
        this.appState.serverAddKey = url;

        this.appState.notificationAnsweredIcon = this.getBooleanPref("IS_UPDATE_NOTIFICATION_ICON_ANSWERED");
        this.appState.notificationDialog = this.getBooleanPref("IS_UPDATE_NOTIFICATION_DIALOG_ANSWERED");

        // Language, language name and country fall back to the device locale until a selection has
        // been stored.
        this.appState.selectedLanguage = this.prefs.getString("SELECTED_LANGUAGE", Locale.getDefault().getLanguage());
        this.appState.selectedLanguageName = this.prefs.getString("SELECTED_LANGUAGE_NAME", Locale.getDefault().getDisplayLanguage());
        this.appState.selectedCountry = this.prefs.getString("SELECTED_COUNTRY", Locale.getDefault().getCountry());
        this.appState.appLanguage = this.getBooleanPref("DEVICE_LANGUAGE_SELECT");
        this.appState.riseAndShineCount = this.prefs.getInt("DEFAULT_RISE_AND_SHINE_COUNT", 1);
        this.appState.awayFromHomeCount = this.prefs.getInt("DEFAULT_AWAY_FROM_HOME_COUNT", 1);
        this.appState.onOrOffCount = this.prefs.getInt("DEFAULT_ON_OR_OFF_COUNT", 1);
        this.appState.gwEnterIpFlow = this.getBooleanPref("IS_GW_ENTER_IP_FLOW");
        this.appState.gatewayUpdateAcceptedTimestamp = this.getLongPref("UPDATE_ACCEPTED_TIMESTAMP");
        this.appState.gwUpdateFailedAlertShown = this.getBooleanPref("GATEWAY_UPDATE_DID_NOT_COMPLETE");
        final String gatewayVersion = this.prefs.getString("GATEWAY_VERSION", "");
        this.appState.gatewayVersion = TextUtils.isEmpty(gatewayVersion) ? "" : gatewayVersion;
        this.appState.appVersion = this.prefs.getInt("APP_VERSION_CODE", 0);
        this.appState.alexaApisStatus = this.prefs.getInt("ALEXA_APIS_STATUS", 0);
        this.appState.googleHomeStatus = this.prefs.getInt("GOOGLE_API_STATUS", 0);
        this.appState.uuid = this.prefs.getString("UUID", "");
        this.appState.newFeatureShown = this.getBooleanPref("IS_NEW_FEATURE_SHOWN");
        // The null default lets callers tell that no order has been stored yet, as distinct from
        // an empty one.
        this.appState.groupsAndDevicesOrderJson = this.prefs.getString("GROUPS_AND_DEVICES_ORDER", null);

        this.appState.tncTimeStamp = this.getLongPref("TNC_TIME_STAMP");
        this.appState.ppTimeStamp = this.getLongPref("PP_TIME_STAMP");
        this.appState.tncPpLocale = this.prefs.getString("TNC_PP_LOCALE", "");

        this.appState.wifiSsid = this.prefs.getString("WIFI_SSID", "");

        this.appState.lastGatewayConnectionTime = this.getLongPref("LAST_GATEWAY_CONNECTION_TIME");

        String gwUuid = this.prefs.getString("gwUUID", "");

        Logger2.logDebug(this.TAG);
        this.appState.gwUuid = gwUuid;

        this.appState.randomString = this.prefs.getString("RANDOM_STRING", "");

        this.appState.appLoggingState = this.prefs.getInt("APP_LOGGING_STATE", 0);

        // Each JSON blob is parsed only when present; when it is absent, the field keeps whatever
        // the model already held.
        final String configDetail = this.prefs.getString("CONFIG_DETAILS", "");
        if (!TextUtils.isEmpty(configDetail)) {
            this.appState.configDetails = (new Gson()).fromJson(configDetail, ConfigDetails.class);
        }
        final String tncppDetail = this.prefs.getString("TNCPP_DETAIL", "");
        if (!TextUtils.isEmpty(tncppDetail)) {
            this.appState.tncppDetails = (new Gson()).fromJson(tncppDetail, TncppDetails.class);
        }
    }

    /**
     * Init random state.
     */
    public final void initRandomState() {
        // Generates a fresh random UUID and stores it RSA-encrypted as randomString. As wifiSsid
        // it stores a SHA-256 digest of the current Wi-Fi SSID joined with that UUID, then saves
        // the whole model.
        Logger2.logDebug(this.TAG);
        final AppDataModel state = getAppState();
        final String uuid = UUID.randomUUID().toString();
        String wifiCombo = "";
        final Context appContext = this.context.getApplicationContext();
        // Without an application context or a WifiManager, the SSID part stays empty, so only the
        // UUID side reaches the hash input.
        if (appContext != null) {
            final WifiManager manager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);

            if (manager != null) {
                final WifiInfo info = manager.getConnectionInfo();
                final String ssid = info.getSSID();
                wifiCombo = ssid;
            }
        }
        final StringBuilder combo = new StringBuilder();
        wifiCombo = TextHelpers.appendTwoStrings(combo, wifiCombo, uuid);
        final byte[] hash = AppUtils.sha256Bytes(wifiCombo);
        // The digest bytes are decoded as text in the platform default charset, not as hex or
        // Base64, and that text is what gets saved.
        final String wifiHash = new String(hash, Charset.defaultCharset());
        state.wifiSsid = wifiHash;
        // This uses the keystore RSA encrypt of this class, not CommonHelpers; if that encryption
        // fails, randomString becomes null.
        state.randomString = encrypt(uuid);
        this.saveAppState(state);
        Logger2.logDebug(this.TAG);
    }

    public final AppDataModel getAppState() {
        // Normally already set by the constructor; the check reloads from preferences if appState
        // was cleared.
        if (this.appState == null) loadAppState();
        return this.appState;
    }

    /** The app state under the names its other callers use. */
    public final AppDataModel getAppData() {
        return getAppState();
    }

    public final AppDataModel getSettings() {
        return getAppState();
    }

    public final void saveSettings(final AppDataModel settings) {
        saveAppState(settings);
    }

    public final void saveAppData(final AppDataModel settings) {
        saveAppState(settings);
    }

    /** The stored gateway's state (its address and version) under the name its other callers use. */
    public final AppDataModel getGatewayInfo() {
        return getAppState();
    }

    public final long getLong(final String key) {
        return getLongPref(key);
    }

    /**
     * Caches only a non-empty result. An empty preference, or a failed decrypt that returns an
     * empty string, is retried on every call.
     */
    public final String getNewPsk() {
        if (TextUtils.isEmpty(this.newPsk)) {
            this.newPsk = decrypt(this.prefs.getString("APP_NEW_PSK", ""));
        }
        return this.newPsk;
    }

    /**
     * Reverses encrypt. The text is Base64-decoded, decrypted with the private key under the fixed
     * keystore alias while reading byte by byte through a CipherInputStream, and the collected
     * bytes are decoded as UTF-8. Null or empty input is returned unchanged without touching the
     * keystore.
     */
    public final String decrypt(final String encryptedValue) {
        if (TextUtils.isEmpty(encryptedValue)) return encryptedValue;
        if (this.keyAgent == null) this.keyAgent = new ObjectHolder(this.context);
        final ObjectHolder agent = this.keyAgent;
        try {
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, ((KeyStore) agent.keyStore).getKey("Tradfri", null));
            final CipherInputStream input = new CipherInputStream(
                    new ByteArrayInputStream(Base64.decode(encryptedValue, Base64.DEFAULT)), cipher);
            final ArrayList<Byte> values = new ArrayList<>();
            while (true) {
                final int read = input.read();
                if (read == -1) {
                    break;
                }
                values.add((byte) read);
            }
            final int size = values.size();
            final byte[] bytes = new byte[size];
            for (int i = 0; i < size; i++) {
                bytes[i] = values.get(i);
            }
            return new String(bytes, 0, size, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Key or stored data is unusable: flag it and notify listeners
            Logger2.logError((String) agent.tag, e.getMessage());
            AppUtils.encryptedDataNotFound = true;
            final Intent intent = new Intent("action.encrypted.data.not.found");
            ((LocalBroadcastManager) agent.broadcaster).sendBroadcast(intent);
            // On failure callers get an empty string, never null, so the getters that cache on
            // null keep the empty value.
            return "";
        }
    }

    /**
     * Gets the gateway auth key.
     *
     * @return the gateway auth key
     */
    public final String getGatewayAuthKey() {
        // Caches any result, including the empty string from a missing key or a failed decrypt,
        // until the field is set again.
        if (this.gwAuthKey == null) {
            this.gwAuthKey = decrypt(this.prefs.getString("gwauthkey", ""));
        }
        return this.gwAuthKey;
    }

    /**
     * Gets the gateway UID.
     *
     * @return the gateway UID
     */
    public final String getGatewayUid() {
        // Uses the same null-only caching as getGatewayAuthKey; setSavedGatewayId updates this
        // cache directly.
        if (this.gwUid == null) {
            this.gwUid = decrypt(this.prefs.getString("gwuid", ""));
        }
        return this.gwUid;
    }

    /** A gateway is saved while its id is stored (GatewayResponseReceiver stores it). */
    public final boolean isGatewaySaved() {
        return !TextUtils.isEmpty(getGatewayUid());
    }

    /** Unsaved, the stored state is that of no gateway, so the next start searches for one. */
    public final void setGatewaySaved(final boolean saved) {
        // Passing true changes nothing. Unsaving sets appState to 0 and clears the stored id,
        // after which isGatewaySaved returns false.
        if (!saved) {
            final AppDataModel state = getAppState();
            state.appState = 0;
            saveAppState(state);
            setSavedGatewayId(null);
        }
    }

    public final void setSavedGatewayId(final String gatewayId) {
        this.gwUid = gatewayId;
        // Null or empty ids are written without encryption, and a failed encrypt also yields null;
        // putString with null removes the key, as SharedPreferences defines. The plaintext id is
        // cached directly, with no round trip through decrypt.
        putString("gwuid", TextUtils.isEmpty(gatewayId) ? gatewayId : encrypt(gatewayId));
    }

    /** The gateway answered: the time of the last connection is now. */
    public final void markGatewayActive() {
        final AppDataModel state = getAppState();
        // Only the timestamp changes, but saveAppState rewrites every stored field of the model.
        state.lastGatewayConnectionTime = System.currentTimeMillis();
        saveAppState(state);
    }

    /**
     * Gets the commercial country code.
     *
     * @return the commercial country code
     */
    public final String getCommercialCountryCode() {
        // Read as plain text on each call, with no decryption and no cache.
        return this.prefs.getString("COMMER_COUNTRY_CODE", "");
    }

    /**
     * Gets the notification reg.
     *
     * @return the notification reg
     */
    public final String getNotificationRegistration() {
        if (this.notificationReg == null) {
            this.notificationReg = decrypt(this.prefs.getString("NOTIFICATION_REGISTRATION", ""));
        }
        return this.notificationReg;
    }

    /**
     * This method return the received starkvind pn infomation.
     *
     * @return map
     */
    public final HashMap getReceivedStarkvindPn() {
        // Returns null when nothing is stored. Otherwise the JSON is parsed into a raw HashMap, so
        // Gson chooses the value types itself; numbers, for example, come back as Double.
        if (!this.prefs.getString("RECEIVED_STARKVIND_PN", "").equals("")) {
            final Gson gson = new Gson();
            final Type gsonType = (new TypeToken<HashMap>() {
            }).getType();
            return gson.fromJson(this.prefs.getString("RECEIVED_STARKVIND_PN", ""),
                    gsonType);
        }
        return null;
    }

    /** The push token under the names the push service and the token callback use (NOTIFICATION_REGISTRATION). */
    public final String getPushToken() {
        return getNotificationRegistration();
    }

    public final void setPushToken(final String token) {
        setNotificationRegistration(token);
    }

    public final void setToken(final String token) {
        setNotificationRegistration(token);
    }

    /** Whether the token went to the gateway (DEVICE_REGISTRATION), under the same callers' names. */
    public final boolean isPushTokenRegistered() {
        return isDeviceRegistered();
    }

    public final void setTokenRegistered(final boolean registered) {
        setDeviceRegistration(registered);
    }

    /** Ids of the push notifications posted, or null before the first. */
    public final HashMap<String, Boolean> getActiveNotifications() {
        String json = this.prefs.getString("ACTIVE_NOTIFICATIONS", "");
        return json.isEmpty() ? null : new Gson().fromJson(json, new TypeToken<HashMap<String, Boolean>>() {
        }.getType());
    }

    public final void setActiveNotifications(final HashMap<String, Boolean> notifications) {
        // Stores the whole map as JSON, replacing any map stored earlier.
        this.putString("ACTIVE_NOTIFICATIONS", new Gson().toJson(notifications));
    }

    public final String getAuthState() {
        // Returns null when never set, unlike most string getters here, which default to an empty
        // string.
        return this.prefs.getString("authState", null);
    }

    public final void setAuthState(final String auth) {
        this.putString("authState", auth);
    }

    /**
     * Encrypts the UTF-8 bytes with the public key from the certificate under the fixed keystore
     * alias and returns Base64 text with DEFAULT flags, which decrypt accepts. Null or empty input
     * is returned unchanged. Any caught failure is logged and yields null, without the broadcast
     * that decrypt sends.
     */
    public final String encrypt(final String toEncrypt) {
        if (TextUtils.isEmpty(toEncrypt)) return toEncrypt;
        if (this.keyAgent == null) this.keyAgent = new ObjectHolder(this.context);
        final ObjectHolder agent = this.keyAgent;
        byte[] bytes;
        try {
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, ((KeyStore) agent.keyStore).getCertificate("Tradfri").getPublicKey());
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            final CipherOutputStream cipherOutput = new CipherOutputStream(output, cipher);
            cipherOutput.write(toEncrypt.getBytes(StandardCharsets.UTF_8));
            // close() runs the final cipher step; an RSA cipher emits nothing before it, so
            // reading the output earlier would give no ciphertext.
            cipherOutput.close();
            bytes = output.toByteArray();
        } catch (NoSuchAlgorithmException | KeyStoreException | InvalidKeyException | NoSuchPaddingException | IOException e) {
            Logger2.logError((String) agent.tag, e.getMessage());
            bytes = null;
        }
        return bytes != null ? Base64.encodeToString(bytes, Base64.DEFAULT) : null;
    }

    /**
     * set deviceRegistration
     * 'setDeviceRegistration(boolean)'
     */
    public final void setDeviceRegistration(final boolean deviceRegistration) {
        this.putBoolean("DEVICE_REGISTRATION", deviceRegistration);
    }

    /**
     * get deviceRegistration
     * 'isDeviceRegistered()'
     */
    public final boolean isDeviceRegistered() {
        return this.prefs.getBoolean("DEVICE_REGISTRATION", false);
    }

    /**
     * set Notification Registration
     * 'setNotificationRegistration(String notificationRegistration)'
     */
    public final void setNotificationRegistration(final String notificationRegistration) {
        // Stores the ciphertext but caches the plaintext. If encrypt returns null, putString
        // removes the preference key.
        this.putString("NOTIFICATION_REGISTRATION", encrypt(notificationRegistration));
        this.notificationReg = notificationRegistration;
    }

    public final void setReceivedStarkvindPn(final HashMap receivedStarkvindPn) {
        // The map is written as pretty-printed JSON, and getReceivedStarkvindPn parses it back
        // with a default Gson.
        final Gson gson =
                new GsonBuilder()
                        .enableComplexMapKeySerialization()
                        .setPrettyPrinting()
                        .create();
        final Type gsonType = (new TypeToken<HashMap>() {
        }).getType();
        final String gsonString = gson.toJson(receivedStarkvindPn, gsonType);
        putString("RECEIVED_STARKVIND_PN", gsonString);
    }

    /**
     * Setts the value flag.
     *
     * @param status the new value flag
     */
    public final void setValueFlag(final boolean status) {
        // Stored under the plain key VALUE, where getFlag or getBooleanPref can read it, with
        // false as the default.
        this.putBoolean("VALUE", status);
    }

}
