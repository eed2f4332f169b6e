/*
 * The shared ViewModel supertype that BaseBindingFragment requires for its bound view model.
 */
package app.base;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
    public BaseViewModel() {
        new SingleLiveEvent();
    }
}
