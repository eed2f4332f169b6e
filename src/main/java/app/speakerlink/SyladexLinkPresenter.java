package app.speakerlink;

import android.text.TextUtils;

import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;
import com.selravik.tradfri.syladex.controlapi.groups.Players;

import app.data3.AppComponent;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.state2.ToggleState;
import app.syladex.SyladexLinkFragment;

/**
 * The link screen's choice of speaker for a sound remote. The remote starts on the speaker it is
 * linked to (if any); the list's rows choose another, and linkSelectedSpeaker sends the choice to
 * the gateway: a new link (/15011/9110/add) for a remote that had none, else the link changed
 * (/15011/9110/update). The gateway's accessory update that names the chosen player ends the
 * screen's progress (ScreenBroadcastReceiver kind 28).
 */
public final class SyladexLinkPresenter {
    public final GatewayController apiManager;
    public final AppComponent networkManager;
    public final GatewayRepository dataManager;
    public final SyladexLinkFragment fragment;
    public final int accessoryId;
    /** The player the remote is linked to when the screen opens; empty for none. */
    public final String linkedPlayerId;
    /** The chosen speaker's player. */
    public String playerId;

    public SyladexLinkPresenter(GatewayController apiManager, AppComponent networkManager, GatewayRepository dataManager,
                                SyladexLinkFragment fragment, int accessoryId, String playerId) {
        this.apiManager = apiManager;
        this.networkManager = networkManager;
        this.dataManager = dataManager;
        this.fragment = fragment;
        this.accessoryId = accessoryId;
        this.linkedPlayerId = playerId;
        this.playerId = playerId;
    }

    public boolean isSelected(String playerId) {
        return TextUtils.equals(this.playerId, playerId);
    }

    /** A row chose its speaker: the add button becomes available. */
    public void selectSpeaker(String playerId) {
        this.playerId = playerId;
        fragment.addButton.setEnabled(!TextUtils.isEmpty(playerId));
    }

    public void linkSelectedSpeaker() {
        if (TextUtils.isEmpty(playerId)) {
            return;
        }
        fragment.showProgressDialog();
        // The success dialog names the chosen speaker, as the sound remote's speaker choice does
        Players player = ((SyladexGroupManager) networkManager).findPlayer(playerId);
        ToggleState.getInstance().pendingTimerName = player != null ? player.getName() : null;
        if (TextUtils.isEmpty(linkedPlayerId)) {
            apiManager.createSyladexLink(accessoryId, playerId);
        } else {
            apiManager.updateSyladexLink(accessoryId, playerId);
        }
    }
}
