/*
 * Holds a title value and separate open and close event streams; the screen posts and observes
 * them, and no logic runs here.
 */
package app.pairing4;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;
import app.base.SingleLiveEvent;

public final class SceneListViewModel extends BaseViewModel {
    /** Carries the WhatIsDataModel the screen shows. */
    public final MutableLiveData<Object> title = new MutableLiveData<>();

    public final SingleLiveEvent openEvents = new SingleLiveEvent();

    public final SingleLiveEvent closeEvents = new SingleLiveEvent();
}
