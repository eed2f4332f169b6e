/*
 * Troubleshooting screen whose single onClick routes three views by id. The button sends
 * GET_HELP_GATEWAY_NOT_FOUND_EVENT with TroubleshootType 500. The text sends
 * TYPE_GATEWAY_IP_MANUALLY_CLICKED with GATEWAY_ERROR_TYPE 22014 only while it reads the manual-IP
 * string. The bar's left arrow goes back. onResume rebuilds the action bar so that arrow shows
 * with this fragment as its listener.
 */
package app.filter2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

import app.analytics.Logger2;
import app.support.TextHelpers;
import pairing.ScreenBroadcastReceiver;

public class TroubleshootFragment
extends ActionBarFragment
implements View.OnClickListener {

   public ImageView warningIcon;
   public Button troubleshootButton;
   /**
    * Hides the inherited rootView; onCreateView sets this one, and super.onViewCreated sets the
    * inherited one to the same view.
    */
   public View rootView;
   public final String TAG = TroubleshootFragment.class.getCanonicalName();
   public TextView troubleshootText;

   public TroubleshootFragment() {
      new ScreenBroadcastReceiver((ActionBarFragment)this, 26);
   }

   @Override
   public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      Logger2.flush();
      this.rootView = layoutInflater.inflate(R.layout.troubleshoot_layout, viewGroup, false);
      return this.rootView;
   }

   /**
    * super.onResume() runs first, so the base receiver and currentFragment are set before the action bar
    * is rebuilt.
    */
   @Override
   public final void onResume() {
      Logger2.flush();
      super.onResume();
      this.setupActionBar();
      Logger2.flush();
   }

   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      Logger2.flush();
      super.onViewCreated(view, bundle);
      Logger2.flush();
      this.warningIcon = (ImageView)this.rootView.findViewById(R.id.img_warning_outline);
      this.troubleshootButton = (Button)this.rootView.findViewById(R.id.btn_troubleshoot);
      this.troubleshootText = (TextView)this.rootView.findViewById(R.id.txt_troubleshoot);
      this.troubleshootButton.setOnClickListener((View.OnClickListener)this);
      this.troubleshootText.setOnClickListener((View.OnClickListener)this);
      Logger2.flush();
      Logger2.flush();
      // Clearing the animation before hiding keeps it from running on an invisible icon.
      this.warningIcon.clearAnimation();
      this.warningIcon.setVisibility(View.GONE);
      this.troubleshootButton.setVisibility(View.VISIBLE);
      Logger2.flush();
      Logger2.flush();
   }

   @Override
   public final void onClick(View view) {
      int n;
      Logger2.flush();
      int n2 = view.getId();
      if (n2 != (n = R.id.btn_troubleshoot)) {
         n = R.id.left_navigation_btn;
         if (n2 != n) {
            n = R.id.txt_troubleshoot;
            if (n2 != n) {
               // Clicks from any other view are only logged.
               view.getId();
               Logger2.logDebug(this.TAG);
            } else if (this.troubleshootText.getText().toString().equalsIgnoreCase(this.getString(R.string.enter_the_gateway_ip_manually)) && this.host != null) {
               Bundle errorBundle = TextHelpers.bundleWithInt(22014, "GATEWAY_ERROR_TYPE");
               this.host.handleEvent(errorBundle, "TYPE_GATEWAY_IP_MANUALLY_CLICKED");
            }
         } else {
            // Back-arrow taps arrive here because setupActionBar sets this fragment as the arrow's
            // listener.
            this.getActivity().onBackPressed();
         }
      } else if (this.host != null) {
         Bundle helpBundle = TextHelpers.bundleWithInt(500, "TroubleshootType");
         this.host.handleEvent(helpBundle, "GET_HELP_GATEWAY_NOT_FOUND_EVENT");
      }
      Logger2.flush();
   }

   @Override
   public final void setupActionBar() {
      Logger2.flush();
      super.setupActionBar();
      // Runs after super so that only the arrow is shown again; leftNavButton must exist in the
      // host layout, as it is not null-checked.
      this.leftNavButton.setVisibility(View.VISIBLE);
      this.leftNavButton.setImageResource(R.drawable.ic_arrow_back_white);
      this.leftNavButton.setOnClickListener((View.OnClickListener)this);
      Logger2.flush();
   }
}
