/*
 * Callback for a checked change of the compound button at one list position.
 */
package app.listener2;

import android.widget.CompoundButton;

public interface CheckedChangeHandler {
    void onItemChecked(int position, CompoundButton compoundButton, boolean isChecked);
}
