/*
 * Callback that receives a new speed value as an int.
 */
package app.listener;

public interface SpeedListener {
    void onSpeedChanged(int speed);
}
