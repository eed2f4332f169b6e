/*
 * Declares one callback that receives a CheckBox to bind.
 */
package app.scene.ui;

import android.widget.CheckBox;

public interface CheckBoxBinder {
    void bindCheckBox(CheckBox checkbox);
}
