/*
 * Callbacks for a new x/y position and for a reset.
 */
package app.listener;

public interface PositionListener {
    void onPositionChanged(int x, int y);

	void onReset();
}
