/*
 * Runs the main settings screen over data binding, with a FirmwareUpdateViewModel supplying menu
 * items and row events. onCreate builds the receiver, handler and view model. onActivityCreated
 * fills the language and version labels, wires the title and version taps, loads the menu and
 * connects thirteen LiveData streams to ScreenEventObserver instances keyed by number. onResume
 * registers for six local broadcast actions and calls updateFirmwareStatus, while onPause
 * unregisters, drops pending handler work and hides the progress bar. The getters at the end
 * expose the view model, version row, gateway version and an event forwarder to helper classes.
 */
package app.cookies;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.selravik.tradfri.lighting.R;

import app.analytics.AppDataModel;
import app.analytics.Logger2;
import app.base.BaseBindingFragment;
import app.base.BaseViewModel;
import app.filter2.ActionBarFragment;
import app.scene.ui.ClickHandler;
import app.model2.FirmwareUpdateViewModel;
import androidx.lifecycle.ViewModelProvider;
import app.ui.binding.SettingsBinding;
import app.viewmodel2.AppViewModelFactory;
import app.layout.LightingUtils;
import pairing.ScreenBroadcastReceiver;

public class SettingsFragment extends BaseBindingFragment<SettingsBinding, FirmwareUpdateViewModel> {
    public FirmwareUpdateViewModel viewModel;
    public Dialog dialog;
    public ScreenBroadcastReceiver receiver;
    public static final int NONE = 0;
    public int pendingAttempts = NONE;


    public Handler handler;
    /**
     * Newest cache update time seen in onResume; it only ever moves forward.
     */
    public long lastRefreshTime = NONE;

    @Override
    public final int getVariableId() { return 38; }

    @Override
    public final int getLayoutId() { return R.layout.fragment_setting_main; }


