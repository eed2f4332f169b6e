/*
 * Holds the views of one accessory row in the firmware version list: name, version, status, a
 * not-updated icon, and the line-and-dot views. A tap on the not-updated icon sends
 * NOT_UPDATED_ICON_CLICKED to the adapter's host fragment, carrying updateFailed under
 * IS_GATEWAY_UPDATE_FAILED. Any other click only logs the adapter's tag.
 */
package app.firmware2;

import app.analytics.Logger2;
import app.ui.BaseViewHolder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

import app.cookies.FirmwareVersionFragment;

public final class AccessoryViewHolder extends BaseViewHolder implements View.OnClickListener {
    public final TextView nameText;
    public final TextView versionText;
    public final TextView statusText;
    public final ImageView notUpdatedIcon;
    public final View upLine;
    public final View dotView;
    public final View downLine;

    public final LinearLayout versionLayout;
    public final VersionDetailsAdapter adapter;
    /**
     * Boxed Boolean: putBoolean unboxes it, so it must be non-null before the icon is tapped.
     */
    public Boolean updateFailed;

    public AccessoryViewHolder(VersionDetailsAdapter versionDetailsAdapter, View view) {
        super(view);
        this.adapter = versionDetailsAdapter;
        this.nameText = (TextView) view.findViewById(R.id.acc_name);
        this.versionText = (TextView) view.findViewById(R.id.acc_version);
        this.statusText = (TextView) view.findViewById(R.id.acc_status);
        this.notUpdatedIcon = (ImageView) view.findViewById(R.id.notUpdatedIcon);
        ImageView imageView = (ImageView) view.findViewById(R.id.dot_icon);
        this.upLine = view.findViewById(R.id.up_line_view);
        this.downLine = view.findViewById(R.id.down_line_view);
        this.dotView = view.findViewById(R.id.dot_view_layout);
        this.versionLayout = (LinearLayout) view.findViewById(R.id.accVersionParentLayout);
        // Only the not-updated icon is wired to this listener.
        this.notUpdatedIcon.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final VersionDetailsAdapter versionDetailsAdapter = this.adapter;
        FirmwareVersionFragment firmwareVersionFragment = versionDetailsAdapter.host;
        if (view.getId() == R.id.notUpdatedIcon) {
            // With no host fragment the tap is dropped silently.
            if (firmwareVersionFragment != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_GATEWAY_UPDATE_FAILED", this.updateFailed);
                firmwareVersionFragment.handleEvent(bundle, "NOT_UPDATED_ICON_CLICKED");
                return;
            }
            return;
        }
        // For other view ids the adapter's tag is logged at debug level and nothing else happens.
        String tag = versionDetailsAdapter.tag;
        view.getId();
        Logger2.logDebug(tag);
    }
}
