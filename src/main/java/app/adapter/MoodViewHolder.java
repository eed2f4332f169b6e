/*
 * Row holder for one scene in a group's mood list. A tap on the checkbox or on the row's top area
 * turns the scene on or off through the adapter's helper and keeps the checkbox in step. A tap on
 * the accessory icon opens a dialog that lists the scene's accessories. The scene field is not set
 * here, yet every branch reads it. The adapter's extra must be an HSGroup and its helper an
 * IncludedLayouts.
 */
package app.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.gateway.BaseGatewayActivity;
import app.ui.BaseViewHolder;
import app.ui.IncludedLayouts;
import dialogs.AccessoryListDialog;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.LightSetting;
import com.selravik.tradfri.lighting.ipso.PlugSetting;
import com.selravik.tradfri.lighting.ipso.Scene;

import java.util.ArrayList;

public final class MoodViewHolder extends BaseViewHolder implements View.OnClickListener {
    public final MultiTypeAdapter3 adapter;
    public final CheckBox checkBox;
    public final TextView nameText;
    /**
     * Not assigned in this holder; every click path reads it.
     */
    public Scene scene;

    public MoodViewHolder(@NonNull MultiTypeAdapter3 adapter, @NonNull View view) {
        super(view);
        this.adapter = adapter;
        this.nameText = view.findViewById(R.id.mood_name);
        this.checkBox = view.findViewById(R.id.mood_checkbox);
        LinearLayout layoutTop = view.findViewById(R.id.ll_top);
        ImageView accessoryView = view.findViewById(R.id.iv_accessory_view);
        this.checkBox.setOnClickListener(this);
        layoutTop.setOnClickListener(this);
        accessoryView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        MultiTypeAdapter3 adapter = this.adapter;
        // Both casts run before the switch, so they apply to every tap, including the accessory
        // icon branch that uses neither value.
        HSGroup group = (HSGroup) adapter.extra;
        IncludedLayouts fragment = (IncludedLayouts) adapter.helper;
        switch (view.getId()) {
            case R.id.iv_accessory_view:
                // A raw list that mixes the scene's light settings with entries built from its
                // plugs; when the scene has neither, the dialog opens with an empty list.
                ArrayList accessories = new ArrayList<>();
                if (this.scene.getLightSettings() != null && this.scene.getLightSettings().size() > 0) {
                    accessories.addAll(this.scene.getLightSettings());
                }
                if (this.scene.getPlugSetting() != null && this.scene.getPlugSetting().size() > 0) {
                    // plugs are listed as light settings carrying the plug's instance id
                    for (PlugSetting plugSetting : this.scene.getPlugSetting()) {
                        LightSetting lightSetting = new LightSetting();
                        lightSetting.setInstanceId(String.valueOf(plugSetting.getInstanceId()));
                        accessories.add(lightSetting);
                    }
                }
                AccessoryListDialog dialog = new AccessoryListDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ACCESSORY_LIST", accessories);
                dialog.setArguments(bundle);
                // The adapter's context must be a BaseGatewayActivity to reach its fragment
                // manager; the canonical class name serves as the fragment tag.
                dialog.show(((BaseGatewayActivity) adapter.context).getSupportFragmentManager(), AccessoryListDialog.class.getCanonicalName());
                break;
            case R.id.mood_checkbox:
                // A checkbox toggles itself before its click listener runs, so this is already the
                // new state: checked means the user has just ticked it.
                boolean checked = this.checkBox.isChecked();
                Scene scene = this.scene;
                if (checked) {
                    // This holder is passed along only on activation, not on deactivation.
                    fragment.activateScene(scene, group, this);
                    return;
                } else {
                    fragment.deactivateScene(scene, group);
                    return;
                }
            case R.id.ll_top:
                // A tap on the top area does not toggle the checkbox, so this reads the state from
                // before the tap, and each branch flips the box by hand to match.
                boolean isChecked = this.checkBox.isChecked();
                Scene scene2 = this.scene;
                if (isChecked) {
                    this.checkBox.setChecked(false);
                    fragment.deactivateScene(scene2, group);
                    return;
                } else {
                    this.checkBox.setChecked(true);
                    fragment.activateScene(scene2, group, this);
                    return;
                }
        }
    }
}
