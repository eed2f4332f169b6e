package app.listener2;

/**
 * Receives the clicks that an ItemClickListener forwards, with the source id it was built with.
 */
public interface ClickHandler {
    void onClick(int sourceId);
}
