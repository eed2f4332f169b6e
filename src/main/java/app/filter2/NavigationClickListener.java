/*
 * Click handler for InspectFilterFragment: mode 0 sends FILTER_INSTRUCTION_FLOW to the host, and
 * any other mode sends EVENT_BACK_KEY_PRESSED.
 */
package app.filter2;

import android.view.View;

public final class NavigationClickListener
implements View.OnClickListener {

   public final int mode;
   public final InspectFilterFragment owner;

   public NavigationClickListener(InspectFilterFragment inspectFilterFragment, int n) {
      this.mode = n;
      this.owner = inspectFilterFragment;
   }

   @Override
   public final void onClick(View view) {
      int n = this.mode;
      switch (n) {
         default: {
            ((ActionBarFragment)this.owner).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
            return;
         }
         case 0: 
      }
      ((ActionBarFragment)this.owner).host.handleEvent(null, "FILTER_INSTRUCTION_FLOW");
   }
}
