/*
 * Builds a non-cancelable dialog that announces a newly paired accessory, either as found on its
 * own or as added to a group. The constructor only stores the ids and the host activity. onCreate
 * looks the accessory up through the host's gateway manager, fills a DialogState with header,
 * detail, icon and type, then picks one of two layouts and binds it. Clicks on the OK or rename
 * button become Bundles passed to host.handleEvent, and they read the accessory and state that
 * onCreate stored.
 */
package app.blinds.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;

import app.analytics.Logger2;
import app.dialog.DialogState;
import app.gateway.BaseGatewayActivity;
import app.state2.DeviceNameResolver;
import app.state2.DeviceUiUtils;
import app.util4.AccessoryUtils;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

public final class PairedAccessoryDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Id looked up through the gateway manager in onCreate.
     */
    public final String accessoryId;
    /**
     * Null or empty selects the "found" wording. Any other value selects the "added" wording,
     * which also shows the group's display name.
     */
    public final String groupId;
    /**
     * Both stay null unless onCreate finds the accessory, and onClick dereferences them.
     */
    public HSAccessory accessory;
    public DialogState dialogState;
    public final BaseGatewayActivity host;

    public PairedAccessoryDialog(String id, String groupId, BaseGatewayActivity baseGatewayActivity) {
        // Passes theme id 0 to AlertDialog.
        super(baseGatewayActivity, 0);
        accessoryId = id;
        host = baseGatewayActivity;
        this.groupId = groupId;
    }

    /**
     * The OK button sends the accessory type and the integer instance id. The rename button sends
     * the whole accessory as a Serializable. Any other view id is ignored, and nothing is sent
     * when host is null.
     */
    @Override
    public final void onClick(View view) {
        int v = view.getId();
        if (v == R.id.ok_button) {
            Bundle data = new Bundle();
            String type = (String) dialogState.accessoryType;
            data.putString("PAIRED_ACCESSORY_TYPE", type);
            data.putInt("INSTANCE_ID", accessory.getInstanceIdInt());
            if (host != null) {
                host.handleEvent(data, "PAIRING_DIALOG_OK_CLICKED");
            }
        } else if (v == R.id.rename_button) {
            Bundle data = new Bundle();
            data.putSerializable("SELECTED_HSACCESSORY", accessory);
            if (host != null) {
                host.handleEvent(data, "PAIRING_DIALOG_RENAME_CLICKED");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        View dialogView = null;
        // If the host, its gateway manager or the accessory is missing, no view is set and nothing
        // is bound, but super.onCreate still runs.
        if (host != null && host.getGatewayManager() != null) {
            accessory = host.getGatewayManager().getAccessoryById(accessoryId);

            if (accessory != null) {
                String accessoryType = AccessoryUtils.getAccessoryType(accessory);
                "accessory type :".concat(accessoryType);
                Logger2.logDebug(DeviceUiUtils.TAG);
                String typeName = DeviceUiUtils.getAccessoryTypeName(accessoryType, host);
                String accessoryName = DeviceNameResolver.getAccessoryDisplayName(host, accessory.getName(),
                        accessory.getDevice() == null ? "" : accessory.getDevice().getModelNumber());
                // fall back to the model number, then to a generic name
                if (typeName == null) {
                    // The model number is used only when a device exists and its model number is
                    // non-empty.
                    if (accessory.getDevice() != null && !TextUtils.isEmpty(accessory.getDevice().getModelNumber())) {
                        typeName = accessory.getDevice().getModelNumber();
                    } else {
                        typeName = host.getResources().getString(R.string.unknown_device);
                    }
                }
                String header;
                String detail;
                // TextUtils.isEmpty treats null and "" alike, so both give the "found" wording.
                if (TextUtils.isEmpty(groupId)) {
                    header = String.format(Locale.getDefault(), host.getResources().getString(R.string.found), typeName);
                    detail = String.format(Locale.getDefault(),
                            host.getResources().getString(R.string.perfect_is_now_connected_to_tr_), accessoryName);
                } else {
                    header = String.format(Locale.getDefault(), host.getResources().getString(R.string.added), typeName);
                    detail = String.format(Locale.getDefault(), host.getResources().getString(R.string.perfect_is_now_added),
                            accessoryName, DeviceNameResolver.getGroupName(host, groupId));
                }
                int iconResource = DeviceUiUtils.getAccessoryIcon(accessoryType);
                DialogState state = new DialogState();
                // These defaults are overwritten below, except detailText, which stays empty for
                // type "12".
                state.detailText = "";
                state.iconResource = 0;
                state.headerText = header;
                // The comparison ignores case, so a type of "12" leaves the detail line blank even
                // though detail was formatted.
                if (!accessoryType.equalsIgnoreCase("12")) {
                    state.detailText = detail;
                }
                state.iconResource = iconResource;
                state.accessoryType = accessoryType;
                dialogState = state;
                // The OK-only timer layout is used when the accessory is not known and either has
                // no device or is not type "37". The found layout with a rename button is used
                // when the accessory is known, or when it has a device of type "37". For example,
                // an unknown accessory with a null device gets the OK-only layout.
                if (!AccessoryUtils.isKnownAccessory(accessory) && (accessory.getDevice() == null || !AccessoryUtils.getAccessoryType(accessory).equalsIgnoreCase("37"))) {
                    dialogView = View.inflate(host, R.layout.timer_notification_dialog_with_ok, null);
                } else {
                    dialogView = View.inflate(host, R.layout.acc_found_dialog_layout, null);
                    dialogView.findViewById(R.id.rename_button).setOnClickListener(this);
                }
                // The view must be set before the super.onCreate call at the end, because
                // AlertDialog builds its content there.
                setView(dialogView);

                // Clears the window background so only the inflated layout's own background shows.
                this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                TextView headerText = (TextView) dialogView.findViewById(R.id.header_text);
                TextView detailText = (TextView) dialogView.findViewById(R.id.detail_text);
                ImageView dialogImage = (ImageView) dialogView.findViewById(R.id.dialog_image_view);
                View button = dialogView.findViewById(R.id.ok_button);

                headerText.setText((String) dialogState.headerText);
                detailText.setText((String) dialogState.detailText);
                // An icon resource of 0 hides the image view instead of setting an empty
                // background.
                if (dialogState.iconResource != 0) {
                    dialogImage.setVisibility(View.VISIBLE);
                    dialogImage.setBackground(host.getResources().getDrawable(dialogState.iconResource, null));
                } else {
                    dialogImage.setVisibility(View.GONE);
                }
                button.setOnClickListener(this);

                // Back and outside taps cannot dismiss the dialog, so only the button handlers in
                // the host move on from it.
                setCancelable(false);
            }
        }

        super.onCreate(savedInstanceState);
    }

}
