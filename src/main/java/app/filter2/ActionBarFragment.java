/*
 * Base class for full-screen fragments shown in a BaseGatewayActivity, driving the action bar
 * views that live in the activity layout rather than in the fragment's own view. onAttach keeps
 * the activity in host. onCreate reapplies a stored app language that differs from the current
 * configuration. onViewCreated picks the host background and top padding from the screen's class.
 * onResume registers receiver and makes this fragment the host's current fragment, and onPause
 * undoes the registration and dismisses the region dialog. Subclasses call setupActionBar to reset
 * the bar before showing the parts they need, and reach the LSApplication services through getters
 * that return null when detached.
 */
package app.filter2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.webkit.WebSettingsCompat;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.LSApplication;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager;
import com.selravik.tradfri.lighting.shared.model.LanguageData;

import app.analytics.AppDataModel;
import app.analytics.Logger2;
import app.data3.AppComponent;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.filter.FilterInstructionFragment;
import app.gateway.BaseGatewayActivity;
import app.gateway.InsetsListener;
import app.gateway2.GatewayDiscoveryFragment;
import app.gateway2.GatewayFindFragment;
import app.gateway2.DevicesFindingFragment;
import app.gateway2.GatewayFoundFragment;
import app.gateway2.GatewayFragment;
import app.gateway2.GatewayQrFragment;
import app.gateway2.TncppFragment;
import app.gateway2.SerialNumberFragment;
import app.gateway2.SetupDoneFragment;
import app.gateway2.WelcomeFragment;
import app.layout.LightingUtils;
import app.layout.LocaleUtility;
import app.onboarding.ChinaThanksFragment;
import app.onboarding.ChinaWelcomeFragment;
import app.pairing3.BlindEditFragment;
import app.pairing3.DeviceInputFragment;
import app.pairing3.OnboardingBaseFragment;
import app.pairing3.OnboardingFragment;
import app.pairing3.WhatIsGenericFragment;
import app.scene.ui.WhatIsShortcutFragment;
import app.shortcut.HowToUseFragment;
import app.shortcut.ShortcutCongratsFragment;
import app.util.AppUtils;
import app.util4.AccessoryUtils;
import app.cookies.GatewayUpdatingFragment;
import app.pairing.AddControlDeviceFragment;
import pairing.ChoiceDialogListener;
import pairing.PairingInstructionFragment;
import pairing.ScreenBroadcastReceiver;
import pairing.ShortcutInfoFragment;
import pairing.SoundRemoteInfoFragment;

import java.util.Iterator;
import java.util.Locale;


