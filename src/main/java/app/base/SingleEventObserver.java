package app.base;

import androidx.lifecycle.Observer;

/**
 * Passes a value on only while the shared pending flag is set. With several observers, only the
 * first to run receives it.
 */
public final class SingleEventObserver implements Observer {
    public final Observer observer;

    public final SingleLiveEvent viewModel;

    public SingleEventObserver(SingleLiveEvent singleev, Observer observer) {
        this.viewModel = singleev;
        this.observer = observer;
    }

    // Forwards a value only once per pending update.
    @Override
    public final void onChanged(Object obj) {
        if (viewModel.pending.compareAndSet(true, false)) {
            this.observer.onChanged(obj);
        }
    }
}
