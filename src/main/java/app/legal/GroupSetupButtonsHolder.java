/*
 * Holds the done and add-more buttons at the foot of the group setup list; each click hides the
 * keyboard and passes an action string to the adapter's handleAction.
 */
package app.legal;

import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.Button;

import com.selravik.tradfri.lighting.R;

import app.analytics.Logger2;

import app.layout.LightingUtils;

public final class GroupSetupButtonsHolder extends BaseViewHolder implements View.OnClickListener {
    public final Button doneButton;
    public final Button addMoreButton;
    public final StartupGroupAdapter adapter;

    public GroupSetupButtonsHolder(StartupGroupAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        doneButton = view.findViewById(R.id.done_button);
        addMoreButton = view.findViewById(R.id.add_more_devices);
        doneButton.setOnClickListener(this);
        addMoreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done_button:
                // While adapter.buttonEnabled is false, a done tap is swallowed: no keyboard
                // change and no action.
                if (adapter.buttonEnabled) {
                    LightingUtils.hideKeyboard(doneButton);
                    adapter.handleAction("START_BUTTON_CLICKED");
                }
                return;
            case R.id.add_more_devices:
                LightingUtils.hideKeyboard(addMoreButton);
                adapter.handleAction("ADD_MORE_DEVICES_BUTTON_CLICKED");
                return;
            default:
                // Clicks from any other view are only logged with the adapter's tag.
                Logger2.logDebug(adapter.logTag);
        }
    }
}
