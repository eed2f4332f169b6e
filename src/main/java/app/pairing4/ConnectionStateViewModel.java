/*
 * Holds two event streams, one for loading and one for errors, with no logic of its own.
 */
package app.pairing4;

import app.base.BaseViewModel;
import app.base.SingleLiveEvent;

public final class ConnectionStateViewModel extends BaseViewModel {
    public final SingleLiveEvent loadingEvents = new SingleLiveEvent();
    public final SingleLiveEvent errorEvents = new SingleLiveEvent();
}
