package ui.callback;

/**
 * Callback that receives a single selected integer value.
 */
public interface IntCallback {
    void onValueSelected(int i);
}
