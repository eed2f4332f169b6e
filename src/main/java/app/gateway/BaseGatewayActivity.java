/*
 * Base activity for gateway-connected screens: it hosts fragment screens in one container, turns
 * string events raised by those screens into screen changes, error and troubleshoot pages, dialogs
 * or a jump to gateway discovery, and styles the window and action bar. Fragment commits and
 * back-stack pops go through guarded helpers that act only while isResumed is true, which onPause
 * clears and onResume and onPostResume set. onResume registers two broadcast receivers that
 * onPause unregisters. It also re-shows the reconnect or update dialog that onPause dismissed,
 * using flags that survive recreation through onSaveInstanceState and onCreate. Shared app state
 * comes from the LSApplication's controller, repository and preference manager, looked up again on
 * each call.
 */
package app.gateway;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsLogger;
import app.analytics.AppDataModel;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.filter2.ActionBarFragment;
import app.filter2.GatewayErrorFragment;
import app.gateway2.EnterGatewayIpFragment;
import app.gateway2.DevicesFindingFragment;
import app.gateway2.GatewayFragment;
import app.gateway2.PrivacyPolicyFragment;
import app.gateway2.TermsConditionsFragment;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.layout.LocaleUtility;
import app.onboarding.ChinaThanksFragment;
import app.pairing3.DeviceInputFragment;
import app.pairing3.SoundRemoteFragment;
import app.syladex.SyladexState;
import app.state2.ToggleState;
import app.tips.TipRepository;
import app.troubleshoot.TroubleshootFragment;
import app.ui.binding.RoomHeaderBinding;
import app.util.AppUtils;
import app.util4.AccessoryUtils;

import com.selravik.tradfri.lighting.common.LSApplication;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.model.LogModel;
import com.selravik.tradfri.lighting.shared.model.TncppDetails;
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity;
import com.selravik.tradfri.lighting.startup.activity.TncppActivity;


import app.cookies.FirmwareVersionFragment;

import androidx.appcompat.app.ActionBar;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.WeakHashMap;


import pairing.PairingInstructionFragment;

import androidx.core.view.WindowCompat;

/**
 * Subclasses may override handleEvent, onBackPressed, onCreate, onPause, onResume and
 * onSaveInstanceState; every other method here is final.
 */
public abstract class BaseGatewayActivity extends androidx.appcompat.app.AppCompatActivity {
   public static final int DEFAULT_INDEX;
   /**
    * Replaced on each showUpdateGatewayDialog call, so the field holds only the latest dialog.
    */
   public Dialog updateGatewayDialog;
   /**
    * Built once by showUpdateAvailableDialog and reused after that; onPause dismisses it and
    * records whether it was showing.
    */
   public Dialog updateAvailableDialog;
   public Dialog genericDialog;
   public Dialog errorDialog;
   /**
    * Rebuilt on every showReconnectDialog call after the previous one is dismissed; onPause checks
    * it to set sessionExpireDialogVisible.
    */
   public Dialog reconnectDialog;
   /**
    * In this class it is assigned when the class builds the transaction itself: error screens, the
    * 22017 troubleshoot screen and manual IP entry. It is read by back handling, error
    * de-duplication, the accessory check and the action bar restyle.
    */
   public ActionBarFragment currentFragment;
   /**
    * Starts true, is cleared in onPause and set again in onResume and onPostResume;
    * commitFragmentSafely, popBackStackSafely and popBackStackToName do nothing while it is false.
    */
   public boolean isResumed = true;
   /**
    * Index 0 is registered with the platform for Wi-Fi state changes, and index 1 with
    * LocalBroadcastManager for the app's own actions. Both are registered in onResume and
    * unregistered in onPause, so the two calls must stay paired.
    */
   public final GatewayEventReceiver wifiStateReceiver = new GatewayEventReceiver(this, 0);
   public final GatewayEventReceiver actionReceiver = new GatewayEventReceiver(this, 1);
   /**
    * Set in onPause when the reconnect dialog was showing, saved and restored across recreation,
    * and read in onResume to show that dialog again.
    */
   public boolean sessionExpireDialogVisible = false;
   /**
    * Raised by onConfigurationChanged and cleared by onResume once the status bar and action bar
    * have been restyled.
    */
   public boolean configurationChanged = false;
   /**
    * Same round trip as sessionExpireDialogVisible, but for the update-available dialog.
    */
   public boolean appUpdateDialogVisible = false;
   /**
    * Starts at -1. onCreate restores it from saved state, and applyTopPadding derives the
    * container's top padding from it.
    */
   public int screenTopMargin = -1;

   static {
      DEFAULT_INDEX = 0;
   }

   /**
    * Logs analytics model 1317, then shows error type 22006 on the back stack. Because
    * showGatewayErrorFragment returns early while a 22006 error screen is current, repeated calls
    * do not stack copies.
    */
   public static void reportGatewayError(BaseGatewayActivity activity) {
      AnalyticsLogger.getInstance(activity).logModel(1317, null, 0);
      activity.showGatewayErrorFragment(22006, 0L, true);
   }

   /**
    * Commits only while resumed; otherwise the transaction is dropped, not queued for later.
    * FragmentManager throws IllegalStateException from commit after the state has been saved, and
    * that exception is printed here instead of ending the activity.
    */
   public final void commitFragmentSafely(FragmentTransaction transaction) {
      Logger2.logDebug("mg.f");

      try {
         if (this.isResumed) {
            transaction.commit();
         }
      } catch (IllegalStateException exception) {
         exception.printStackTrace();
      }

      Logger2.logDebug("mg.f");
   }

   /**
    * Each of these three lookups returns null when the application context is missing or is not an
    * LSApplication, and it is fetched again on every call.
    */
   public final GatewayController getGatewayRepo() {
      return this.getApplicationContext() != null && this.getApplicationContext() instanceof LSApplication ? ((LSApplication)this.getApplicationContext()).getGatewayController() : null;
   }

   public final AppDataManager getPreferenceManager() {
      return this.getApplicationContext() != null && this.getApplicationContext() instanceof LSApplication ? ((LSApplication)this.getApplicationContext()).getAppDataManager() : null;
   }

   public final GatewayRepository getGatewayManager() {
      return this.getApplicationContext() != null && this.getApplicationContext() instanceof LSApplication ? ((LSApplication)this.getApplicationContext()).getGatewayRepository() : null;
   }

