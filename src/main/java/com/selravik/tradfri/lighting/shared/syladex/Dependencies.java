/*
 * Serves as a process-wide holder that hands out one SyladexPlayer per device id. The same player
 * is reused across the group management, playback, player and volume interfaces, along with a
 * single shared group discovery object. Each of those four getters reads the Syladex access token
 * through AppComponents using the stored application context, so setApplicationContext must be
 * called before them. Lookups, creation and clearing of cached players all go through synchronized
 * methods on the single instance.
 */
package com.selravik.tradfri.lighting.shared.syladex;

import android.content.Context;

import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.DependenciesInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.GroupDiscoveryInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.GroupManagementInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.PlaybackInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.SyladexApiInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.SyladexPlayerInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.VolumeInterface;

import java.util.HashMap;

/**
 * Singleton holding the application context and the cached Syladex players.
 */
public class Dependencies implements DependenciesInterface {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static DependenciesInterface instance = new Dependencies();
    private final HashMap<String, SyladexPlayer> syladexPlayers = new HashMap<>();
    /**
     * Built once with the singleton; every createGroupDiscovery call returns this same object.
     */
    private final GroupDiscoveryInterface discovery = new SyladexGroupDiscovery();
    private Context applicationContext;

    private Dependencies() {

    }

    /**
     * @return the Dependency Interface Instance
     */

    public static DependenciesInterface getInstance() {
        return instance;
    }

    /**
     * Looks up by device id only. An existing player that is not connected is reconnected to the
     * given IP, and the name and auth arguments are ignored for it; otherwise a new player is
     * built and cached. For example, a second call for id A with a new IP reconnects the cached
     * player to that IP only if it is disconnected, and returns the same object either way.
     */
    private synchronized SyladexPlayer getPlayer(String DeviceId, String DeviceName, String IPAddress, String SyladexAuth) {
        SyladexPlayer syladexPlayer = syladexPlayers.get(DeviceId);
        if (syladexPlayer != null) {
            if (!syladexPlayer.isConnected()) {
                syladexPlayer.connect(IPAddress);
            }
        } else { //  create as we don't have one
            syladexPlayer = new SyladexPlayer(IPAddress, DeviceId, DeviceName, SyladexAuth);
            syladexPlayers.put(DeviceId, syladexPlayer);
        }
        return syladexPlayer;
    }

    @Override
    public GroupDiscoveryInterface createGroupDiscovery() {
        return discovery;
    }

    /**
     * @return the Application Object of Context
     */
    @Override
    public Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public GroupManagementInterface getGroupManagement(final String deviceId, final String i, String address) {
        // The token is fetched from the gateway details on every call, even when a cached player
        // is returned and the token goes unused.
        return getPlayer(deviceId, i, address, AppComponents
                .getInstance(getApplicationContext()).getGatewayDetails().getSyladexAccessToken());
    }

    @Override
    public PlaybackInterface getPlayback(final String deviceId, final String i, String address) {
        return getPlayer(deviceId, i, address, AppComponents
                .getInstance(getApplicationContext()).getGatewayDetails().getSyladexAccessToken());
    }

    @Override
    public synchronized SyladexApiInterface getSyladexAPIManager(String syladexIP) {
        // Reads the cache directly without creating or reconnecting anything, and returns null
        // when nothing is stored under the given key.
        return syladexPlayers.get(syladexIP);
    }

    @Override
    public SyladexPlayerInterface getSyladexPlayer(final String deviceId, final String i, final String deviceIP) {
        return getPlayer(deviceId, i, deviceIP, AppComponents.getInstance(getApplicationContext()).
                getGatewayDetails().getSyladexAccessToken());
    }

    @Override
    public VolumeInterface getVolume(final String deviceId, final String i, final String IP) {
        return getPlayer(deviceId, i, IP, AppComponents.getInstance(getApplicationContext()).
                getGatewayDetails().getSyladexAccessToken());
    }

    /**
     * Removes all cached players.
     */
    @Override
    public synchronized void removeAllPlayers() {
        // Only drops the cache entries; the players are not disconnected here, and the next getter
        // call builds fresh ones.
        syladexPlayers.clear();
    }

    /**
     * Initialise the Application Context
     * @param applicationContext passes the Application context
     */
    @Override
    public void setApplicationContext(Context applicationContext) {
        // Must be set before any player getter is called, since those getters read the token
        // through this context.
        this.applicationContext = applicationContext;
    }
}
