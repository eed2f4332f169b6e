package app.observer;

import java.util.Observable;

/**
 * Hands each speaker broadcast it is given to every row that observes it.
 */
public final class ObservableHandler extends Observable {
    @Override
    public void notifyObservers(Object intent) {
        setChanged();
        super.notifyObservers(intent);
    }
}
