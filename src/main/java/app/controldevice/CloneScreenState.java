package app.controldevice;

/** Which step of adding a control device is on screen: reset first, then clone. */
public final class CloneScreenState {
    public final Object screen;
    public boolean isCloneScreen;

    public CloneScreenState(Object screen) {
        this.screen = screen;
    }
}
