/*
 * Binds a home-list card about app updates and routes taps on its three actions to the presenter's
 * screen adapter. Check-update and learn-more each raise a named event on the home listener, and
 * only learn-more sends a bundle. Close stores a flag in the adapter's AppDataManager, refreshes
 * the adapter and raises SHOW_NOTIFICATION_IMAGE. Every click ends with a haptic pulse, whether it
 * was handled or not.
 */
package app.groupui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.accessory.control.AccessoryGroupPresenter;
import app.analytics.Logger2;
import app.features.HomeAdapter;
import app.filter2.HomeFragment;
import app.layout.LightingUtils;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

public final class AppUpdateViewHolder extends BaseDropdownViewHolder implements View.OnClickListener {

    public final String logTag = AppUpdateViewHolder.class.getCanonicalName();

    public AccessoryGroupPresenter presenter;

    public AppUpdateViewHolder(Context context, View view) {
        super(view);
        TextView detailText = (TextView) view.findViewById(R.id.detail_text);

        View learnMoreText = view.findViewById(R.id.learn_more_text);
        View checkUpdateText = view.findViewById(R.id.check_update_text);
        View closeImage = view.findViewById(R.id.close_image);

        // All three views must exist in the layout, because the listeners are attached without a
        // null check.
        learnMoreText.setOnClickListener(this);
        checkUpdateText.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        // The string resource is a format pattern, and its placeholder receives the literal 8.0.
        detailText.setText(String.format(context.getResources().getString(R.string.to_receive_future_app_updated_you), "8.0"));
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_update_text:
                HomeAdapter adapter = presenter.screen;
                HomeFragment homeListener = adapter.homeListener;
                homeListener.handleEvent(null, "SHOW_UPDATE_ANDROID_VERSION_DIALOG");
                break;
            case R.id.learn_more_text:
                adapter = this.presenter.screen;
                Bundle bundle = new Bundle();
                bundle.putInt("TroubleshootType", 546);
                adapter.homeListener.handleEvent(bundle, "GET_HELP_LEARN_MORE");
                break;
            case R.id.close_image:
                adapter = presenter.screen;
                AppDataManager hub = adapter.hub;
                // The flag is written before refresh() so the refreshed list sees it, and the
                // notification event fires last.
                hub.putBoolean("SHOW_UPDATE_VERSION_HOME_VIEW", true);
                adapter.refresh();
                homeListener = adapter.homeListener;
                homeListener.handleEvent(null, "SHOW_NOTIFICATION_IMAGE");
                break;
            // Any other view id is only logged with logTag.
            default:
                Logger2.logDebug(logTag);
                break;

        }
        // This runs after the switch, so every click gives haptic feedback, including ids that
        // fall to default.
        LightingUtils.performHaptic(v);
    }
}
