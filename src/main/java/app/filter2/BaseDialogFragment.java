/*
 * Dialog counterpart of ActionBarFragment: onAttach keeps the hosting BaseGatewayActivity in host,
 * onResume registers receiver for the gateway-update broadcast and onPause removes it, and two
 * getters reach the LSApplication services. GatewayUpdateClickListener dismisses the dialog field,
 * so it must be set before any of its clicks arrive.
 */
package app.filter2;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;

import com.selravik.tradfri.lighting.common.LSApplication;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import app.analytics.Logger2;
import app.data3.AppComponent;
import app.gateway.BaseGatewayActivity;
import pairing.ScreenBroadcastReceiver;

public abstract class BaseDialogFragment
  extends androidx.fragment.app.DialogFragment
{
  public static final int DEFAULT_FLAG = 0;
  public Dialog dialog;
  public BaseGatewayActivity host;
  /**
   * GatewayUpdateClickListener reads this fragment back through the receiver's target and casts it
   * to BaseDialogFragment.
   */
  public final ScreenBroadcastReceiver receiver = new ScreenBroadcastReceiver(this, 25);
  
  public BaseDialogFragment() {}
  
  /**
   * If the context is not a BaseGatewayActivity, host stays null, and GatewayUpdateClickListener then
   * skips its event.
   */
  @Override
  public final void onAttach(Context paramContext)
  {
    super.onAttach(paramContext);
    Logger2.logDebug("qd.r");
    try
    {
      host = ((BaseGatewayActivity)paramContext);
    }
    catch (ClassCastException e)
    {
      Logger2.logDebug("qd.r");
    }
    Logger2.logDebug("qd.r");
  }
  
  /**
   * Passes the same receiver instance as onResume(). Unlike ActionBarFragment, onResume() here has no host-type
   * check.
   */
  @Override
  public void onPause()
  {
    super.onPause();
    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    IntentFilter localIntentFilter = new IntentFilter("action.gateway.update.available");
    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver, localIntentFilter);
  }

  /**
   * Both getters return null when detached or when the application is not an LSApplication.
   */
  public final AppDataManager getSettingsManager()
  {
    if ((getActivity() == null) || (!(getActivity().getApplicationContext() instanceof LSApplication))) {
      return null;
    }
    return ((LSApplication)getActivity().getApplicationContext()).getAppDataManager();
  }

  public final AppComponent getNetworkManager()
  {
    if ((getActivity() == null) || (!(getActivity().getApplicationContext() instanceof LSApplication))) {
      return null;
    }
    return ((LSApplication)getActivity().getApplicationContext()).getAppComponent();
  }
}
