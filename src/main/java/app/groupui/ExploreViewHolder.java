/*
 * Handles a tap on the explore row by asking the presenter's screen adapter to show either a
 * gateway-update notice or the intro scene setup. The constructor attaches no listener, so this
 * holder only gets clicks once it is set as some view's listener.
 */
package app.groupui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.accessory.control.AccessoryGroupPresenter;
import app.data3.GatewayRepository;
import app.features.HomeAdapter;
import app.filter2.HomeFragment;
import app.layout.LightingUtils;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

public final class ExploreViewHolder extends BaseDropdownViewHolder implements View.OnClickListener {

    public AccessoryGroupPresenter presenter;

    public ExploreViewHolder(View view) {
        super(view);
    }

    @Override
    public final void onClick(View v) {

        if (v.getId() == R.id.ll_explore) {
            HomeAdapter adapter = this.presenter.screen;
            GatewayRepository chandelierRepository = this.presenter.chandelierRepository;
            // True only while the repository has neither loaded its groups nor been marked dirty.
            // It is computed on every tap but sent only with INTRO_SCENE_SETUP.
            boolean isAddDevices = !chandelierRepository.isGroupsLoaded()
                    && !(chandelierRepository.isDirty());
            AppDataManager hub = adapter.hub;
            Context context = adapter.context;
            HomeFragment homeListener = adapter.homeListener;
            // When isVersionNewer returns true for the hub and the tradfri_version_1_12 string,
            // the update event is raised and no bundle is sent.
            if (LightingUtils.isVersionNewer(hub, context.getString(R.string.tradfri_version_1_12))) {
                homeListener.handleEvent(null, "GATEWAY_UPDATE_AVAILABLE");
            }else{
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_ADD_DEVICES", isAddDevices);
                homeListener.handleEvent(bundle, "INTRO_SCENE_SETUP");
            }
        }
    }
}
