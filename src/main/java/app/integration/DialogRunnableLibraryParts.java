package app.integration;

import app.dispatch.Dispatcher;
import app.network.NetworkScheduler;
import app.scene.DispatchingListener;
import com.selravik.tradfri.lighting.shared.manager.ObjectHolder;

/**
 * A library's scheduler registration that stood merged into DialogRunnable as its default case,
 * for an ObjectHolder that no app code hands it; moved out unchanged (it stays out of the build).
 */
public final class DialogRunnableLibraryParts implements Runnable {
    public final Object target;

    public DialogRunnableLibraryParts(Object obj) {
        this.target = obj;
    }

    @Override
    public final void run() {
        Object obj = this.target;
                // Any action outside 0 to 3 lands here, and the holder's scheduler must be both a
                // NetworkScheduler and a Dispatcher.
                ObjectHolder objectHolder = (ObjectHolder) obj;
                NetworkScheduler networkScheduler = (NetworkScheduler) objectHolder.scheduler;
                DispatchingListener dispatchingListener = new DispatchingListener(objectHolder, 25);
                ((Dispatcher) networkScheduler).registerEventHandler(dispatchingListener);
    }
}
