/*
 * Handles dialog button clicks for a CombineFragment, with the action fixed by the code given at
 * construction rather than by the button index the dialog passes in, which is ignored. Every
 * branch dismisses owner.alertDialog; the others also remove an accessory from the combination and
 * broadcast it, hide the configuring layout, remove the whole combination, or pop the back stack.
 */
package app.pairing;

import android.content.DialogInterface;
import android.content.Intent;

import app.analytics.AnalyticsLogger;
import com.selravik.tradfri.lighting.ipso.IPSODevice;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class DeviceDialogClickListener implements DialogInterface.OnClickListener
{
	/**
	 * Action code; 0 and 4 only dismiss, and any value outside 0 to 5 takes the default branch.
	 */
	public final int            which;
	public final CombineFragment owner;
	
	public DeviceDialogClickListener(CombineFragment owner, int which)
	{
		this.which = which;
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int button)
	{
		switch (this.which)
		{
			case 0:
				owner.alertDialog.dismiss();
				return;
			case 1:
				// The accessory is removed by owner.removeAccessoryId, then fetched by the same id
				// so it can be logged as screen event 1104 and sent as the HS_ACCESSORY extra of a
				// local "device_man_remove" broadcast.
				owner.combineController.removeAccessoryFromCombination(owner.removeAccessoryId);
				IPSODevice acNeedsToBeRemoved = owner.deviceRepository.getDevice(owner.removeAccessoryId);
				AnalyticsLogger.getInstance(owner.getActivityHost()).logScreenEvent(1104, acNeedsToBeRemoved.getInstanceId(), owner.TAG);
				Intent intent = new Intent("device_man_remove");
				intent.putExtra("HS_ACCESSORY", acNeedsToBeRemoved);
				LocalBroadcastManager.getInstance(owner.getActivityHost()).sendBroadcast(intent);
				owner.alertDialog.dismiss();
				return;
			case 2:
				owner.alertDialog.dismiss();
				CombineFragment.hideConfiguringLayout(owner);
				owner.getActivityHost().getSupportFragmentManager().popBackStack();
				return;
			case 3:
				owner.alertDialog.dismiss();
				CombineFragment.hideConfiguringLayout(owner);
				return;
			case 4:
				owner.alertDialog.dismiss();
				return;
			case 5:
				// In the details view the combination is removed by instance id, otherwise by
				// group name with the flag true.
				if (owner.isCombinationDetailsView)
				{
					owner.combineController.removeCombination(owner.selectedGroup.getHsGroup().getInstanceId());
				}
				else
				{
					owner.combineController.removeCombinationByName(owner.selectedGroup.getHsGroup().getName(), true);
				}
				owner.alertDialog.dismiss();
				owner.getActivityHost().getSupportFragmentManager().popBackStack();
				return;
			// Performs the same removal, dismissal and back-stack pop as code 5.
			default:
				IPSODevice accessory = owner.selectedGroup.getHsGroup();
				if (owner.isCombinationDetailsView)
				{
					owner.combineController.removeCombination(accessory.getInstanceId());
				}
				else
				{
					owner.combineController.removeCombinationByName(accessory.getName(), true);
				}
				owner.alertDialog.dismiss();
				owner.getActivityHost().getSupportFragmentManager().popBackStack();
				return;
		}
	}
}
