/*
 * A view model that exposes a group's name, dimmer, scene list and icon as SingleLiveEvent fields.
 * Its applyGroupIcon always posts the same fixed drawable resource to icon.
 */
package app.lighting.state;

import com.selravik.tradfri.lighting.R;

import app.base.BaseViewModel;
import app.base.SingleLiveEvent;

public final class GroupIconState extends BaseViewModel {

    public final SingleLiveEvent name = new SingleLiveEvent();

    public final SingleLiveEvent dimmer = new SingleLiveEvent();

    public final SingleLiveEvent sceneList = new SingleLiveEvent();

    public final SingleLiveEvent icon = new SingleLiveEvent();

    public final void applyGroupIcon() {
        Integer iconRes = R.drawable.ic_syladex_group_gen2;
        this.icon.setValue(iconRes);
    }
}
