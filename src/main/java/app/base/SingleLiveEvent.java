/*
 * A LiveData whose updates are delivered once: observe wraps every observer in
 * SingleEventObserver, and setValue raises the shared pending flag that the first receiving
 * wrapper clears. set and emit are plain aliases of setValue, while post goes through postValue
 * for callers off the main thread.
 */
package app.base;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleLiveEvent<T> extends MutableLiveData<T> {

    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public final void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, new SingleEventObserver<T>(this, observer));
    }

    @Override
    public final void setValue(T obj) {
        // The flag must be raised before super.setValue, because dispatch to active observers
        // happens inside that call and they test the flag there.
        pending.set(true);
        super.setValue(obj);
    }

    public final void set(T obj) {
        setValue(obj);
    }

    public final void emit(T obj) {
        setValue(obj);
    }

    public final void post(T obj) {
        postValue(obj);
    }
}
