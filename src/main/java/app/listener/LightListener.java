/*
 * Callbacks for colour changes, level changes, connection and start events of a light.
 */
package app.listener;

public interface LightListener {
    void onColorChanged(int hue, int saturation, int red, int green, int blue);

    void onConnected();

    void onStarted();

    void onLevelChanged(int level, int red, int green, int blue);
}
