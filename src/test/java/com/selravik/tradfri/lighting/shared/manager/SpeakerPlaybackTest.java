package com.selravik.tradfri.lighting.shared.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.shared.syladex.Dependencies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.analytics.AppDataModel;
import app.analytics.FragmentNavigator;
import standin.KeyStoreStandIn;
import com.selravik.tradfri.lighting.common.FreshStartApplication;
import standin.SpeakerStandIn;

/** The speakers found on the network are joined as one group (its coordinator's websocket), whose music can be chosen from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeakerPlaybackTest {

    /** The music a scene or timer can choose: the household's favorites and playlists. */
    @Test
    public void householdFavoritesAndPlaylistsAreFetched() throws Exception {
        SpeakerStandIn speakers = new SpeakerStandIn();
        try {
            SyladexGroupManager manager = joinSpeakers(speakers);
            String household = manager.getGroupById(SpeakerStandIn.GROUP_ID).getTruncatedHouseholdKey();
            manager.fetchFavorites(household);
            manager.fetchPlaylists(household);
            GatewayConnectionTest.await(() -> manager.findFavorite("F2") != null && manager.findPlaylist("PL1") != null);
            assertEquals("Jazz classics", manager.findFavorite("F2").getName());
            assertEquals("Dinner", manager.findPlaylist("PL1").getName());
        } finally {
            speakers.stop();
        }
    }

    /** The two speakers answer the app's search (as it searches when it starts on a gateway linked with speakers). */
    private static SyladexGroupManager joinSpeakers(SpeakerStandIn speakers) throws Exception {
        KeyStoreStandIn.install();
        Context context = RuntimeEnvironment.getApplication();
        AppComponents.instance = null;
        AppDataManager.instance = null;
        Dependencies.getInstance().removeAllPlayers();
        AppComponents.getInstance(context).setGatewayDetails(new GatewayDetails());
        // A gateway older than 1.21.32 joins the speakers straight from discovery
        AppDataModel state = FragmentNavigator.getInstance(context).getAppState();
        state.gatewayVersion = "1.20.0";
        FragmentNavigator.getInstance(context).saveAppState(state);
        FreshStartApplication.freshSpeakerManager();
        SyladexGroupManager manager = new SyladexGroupManager(context);
        SyladexGroupManager.instance = manager;
        manager.scheduleRefresh(false, false);
        GatewayConnectionTest.await(() -> manager.getGroupById(SpeakerStandIn.GROUP_ID) != null
                && manager.getGroupById(SpeakerStandIn.GROUP_ID).getPlaybackInfo().getGroupVolumeInterface() != null);
        return manager;
    }
}
