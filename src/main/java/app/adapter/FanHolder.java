/*
 * Holds the views of a row tied to an AirSetting and opens an AirSettingDrawer for that setting
 * when the arrow icon is tapped. The owning adapter's host must be a SceneEditPresenter. The
 * drawer is shown through the child fragment manager of that presenter's fragment.
 */
package app.adapter;

import app.devicelist2.AccessoryAdapter;
import app.scene.edit.SceneEditPresenter;
import app.timer.AirSettingDrawer;
import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.AirSetting;

public final class FanHolder extends BaseViewHolder implements View.OnClickListener {

    public final AccessoryAdapter owner;
    public final TextView fanLevel;
    public final TextView roomName;
    public final TextView accessoryName;
    public final ImageView arrowIcon;
    /**
     * Assigned by the binder; the drawer is built from whatever value this field holds at tap
     * time.
     */
    public AirSetting setting;

    public FanHolder(AccessoryAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        roomName = itemView.findViewById(R.id.room_name);
        accessoryName = itemView.findViewById(R.id.accessory_name);
        fanLevel = itemView.findViewById(R.id.fanLevel);
        // Only the arrow gets this listener, so it is the single entry point to the drawer.
        arrowIcon = (ImageView) itemView.findViewById(R.id.ivArrow);
        arrowIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivArrow: {
                SceneEditPresenter host = (SceneEditPresenter) owner.host;
                AirSetting value = setting;
                AirSettingDrawer drawer =  AirSettingDrawer.newInstance(value);

                // Using the class's canonical name as the tag lets the fragment manager find this
                // drawer again by that tag.
                drawer.show(host.view.getChildFragmentManager(),
                        AirSettingDrawer.class.getCanonicalName());
                break;
            }
        }
    }
}
