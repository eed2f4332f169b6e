/*
 * Builds the app's view models from a class token by walking a fixed chain of type checks, passing
 * each one the subset of shared managers it needs. The managers are looked up or created once in
 * the constructor from the application context, then reused for every view model this factory
 * produces. The companion object keeps a single factory per process, so the first Application
 * passed to getInstance decides where those managers come from. Two branches also attach fresh
 * event holders to the new view model before returning it.
 */
package app.viewmodel2

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.analytics.FragmentNavigator

import app.base.SingleLiveEvent

import app.colorpresets.AccessoryColorViewModel
import app.colorpresets.ColorSettingViewModel
import app.colorpresets.FilterLifeViewModel
import app.filter.config.FilterLifeConfigurationViewModel
import app.colorpresets.GroupColorViewModel
import app.colorpresets.LightViewModel
import app.colorpresets.PresetListViewModel

import app.auth.AlexaIntegrationPresenter
import app.auth.GoogleHomeViewModel
import app.auth.IntegrationResultViewModel

import app.data.device.IntegrationSetupViewModel

import app.data3.AppComponent
import app.data3.GatewayController
import app.data3.GatewayRepository

import app.filter.viewmodel.FilterDataViewModel
import app.filter.viewmodel.FilterExpiryDetailViewModel
import app.filter.viewmodel.FilterExpiryViewModel
import app.filter.viewmodel.FilterSettingsViewModel
import app.filter.viewmodel.FilterSliderViewModel
import app.filter.viewmodel.FilterStepsViewModel
import app.filter.viewmodel.InstallInstructionsViewModel

import app.gatewayapi.GatewayApiViewModel

import app.gatewaydata.GatewayDataViewModel

import app.googlehome.auth.AuthHelper

import app.lights.AccessoryViewModel
import app.lights.GroupListViewModel

import app.model2.EmailConsentViewModel
import app.model2.FirmwareUpdateViewModel
import app.model2.PrivacySettingsViewModel

import app.pairing4.AccessoryPairingViewModel
import app.pairing4.DeviceNameViewModel
import app.pairing4.DevicePairingViewModel
import app.pairing4.DeviceViewModel
import app.pairing4.GroupCreationViewModel
import app.pairing4.GroupNameViewModel
import app.pairing4.GroupSetupViewModel
import app.pairing4.ListViewModel
import app.pairing4.OutputViewModel
import app.pairing4.PairingViewModel
import app.pairing4.OnboardingPairingViewModel
import app.pairing4.RemoteListViewModel
import app.pairing4.RemotePairingViewModel
import app.pairing4.RemoteSelectionViewModel
import app.pairing4.SelectRemoteViewModel
import app.pairing4.RenameViewModel
import app.pairing4.RoutingViewModel
import app.pairing4.ScanViewModel
import app.pairing4.SearchViewModel
import app.pairing4.SelectDeviceViewModel
import app.pairing4.StatusViewModel

import app.belbelix.DataViewModel
import app.belbelix.RemoteApiViewModel
import app.belbelix.BelbeLixViewModel

import app.scene2.ShortcutViewModel

import app.viewmodel.OptionItemModel
import app.viewmodel.TimerViewModel

import app.syladex.SyladexOAuthViewModel
import app.syladex.SpeakerListViewModel

import app.timer.TimerColorSettingViewModel

import app.viewmodel.ButtonAction
import app.viewmodel.ConsentViewModel
import app.viewmodel.PrivacyPolicyViewModel
import app.viewmodel.AnimationModel

import com.selravik.tradfri.lighting.common.LSApplication
import com.selravik.tradfri.lighting.shared.manager.AppComponents
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.manager.LightingController
import com.selravik.tradfri.lighting.shared.manager.TradfriRequestService
import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager

/**
 * Extends NewInstanceFactory only to override create(Class). The AndroidX ViewModelProvider calls
 * it only when its store holds no view model for the requested key, so a cached instance is
 * returned without reaching this code.
 */
class AppViewModelFactory(application: Application) : ViewModelProvider.NewInstanceFactory() {

    /**
     * The seven fields below are assigned once in init and are shared by reference among all view
     * models this factory creates, so state held in them is visible across every screen that uses
     * this factory.
     */
    val lightingManager: SmartTaskManager
    val api: GatewayController
    val data: GatewayRepository
    val syncManager: AppComponent
    val deviceManager: AppDataManager
    val ruleSet: TradfriRequestService
    val rateLimiter: AuthHelper

