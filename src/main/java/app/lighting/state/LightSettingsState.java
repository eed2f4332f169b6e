/*
 * A view model with brightness, color and color temperature as SingleLiveEvent fields, plus a
 * plain active flag.
 */
package app.lighting.state;

import app.base.BaseViewModel;
import app.base.SingleLiveEvent;

public final class LightSettingsState extends BaseViewModel {

    public final SingleLiveEvent brightness = new SingleLiveEvent();

    public final SingleLiveEvent color = new SingleLiveEvent();

    public final SingleLiveEvent colorTemp = new SingleLiveEvent();

    public boolean active;
}
