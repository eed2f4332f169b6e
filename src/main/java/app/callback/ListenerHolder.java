package app.callback;

/** Holds the screen a listener acts for (the safety instructions keep themselves in one). */
public final class ListenerHolder {
    public final Object target;
    public final int kind;

    public ListenerHolder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
