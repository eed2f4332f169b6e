/*
 * View model that only holds observable channels for a screen: one state holder plus separate
 * event channels for loading, success, error and user actions. It has no logic of its own; other
 * code posts to and observes these channels.
 */
package app.data.device;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;
import app.base.SingleLiveEvent;

public final class ActivityViewModel extends BaseViewModel {
    public final MutableLiveData stateLiveData = new MutableLiveData();
    public final SingleLiveEvent loadingSignal = new SingleLiveEvent();
    public final SingleLiveEvent successSignal = new SingleLiveEvent();
    public final SingleLiveEvent errorSignal = new SingleLiveEvent();
    public final SingleLiveEvent cancelSignal = new SingleLiveEvent();
    public final SingleLiveEvent refreshSignal = new SingleLiveEvent();
    public final SingleLiveEvent retrySignal = new SingleLiveEvent();
    public final SingleLiveEvent dismissSignal = new SingleLiveEvent();
    public final SingleLiveEvent openSignal = new SingleLiveEvent();
    public final SingleLiveEvent closeSignal = new SingleLiveEvent();
    public final SingleLiveEvent resetSignal = new SingleLiveEvent();
    /**
     * Starts at -1, a value no list position can take, until a selection is stored.
     */
    public Integer selectedIndex = -1;
    public ActivityViewModel() {
    }
}
