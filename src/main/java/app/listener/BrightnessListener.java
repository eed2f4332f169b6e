/*
 * Callback that receives a new brightness value as an int.
 */
package app.listener;

public interface BrightnessListener {
    void onBrightnessChanged(int brightness);
}
