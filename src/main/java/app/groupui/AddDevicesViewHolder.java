/*
 * Binds a home-list row that offers to add devices, and turns a tap on its button into an
 * ADD_INPUT_DEVICES_EVENT sent to the home listener of the presenter's screen adapter. The
 * presenter is assigned after construction and must be set before the button is tapped, because
 * onClick reads presenter.screen.
 */
package app.groupui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.accessory.control.AccessoryGroupPresenter;
import app.analytics.Logger2;
import app.features.HomeAdapter;

import com.selravik.tradfri.lighting.R;

public final class AddDevicesViewHolder extends BaseDropdownViewHolder implements View.OnClickListener {

    public final Context context;
    public final Button addDevicesButton;
    public final ImageView homeIcon;
    public final TextView header;
    public final TextView details;
    public AccessoryGroupPresenter presenter;

    public AddDevicesViewHolder(Context context, View v) {
        super(v);
        this.context = context;
        addDevicesButton = (Button) v.findViewById(R.id.add_devices_btn);
        homeIcon = (ImageView) v.findViewById(R.id.iv_home_icon);
        header = (TextView) v.findViewById(R.id.tv_header);
        details = (TextView) v.findViewById(R.id.tv_details);

        // The listener is attached only when the layout has the button. Without it the row still
        // binds, but this holder gets no clicks from it.
        if (addDevicesButton != null) {
            addDevicesButton.setOnClickListener(this);
        }


    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.add_devices_btn) {
            HomeAdapter adapter = this.presenter.screen;
            String className = adapter.className;
            // The adapter's class name is logged once before and once after the event is
            // dispatched.
            Logger2.logDebug(className);
            Bundle bundle = new Bundle();
            bundle.putInt("ADD_DEVICE_SCREEN_TYPE", 10116);
            adapter.homeListener.handleEvent(bundle, "ADD_INPUT_DEVICES_EVENT");
            Logger2.logDebug(className);
        }
    }
}
