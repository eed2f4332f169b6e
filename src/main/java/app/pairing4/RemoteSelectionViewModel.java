/*
 * Holds the names list, the items value, a save event and the selected position for a selection
 * screen, without logic.
 */
package app.pairing4;

import androidx.databinding.ObservableArrayList;
import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;
import app.base.SingleLiveEvent;

public final class RemoteSelectionViewModel extends BaseViewModel {
    public ObservableArrayList name = new ObservableArrayList();

    public final SingleLiveEvent saveEvents = new SingleLiveEvent();

    public final MutableLiveData items = new MutableLiveData();

    /**
     * Starts at -1 before any position is posted.
     */
    public final MutableLiveData<Integer> selectedPosition = new MutableLiveData<>(-1);

}
