package app.pairing4;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;
import app.base.SingleLiveEvent;

/**
 * Holds the device list title and a one-shot back event for the view.
 */
public final class DeviceListViewModel extends BaseViewModel {
    /** Carries the list of devices the blind needs. */
    public final MutableLiveData<Object> title = new MutableLiveData<>();

    public final SingleLiveEvent<Object> backEvents = new SingleLiveEvent<>();
}
