/*
 * Combines the light and position callbacks so one object can receive both kinds of event.
 */
package app.listener;

public interface ExtendedListener extends LightListener, PositionListener {

}
