package app.speaker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatToggleButton;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.SpeakerGroup;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.SyladexDataListener;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;
import com.selravik.tradfri.lighting.temppicker.TempSeekBar;
import com.selravik.tradfri.syladex.controlapi.favorites.Favorite;
import com.selravik.tradfri.syladex.controlapi.playlists.Playlist;

import java.util.ArrayList;

import app.adapter.MultiTypeAdapter2;
import app.country.ConfirmCountryFragment;
import app.data3.AppComponent;
import app.data3.GatewayController;
import app.layout.LightingUtils;
import app.scene.ui.ChooseMusicFragment;
import state.DeviceSnapshot;
import state.IdListHolder;
import state.SpeakerGroupState;

/**
 * Holds the parts of one of four things, chosen by the constructor: the views of a feature row;
 * the music chooser's data (primary the speaker groups, secondary the dialog, tertiary the settings,
 * quaternary the selected group's music, extra the dialog state); the country confirmation
 * (primary the screen, secondary the gateway controller, tertiary the settings, quaternary the
 * market info, extra the country picked); or the temperature tooltip of a TempSeekBar.
 */
public final class MultiRoleHolder {

    /** Where the market info comes from; its answer names the country the phone is in. */
    public static final String MARKET_INFO_URL = "https://markets.config.example/v1/market-info";

    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object quaternary;
    public Object extra;
    public int kind;
    public Object anchor;
    public Object contentView;
    public Object popupWindow;

    public MultiRoleHolder(RelativeLayout root, View divider, TextView description, TextView title, AppCompatToggleButton toggle, int kind) {
        primary = root;
        secondary = divider;
        tertiary = description;
        quaternary = title;
        extra = toggle;
        this.kind = kind;
    }

    public MultiRoleHolder(ChooseMusicFragment fragment, AppComponent groups, AppDataManager settings, SpeakerGroupState state) {
        primary = groups;
        secondary = fragment;
        tertiary = settings;
        quaternary = state == null ? null : state.speakerGroup;
        extra = state;
        kind = 1;
    }

    public MultiRoleHolder(ConfirmCountryFragment fragment, GatewayController controller, AppDataManager settings) {
        primary = fragment;
        secondary = controller;
        tertiary = settings;
        kind = 2;
    }

    public MultiRoleHolder(Context context, TempSeekBar seekBar) {
        anchor = seekBar;
        TextView label = new TextView(context);
        label.setBackgroundResource(R.color.color_bkg_elevation_2);
        label.setTextColor(context.getColor(R.color.color_text_primary));
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding / 2, padding, padding / 2);
        // The popup's wrap-content size; the label is measured before the popup holds it.
        label.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = label;
        kind = 3;
    }

    // Country confirmation.

    /**
     * Shows the spinner while the market info is fetched; without an answer within 30 s the user
     * is offered to try again.
     */
    public void showSpinnerDialog() {
        ConfirmCountryFragment fragment = (ConfirmCountryFragment) primary;
        Dialog spinner = new Dialog(fragment.requireActivity(), R.style.DialogThemeFade);
        spinner.setCancelable(false);
        View spinnerView = View.inflate(fragment.requireActivity(), R.layout.dialog_spinner_blue, null);
        LightingUtils.startSpinner(fragment.requireActivity(), spinnerView.findViewById(R.id.spinnerView));
        spinner.setContentView(spinnerView);
        spinner.show();
        fragment.spinnerDialog = spinner;
        fragment.handler.removeCallbacksAndMessages(null);
        fragment.handler.postDelayed(() -> {
            fragment.spinnerDialog.dismiss();
            fragment.showTryAgainDialog();
        }, 30000);
        ((GatewayController) secondary).selectScene(MARKET_INFO_URL);
    }

    // Music chooser.

    /**
     * Lists the favourites and the playlists of the speakers' households in two sections; with
     * neither, the empty state shows.
     */
    public void updateSpeakerPlaylists() {
        ChooseMusicFragment fragment = (ChooseMusicFragment) secondary;
        IdListHolder favorites = new IdListHolder();
        favorites.items = new ArrayList<>();
        IdListHolder playlists = new IdListHolder();
        playlists.items = new ArrayList<>();
        playlists.count = 1;
        for (Object listener : ((SyladexGroupManager) primary).householdListeners.values()) {
            SyladexDataListener data = (SyladexDataListener) listener;
            if (data.favorites != null) {
                for (Object favorite : data.favorites) {
                    Favorite entry = (Favorite) favorite;
                    favorites.items.add(snapshot(0, entry.getId(), entry.getName(), entry.getDescription(), 0));
                }
            }
            if (data.playlists != null) {
                for (Object playlist : data.playlists) {
                    Playlist entry = (Playlist) playlist;
                    playlists.items.add(snapshot(1, entry.getId(), entry.getName(), null, entry.getTrackCount()));
                }
            }
        }
        fragment.loaderLayout.setVisibility(View.GONE);
        if (favorites.items.isEmpty() && playlists.items.isEmpty()) {
            fragment.showEmptyList();
            return;
        }
        ArrayList<IdListHolder> sections = new ArrayList<>();
        if (!favorites.items.isEmpty()) {
            sections.add(favorites);
        }
        if (!playlists.items.isEmpty()) {
            sections.add(playlists);
        }
        MultiTypeAdapter2 adapter = new MultiTypeAdapter2(8);
        adapter.items = sections;
        adapter.extra = this;
        adapter.activity = (androidx.appcompat.app.AppCompatActivity) fragment.getActivity();
        fragment.musicAdapter = adapter;
        fragment.musicRecycler.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(fragment.getContext()));
        fragment.musicRecycler.setAdapter(adapter);
        fragment.musicRecycler.setVisibility(View.VISIBLE);
    }

    private static DeviceSnapshot snapshot(int type, String id, String name, String description, int tracks) {
        DeviceSnapshot snapshot = new DeviceSnapshot();
        snapshot.type = type;
        snapshot.path = id;
        snapshot.title = name;
        snapshot.subtitle = description;
        snapshot.count = tracks;
        return snapshot;
    }

    /**
     * A tap on a favourite or playlist: when it was the chosen music it is unchosen, otherwise it
     * becomes the group's music (operation type 0 a favourite, 1 a playlist).
     */
    public void applySelection(boolean wasChecked, DeviceSnapshot item) {
        ChooseMusicFragment fragment = (ChooseMusicFragment) secondary;
        SpeakerGroup group = (SpeakerGroup) quaternary;
        if (wasChecked) {
            group.setMusicId(null);
            fragment.selectedAlbumLayout.setVisibility(View.GONE);
            fragment.setDoneButtonState(R.color.color_disabled_primary, false);
        } else {
            group.setMusicId(item.path);
            group.setOperationType(item.type);
            fragment.showSelectedAlbum(item.title);
            fragment.setDoneButtonState(R.color.color_text_CTA, true);
        }
        fragment.musicAdapter.notifyDataSetChanged();
    }

    // Temperature tooltip.

    /** The tooltip shows the slider's value. */
    public void updateTemperatureLabel() {
        ((TextView) contentView).setText(String.valueOf(((TempSeekBar) anchor).progress));
    }

    /** The tooltip's left edge: where the slider puts its indicator. */
    public int computeTooltipX(float position) {
        return (int) position;
    }
}