   /**
    * Example: isDirty true, certificate status "1", token "abc" and refresh status 2 give
    * ADD_SYLADEX; the same inputs with status 0 give SHOW_PLAYLIST.
    */
   public final SyladexState getSyladexState() {
      // The version check wins before any gateway details are read. When isDirty is false the
      // state is ADD_SYLADEX whatever the token.
      if (LightingUtils.isVersionNewer(this.getPreferenceManager(), "1.21.32")) {
         return SyladexState.OLD_FLOW;
      } else if (this.getGatewayManager().isDirty()) {
         // Calling equalsIgnoreCase on the literal means a null status simply fails the test. A
         // null status, like any value other than "1", yields TOKEN_NOT_AVAILABLE.
         if (!"1".equalsIgnoreCase(this.getGatewayManager().getGatewayDetails().getSyladexCertificateStatus())) {
            return SyladexState.TOKEN_NOT_AVAILABLE;
         }

         // Each getter call fetches the gateway details again. The token and status are read once
         // here, so both checks below see the same values.
         String accessToken = this.getGatewayManager().getGatewayDetails().getSyladexAccessToken();
         int refreshTokenStatus = this.getGatewayManager().getGatewayDetails().getSyladexRefreshTokenStatus();
         // A non-empty token gives SHOW_PLAYLIST for refresh status 0 and SESSION_EXPIRE for 1.
         // Any other status gives ADD_SYLADEX. A null or empty token gives TOKEN_NOT_AVAILABLE.
         if (accessToken != null && !accessToken.isEmpty() && refreshTokenStatus == 0) {
            return SyladexState.SHOW_PLAYLIST;
         }

         if (accessToken != null && !accessToken.isEmpty()) {
            if (refreshTokenStatus == 1) {
               return SyladexState.SESSION_EXPIRE;
            }

            return SyladexState.ADD_SYLADEX;
         }

         return SyladexState.TOKEN_NOT_AVAILABLE;
      } else {
         return SyladexState.ADD_SYLADEX;
      }
   }

   /**
    * Makes the system status bar transparent and adds a coloured view of the status bar's height
    * at the top of the decor view: white by day, near-black at night. It then sets the icon
    * contrast to match. It runs from onCreate and again from onResume after a configuration
    * change.
    */
   public final void applyStatusBarStyle() {
      boolean darkMode;
      // Only the night bits of uiMode are compared, so an undefined night mode is treated as day
      // here.
      if ((this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
         darkMode = true;
      } else {
         darkMode = false;
      }

      // Opaque grey with each channel at 17, reused below as the night window background.
      int darkColor = Color.argb(255, 17, 17, 17);
      int statusBarColor;
      if (darkMode) {
         statusBarColor = darkColor;
      } else {
         statusBarColor = Color.WHITE;
      }

      Window window = this.getWindow();
      // Translucent status is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
      // added, so the transparent status bar colour takes effect. Layout-stable plus fullscreen
      // then lets content draw underneath it.
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      ViewGroup decorView = (ViewGroup)window.getDecorView();
      View statusBarView = new View(this);
      // getIdentifier returns 0 when the platform dimension is not found. The strip then gets zero
      // height and shows nothing.
      int statusBarHeight = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
      if (statusBarHeight > 0) {
         statusBarHeight = this.getResources().getDimensionPixelSize(statusBarHeight);
      } else {
         statusBarHeight = 0;
      }

      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
      layoutParams.gravity = Gravity.TOP;
      statusBarView.setLayoutParams(layoutParams);
      statusBarView.setBackgroundColor(statusBarColor);
      // FrameLayout parameters with TOP gravity pin the strip to the top edge of the decor view,
      // above the content drawn there.
      decorView.addView(statusBarView);
      Window currentWindow = this.getWindow();
      // API 30 and later use WindowInsetsController. The mask limits the change to the
      // light-status-bar bit, so other appearance bits stay as they were.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
         WindowInsetsController insetsController = currentWindow.getInsetsController();
         if (insetsController != null) {
            int appearance;
            if (darkMode) {
               appearance = 0;
            } else {
               // Dark icons on the white bar. 0 gives light
               // icons on the dark bar.
               appearance = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
            }

            insetsController.setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
         }
      } else {
         View currentDecorView = currentWindow.getDecorView();
         int systemUiVisibility = currentDecorView.getSystemUiVisibility();
         if (darkMode) {
            // Night mode clears only the dark-icon flag and keeps the rest.
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
         } else {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
         }

         currentDecorView.setSystemUiVisibility(systemUiVisibility);
      }

      // Day mode keeps the white window background set in onCreate.
      if (darkMode) {
         this.getWindow().setBackgroundDrawable(new ColorDrawable(darkColor));
      }

   }

   /**
    * Reads the gateway details on each call; applyLocale and checkTermsAndPrivacy both branch on
    * it.
    */
   public final boolean isChinaRegion() {
      return LocaleUtility.isChinaRegion(this, this.getGatewayManager().getGatewayDetails());
   }

   /** The speaker sign-in screen's name for handleEvent (its exit events). */
   public final void handleExit(Bundle bundle, String event) {
      handleEvent(bundle, event);
   }

