package app.observe;

import java.util.Observable;

/** Tells the device list's rows whether a row is being dragged. */
public final class ChangeObservable extends Observable {
    public void notifyChange(boolean dragging) {
        setChanged();
        notifyObservers(dragging);
    }
}
