/*
 * Holds only a dismiss event stream; callers post to it.
 */
package app.pairing4;

import app.base.BaseViewModel;
import app.base.SingleLiveEvent;

public final class DialogViewModel extends BaseViewModel {
    public final SingleLiveEvent dismissEvents = new SingleLiveEvent();

}