   /**
    * Central dispatcher: each event string selects a screen, a troubleshoot page, a discovery
    * restart or a log entry, and unknown events are only logged. Bundles given to the terms and
    * privacy screens become their arguments unchanged. A null bundle is accepted, and the
    * troubleshoot cases then treat the error type as 0.
    */
   public void handleEvent(Bundle bundle, String event) {
      Logger2.logDebug("mg.f");
      // Default error type, kept when the bundle is null.
      int errorType = 0;
      switch (event) {
         case "SHOW_TERMS_CONDITION_INFORMATION": {
            Fragment termsFragment = new TermsConditionsFragment();
            termsFragment.setArguments(bundle);
            FragmentNavigator.showFragment(this, termsFragment, true, 1);
            return;
         }
         case "SHOW_PRIVACY_POLICY_INFORMATION": {
            Fragment privacyFragment = new PrivacyPolicyFragment();
            privacyFragment.setArguments(bundle);
            FragmentNavigator.showFragment(this, privacyFragment, true, 1);
            return;
         }
         case "SCENE_TROUBLESHOOT_EVENT": {
            // With a null bundle the type is 0, which lands in the default branch and shows
            // nothing.
            int sceneErrorType = bundle != null ? bundle.getInt("SCENE_ERROR_TYPE") : errorType;
            Bundle troubleshootArgs = new Bundle();
            // The mapping is not in order: 23005 gives 537, while 23006 gives 535 and 23007 gives
            // 536.
            switch (sceneErrorType) {
               case 23001:
                  troubleshootArgs.putInt("TroubleshootType", 531);
                  this.showTroubleshootFragment(troubleshootArgs);
                  return;
               case 23002:
                  troubleshootArgs.putInt("TroubleshootType", 532);
                  this.showTroubleshootFragment(troubleshootArgs);
                  return;
               case 23003:
                  troubleshootArgs.putInt("TroubleshootType", 533);
                  this.showTroubleshootFragment(troubleshootArgs);
                  return;
               case 23004:
                  troubleshootArgs.putInt("TroubleshootType", 534);
                  this.showTroubleshootFragment(troubleshootArgs);
                  return;
               case 23005:
                  troubleshootArgs.putInt("TroubleshootType", 537);
                  this.showTroubleshootFragment(troubleshootArgs);
                  return;
               case 23006:
                  troubleshootArgs.putInt("TroubleshootType", 535);
                  this.showTroubleshootFragment(troubleshootArgs);
                  return;
               case 23007:
                  troubleshootArgs.putInt("TroubleshootType", 536);
                  this.showTroubleshootFragment(troubleshootArgs);
                  return;
               case 23008:
                  troubleshootArgs.putInt("TroubleshootType", 538);
                  this.showTroubleshootFragment(troubleshootArgs);
                  return;
               default:
                  Logger2.logDebug("mg.f");
                  return;
            }
         }
         case "TROUBLESHOOT_EVENT": {
            // Example: a bundle with GATEWAY_ERROR_TYPE 22015 shows troubleshoot type 506. A null
            // bundle leaves 0, which the switch default turns into 511.
            if (bundle != null) {
               errorType = bundle.getInt("GATEWAY_ERROR_TYPE");
            }

            Bundle troubleshootArgs = new Bundle();
            // 22001 skips every branch and, like 22018, falls through to type 500 after the block.
            if (errorType != 22001) {
               if (errorType == 22002) {
                  troubleshootArgs.putInt("TroubleshootType", 504);
                  this.showTroubleshootFragment(troubleshootArgs);
                  return;
               }

               // 22004, 22013, 22016 and any unlisted type all share troubleshoot type 511.
               if (errorType == 22004 || errorType == 22013) {
                  troubleshootArgs.putInt("TroubleshootType", 511);
                  this.showTroubleshootFragment(troubleshootArgs);
                  return;
               }

               if (errorType == 22006) {
                  troubleshootArgs.putInt("TroubleshootType", 503);
                  this.showTroubleshootFragment(troubleshootArgs);
                  return;
               }

               if (errorType == 22007) {
                  troubleshootArgs.putInt("TroubleshootType", 502);
                  this.showTroubleshootFragment(troubleshootArgs);
                  return;
               }

               switch (errorType) {
                  case 22015:
                     troubleshootArgs.putInt("TroubleshootType", 506);
                     this.showTroubleshootFragment(troubleshootArgs);
                     return;
                  case 22016:
                     troubleshootArgs.putInt("TroubleshootType", 511);
                     this.showTroubleshootFragment(troubleshootArgs);
                     return;
                  // Unlike the other cases, this shows the app.filter2 TroubleshootFragment with
                  // no arguments. It also records that fragment as currentFragment, so back
                  // handling and error de-duplication see it.
                  case 22017: {
                     app.filter2.TroubleshootFragment gatewayTroubleshootFragment = new app.filter2.TroubleshootFragment();
                     this.currentFragment = gatewayTroubleshootFragment;
                     FragmentManager fragmentManager = this.getSupportFragmentManager();
                     FragmentTransaction transaction = fragmentManager.beginTransaction();
                     transaction.addToBackStack(app.filter2.TroubleshootFragment.class.getCanonicalName());
                     transaction.replace(com.selravik.tradfri.lighting.R.id.base_fragment, gatewayTroubleshootFragment, app.filter2.TroubleshootFragment.class.getCanonicalName());
                     this.commitFragmentSafely(transaction);
                     return;
                  }
                  // break leaves the switch and reaches the type-500 screen shared with 22001.
                  case 22018:
                     break;
                  default:
                     Logger2.logDebug("mg.f");
                     troubleshootArgs.putInt("TroubleshootType", 511);
                     this.showTroubleshootFragment(troubleshootArgs);
                     return;
               }
            }

            troubleshootArgs.putInt("TroubleshootType", 500);
            this.showTroubleshootFragment(troubleshootArgs);
            return;
         }
         // These four clicks share one path and do nothing when the bundle is null. Error type
         // 22007 or 22019 clears accessories and restarts discovery, 22014 opens manual IP entry,
         // and any other type is only logged.
         case "CONNECT_NEW_GATEWAY_CONFIRM_CLICKED":
         case "TYPE_GATEWAY_IP_MANUALLY_CLICKED":
         case "TRY_AGAIN_CLICKED":
         case "TYPE_IN_MANUALLY_CLICKED":
            if (bundle != null) {
               int gatewayErrorType = bundle.getInt("GATEWAY_ERROR_TYPE");
               if (gatewayErrorType != 22007) {
                  if (gatewayErrorType == 22014) {
                     EnterGatewayIpFragment enterIpFragment = new EnterGatewayIpFragment();
                     this.currentFragment = enterIpFragment;
                     FragmentManager fragmentManager = this.getSupportFragmentManager();
                     FragmentTransaction transaction = fragmentManager.beginTransaction();
                     // A null back-stack name means popBackStackToName cannot target this entry by
                     // name, though a plain pop still removes it.
                     transaction.addToBackStack(null);
                     transaction.replace(com.selravik.tradfri.lighting.R.id.base_fragment, enterIpFragment, EnterGatewayIpFragment.class.getCanonicalName());
                     this.commitFragmentSafely(transaction);
                     return;
                  }

                  if (gatewayErrorType != 22019) {
                     Logger2.logDebug("mg.f");
                     return;
                  }
               }

               // Accessories are cleared before openGatewayDiscovery, which finishes this
               // activity.
               this.getGatewayManager().clearAccessories();
               this.openGatewayDiscovery();
            }
            break;
         case "WHAT_IS_GATEWAY_FRAGMENT": {
            // Analytics code 1274 is sent before the screen opens.
            LogModel logModel = new LogModel(this);
            logModel.setEventCode(1274);
            AnalyticsLogger.getInstance(this).sendLog(logModel);
            FragmentNavigator.showFragment(this, new GatewayFragment(), true, 1);
            return;
         }
         case "OPEN_FIRMWARE_UPDATE_SCREEN":
            FragmentNavigator.showFragment(this, new FirmwareVersionFragment(), true, 1);
            return;
         // openGatewayDiscovery finishes the activity but does not return, so the check below
         // still runs. When AppUtils.isWifiNetworkMismatch is true, the saved gwUuid is blanked
         // and the app state is stored again.
         case "GATEWAY_DISCONNECTED":
            Objects.toString(bundle);
            Logger2.logDebug("mg.f");
            // The shared isDeleted flag is reset before leaving for discovery.
            ToggleState.getInstance().isDeleted = false;
            this.openGatewayDiscovery();
            if (AppUtils.isWifiNetworkMismatch(this, this.getPreferenceManager())) {
               AppDataModel appState = this.getPreferenceManager().getAppState();
               appState.gwUuid = "";
               this.getPreferenceManager().saveAppState(appState);
               return;
            }
            break;
         default:
            Logger2.logDebug("mg.f");
            return;
      }

   }

