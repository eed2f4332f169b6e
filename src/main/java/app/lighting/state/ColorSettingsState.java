/*
 * A view model that holds hue and saturation as SingleLiveEvent fields.
 */
package app.lighting.state;

import app.base.BaseViewModel;
import app.base.SingleLiveEvent;

public final class ColorSettingsState extends BaseViewModel {

    public final SingleLiveEvent hue = new SingleLiveEvent();

    public final SingleLiveEvent saturation = new SingleLiveEvent();
}
