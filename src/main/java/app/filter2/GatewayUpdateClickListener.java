/*
 * Click handler for a BaseDialogFragment reached through a ScreenBroadcastReceiver's target. Mode
 * 0 only dismisses the dialog; any other mode dismisses it and, when the fragment has a host,
 * sends FRAGMENT_FIRMWARE_UPDATE_AVAILABLE.
 */
package app.filter2;

import android.view.View;

import app.gateway.BaseGatewayActivity;
import pairing.ScreenBroadcastReceiver;

public final class GatewayUpdateClickListener
implements View.OnClickListener {

   public final int mode;
   public final ScreenBroadcastReceiver owner;

   public GatewayUpdateClickListener(ScreenBroadcastReceiver screenBroadcastReceiver, int n) {
      this.mode = n;
      this.owner = screenBroadcastReceiver;
   }

   @Override
   public final void onClick(View view) {
      int n = this.mode;
      switch (n) {
         default: {
            // target must be a BaseDialogFragment whose dialog is set, or the cast or dismiss
            // throws.
            BaseDialogFragment fragment = (BaseDialogFragment)this.owner.target;
            fragment.dialog.dismiss();
            BaseGatewayActivity baseGatewayActivity = fragment.host;
            if (baseGatewayActivity == null) return;
            baseGatewayActivity.handleEvent(null, "FRAGMENT_FIRMWARE_UPDATE_AVAILABLE");
            return;
         }
         // Case 0 leaves the switch and reaches the plain dismiss below.
         case 0: 
      }
      ((BaseDialogFragment)this.owner.target).dialog.dismiss();
   }
}