   /**
    * bundle must not be null, since PAIR_ACCESSORY_TYPE is read from it directly. Each version
    * check runs before its type test, and the first matching branch wins. Example: type "27" fails
    * the first branch on its type, then sends the update broadcast if the second version check is
    * true. Any other type, or a false check, opens SoundRemoteFragment with the bundle as its
    * arguments.
    */
   public final void handlePairAccessory(Bundle bundle) {
      if (LightingUtils.isVersionNewer(this.getPreferenceManager(), "1.19") && Objects.equals(bundle.getString("PAIR_ACCESSORY_TYPE"), "40")) {
         this.showUpdateGatewayDialog(com.selravik.tradfri.lighting.R.string.enjoy_easy_access_to_your_speakers_, com.selravik.tradfri.lighting.R.string.to_add_it_to_ikea_home_smart_);
      } else if (LightingUtils.isVersionNewer(this.getPreferenceManager(), this.getString(com.selravik.tradfri.lighting.R.string.tradfri_version_1_8)) && Objects.equals(bundle.getString("PAIR_ACCESSORY_TYPE"), "27")) {
         // Sent through LocalBroadcastManager, so only receivers registered in this process for
         // this action get it.
         Intent updateIntent = new Intent("action.gateway.update.available");
         androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(updateIntent);
      } else {
         Fragment pairFragment = new SoundRemoteFragment();
         pairFragment.setArguments(bundle);
         FragmentNavigator.showFragment(this, pairFragment, true, 0);
      }

   }

   public final void openSyladexApp() {
      try {
         // Use whichever Syladex app is installed; com.syladex.acr2 when none is
         String packageName = "com.syladex.acr";
         PackageManager packageManager = this.getPackageManager();

         try {
            // Only the existence of the package matters here.
            packageManager.getPackageInfo("com.syladex.acr2", PackageManager.GET_META_DATA);
            packageName = "com.syladex.acr2";
         } catch (PackageManager.NameNotFoundException newAppMissing) {
            try {
               packageManager.getPackageInfo("com.syladex.acr", PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException oldAppMissing) {
               packageName = "com.syladex.acr2";
            }
         }

         // getLaunchIntentForPackage returns null when the chosen package is not installed or has
         // no launcher activity. In that case the app-store details URI for the package is opened
         // instead.
         Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(packageName);
         if (launchIntent == null) {
            launchIntent = new Intent("android.intent.action.VIEW");
            StringBuilder marketUrl = new StringBuilder();
            marketUrl.append("market://details?id=");
            marketUrl.append(packageName);
            launchIntent.setData(Uri.parse(marketUrl.toString()));
         }

         // The other app starts in its own task. If
         // nothing handles the market URI, the exception is swallowed and nothing opens.
         launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         this.startActivity(launchIntent);
      } catch (ActivityNotFoundException exception) {
         // The caught exception is discarded, so the call ends with nothing opened.
         Logger2.instance.getClass();
      }

   }

   /**
    * POP_BACK_STACK_INCLUSIVE with a null name removes every entry synchronously. There is no
    * isResumed guard here, and popBackStackImmediate throws IllegalStateException once the state
    * is saved. Call it only while the activity is active.
    */
   public final void popAllBackStack() {
      FragmentManager fragmentManager = this.getSupportFragmentManager();

      // All entries in one step: popping them one by one stopped halfway (the count shrinks) and recreated each uncovered screen's view
      fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

   }

   /**
    * Unlike popAllBackStack, this pop is asynchronous and is skipped entirely while not resumed.
    * The catch works the same way as in commitFragmentSafely.
    */
   public final void popBackStackSafely() {
      Logger2.logDebug("mg.f");

      try {
         if (this.isResumed) {
            this.getSupportFragmentManager().popBackStack();
         }
      } catch (IllegalStateException exception) {
         exception.printStackTrace();
      }

      Logger2.logDebug("mg.f");
   }

   // The screens raise their events and step back under these names too.
   public final void navigate(Bundle bundle, String event) {
      handleEvent(bundle, event);
   }

   public final void handleFragmentEvent(Bundle bundle, String event) {
      handleEvent(bundle, event);
   }

   public final void onFragmentEvent(Bundle bundle, String event) {
      handleEvent(bundle, event);
   }

   public final void sendEvent(Bundle bundle, String event) {
      handleEvent(bundle, event);
   }

   public final void openHelp(Bundle bundle, String event) {
      handleEvent(bundle, event);
   }

   /**
    * Arguments come in flags-then-name order, the reverse of FragmentManager.popBackStack(name,
    * flags).
    */
   public final void popBackStackTo(int flags, String name) {
      popBackStackToName(flags, name);
   }

   public final void navigateTo(int flags, String name) {
      popBackStackToName(flags, name);
   }

   public final void closeCurrentScreen() {
      popBackStackSafely();
   }

   public final void navigateBack() {
      popBackStackSafely();
   }

   public final void goBack() {
      popBackStackSafely();
   }

   /**
    * FragmentManager pops back to the entry with this name, and also removes that entry when flags
    * is POP_BACK_STACK_INCLUSIVE. An unknown name pops nothing. A null name pops only the top
    * entry, unless the inclusive flag is set, which clears all entries.
    */
   public final void popBackStackToName(int flags, String name) {
      Logger2.logDebug("mg.f");

      try {
         if (this.isResumed) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            fragmentManager.popBackStack(name, flags);
         }
      } catch (IllegalStateException exception) {
         exception.printStackTrace();
      }

      Logger2.logDebug("mg.f");
   }

   /**
    * Only logs analytics, and only when the accessory exists and the current screen is
    * PairingInstructionFragment or DeviceInputFragment. Example: a known blind accessory logs
    * 1191, any other known one logs 1190, and an unknown one logs 1189.
    */
   public final void checkAccessoryCompatibility(String accessoryId) {
      HSAccessory accessory = this.getGatewayManager().getAccessoryById(accessoryId);
      if (accessory != null) {
         ActionBarFragment fragment = this.currentFragment;
         if (fragment instanceof PairingInstructionFragment || fragment instanceof DeviceInputFragment) {
            if (AccessoryUtils.isKnownAccessory(accessory)) {
               if (AccessoryUtils.isBlindAccessory(accessory)) {
                  AnalyticsLogger.getInstance(this).logScreenEvent(1191, null, "mg.f");
                  return;
               }

               AnalyticsLogger.getInstance(this).logScreenEvent(1190, null, "mg.f");
               return;
            }

            AnalyticsLogger.getInstance(this).logScreenEvent(1189, null, "mg.f");
         }
      }

   }

   /**
    * Needs the layout set in onCreate, which holds the coordinatorLayout view. This getColor
    * overload resolves the resource with no theme.
    */
   public final void setBackgroundColorRes(int colorRes) {
      ((CoordinatorLayout)this.findViewById(com.selravik.tradfri.lighting.R.id.coordinatorLayout)).setBackgroundColor(this.getResources().getColor(colorRes));
   }

