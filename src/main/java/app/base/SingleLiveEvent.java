package app.base;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every observer is wrapped on registration, so the pending flag gates each delivery.
 */
public final class SingleLiveEvent extends MutableLiveData {

    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public final void observe(LifecycleOwner owner, Observer observer) {
        super.observe(owner, new SingleEventObserver(this, observer));
    }

    @Override
    public final void h(Object obj) {
        // Each call re-arms the flag, allowing one more delivery per call.
        pending.set(true);
        super.h(obj);
    }
}
