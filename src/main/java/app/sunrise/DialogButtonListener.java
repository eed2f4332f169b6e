/*
 * Handles clicks on the buttons of a TimeSettingSheet dialog and picks its action from the value
 * given at construction. Value 0 dismisses the dialog and goes back to the first tab. Any other
 * value dismisses it and passes the FRAGMENT_FIRMWARE_UPDATE_AVAILABLE event, without a bundle, to
 * the sheet's listener if one is set.
 */
package app.sunrise;

import android.view.View;

import app.timer.EditTimersFragment;

public final class DialogButtonListener implements View.OnClickListener {
    public final int switchingValue;
    public final TimeSettingSheet filterSheet;

    public DialogButtonListener(TimeSettingSheet TimeSettingSheet, int i) {
        this.switchingValue = i;
        this.filterSheet = TimeSettingSheet;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switchingValue) {
            case 0: {
                TimeSettingSheet sheet = this.filterSheet;
                sheet.dialog.dismiss();
                sheet.binding.content.tabLayout.getTabAt(0).select();
                // styleTab also records 0 as the sheet's selectedTab.
                sheet.styleTab(0, sheet.binding.content.tabLayout.getTabAt(0));
                return;
            }
            default: {
                TimeSettingSheet sheet = this.filterSheet;
                sheet.dialog.dismiss();
                EditTimersFragment listener = sheet.listener;
                if (listener != null) {
                    listener.handleEvent(null, "FRAGMENT_FIRMWARE_UPDATE_AVAILABLE");
                }
                return;
            }
        }
    }
}