   /**
    * Makes sure the tips for key are loaded, then sets the step's button flags in bundle. Example:
    * with 3 tips, step 2 shows Next. Step 3 hides Next, shows the help icon and banner, and logs
    * 1182. Step 4 sets none of those three flags. The back button flag is set in every case.
    */
   public final void setupTutorialStep(String key, int step, Bundle bundle) {
      TipRepository tipRepository = TipRepository.getInstance();
      HashMap tipCache = TipRepository.cache;
      // Tips are loaded when the cache is null, empty or has no entry for key; an existing entry
      // is reused.
      if (tipCache != null) {
         tipRepository.getClass();
         if (tipCache.size() != 0) {
            if (tipCache.get(key) == null) {
               tipRepository.getClass();
               TipRepository.loadTips(key);
            }
         } else {
            tipRepository.getClass();
            TipRepository.loadTips(key);
         }
      } else {
         tipRepository.getClass();
         TipRepository.loadTips(key);
      }

      ArrayList tips = (ArrayList)tipCache.get(key);
      if (step < tips.size()) {
         bundle.putBoolean("SHOW_NEXT_BUTTON", true);
         bundle.putBoolean("SHOW_GET_HELP_ICON", false);
         bundle.putBoolean("SHOW_NOTIFICATION_BANNER", false);
      } else if (tips.size() == step) {
         bundle.putBoolean("SHOW_NEXT_BUTTON", false);
         bundle.putBoolean("SHOW_GET_HELP_ICON", true);
         bundle.putBoolean("SHOW_NOTIFICATION_BANNER", true);
         AnalyticsLogger.getInstance(this).logScreenEvent(1182, null, "mg.f");
      }

      bundle.putBoolean("SHOW_BACK_BUTTON", true);
   }

   /**
    * Top padding is screenTopMargin, less the action bar height when hasActionBar is true, and the
    * other sides are reset to 0. Example: a 200 px margin and a 56 px bar give 144 px.
    */
   public final void applyTopPadding(FrameLayout layout, boolean hasActionBar) {
      int topPadding = this.screenTopMargin;
      if (hasActionBar) {
         Logger2.logDebug("mg.f");
         // getDimension returns pixels as a float, which the cast truncates.
         topPadding -= (int)this.getResources().getDimension(com.selravik.tradfri.lighting.R.dimen.action_bar_height);
      }

      Logger2.logDebug("mg.f");
      layout.setPadding(0, topPadding, 0, 0);
   }

   /**
    * The dialog is built once with listener codes 1 and 2 and made non-cancelable, so back and
    * outside taps cannot close it. Later calls show the same instance. onPause dismisses it, and
    * onResume calls this again when it was visible.
    */
   public final void showUpdateAvailableDialog() {
      Logger2.logDebug("mg.f");
      if (this.updateAvailableDialog == null) {
         this.updateAvailableDialog = CommonHelpers.showTimerNotSetDialog(this.getResources().getString(com.selravik.tradfri.lighting.R.string.new_update_available), this.getString(com.selravik.tradfri.lighting.R.string.in_order_to_control_your_devic), this, this.getResources().getString(com.selravik.tradfri.lighting.R.string.later), this.getResources().getString(com.selravik.tradfri.lighting.R.string.update), new DialogClickListener(this, 1), new DialogClickListener(this, 2));
         this.updateAvailableDialog.setCancelable(false);
      }

      this.updateAvailableDialog.show();
      LightingUtils.setDialogWidth(this, this.updateAvailableDialog);
      Logger2.logDebug("mg.f");
   }

   /**
    * Nothing is shown when currentFragment is null or this is a TncppActivity. While a
    * GatewayErrorFragment is current, a new error is ignored if it has the same type or if the
    * shown type is 22006. Example: showing 22003 and then asking for 22009 replaces the screen;
    * showing 22006 and then asking for 22009 does nothing.
    */
   public final void showGatewayErrorFragment(int errorType, long rebootTimeout, boolean addToBackStack) {
      Objects.toString(this.currentFragment);
      Logger2.logDebug("mg.f");
      ActionBarFragment fragment = this.currentFragment;
      if (fragment != null && !(this instanceof TncppActivity)) {
         if (fragment instanceof GatewayErrorFragment) {
            int shownErrorType = ((GatewayErrorFragment)fragment).errorType;
            if (shownErrorType == 22006 || shownErrorType == errorType) {
               return;
            }
         }

         // A local broadcast asks any open spinner to close before the error screen replaces the
         // container's contents.
         Intent dismissIntent = new Intent("action.dismiss.spinner");
         androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(dismissIntent);
         Bundle errorArgs = new Bundle();
         errorArgs.putInt("GATEWAY_ERROR_TYPE", errorType);
         // Only type 22009 carries the reboot timeout; for other types the argument is ignored.
         if (errorType == 22009) {
            errorArgs.putLong("GATEWAY_REBOOT_TIMEOUT", rebootTimeout);
         }

         GatewayErrorFragment errorFragment = new GatewayErrorFragment();
         errorFragment.setArguments(errorArgs);
         // Set before the commit, so the de-duplication check sees this screen even when the
         // commit is skipped while paused.
         this.currentFragment = errorFragment;
         FragmentManager fragmentManager = this.getSupportFragmentManager();
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         if (addToBackStack) {
            transaction.addToBackStack(GatewayErrorFragment.class.getCanonicalName());
         }

         transaction.replace(com.selravik.tradfri.lighting.R.id.base_fragment, errorFragment, GatewayErrorFragment.class.getCanonicalName());
         this.commitFragmentSafely(transaction);
      }

      Logger2.logDebug("mg.f");
   }

   /**
    * Shows error type 22009 with the given remaining time and no back-stack entry; onResume calls
    * it during a reboot countdown.
    */
   public final void showRebootTimeout(long rebootTimeout) {
      Logger2.logDebug("mg.f");
      this.showGatewayErrorFragment(22009, rebootTimeout, false);
      Logger2.logDebug("mg.f");
   }

   /**
    * Builds a new non-cancelable dialog on each call, with listener codes 3 and 4. The two message
    * strings are joined with a newline.
    */
   public final void showUpdateGatewayDialog(int firstMessageRes, int secondMessageRes) {
      this.updateGatewayDialog = CommonHelpers.showTimerNotSetDialog(this.getResources().getString(com.selravik.tradfri.lighting.R.string.update_gateway), this.getString(firstMessageRes) + "\n" + this.getString(secondMessageRes), this, this.getResources().getString(com.selravik.tradfri.lighting.R.string.later), this.getResources().getString(com.selravik.tradfri.lighting.R.string.update), new DialogClickListener(this, 3), new DialogClickListener(this, 4));
      this.updateGatewayDialog.setCancelable(false);
      this.updateGatewayDialog.show();
      LightingUtils.setDialogWidth(this, this.updateGatewayDialog);
   }

