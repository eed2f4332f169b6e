/*
 * Wraps an observer so that each value set on its SingleLiveEvent reaches at most one wrapped
 * observer. The wrapper clears the event's shared pending flag atomically before it forwards the
 * value, so a later or second subscriber sees the flag already false.
 */
package app.base;

import androidx.lifecycle.Observer;

public final class SingleEventObserver<T> implements Observer<T> {
    public final Observer<? super T> observer;

    public final SingleLiveEvent viewModel;

    public SingleEventObserver(SingleLiveEvent singleev, Observer<? super T> observer) {
        this.viewModel = singleev;
        this.observer = observer;
    }

    // Forwards a value only once per pending update.
    @Override
    public final void onChanged(T obj) {
        if (viewModel.pending.compareAndSet(true, false)) {
            this.observer.onChanged(obj);
        }
    }
}