public abstract class ActionBarFragment
extends Fragment {

   public static final int DEFAULT_FLAG = 0;

   public Dialog dialog;
   /**
    * Holds the dialog built by showRegionSelectionDialog; onPause dismisses it only while it is
    * showing.
    */
   public AlertDialog alertDialog;
   /**
    * The bar views up to settingIcon's neighbours belong to the activity layout; they stay null
    * until setupActionBar finds them, so the show and set helpers below throw NullPointerException
    * if called earlier.
    */
   public ViewGroup actionBarLayout;
   public View navBackgroundView;
   public ImageView leftNavButton = null;
   public ImageView rightNavButton = null;
   public TextView actionBarInfoText = null;
   public View settingIconLayout;
   public ImageView settingIcon = null;
   public ImageView deleteIcon = null;
   public ImageView notificationImage = null;
   /**
    * Set in onAttach when the context is a BaseGatewayActivity; no method here clears it, so it
    * keeps its last value after detach.
    */
   public BaseGatewayActivity host;
   /** The screen's view, from onViewCreated on. */
   public View rootView;
   /** The bar's right button, under the name the speaker screens use. */
   public ImageView rightActionButton = null;

   /**
    * onResume() and onPause() both pass this same instance, so it must not be replaced while the fragment is
    * alive.
    */
   public final ScreenBroadcastReceiver receiver = new ScreenBroadcastReceiver(this, 24);

   // The screens read the host and the back button under these names too.
   public final BaseGatewayActivity getHostActivity() {
      return host;
   }

   public final BaseGatewayActivity getMActivity() {
      return host;
   }

   public final ImageView getMLeftNavigationBtn() {
      return leftNavButton;
   }

   public final ImageView getMSettingsBtn() {
      return settingIcon;
   }

   public final View getMSettingIconLayout() {
      return settingIconLayout;
   }

   public final BaseGatewayActivity getAttachedActivity() {
      return host;
   }

   public final BaseGatewayActivity getBaseActivity() {
      return host;
   }

   public final BaseGatewayActivity activityHost() {
      return host;
   }

   public final BaseGatewayActivity getNavigationHost() {
      return host;
   }

   public final BaseGatewayActivity getMBaseActivity() {
      return host;
   }

   public final BaseGatewayActivity getActivityHost() {
      return host;
   }

   public final BaseGatewayActivity hostActivity() {
      return host;
   }

   /**
    * The same object as host, typed as Context.
    */
   public final Context hostContext() {
      return getHostContext();
   }

   /**
    * Alias of getCacheManager, so it is null in the same cases.
    */
   public final GatewayRepository getGatewayManager() {
      return getCacheManager();
   }

   /**
    * Unlike the host aliases, these read getActivity(), which is null once the fragment is
    * detached.
    */
   public final android.content.Context getActivityContext() {
      return getActivity();
   }

   public final android.content.Context activityContext() {
      return getActivity();
   }

   // Enables images, JavaScript and DOM storage, and lets the content be darkened where the WebView supports it
   public static void configureWebView(WebView webView) {
      webView.getSettings().setLoadsImagesAutomatically(true);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setDomStorageEnabled(true);
      // From API 33 only algorithmic darkening is tried, and below it only force dark; each is
      // applied just when AppUtils reports the feature.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
         if (AppUtils.isFeatureSupported("ALGORITHMIC_DARKENING")) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(webView.getSettings(), true);
         }
      } else if (AppUtils.isFeatureSupported("FORCE_DARK")) {
         WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
      }
      // 0 is View.SCROLLBARS_INSIDE_OVERLAY.
      webView.setScrollBarStyle(0);
   }

   /**
    * Builds "language-country" from the first configured locale, for example "en-GB". An empty
    * country gives "en-". onCreate() compares the result case-insensitively with the stored selection.
    */
   public static String getLocaleTag(Configuration configuration2) {
      return configuration2.getLocales().get(0).getLanguage() + "-" + configuration2.getLocales().get(0).getCountry();
   }

   /**
    * Needs setupActionBar to have run, since actionBarInfoText is used without a null check.
    */
   public final void showActionBarInfo(String string) {
      this.actionBarInfoText.setText(string);
      this.actionBarInfoText.setVisibility(View.VISIBLE);
   }

   /**
    * For a positive id, lowercases the string in the app locale, uppercases its first character
    * and trims, so "WHAT'S NEW" becomes "What's new". An id of zero or less leaves the text and
    * visibility alone but still turns the text white.
    */
   public final void showActionBarTitle(int n) {
      if (n > 0) {
         String string = this.getString(n);
         TextView textView = this.actionBarInfoText;
         Locale locale = this.getCurrentLocale();
         String string2 = "";
         if (string != null) {
            // An empty string takes this branch because charAt(0) below would throw on it.
            if (string.equalsIgnoreCase("")) {
               textView.setText(string2);
               this.actionBarInfoText.setVisibility(View.VISIBLE);
            } else {
               string2 = string.toLowerCase(locale);
               String string3 = String.valueOf(string2.charAt(0)).toUpperCase(locale) + string2.substring(1);
               string2 = string3.trim();
               textView.setText(string2);
               this.actionBarInfoText.setVisibility(View.VISIBLE);
            }
         } else {
            textView.setText(string2);
            this.actionBarInfoText.setVisibility(View.VISIBLE);
         }
      }
      this.actionBarInfoText.setTextColor(this.host.getColor(R.color.white));
   }

   /**
    * Replaces any listener set earlier on the same button, including one a previous screen left
    * behind.
    */
   public final void setLeftNavigationButton(int n, View.OnClickListener onClickListener) {
      this.leftNavButton.setImageResource(n);
      this.leftNavButton.setVisibility(View.VISIBLE);
      this.leftNavButton.setOnClickListener(onClickListener);
   }

   /**
    * Changes only what accessibility services read; the visible text stays as it is.
    */
   public final void setActionBarInfoDescription(String string) {
      this.actionBarInfoText.setContentDescription(string);
   }

   /**
    * Lists only entries marked as the default language, in load order, with duplicates kept.
    * Cancel and a selection both report through stringCallback. The dialog is kept in alertDialog
    * so onPause() can dismiss it.
    */
   public final void showRegionSelectionDialog(StringCallback stringCallback) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.host);
      builder.setTitle("Select region");
      // Each row shows the entry's country code.
      ArrayAdapter arrayAdapter = new ArrayAdapter(this.host, android.R.layout.select_dialog_singlechoice);
      Iterator iterator = LightingUtils.loadLanguageList(this.host.getApplicationContext()).iterator();
      while (iterator.hasNext()) {
         LanguageData languageData = (LanguageData)iterator.next();
         if (!languageData.isDefaultLang()) continue;
         arrayAdapter.add((Object)languageData.getCountryCode());
      }
      builder.setNegativeButton("Cancel", new ChoiceDialogListener(stringCallback, 2));
      builder.setAdapter(arrayAdapter, new ItemSelectedListener(arrayAdapter, stringCallback));
      this.alertDialog = builder.create();
      this.alertDialog.show();
   }

   /**
    * A context of another type leaves host unchanged, null on a first attach; the cast failure is
    * only logged.
    */
   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      Logger2.logDebug("qd.p");
      try {
         this.host = (BaseGatewayActivity)context;
      }
      catch (ClassCastException classCastException) {
         Logger2.logDebug("qd.p");
      }
      Logger2.logDebug("qd.p");
   }

   /**
    * Acts only when the user picked an app language and the stored pair differs from the
    * configuration, for example stored "de" and "DE" against "en-GB". It then saves the selection
    * back, applies it with LocaleUtility.setAppLocale and sends EVENT_LANGUAGE_CHANGED to the
    * host.
    */
   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // getSettingsManager() must not return null here, which needs the application to be an
      // LSApplication.
      AppDataModel appDataModel = this.getSettingsManager().getAppState();
      String string = ActionBarFragment.getLocaleTag(this.getResources().getConfiguration());
      // Joined with the same "-" as getLocaleTag so the two compare; a null field appears as
      // "null" in the string.
      String string2 = appDataModel.selectedLanguage + "-" + appDataModel.selectedCountry;
      if (appDataModel.appLanguage && !string2.equalsIgnoreCase(string)) {
         Logger2.logDebug("qd.p");
         String string3 = appDataModel.selectedLanguage;
         String string4 = appDataModel.selectedCountry;
         Context context = this.getContext();
         String string5 = appDataModel.selectedLanguageName;
         AppDataManager appDataManager = this.getSettingsManager();
         AppDataModel appDataModel2 = appDataManager.getAppState();
         appDataModel2.selectedLanguage = string3;
         appDataModel2.selectedCountry = string4;
         appDataModel2.selectedLanguageName = string5;
         appDataModel2.appLanguage = true;
         appDataManager.saveAppState(appDataModel2);
         LocaleUtility.setAppLocale(context, string3, string4);
         ActionBarFragment.getLocaleTag(this.getResources().getConfiguration());
         this.getString(R.string.default_language);
         this.getResources().getString(R.string.default_language);
         Logger2.logDebug("qd.p");
         // Needs host to have been set by onAttach.
         this.host.handleEvent(null, "EVENT_LANGUAGE_CHANGED");
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).unregisterReceiver(this.receiver);
      // Dismissing here keeps the region dialog from staying open over the next screen.
      Dialog dialog2 = this.alertDialog;
      if (dialog2 != null && dialog2.isShowing()) {
         this.alertDialog.dismiss();
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // Both the registration and the currentFragment update need the activity to be a
      // BaseGatewayActivity; otherwise neither happens.
      if (this.getActivity() instanceof BaseGatewayActivity) {
         // receiver is the same object onPause removes, so only one registration exists per
         // resume.
         IntentFilter intentFilter = new IntentFilter("action.gateway.update.available");
         androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(this.receiver, intentFilter);
         // Becomes the host's current fragment only if the activity's fragment manager holds it
         Iterator iterator = this.getActivity().getSupportFragmentManager().getFragments().iterator();
         Fragment fragment;
         // Compares with equals against each fragment of the activity's manager; a fragment held
         // by a parent's child manager is never found, so it returns here registered but not
         // current.
         do {
            if (!iterator.hasNext()) return;
            fragment = (Fragment)iterator.next();
         } while (fragment == null || !fragment.equals(this));
         this.toString();
         Logger2.logDebug("qd.p");
         BaseGatewayActivity activity = (BaseGatewayActivity)this.getActivity();
         Logger2.logDebug("mg.f");
         // Set only after a match in the loop above.
         activity.currentFragment = this;
         Logger2.logDebug("mg.f");
      }
   }

   /**
    * Checks run in order, so a class matching two tests takes the first. Five info and shortcut
    * screens get the discovery drawable, DeviceInputFragment gets white_four, eight onboarding and
    * instruction screens the secondary colour, GatewayFoundFragment the quaternary, and the rest
    * the primary colour. TroubleshootFragment matches none, so it gets color_bkg_primary and bl2
    * false.
    */
   @Override
   public void onViewCreated(View view, Bundle bundle) {
      this.rootView = view;
      if (!(this instanceof AddControlDeviceFragment) && !(this instanceof SoundRemoteInfoFragment) && !(this instanceof ShortcutCongratsFragment) && !(this instanceof HowToUseFragment) && !(this instanceof ShortcutInfoFragment)) {
         if (this instanceof DeviceInputFragment) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout)this.host.findViewById(R.id.coordinatorLayout);
            coordinatorLayout.setBackgroundResource(R.color.white_four);
         } else if (!(this instanceof WhatIsGenericFragment) && !(this instanceof OnboardingBaseFragment) && !(this instanceof OnboardingFragment) && !(this instanceof WhatIsShortcutFragment) && !(this instanceof GatewayFragment) && !(this instanceof InspectFilterFragment) && !(this instanceof FilterInstructionFragment) && !(this instanceof PairingInstructionFragment)) {
            if (this instanceof GatewayFoundFragment) {
               this.host.setBackgroundColorRes(R.color.color_bkg_quaternary);
            } else {
               this.host.setBackgroundColorRes(R.color.color_bkg_primary);
            }
         } else {
            this.host.setBackgroundColorRes(R.color.color_bkg_secondary);
         }
      } else {
         CoordinatorLayout coordinatorLayout = (CoordinatorLayout)this.host.findViewById(R.id.coordinatorLayout);
         coordinatorLayout.setBackgroundResource(R.drawable.bg_gateway_discovery);
      }
      BaseGatewayActivity activity = this.host;
      // True for twelve setup screens; it is passed to both padding paths below.
      boolean bl2 = this instanceof WelcomeFragment || this instanceof TncppFragment || this instanceof GatewayDiscoveryFragment || this instanceof GatewayUpdatingFragment || this instanceof SerialNumberFragment || this instanceof GatewayQrFragment || this instanceof DevicesFindingFragment || this instanceof SetupDoneFragment || this instanceof ChinaWelcomeFragment || this instanceof app.onboarding.WelcomeFragment || this instanceof ChinaThanksFragment || this instanceof GatewayFindFragment ? true : false;
      Logger2.logDebug("mg.f");
      FrameLayout frameLayout = (FrameLayout)activity.findViewById(R.id.base_fragment);
      // With screenTopMargin above -1 the padding is applied now and the method returns; at -1 or
      // below the container gets an InsetsListener carrying the same flag instead.
      int n = activity.screenTopMargin;
      if (n > -1) {
         activity.applyTopPadding(frameLayout, bl2);
         return;
      }
      frameLayout.setOnApplyWindowInsetsListener(new InsetsListener(activity, frameLayout, bl2));
   }

   /**
    * These getters return null before attach, after detach or when the application is not an
    * LSApplication, so callers need a null check.
    */
   public final GatewayController getGatewayRepository() {
      if (this.getActivity() == null || !(this.getActivity().getApplicationContext() instanceof LSApplication)) {
         return null;
      }
      return ((LSApplication)this.getActivity().getApplicationContext()).getGatewayController();
   }

   public final AppDataManager getSettingsManager() {
      if (this.getActivity() == null || !(this.getActivity().getApplicationContext() instanceof LSApplication)) {
         return null;
      }
      return ((LSApplication)this.getActivity().getApplicationContext()).getAppDataManager();
   }

   public final GatewayRepository getCacheManager() {
      if (this.getActivity() == null || !(this.getActivity().getApplicationContext() instanceof LSApplication)) {
         return null;
      }
      return ((LSApplication)this.getActivity().getApplicationContext()).getGatewayRepository();
   }

   // The screens read the same three under these names too.
   public final GatewayController getAPIManager() {
      return getGatewayRepository();
   }

   public final AppDataManager getAppDataManager() {
      return getSettingsManager();
   }

   public final GatewayRepository getDataManager() {
      return getCacheManager();
   }

   public final Context getHostContext() {
      return host;
   }

   public final Locale getLocale() {
      return getCurrentLocale();
   }

   /**
    * Builds the locale from the stored language and country, falling back to the device default
    * when detached, when the application is not an LSApplication, or when no app state is stored.
    */
   public final Locale getCurrentLocale() {
      if (this.getActivity() != null) {
         if (this.getActivity().getApplicationContext() instanceof LSApplication) {
            Object object = (LSApplication)this.getActivity().getApplicationContext();
            Logger2.logDebug(((LSApplication)object).logTag);
            object = ((LSApplication)object).getAppDataManager().getAppState();
            if (object == null) {
               return Locale.getDefault();
            }
            String string = ((AppDataModel)object).selectedCountry;
            object = ((AppDataModel)object).selectedLanguage;
            return new Locale((String)object, string);
         }
      }
      return Locale.getDefault();
   }

   /**
    * Goes through the SmartTaskManager accessor with the application context instead of an
    * LSApplication getter, and is null when detached or the application is another type.
    */
   public final SmartTaskManager getDataManager2() {
      if (this.getActivity() != null) {
         if (this.getActivity().getApplicationContext() instanceof LSApplication) {
            LSApplication application = (LSApplication)this.getActivity().getApplicationContext();
            return SmartTaskManager.getInstance(application.getApplicationContext());
         }
      }
      return null;
   }

   public final AppComponent getNetworkManager() {
      if (this.getActivity() == null || !(this.getActivity().getApplicationContext() instanceof LSApplication)) {
         return null;
      }
      return ((LSApplication)this.getActivity().getApplicationContext()).getAppComponent();
   }

   /**
    * Subclasses call super first and then show only what they need. Each bar view is found in the
    * activity and reset: hidden, the settings icon at full opacity and unclickable, the bar in the
    * primary colour. Layout direction and the status bar are reset too. When detached it only
    * logs.
    */
   public void setupActionBar() {
      Logger2.logDebug("qd.p");
      if (this.getActivity() != null) {
         this.actionBarLayout = (ViewGroup)this.getActivity().findViewById(R.id.actionBarLayout);
         this.navBackgroundView = this.getActivity().findViewById(R.id.navBackgroundView);
         this.leftNavButton = (ImageView)this.getActivity().findViewById(R.id.left_navigation_btn);
         this.rightNavButton = (ImageView)this.getActivity().findViewById(R.id.right_navigation_btn);
         this.rightActionButton = this.rightNavButton;
         this.actionBarInfoText = (TextView)this.getActivity().findViewById(R.id.action_bar_info_txt);
         this.settingIcon = (ImageView)this.getActivity().findViewById(R.id.icon_setting);
         this.deleteIcon = (ImageView)this.getActivity().findViewById(R.id.icon_delete);
         this.notificationImage = (ImageView)this.getActivity().findViewById(R.id.notificationImage);
         this.settingIconLayout = this.getActivity().findViewById(R.id.settingIconLayout);
         TextView textView = this.actionBarInfoText;
         // Each view is null-checked because the host layout may not contain it.
         if (textView != null) {
            textView.setVisibility(View.GONE);
         }
         if (this.actionBarLayout != null) {
            this.actionBarLayout.setBackgroundResource(R.color.color_bkg_primary);
         }
         if (this.leftNavButton != null) {
            this.leftNavButton.setVisibility(View.GONE);
         }
         if (this.rightNavButton != null) {
            this.rightNavButton.setVisibility(View.GONE);
         }
         if (this.settingIcon != null) {
            this.settingIcon.setVisibility(View.GONE);
            this.settingIcon.setAlpha(1.0f);
            // A click listener a previous screen set on the icon would take the taps meant for this screen's icon layout.
            this.settingIcon.setOnClickListener(null);
            this.settingIcon.setClickable(false);
         }
         if (this.deleteIcon != null) {
            this.deleteIcon.setVisibility(View.GONE);
         }
         if (this.deleteIcon != null) {
            this.deleteIcon.setVisibility(View.GONE);
         }
         if (this.settingIconLayout != null) {
            this.settingIconLayout.setVisibility(View.GONE);
         }
         if (this.notificationImage != null) {
            this.notificationImage.setVisibility(View.GONE);
         }
         View layout = this.actionBarLayout;
         if (layout != null) {
            // Uses the process default locale, not getCurrentLocale(), so the direction follows
            // the configuration locale.
            if (LocaleUtility.isRtl(Locale.getDefault())) {
               layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
               layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
         }
         Window window = this.getActivity().getWindow();
         // Clearing translucent status and requesting LAYOUT_STABLE with LAYOUT_FULLSCREEN lets
         // content lay out behind the status bar, which setStatusBarColor then fills with its own
         // colour.
         window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
         if (this.getActivity() != null) {
            window.setStatusBarColor(LightingUtils.getColorCompat((Context)this.getActivity(), R.color.color_status_bar));
         }
      }
      Logger2.logDebug("qd.p");
   }

   /**
    * Returns false and shows the update-gateway dialog when a model-40 accessory meets
    * isVersionNewer for "1.19" or a model-43 accessory meets it for "1.21.31"; in every other case
    * it returns true.
    */
   public final boolean checkFeatureSupport(HSAccessory hsaccessory) {
      if ((AccessoryUtils.isModel40Accessory(hsaccessory) && LightingUtils.isVersionNewer(this.getSettingsManager(), "1.19") || AccessoryUtils.isModel43Accessory(hsaccessory) && LightingUtils.isVersionNewer(this.getSettingsManager(), "1.21.31")) == false) return true;
      this.host.showUpdateGatewayDialog(R.string.to_use_this_feature_you_need_to_, R.string.once_it_is_updated_make_sure_that_);
      return false;
   }

   /**
    * True here only for BlindEditFragment and its subclasses; other screens may override it.
    */
   public boolean isNavigationRoot() {
      return this instanceof BlindEditFragment;
   }

   /**
    * Shows the resource text unchanged, without the case change showActionBarTitle applies.
    */
   public final void setActionBarTitleRes(int n) {
      this.actionBarInfoText.setText(n);
      this.actionBarInfoText.setVisibility(View.VISIBLE);
   }
}