   /**
    * Shows the app.troubleshoot TroubleshootFragment with the bundle as its arguments and leaves
    * currentFragment unchanged. The back-stack entry is named after the class, so
    * popBackStackToName can reach it.
    */
   public final void showTroubleshootFragment(Bundle bundle) {
      Logger2.logDebug("mg.f");
      Fragment troubleshootFragment = new TroubleshootFragment();
      troubleshootFragment.setArguments(bundle);
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.addToBackStack(TroubleshootFragment.class.getCanonicalName());
      transaction.replace(com.selravik.tradfri.lighting.R.id.base_fragment, troubleshootFragment, TroubleshootFragment.class.getCanonicalName());
      this.commitFragmentSafely(transaction);
      Logger2.logDebug("mg.f");
   }

   /**
    * Any earlier reconnect dialog is dismissed before its replacement is stored, so only one is
    * held. The single action button uses listener code 0, and back or outside taps cannot cancel
    * the dialog.
    */
   public final void showReconnectDialog() {
      Logger2.logDebug("mg.f");
      if (this.reconnectDialog != null) {
         this.reconnectDialog.dismiss();
      }

      String title = this.getString(com.selravik.tradfri.lighting.R.string.reconnect_to_gateway);
      String message = this.getString(com.selravik.tradfri.lighting.R.string.as_a_security_precaution_you_h);
      DialogClickListener clickListener = new DialogClickListener(this, 0);
      Dialog dialog = new Dialog(this, com.selravik.tradfri.lighting.R.style.DialogThemeFade);
      RoomHeaderBinding binding = (RoomHeaderBinding)DataBindingUtil.inflate(LayoutInflater.from(this), com.selravik.tradfri.lighting.R.layout.timer_not_loading_dialog_layout, null, false);
      binding.actionButton.setOnClickListener(clickListener);
      binding.titleText.setText(title);
      binding.messageText.setText(message);
      dialog.setContentView(binding.getRoot());
      dialog.setCancelable(false);
      // A transparent window background leaves only the inflated layout visible.
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      this.reconnectDialog = dialog;
      LightingUtils.setDialogWidth(this, this.reconnectDialog);
      Logger2.logDebug("mg.f");
   }

   /**
    * Shows the devices-finding screen that looks for the gateway again and reconnects (type 1102).
    */
   public final void showGatewayFindScreen() {
      Fragment findFragment = new DevicesFindingFragment();
      Bundle args = new Bundle();
      args.putInt("DEVICES_FINDING_TYPE", 1102);
      findFragment.setArguments(args);
      FragmentNavigator.showFragment(this, findFragment, true);
   }

   /**
    * Stores 33003 through setLightLevel and passes the same value as APPLICATION_STATE. It then
    * starts GatewayDiscoveryActivity and finishes this activity. Code after a call to this still
    * runs, which the GATEWAY_DISCONNECTED case relies on.
    */
   public final void openGatewayDiscovery() {
      Logger2.logDebug("mg.f");
      LightingUtils.setLightLevel(this.getPreferenceManager(), 33003);
      Intent discoveryIntent = new Intent(this, GatewayDiscoveryActivity.class);
      discoveryIntent.putExtra("APPLICATION_STATE", 33003);
      this.startActivity(discoveryIntent);
      this.finish();
      Logger2.logDebug("mg.f");
   }

   /**
    * With ChinaThanksFragment current, back closes every activity in the task. With another
    * current screen that is a navigation root, back is ignored while fragments exist. Otherwise
    * back pops one entry when more than one is stacked, and finishes the activity when one or none
    * is. With no current screen, the platform default applies.
    */
   @Override
   public void onBackPressed() {
      Logger2.logDebug("mg.f");
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      ActionBarFragment fragment = this.currentFragment;
      if (fragment != null && fragment instanceof ChinaThanksFragment) {
         this.finishAffinity();
      } else if (fragment != null) {
         if (fragmentManager.getFragments().size() <= 0 || !this.currentFragment.isNavigationRoot()) {
            if (fragmentManager.getBackStackEntryCount() > 1) {
               this.popBackStackSafely();
            } else {
               this.finish();
            }
         }
      } else {
         super.onBackPressed();
      }

      Logger2.logDebug("mg.f");
   }