    init {
        // Taking the application context means the lookups below receive a context that lives as
        // long as the process rather than one tied to a single screen.
        val context = application.applicationContext
        lightingManager = SmartTaskManager.getInstance(context)
        api = LightingController.getInstance(context)
        data = AppComponents.getGatewayRepository(context)
        // This cast throws ClassCastException if the application context is not an LSApplication.
        // Constructing the factory then fails before any view model is made.
        syncManager = (context as LSApplication).getAppComponent()
        deviceManager = FragmentNavigator.getAppDataManager(context)
        // ruleSet and rateLimiter are new objects owned by this factory, unlike the fields above,
        // which come from lookup calls. When the factory is obtained through getInstance, there is
        // one of each per process.
        ruleSet = TradfriRequestService()
        rateLimiter =AuthHelper(0)
    }

    /**
     * Returns a newly constructed view model on every call. Branches are tested top to bottom, and
     * the first whose class is assignable to modelClass wins: for a requested type X, the branch
     * for class C matches when C is X or a subclass or implementation of X. For example, asking
     * for a base type shared by two listed classes yields whichever appears earlier, so reordering
     * branches can change what such callers get. The casts to T are unchecked because of erasure,
     * so a mismatch surfaces only where the caller uses the result.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Needs only lightingManager. TimerViewModel below takes the same field, so both see one
        // SmartTaskManager instance.
        if (modelClass.isAssignableFrom(OptionItemModel::class.java)) {
            return OptionItemModel(lightingManager) as T
        } else if (modelClass.isAssignableFrom(TimerViewModel::class.java)) {
            return TimerViewModel(lightingManager) as T
        } else if (modelClass.isAssignableFrom(DeviceViewModel::class.java)) {
            // Argument order differs between branches; for example, deviceManager comes first here
            // but data comes first for GoogleHomeViewModel. Each call must match that class's own
            // parameter list.
            return DeviceViewModel(deviceManager,api,data) as T
        } else if (modelClass.isAssignableFrom(ScanViewModel::class.java)) {
            return ScanViewModel(api,data) as T
        } else if (modelClass.isAssignableFrom(GroupCreationViewModel::class.java)) {
            return GroupCreationViewModel(api,data) as T
        } else  if (modelClass.isAssignableFrom(GroupSetupViewModel::class.java)) {
            return GroupSetupViewModel(api,data) as T
        }
        else if (modelClass.isAssignableFrom(PairingViewModel::class.java)) {
            return PairingViewModel(data) as T
        }
        else if (modelClass.isAssignableFrom(RemoteSelectionViewModel::class.java)) {
            // This branch is the only one that passes no dependency to its view model.
            return RemoteSelectionViewModel() as T
        }
        else if (modelClass.isAssignableFrom(SearchViewModel::class.java)) {
            return SearchViewModel(api,data) as T
        }
        else if (modelClass.isAssignableFrom(AccessoryViewModel::class.java)) {
            return AccessoryViewModel(api) as T
        }
        else if (modelClass.isAssignableFrom(GroupListViewModel::class.java)) {
            return GroupListViewModel(data) as T
        }
        else if (modelClass.isAssignableFrom(FirmwareUpdateViewModel::class.java)) {
            // This branch is one of three that receive syncManager; the others create
            // ShortcutViewModel and RenameViewModel.
            return FirmwareUpdateViewModel(data, syncManager, deviceManager, api) as T
        }
        else if (modelClass.isAssignableFrom(RemoteApiViewModel::class.java)) {
            return RemoteApiViewModel(api,data) as T
        }
        else if (modelClass.isAssignableFrom(FilterSliderViewModel::class.java)) {
            return FilterSliderViewModel(deviceManager) as T
        }

        else if (modelClass.isAssignableFrom(FilterExpiryViewModel::class.java)) {
            return FilterExpiryViewModel(deviceManager,api) as T
        }
        else if (modelClass.isAssignableFrom(FilterExpiryDetailViewModel::class.java)) {
            return FilterExpiryDetailViewModel(deviceManager,api) as T
        }
        else if (modelClass.isAssignableFrom(FilterSettingsViewModel::class.java)) {
            return FilterSettingsViewModel(deviceManager) as T
        }
        else if (modelClass.isAssignableFrom(InstallInstructionsViewModel::class.java)) {
            return InstallInstructionsViewModel(deviceManager) as T
        }
        else if (modelClass.isAssignableFrom(GatewayApiViewModel::class.java)) {
            return GatewayApiViewModel(api) as T
        }
        else if (modelClass.isAssignableFrom(ButtonAction::class.java)) {
            return ButtonAction(deviceManager) as T
        }
        else if (modelClass.isAssignableFrom(IntegrationSetupViewModel::class.java)) {
            return IntegrationSetupViewModel(data) as T
        }
        else if (modelClass.isAssignableFrom(ListViewModel::class.java)) {
            return ListViewModel(api,data) as T
        }
        else if (modelClass.isAssignableFrom(GroupNameViewModel::class.java)) {
            return GroupNameViewModel(api,data) as T
        }
        else if (modelClass.isAssignableFrom(SelectRemoteViewModel::class.java)) {
            return SelectRemoteViewModel(data) as T
        }
        else if (modelClass.isAssignableFrom(ShortcutViewModel::class.java)) {
            return ShortcutViewModel(api,data,syncManager) as T
        }
        else if (modelClass.isAssignableFrom(ColorSettingViewModel::class.java)) {
            return ColorSettingViewModel(deviceManager) as T
        }
        else if (modelClass.isAssignableFrom(LightViewModel::class.java)) {
            return LightViewModel(deviceManager,api,data) as T
        }
        else if (modelClass.isAssignableFrom(GroupColorViewModel::class.java)) {
            return GroupColorViewModel(deviceManager,api,data) as T
        }
        else if (modelClass.isAssignableFrom(AccessoryColorViewModel::class.java)) {
            return AccessoryColorViewModel(deviceManager) as T
        }
        else if (modelClass.isAssignableFrom(TimerColorSettingViewModel::class.java)) {
            return TimerColorSettingViewModel(deviceManager) as T
        }
        else if (modelClass.isAssignableFrom(SelectDeviceViewModel::class.java)) {
            return SelectDeviceViewModel(api,data) as T
        }
        else if (modelClass.isAssignableFrom(DeviceNameViewModel::class.java)) {
            return DeviceNameViewModel(api,data) as T
        }
        else if (modelClass.isAssignableFrom(RemoteListViewModel::class.java)) {
            return RemoteListViewModel(api,data) as T
        }
        else if (modelClass.isAssignableFrom(BelbeLixViewModel::class.java)) {
            return BelbeLixViewModel(data) as T
        }
        else if (modelClass.isAssignableFrom(OnboardingPairingViewModel::class.java)) {
            return OnboardingPairingViewModel(api,data) as T
        }
        else if (modelClass.isAssignableFrom(AccessoryPairingViewModel::class.java)) {
            return AccessoryPairingViewModel(api,data) as T
        }
        else if (modelClass.isAssignableFrom(DevicePairingViewModel::class.java)) {
            return DevicePairingViewModel(api,data) as T
        }
        else if (modelClass.isAssignableFrom(RoutingViewModel::class.java)) {
            // Built in two steps. The constructor gets api and data, and then three separate
            // SingleLiveEvent instances are assigned. As a result, each RoutingViewModel gets its
            // own event holders rather than sharing any with another instance.
            val viewModel: RoutingViewModel = RoutingViewModel(api,data)
            viewModel.directEvents = SingleLiveEvent<Any?>()
            viewModel.validEvents=SingleLiveEvent<Any?>()
            viewModel.invalidEvents=SingleLiveEvent<Any?>()
            return viewModel as T
        }
        else if (modelClass.isAssignableFrom(RemotePairingViewModel::class.java)) {
            return RemotePairingViewModel(api,data) as T
        }
        else if (modelClass.isAssignableFrom(RenameViewModel::class.java)) {
            return RenameViewModel(api,data,syncManager) as T
        }
        else if (modelClass.isAssignableFrom(StatusViewModel::class.java)) {
            return StatusViewModel(data) as T
        }
        else if (modelClass.isAssignableFrom(EmailConsentViewModel::class.java)) {
            // This branch is the only one that uses ruleSet.
            return EmailConsentViewModel(deviceManager,ruleSet) as T
        }
        else if (modelClass.isAssignableFrom(SpeakerListViewModel::class.java)) {
            return SpeakerListViewModel(api,data) as T
        }
        else if (modelClass.isAssignableFrom(SyladexOAuthViewModel::class.java)) {
            return SyladexOAuthViewModel(api,data) as T
        }
        else if (modelClass.isAssignableFrom(GatewayDataViewModel::class.java)) {
            return GatewayDataViewModel(data) as T
        }

        else if (modelClass.isAssignableFrom(OutputViewModel::class.java)) {
            // Follows the same pattern as the routing branch, with five fresh SingleLiveEvent
            // holders. Here the type argument is inferred from each property's declared type.
            val viewModel: OutputViewModel = OutputViewModel(api,data)
            viewModel.textEvent = SingleLiveEvent()
            viewModel.lightEvent = SingleLiveEvent()
            viewModel.outletEvent  = SingleLiveEvent()
            viewModel.driverEvent  = SingleLiveEvent()
            viewModel.otherEvent  = SingleLiveEvent()
            return viewModel as T

        }
        else if (modelClass.isAssignableFrom(DataViewModel::class.java)) {
            return DataViewModel(data) as T
        }
        else if (modelClass.isAssignableFrom(app.lighting.state.DataViewModel::class.java)) {
            return app.lighting.state.DataViewModel(data) as T
        }
        else if (modelClass.isAssignableFrom(PresetListViewModel::class.java)) {
            return PresetListViewModel(api,data) as T
        }
        else if (modelClass.isAssignableFrom(FilterDataViewModel::class.java)) {
            return FilterDataViewModel(data) as T
        }
        else if (modelClass.isAssignableFrom(FilterStepsViewModel::class.java)) {
            return FilterStepsViewModel(data) as T
        }
        else if (modelClass.isAssignableFrom(FilterLifeConfigurationViewModel::class.java)) {
            return FilterLifeConfigurationViewModel(api) as T
        }
        else if (modelClass.isAssignableFrom(FilterLifeViewModel::class.java)) {
            return FilterLifeViewModel(api, data) as T
        }
       else if (modelClass.isAssignableFrom(IntegrationResultViewModel::class.java)) {
            return IntegrationResultViewModel(deviceManager,api, data) as T
        }
       else if (modelClass.isAssignableFrom(PrivacyPolicyViewModel::class.java)) {
            return PrivacyPolicyViewModel(api) as T
        }
       else if (modelClass.isAssignableFrom(ConsentViewModel::class.java)) {
            return ConsentViewModel(deviceManager,api) as T
        }
       else if (modelClass.isAssignableFrom(PrivacySettingsViewModel::class.java)) {
            return PrivacySettingsViewModel(deviceManager,api,data) as T
        }
       else if (modelClass.isAssignableFrom(AlexaIntegrationPresenter::class.java)) {
            return AlexaIntegrationPresenter(deviceManager,api,data) as T
        }
        else if (modelClass.isAssignableFrom(AnimationModel::class.java)) {
            return AnimationModel(deviceManager) as T
        }
        else if (modelClass.isAssignableFrom(GoogleHomeViewModel::class.java)) {
            // This branch is the only one that uses rateLimiter, the AuthHelper built in init.
            return GoogleHomeViewModel(data,deviceManager,api,rateLimiter) as T
        }


        // Reached only when no branch matched. The message carries the class's binary name, so the
        // missing mapping can be identified from the exception.
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }


    companion object {
        @Volatile
        var instance: AppViewModelFactory? = null

        /**
         * Uses double-checked locking. The outer check skips the lock once a factory exists, and
         * the inner check inside the lock stops two threads that both saw null from each creating
         * one. The application argument matters only on the call that creates the factory; later
         * calls ignore it and return the existing factory.
         */
        @JvmStatic
        fun getInstance(application: Application): AppViewModelFactory {
            if (instance == null) {
                // Locks on the class object, so this block is serialized against any other code
                // that also synchronizes on AppViewModelFactory::class.java.
                synchronized(AppViewModelFactory::class.java) {
                    if (instance == null) {
                        instance = AppViewModelFactory(application)
                    }
                }
            }
            // instance is a public var, so code outside this method can replace or clear it. After
            // it is cleared, the next getInstance call builds a new factory and repeats the
            // lookups in init.
            return instance!!
        }
    }
}
