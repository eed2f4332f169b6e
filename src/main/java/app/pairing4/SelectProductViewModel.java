/*
 * Holds state for a remote-choosing screen: remote names, a pair event, a bindable page title, a
 * value slot and the selected position.
 */
package app.pairing4;

import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableArrayList;
import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;
import app.base.SingleLiveEvent;

import com.selravik.tradfri.lighting.R;

public final class SelectProductViewModel extends BaseViewModel {

    public ObservableArrayList remoteName = new ObservableArrayList();

    public final SingleLiveEvent pairEvents = new SingleLiveEvent();

    /**
     * Starts at the select_your_remote string resource; as an ObservableInt, bound views update
     * when it changes.
     */
    public final ObservableInt pageTitle = new ObservableInt(R.string.select_your_remote);

    /** Carries the remote list to the screen once it is built. */
    public final MutableLiveData<Object> isPairing = new MutableLiveData<>();

    /**
     * Begins at -1 until a position is posted.
     */
    public final MutableLiveData<Integer> selectedPosition = new MutableLiveData<>(-1);

}
