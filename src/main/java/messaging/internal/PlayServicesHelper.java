/*
 * Handles a tap on an item in a pairing instruction list. It first records on the matching
 * Pairable which raw animation or drawable stands for the tapped device type. It then toggles
 * single selection across the list and shows or hides the fragment's next button. The fields are
 * cast on use: context is the InstructionStepFragment, versionName the list of SearchState items,
 * versionCode the group string, size the base index offset, and status the selected position or
 * -1.
 */
package messaging.internal;

import android.util.SparseIntArray;
import android.view.View;

import com.selravik.tradfri.lighting.R;

import grouping.PairableGrouper;
import app.state2.DeviceIcons;
import app.model.SearchState;
import pairable.Pairable;
import pairing.InstructionStepFragment;

import java.io.Serializable;
import java.util.ArrayList;

public final class PlayServicesHelper {
    public Serializable versionCode;
    public int size;
    public int status;
    public Object context;
    public Serializable versionName;

    public void toggleSelection(int position) {
        InstructionStepFragment fragment = (InstructionStepFragment) this.context;
        ArrayList<SearchState> items = (ArrayList) this.versionName;
        // -1 means nothing was tapped; returning here leaves the selection and the Pairable
        // untouched.
        if (position == -1) return;

        // The item's query holds the device type code; a null type skips the resource step, but
        // the selection still toggles below.
        String type = items.get(position).query;
        if (type != null) {
            PairableGrouper.getInstance();
            String group = (String) this.versionCode;
            // The device sits one past size in the group, e.g. size 3 looks up index 4.
            int deviceIndex = this.size + 1;
            Pairable pairable = PairableGrouper.getDevice(deviceIndex, group);
            if (pairable != null) {
                // Display mode 2 takes an animation and requires group "35"; any other mode takes
                // an icon and requires group "36". A group mismatch or an unlisted type throws
                // IllegalStateException before the selection changes. Types "42", "44" and "46"
                // exist only in the animation branch, so they throw in the icon branch.
                if (pairable.displayMode == 2) {
                    SparseIntArray iconMap = DeviceIcons.typeIcons;
                    Integer animation;
                    switch (type) {
                        // For example, type "7" in group "35" yields ask_motion_sensor.
                        case "6":
                            if (!group.equals("35")) {
                                throw new IllegalStateException("Unexpected value: ".concat(group));
                            }
                            animation = R.raw.ask_remote_control;
                            break;
                        case "7":
                            if (!group.equals("35")) {
                                throw new IllegalStateException("Unexpected value: ".concat(group));
                            }
                            animation = R.raw.ask_motion_sensor;
                            break;
                        case "8":
                            if (!group.equals("35")) {
                                throw new IllegalStateException("Unexpected value: ".concat(group));
                            }
                            animation = R.raw.ask_wireless_dimmer;
                            break;
                        case "21":
                            if (!group.equals("35")) {
                                throw new IllegalStateException("Unexpected value: ".concat(group));
                            }
                            animation = R.raw.ask_on_off_switch;
                            break;
                        case "37":
                            if (!group.equals("35")) {
                                throw new IllegalStateException("Unexpected value: ".concat(group));
                            }
                            animation = R.raw.ask_str_remote_control;
                            break;
                        case "42":
                        case "46":
                            if (!group.equals("35")) {
                                throw new IllegalStateException("Unexpected value: ".concat(group));
                            }
                            animation = R.raw.ask_on_off_switch_rodret;
                            break;
                        case "44":
                            if (!group.equals("35")) {
                                throw new IllegalStateException("Unexpected value: ".concat(group));
                            }
                            animation = R.raw.ask_vallhorn_sensor;
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: ".concat(type));
                    }
                    // Writing the Pairable back through update keeps the grouper's copy in step
                    // with the new resource.
                    pairable.animationRes = animation;
                    PairableGrouper.update(deviceIndex, group, pairable);
                } else {
                    SparseIntArray iconMap = DeviceIcons.typeIcons;
                    int icon;
                    switch (type) {
                        case "6":
                            if (!group.equals("36")) {
                                throw new IllegalStateException("Unexpected value: ".concat(group));
                            }
                            icon = R.drawable.silvarglan_remote_icon;
                            break;
                        case "7":
                            if (!group.equals("36")) {
                                throw new IllegalStateException("Unexpected value: ".concat(group));
                            }
                            icon = R.drawable.silvarglan_motion_sensor;
                            break;
                        case "8":
                            if (!group.equals("36")) {
                                throw new IllegalStateException("Unexpected value: ".concat(group));
                            }
                            icon = R.drawable.silvarglan_wireless_dimmer;
                            break;
                        case "21":
                            if (!group.equals("36")) {
                                throw new IllegalStateException("Unexpected value: ".concat(group));
                            }
                            icon = R.drawable.silvarglan_on_off_button_icon;
                            break;
                        case "37":
                            if (!group.equals("36")) {
                                throw new IllegalStateException("Unexpected value: ".concat(group));
                            }
                            icon = R.drawable.silvarglan_str_remote;
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: ".concat(type));
                    }
                    pairable.iconRes = icon;
                    PairableGrouper.update(deviceIndex, group, pairable);
                }
            }
        }

        // Tapping the already-selected position clears the selection; tapping any other position
        // moves it there.
        if (status == position) {
            // deselect current
            items.get(position).loading = !items.get(position).loading;
            status = -1;
            // The button may not exist yet, so each visibility change is guarded.
            if (fragment.nextButton != null) fragment.nextButton.setVisibility(View.GONE);
        } else {
            // For example, with status 1 and a tap on 3, item 1 is cleared, item 3 is set, status
            // becomes 3 and the next button shows.
            int prev = status;
            if (prev != -1) items.get(prev).loading = false;
            items.get(position).loading = true;
            status = position;
            if (fragment.nextButton != null) {
                fragment.nextButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