   /**
    * The platform calls this, instead of recreating the activity, only for changes the activity
    * declares it handles. The restyle waits for the next onResume.
    */
   @Override
   public final void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      Logger2.logWarning("mg.f");
      this.configurationChanged = true;
   }

   /**
    * The locale and a white window background are applied before super.onCreate, and edge-to-edge
    * drawing is turned on for API 30 and later. Saved flags and screenTopMargin are restored only
    * on recreation, and portrait is locked on phones. On API 29 and later, the stored APP_UI_MODE
    * is updated from the system night mode.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      Objects.toString(savedInstanceState);
      Logger2.logDebug("mg.f");
      LocaleUtility.applyActivityLocale(this, this.getPreferenceManager());
      this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
      this.getDelegate().installViewFactory();
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt >= Build.VERSION_CODES.R) {
         // With decor fitting turned off, the content draws under the system bars, and the
         // listener below pads the content by the bars' insets. Returning CONSUMED keeps child
         // views from applying those insets again.
         WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
      }

      super.onCreate(savedInstanceState);
      View contentView = this.findViewById(android.R.id.content);
      ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
         // The system bars' insets become the content's padding
         androidx.core.graphics.Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
         v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
         return WindowInsetsCompat.CONSUMED;
      });
      this.setContentView(com.selravik.tradfri.lighting.R.layout.layout_base_container);
      this.applyStatusBarStyle();
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         // Alpha 0 makes the action bar background fully transparent.
         ColorDrawable transparentDrawable = new ColorDrawable(Color.argb(0, 0, 0, 0));
         actionBar.setBackgroundDrawable(transparentDrawable);
         Logger2.logDebug("mg.f");
         // setDisplayOptions changes only the bits in its mask, so home and title are turned off
         // and custom view on, and each call leaves the other options alone.
         actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
         actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
         actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
         View customView = ((LayoutInflater)this.getSystemService("layout_inflater")).inflate(com.selravik.tradfri.lighting.R.layout.action_bar_layout, null);
         customView.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
         actionBar.setCustomView(customView);
         // The direction follows the default locale.
         if (LocaleUtility.isRtl(Locale.getDefault())) {
            customView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
         } else {
            customView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
         }

         // Remove the toolbar's content insets around the custom view
         Toolbar toolbar = (Toolbar)customView.getParent();
         // The cast relies on the custom view being added directly to an appcompat Toolbar.
         toolbar.setContentInsetsAbsolute(0, 0);
         Logger2.logDebug("mg.f");
      }

      // Missing keys read as false and 0, so a recreated activity with no saved margin gets
      // screenTopMargin 0, not -1.
      if (savedInstanceState != null) {
         this.sessionExpireDialogVisible = savedInstanceState.getBoolean("SESSION_EXPIRE_DIALOG_VISIBLE");
         this.appUpdateDialogVisible = savedInstanceState.getBoolean("APP_UPDATE_DIALOG_VISIBLE");
         this.screenTopMargin = savedInstanceState.getInt("SCREEN_TOP_MARGIN");
         AppDataModel appState = this.getPreferenceManager().getAppState();
         LocaleUtility.setAppLocale(this, appState.selectedLanguage, appState.selectedCountry);
      }

      Logger2.logDebug("mg.f");
      if (!this.getResources().getBoolean(com.selravik.tradfri.lighting.R.bool.isTablet)) {
         // Tablets keep the default orientation.
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }

      Logger2.logDebug("mg.f");
      // A stored APP_UI_MODE of 0 becomes 2 when the system is in day mode, or 1 at night. After
      // that, 1 or 4 becomes 3 once the system is in day mode, and 2 or 3 becomes 4 once it is at
      // night; each write logs the same code. Example: a first launch by day stores 2, a later
      // night launch stores 4, and the next day launch stores 3.
      if (sdkInt >= Build.VERSION_CODES.Q) {
         if (this.getPreferenceManager().prefs.getInt("APP_UI_MODE", 0) == 0) {
            // Masking uiMode with UI_MODE_NIGHT_MASK leaves NO for day and YES for night. An
            // undefined night mode changes nothing.
            int nightMode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightMode != Configuration.UI_MODE_NIGHT_NO) {
               if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                  this.getPreferenceManager().putInt(1, "APP_UI_MODE");
                  AnalyticsLogger.getInstance(this).logEventTypeCode(1);
               }
            } else {
               this.getPreferenceManager().putInt(2, "APP_UI_MODE");
               AnalyticsLogger.getInstance(this).logEventTypeCode(2);
            }
         } else if (this.getPreferenceManager().prefs.getInt("APP_UI_MODE", 0) != 1 && this.getPreferenceManager().prefs.getInt("APP_UI_MODE", 0) != 4) {
            if ((this.getPreferenceManager().prefs.getInt("APP_UI_MODE", 0) == 2 || this.getPreferenceManager().prefs.getInt("APP_UI_MODE", 0) == 3) && (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
               this.getPreferenceManager().putInt(4, "APP_UI_MODE");
               AnalyticsLogger.getInstance(this).logEventTypeCode(4);
            }
         } else if ((this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            this.getPreferenceManager().putInt(3, "APP_UI_MODE");
            AnalyticsLogger.getInstance(this).logEventTypeCode(3);
         }
      }

      Logger2.logDebug("mg.f");
   }

   /**
    * isResumed is cleared right after super.onPause, so commits and pops requested from then on
    * are skipped. Context.unregisterReceiver throws IllegalArgumentException for a receiver that
    * is not registered, so this relies on onResume having registered it. Dialogs that are showing
    * are dismissed, and their visibility is recorded for onResume.
    */
   @Override
   public void onPause() {
      super.onPause();
      Logger2.logDebug("mg.f");
      this.isResumed = false;
      Logger2.logDebug("mg.f");
      this.unregisterReceiver(this.wifiStateReceiver);
      androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(this.actionReceiver);
      Logger2.logDebug("mg.f");
      if (this.reconnectDialog != null && this.reconnectDialog.isShowing()) {
         this.sessionExpireDialogVisible = true;
         this.reconnectDialog.dismiss();
      } else {
         this.sessionExpireDialogVisible = false;
      }

      if (this.updateAvailableDialog != null && this.updateAvailableDialog.isShowing()) {
         this.appUpdateDialogVisible = true;
         this.updateAvailableDialog.dismiss();
      } else {
         this.appUpdateDialogVisible = false;
      }

      Logger2.logDebug("mg.f");
   }

   /**
    * Sets isResumed once more after the fragments have resumed.
    */
   @Override
   public final void onPostResume() {
      super.onPostResume();
      Logger2.logDebug("mg.f");
      this.isResumed = true;
      Logger2.logDebug("mg.f");
   }

   /**
    * If a network identity is stored, the app was marked as in background and the gateway is not
    * ready, the flag is cleared. Discovery then starts with the saved application state, and this
    * activity finishes. The rest of the method still runs, so receivers are registered and checks
    * are made before the activity goes.
    */
   @Override
   public void onResume() {
      super.onResume();
      Logger2.logDebug("mg.f");
      AppDataManager preferenceManager = this.getPreferenceManager();
      if (AppUtils.hasNetworkIdentity(preferenceManager) && preferenceManager.getBooleanPref("IS_APP_IN_BACKGROUND") && !this.getGatewayManager().isReady()) {
         Logger2.logDebug("mg.f");
         preferenceManager.putBoolean("IS_APP_IN_BACKGROUND", false);
         Intent discoveryIntent = new Intent(this, GatewayDiscoveryActivity.class);
         discoveryIntent.putExtra("APPLICATION_STATE", preferenceManager.getAppState().appState);
         this.startActivity(discoveryIntent);
         this.finish();
      }

      this.isResumed = true;
      Logger2.logDebug("mg.f");
      IntentFilter wifiFilter = new IntentFilter();
      // System Wi-Fi state changes go to wifiStateReceiver.
      wifiFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
      this.registerReceiver(this.wifiStateReceiver, wifiFilter);
      // Every app-internal action listed here, sent through LocalBroadcastManager, goes to
      // actionReceiver.
      IntentFilter actionFilter = new IntentFilter();
      actionFilter.addAction("ACTION_SHOW_GATEWAY_UPDATING");
      actionFilter.addAction("NCP_ACTION_UPDATED");
      actionFilter.addAction("NCP_ACTION_FAILURE_IN_DOWNLOADING");
      actionFilter.addAction("NCP_ACTION_FAILURE_IN_FLASHING");
      actionFilter.addAction("NCP_ACTION_IN_PROGRESS");
      actionFilter.addAction("action.wifi.not.available");
      actionFilter.addAction("ACTION_GATEWAY_REBOOTING");
      actionFilter.addAction("ACTION_GATEWAY_SOFT_RESET");
      actionFilter.addAction("action.gateway.connection.timeout");
      actionFilter.addAction("action.gw.not.connected");
      actionFilter.addAction("action.different.wifi");
      actionFilter.addAction("action.gw.not.found");
      actionFilter.addAction("action.psk.expired");
      actionFilter.addAction("action.encrypted.data.not.found");
      actionFilter.addAction("action.updated.tncpp.received");
      actionFilter.addAction("action.get.groups.data");
      actionFilter.addAction("action.gateway.resolved.idle.state");
      actionFilter.addAction("action.coap.request.timeout");
      actionFilter.addAction("action.gateway.resolved.request.timeout");
      actionFilter.addAction("action.unable.to.reset.observers");
      actionFilter.addAction("action.ping.completed");
      actionFilter.addAction("SHAKE_EVENT_OBSERVED");
      androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(this.actionReceiver, actionFilter);
      Logger2.logDebug("mg.f");
      // After a configuration change the status bar is restyled. The action bar setup is posted 1
      // ms later on this thread's looper, so it runs after the current resume work.
      if (this.configurationChanged) {
         this.applyStatusBarStyle();
         Logger2.logDebug("mg.f");
         // The current screen restyles its action bar for the new configuration
         (new Handler()).postDelayed(() -> {
            if (this.currentFragment != null) {
               this.currentFragment.setupActionBar();
            }
         }, 1L);
         Logger2.logDebug("mg.f");
         this.configurationChanged = false;
      }

      // At most one dialog is shown: the reconnect dialog first, then the update dialog, then an
      // update check that runs only while ToggleState.isDirty is false. Example:
      // BE_APP_VERSION_CODE 120 against an installed version code of 118 shows the update dialog.
      // A missing key reads as 0 and shows nothing for any positive installed version.
      if (this.sessionExpireDialogVisible) {
         this.showReconnectDialog();
      } else if (this.appUpdateDialogVisible) {
         this.showUpdateAvailableDialog();
      } else if (!ToggleState.getInstance().isDirty) {
         int latestVersionCode = this.getPreferenceManager().prefs.getInt("BE_APP_VERSION_CODE", 0);

         try {
            if (latestVersionCode > AppUtils.getAppVersionCode(this)) {
               this.showUpdateAvailableDialog();
            }
         } catch (PackageManager.NameNotFoundException exception) {
            Logger2.logDebug("p5.c");
         }
      }

      // Continue the reboot countdown when the gateway was rebooted less than 90 seconds ago
      long lastSyncTime = this.getGatewayManager().getLastSyncTime();
      if (lastSyncTime > 0L) {
         // Example: a sync 30 s ago leaves 60000 ms, and one 87 s ago leaves 3000 ms, which is
         // raised to the 5000 ms floor. Because abs is used, a stored time in the future also
         // counts by its distance. A stored time of 0 or less skips the countdown.
         long elapsed = Math.abs(System.currentTimeMillis() - lastSyncTime);
         if (elapsed < 90000L) {
            long remaining = 90000L - elapsed;
            if (remaining < 5000L) {
               remaining = 5000L;
            }

            this.showRebootTimeout(remaining);
         }
      }

      this.checkTermsAndPrivacy();
      Logger2.logDebug("mg.f");
   }

   /**
    * The three keys written here are the ones onCreate reads back when the activity is recreated.
    */
   @Override
   public void onSaveInstanceState(Bundle outState) {
      Logger2.logDebug("mg.f");
      super.onSaveInstanceState(outState);
      outState.putBoolean("SESSION_EXPIRE_DIALOG_VISIBLE", this.sessionExpireDialogVisible);
      outState.putBoolean("APP_UPDATE_DIALOG_VISIBLE", this.appUpdateDialogVisible);
      outState.putInt("SCREEN_TOP_MARGIN", this.screenTopMargin);
      Logger2.logDebug("mg.f");
   }

   /**
    * The China region always uses language zh with country cn, which Locale stores as CN.
    * Otherwise the language comes from the saved app state and the country from the gateway
    * details. LocaleUtility.findLocale resolves that pair before it is passed to the controller.
    */
   public final void applyLocale(GatewayController gatewayController) {
      Locale locale;
      if (this.isChinaRegion()) {
         locale = new Locale("zh", "cn");
      } else {
         String countryCode = LightingUtils.getCountryCode(this, this.getGatewayManager().getGatewayDetails());
         String language = this.getPreferenceManager().getAppState().selectedLanguage;
         Locale requestedLocale = new Locale(language, countryCode);
         locale = LocaleUtility.findLocale(this, requestedLocale.getLanguage(), requestedLocale.getCountry());
      }

      gatewayController.setLocale(false, locale);
   }

   /**
    * Pending terms and privacy details are consumed at most once, because they are removed from
    * the saved app state before anything is decided. Nothing happens, and nothing is saved, when
    * no details are pending or they have no title text.
    */
   public final void checkTermsAndPrivacy() {
      Logger2.logDebug("mg.f");
      AppDataModel appState = this.getPreferenceManager().getAppState();
      TncppDetails tncppDetails = appState.tncppDetails;
      if (tncppDetails != null && tncppDetails.getTitleText() != null) {
         // Cleared and saved before the check, so the same pending details are not considered
         // again on the next resume.
         appState.tncppDetails = null;
         String countryCode;
         if (this.isChinaRegion()) {
            countryCode = "cn";
         } else {
            countryCode = LightingUtils.getCountryCode(this, this.getGatewayManager().getGatewayDetails());
         }

         this.getPreferenceManager().saveAppState(appState);
         Logger2.logDebug("mg.f");
         // Ask again when the region changed or the terms or policy changed by more than an hour
         if (!countryCode.equalsIgnoreCase(appState.tncPpLocale) || tncppDetails.getTnCTimeStamp() - appState.tncTimeStamp > 3600000L || tncppDetails.getPpTimeStamp() - appState.ppTimeStamp > 3600000L) {
            // Example: a stored country "de" and a current "DE" match case-insensitively, yet a
            // terms timestamp 2 hours newer than the stored one still opens the screen, while one
            // 30 minutes newer does not. isSynced is set before launching, so further resumes do
            // not open TncppActivity again while it stays set; request code 10000 tags the result.
            if (!ToggleState.getInstance().isSynced) {
               ToggleState.getInstance().isSynced = true;
               Logger2.logDebug("com.selravik.tradfri.lighting.startup.activity.TncppActivity");
               Intent tncppIntent = new Intent(this, TncppActivity.class);
               tncppIntent.putExtra("TNC_PP_DETAILS", tncppDetails);
               this.startActivityForResult(tncppIntent, 10000);
            }
         } else if (this.isChinaRegion() && this.getPreferenceManager().prefs.getInt("PREV_APP_VERSION", 0) <= 261 && !ToggleState.getInstance().isSynced) {
            // Reached only in the China region, with a stored PREV_APP_VERSION of 261 or lower (a
            // missing value reads as 0) and isSynced false; the same screen then opens once.
            ToggleState.getInstance().isSynced = true;
            Logger2.logDebug("com.selravik.tradfri.lighting.startup.activity.TncppActivity");
            Intent tncppIntent = new Intent(this, TncppActivity.class);
            tncppIntent.putExtra("TNC_PP_DETAILS", tncppDetails);
            this.startActivityForResult(tncppIntent, 10000);
         }
      }

      Logger2.logDebug("mg.f");
   }
}