    @Override
    public final BaseViewModel createViewModel() {
        // ViewModelProvider returns the stored instance for the same owner and class, so this and
        // the view model built in onCreate are the same object.
        AppViewModelFactory viewModelFactory = AppViewModelFactory.getInstance(application);
        return new ViewModelProvider(this, viewModelFactory).get(FirmwareUpdateViewModel.class);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        setupActionBar();

        AppDataModel appDataModel = getSettingsManager().getAppData();
        String selectedLanguage = appDataModel.selectedLanguageName;
        boolean languageSupported =appDataModel.appLanguage;
        // A name equal to the default language ignoring case is replaced by the resource string,
        // so only its casing changes; otherwise an unsupported app language also falls back to the
        // default, and any other name is shown as stored.
        if (selectedLanguage != null && selectedLanguage.equalsIgnoreCase(getResources()
                .getString(R.string.default_language))) {
            selectedLanguage = getString(R.string.default_language);
        } else if (!languageSupported){
            selectedLanguage = getString(R.string.default_language);
        }

        binding.valueView.setText(selectedLanguage);



        // The title view appears only in the China region; its listener (action 0) is set further
        // down.
        if(host.isChinaRegion()) {
            binding.titleView.setVisibility(View.VISIBLE);
        }

        ActionBarFragment.getLocaleTag(getResources().getConfiguration());
        ActionBarFragment.getLocaleTag(getResources().getConfiguration());


        new StringBuilder().append(appDataModel.selectedLanguage).append("-").append(appDataModel
                .selectedCountry);

        Logger2.logDebug("pf.x");

        // The version and both click listeners are set only when getActivity() is non-null.
        try {
            if(getActivity() != null) {
                final Context context = getActivity();
                String version = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;


                binding.subtitleView.setText(version);

                binding.titleView.setOnClickListener(new SettingsClickListener(this,
                        0));
                binding.subtitleView.setOnClickListener(new ClickHandler(5, this, version));
            }
        } catch (PackageManager.NameNotFoundException e) {

            e.getLocalizedMessage();

            Logger2.flush();
        }

        // Loads the items before the observers attach; LiveData hands its current value to each
        // new active observer, so an already-set list is still shown.
        viewModel.loadMenuItems();

        // Observers tied to the view's lifecycle are removed when the view is destroyed, so a
        // recreated view does not collect duplicates.
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();

        viewModel.menuItems.observe(lifecycleOwner, new ScreenEventObserver(this, 6));
        viewModel.sixthItemEvent.observe(lifecycleOwner, new ScreenEventObserver(this, 10));
        viewModel.fifthItemEvent.observe(lifecycleOwner, new ScreenEventObserver(this, 11));
        viewModel.thirdItemEvent.observe(lifecycleOwner, new ScreenEventObserver(this, 12));
        viewModel.firstItemEvent.observe(lifecycleOwner, new ScreenEventObserver(this, 0));
        viewModel.fourthItemEvent.observe(lifecycleOwner, new ScreenEventObserver(this, 1));
        viewModel.seventhItemEvent.observe(lifecycleOwner, new ScreenEventObserver(this, 2));
        viewModel.integrationEvent.observe(lifecycleOwner, new ScreenEventObserver(this, 3));
        viewModel.eighthItemEvent.observe(lifecycleOwner, new ScreenEventObserver(this, 4));
        viewModel.footerEvent.observe(lifecycleOwner, new ScreenEventObserver(this, 5));
        viewModel.stateLiveData.observe(lifecycleOwner, new ScreenEventObserver(this, 7));
        viewModel.manageDevicesEvent.observe(lifecycleOwner, new ScreenEventObserver(this, 8));
        viewModel.statusColor.observe(lifecycleOwner, new ScreenEventObserver(this, 9));


    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new ScreenBroadcastReceiver(this, 19);
        handler = new Handler();

        AppViewModelFactory viewModelFactory = AppViewModelFactory.getInstance(application);

        viewModel = new ViewModelProvider(this, viewModelFactory).get(FirmwareUpdateViewModel.class);


        if(savedInstanceState == null) {
            // Collapses the second item only on a first start; after recreation the view model
            // keeps its earlier value.
            viewModel.secondItemExpanded.set(false);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A null token removes every pending callback and message on this handler, so nothing
        // posted earlier runs while paused.
        handler.removeCallbacksAndMessages(null);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
        LightingUtils.hideView(binding.progressBar);

    }

    @Override
    public final void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.new.notification.firmware.upgrade");
        intentFilter.addAction("action.update.gateway.detail.status");
        intentFilter.addAction("action.new.accessory.paired");
        intentFilter.addAction("action.accessory.unpaired");
        intentFilter.addAction("action.new.group.added");
        intentFilter.addAction("action.updated.tncpp.received");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver, intentFilter);

        if(getCacheManager().getLastUpdateTime() > lastRefreshTime) {
            lastRefreshTime = getCacheManager().getLastUpdateTime();
        }

        viewModel.updateFirmwareStatus();

    }


    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        setActionBarTitleRes(R.string.settings_new);
        // Action 3 matches no case in SettingsClickListener, so the back arrow falls to its
        // default branch and sends the back event.
        leftNavButton.setOnClickListener(new SettingsClickListener(this, 3));
    }


    /** The settings list's refreshes (its view model), under the name the broadcast receiver uses. */
    public final FirmwareUpdateViewModel getSettingsAdapter() {
        return viewModel;
    }

    /** The version row whose text the version tap (ClickHandler kind 5) switches. */
    public final VersionRow getBinding29() {
        // Wraps the current subtitle view; a new wrapper is made on every call.
        return new VersionRow(binding.subtitleView);
    }

    public static final class VersionRow {
        public final android.widget.TextView nameView;

        VersionRow(android.widget.TextView nameView) {
            this.nameView = nameView;
        }
    }

    /** The connected gateway's firmware version, which the category rows compare with the version each needs. */
    public final String getGatewayVersion() {
        return getSettingsManager().getAppState().gatewayVersion;
    }

    /** The category rows' events (CategoryItemBinding), handed to the host. */
    public final EventListener eventListener = new EventListener();

    public final class EventListener {
        /**
         * Passes the data and event name straight to the host's handleEvent.
         */
        public final void onEvent(Bundle data, String event) {
            host.handleEvent(data, event);
        }
    }
}
