package events;

/** Holds the screen that a click handler reads back; kind tells the holders apart. */
public final class ListenerHolder {
    public final int kind;
    public Object value;

    public ListenerHolder(int kind) {
        this.kind = kind;
    }
}
