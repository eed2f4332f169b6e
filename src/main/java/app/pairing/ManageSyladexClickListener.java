/*
 * Serves several controls of SyladexSelectFragment, with each instance's index choosing the
 * action. Indexes 0 to 5 dismiss the link dialog and/or pass an event or a back press to the host.
 * Any other index treats the clicked view as an accessory row: the accessory in its tag becomes
 * the fragment's selection, the radio buttons in soundRemoteList are checked to match, and the
 * confirm button is enabled.
 */
package app.pairing;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.IPSODevice;

import app.support.TextHelpers;
import app.util4.AccessoryUtils;

public final class ManageSyladexClickListener implements View.OnClickListener
{
    public final SyladexSelectFragment owner;
    public final int index;

    public ManageSyladexClickListener(SyladexSelectFragment o, int i)
    {
        index = i;
        owner = o;
    }

    @Override public void onClick(View v) {
        switch (index) {
            case 0:
                owner.linkDialog.dismiss();
                Bundle bundle0 = new Bundle();
                // Marks where the paired-successfully event came from for whoever handles it.
                bundle0.putString("CALLED_FROM", "bd.d0");
                owner.host.handleEvent(bundle0, "SYLADEX_SPEAKER_PAIRED_SUCCESSFULLY");
                break;
            case 1:
                owner.linkDialog.dismiss();
                owner.linkSelectedPlayer();
                break;
            case 2:
                owner.linkDialog.dismiss();
                owner.host.onBackPressed();
                break;
            case 3:
                owner.linkDialog.dismiss();
                Bundle bundle = TextHelpers.bundleWithInt(
                        AccessoryUtils.isModel40Accessory(owner.selectedAccessory) ? 559 : 530, "TroubleshootType");
                owner.host.handleEvent(bundle, "GET_HELP_SYLADEX");
                break;
            case 4:
                owner.linkDialog.dismiss();
                break;
            case 5:
                // Unlike indexes 0 to 4, this index leaves the link dialog open. It opens product
                // selection with the same accessory type and manage-speaker flag that
                // ManageSyladexFragment uses for its add button.
                Bundle bundle2 = new Bundle();
                bundle2.putString("PAIR_ACCESSORY_TYPE", "40");
                bundle2.putBoolean("MANAGE_SPEAKER_FLOW", true);
                owner.host.handleEvent(bundle2, "SELECT_PRODUCT_FRAGMENT");
                break;
            default:
                // Rows are matched by instance id rather than by object identity, so only rows
                // whose tagged accessory has the selected id stay checked and all others are
                // cleared. A row view with no accessory tag gives a null selection, which unchecks
                // every row, yet the confirm button is still enabled.
                owner.selectedAccessory = (HSAccessory) v.getTag();
                IPSODevice selected = owner.selectedAccessory;
                int childIndex = 0;
                while (childIndex < owner.soundRemoteList.getChildCount()) {
                    View child = owner.soundRemoteList.getChildAt(childIndex);
                    childIndex++;
                    // each row's radio button carries the row's 1-based position as its id
                    RadioButton button = (RadioButton) child.findViewById(childIndex);
                    IPSODevice tag = (HSAccessory) button.getTag();
                    button.setChecked(selected != null && tag.getInstanceIdInt() == selected.getInstanceIdInt());
                }
                owner.confirmButton.setEnabled(true);
                break;
        }
    }
}
