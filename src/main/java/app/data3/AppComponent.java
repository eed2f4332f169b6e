package app.data3;

import com.selravik.tradfri.lighting.shared.model.SyladexGroup;
import com.selravik.tradfri.syladex.controlapi.groups.Group;
import com.selravik.tradfri.syladex.controlapi.groups.Players;

import java.util.ArrayList;

/**
 * The speakers as the screens ask for them: the groups found, their players, and the music of a
 * household (the answers arrive as broadcasts).
 */
public interface AppComponent {
    ArrayList getAllGroups();

    SyladexGroup getGroupById(String groupId);

    Group findGroupByPlayerId(String playerId);

    Players findPlayer(String playerId);

    Players[] getPlayers();

    void fetchPlaylists(String householdKey);

    void fetchFavorites(String householdKey);
}
