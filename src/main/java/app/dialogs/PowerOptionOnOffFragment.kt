/*
 * Edits the power-on setting of one accessory. onActivityCreated copies the accessory from the
 * ACCESSORY_DATA argument and stores it in the AccessoryViewModel. On first creation only, it also
 * seeds state and isDeleting from the first light's on/off control value. savePowerOption passes
 * the chosen state and the accessory's instance id to apiManager.setAccessoryLabel, logs an
 * analytics event and schedules a one-second DialogRunnable on a main-thread handler. While the
 * fragment is resumed, a local receiver listens for accessory updates. onPause dismisses the error
 * dialog, clears pending callbacks and unregisters the receiver. isSaving lives in the retained
 * view model and records that the failure dialog was shown, so the dialog can be shown again after
 * the fragment is recreated.
 */
package app.dialogs

import android.content.IntentFilter

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.base.BaseBindingFragment
import app.integration.DialogRunnable
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.lights.AccessoryViewModel
import app.syladex.ActionReceiver
import app.state2.DeviceNameResolver
import app.ui.binding.ChoiceGroupBinding
import app.util4.AccessoryUtils
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.IPSODevice
import com.selravik.tradfri.lighting.ipso.Light
import com.selravik.tradfri.lighting.shared.model.PowerOnSettingModel

class PowerOptionOnOffFragment :
    BaseBindingFragment<ChoiceGroupBinding, AccessoryViewModel>(),
    View.OnClickListener {


    lateinit var hsAccessory: HSAccessory
    val className = this::class.java.canonicalName
    var errorDialog: Dialog? = null
    lateinit var optionBinding: ChoiceGroupBinding
    lateinit var broadcastReceiver: ActionReceiver
    lateinit var timeOutHandler:Handler

    companion object{
        const val ZERO = 0
    }

    override fun getVariableId(): Int {
        return 32
    }

    override fun getLayoutId(): Int {
        return R.layout.power_option_on_off_layout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        optionBinding = binding!!
        // The ACCESSORY_DATA argument is required; if it is missing, the cast to a non-null
        // HSAccessory throws. A copy is kept: the gateway's answer is read into the stored
        // accessory, and the receiver compares that with this copy's setting.
        hsAccessory = (arguments?.getSerializable("ACCESSORY_DATA") as HSAccessory).clone()

        val viewModel = createViewModel()
        val accessory = hsAccessory
        val firstTime = savedInstanceState == null
        val isDeleting = viewModel.isDeleting
        viewModel.accessory = accessory
        // Only lightList[0] is read, so the list must be non-empty and its first entry must be a
        // Light, or this line throws.
        val deviceControlOnOff = (accessory.lightList[0] as Light).getDeviceControlOnOff()
        // The current device setting only seeds the view model on first creation
        if (firstTime) {

            // Control values 2 and 4 set isDeleting to false, and any other value sets it to true.
            // For example, a value of 4 gives isDeleting false and state 4.
            if (deviceControlOnOff == 2 || deviceControlOnOff == 4) isDeleting.set(false) else isDeleting.set(true)
            viewModel.state.set(deviceControlOnOff)
        }
        // isSaving survives recreation in the view model. If it is still true, the failure dialog
        // was up before, so it is shown again.
        if (savedInstanceState != null && createViewModel().isSaving.get()) {
            showErrorDialog()
        }
        // The confirm button shares onClick with the back arrow; onClick saves only for the
        // btSavePowerOptionChange id.
        optionBinding.confirmButton.setOnClickListener(this)
        setupActionBar()
    }

    override fun createViewModel(): AccessoryViewModel {
        return ViewModelProvider(this, AppViewModelFactory.getInstance(application)).get(AccessoryViewModel::class.java)
    }

    fun savePowerOption() {
        val viewModel = createViewModel()
        val device: IPSODevice = hsAccessory
        // isSaving is cleared before the request, so recreating the fragment during this attempt
        // does not reopen the old failure dialog.
        viewModel.isSaving.set(false)
        viewModel.isLoading.set(true)
        viewModel.apiManager.setAccessoryLabel(viewModel.state.get(), device.getInstanceId())
        // State 1 is reported for the attempt itself; updatePowerOption reports the other states.
        reportPowerOnSetting(1)

        // Pending callbacks are cleared first, so pressing save again leaves only one timeout
        // queued. After 1000 ms, DialogRunnable runs with this fragment and 2.
        timeOutHandler.removeCallbacksAndMessages(null)
        timeOutHandler.postDelayed(DialogRunnable(this, 2), 1000L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        broadcastReceiver = ActionReceiver(this, 28)
        // The handler is bound to the main looper, so its callbacks run on the UI thread; onPause
        // empties its queue.
        timeOutHandler= Handler(Looper.getMainLooper())
    }

    fun reportPowerOnSetting(state: Int) {
        val version = this.hsAccessory.getDevice().getFirmwareVersion()
        val modelNumber = this.hsAccessory.getDevice().getModelNumber()
        createViewModel()

        // The type code is 3 for a hub, else 2 for a remote control, else 1. If both checks were
        // true, the hub check wins.
        val i = if (AccessoryUtils.isHubAccessory(this.hsAccessory)) {
            3
        }
        else if (AccessoryUtils.isRemoteControl(this.hsAccessory)) {
            2
        }
        else {
            1
        }
        // The old value comes from hsAccessory's first light and the new one from the view model's
        // state, so the event records both sides of the change.
        val oldSetting = (this.hsAccessory.getLightList().get(ZERO) as Light).getDeviceControlOnOff()
        val analyticsLogger = AnalyticsLogger.getInstance(requireContext())
        val newSetting = createViewModel().state.get()
        val context = analyticsLogger.context
        val powerOnSettingModel = PowerOnSettingModel(context)
        powerOnSettingModel.setNewSetting(newSetting)
        powerOnSettingModel.setVersion(version)
        powerOnSettingModel.setModelId(modelNumber)
        powerOnSettingModel.setType(i)
        powerOnSettingModel.setState(state)
        powerOnSettingModel.setOldSetting(oldSetting)

        // The model is built every time, but the event is logged only while
        // AnalyticsLogger.enabled is true.
        if (AnalyticsLogger.enabled) {
            Logger2.logEvent(
                context,
                1233,
                1300,
                powerOnSettingModel,
                0
            )
        }
    }

    fun showErrorDialog() {
        val dialog = this.errorDialog
        // The dialog is built once and cached in errorDialog. Later calls dismiss it if it is
        // showing and then show it again.
        if (dialog == null) {
            this.errorDialog = CommonHelpers.showTryAgainDialog(
                requireActivity(),
                this.getString(R.string.power_on_setting_could_no),
                this.getString(R.string.cancel_),
                this.getString(R.string.try_again_),
                DialogClickListener(this, 0),
                DialogClickListener(this, 1))
        } else {
            if (dialog.isShowing){
                errorDialog?.dismiss()
            }
            errorDialog?.show()
        }
        // isSaving is set true after the dialog is shown; onActivityCreated reads this flag after
        // recreation.
        createViewModel().isSaving.set(true)
    }

    override fun onPause() {
        super.onPause()
        val dialog = errorDialog
        // Dismissing here leaves isSaving unchanged, so a recreated fragment still brings the
        // dialog back.
        if (dialog!=null && dialog.isShowing){
            errorDialog?.dismiss()
        }
        // Clearing the handler keeps a pending DialogRunnable from running while the fragment is
        // paused.
        timeOutHandler.removeCallbacksAndMessages(null)
        val localBroadcastManager = LocalBroadcastManager.getInstance(host2.applicationContext)
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Only accessory updates are received here. This registration pairs with the unregister in
        // onPause.
        val intentFilter = IntentFilter("action.accessory.updated")
        val localBroadcastManager = LocalBroadcastManager.getInstance(host2.applicationContext)
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter)
    }

    override fun onClick(view: View?) {
        if (view?.id==R.id.btSavePowerOptionChange){
           savePowerOption()
        }else if (view?.id==R.id.left_navigation_btn) {
            // A click on the back arrow is passed to the host activity as EVENT_BACK_KEY_PRESSED
            // with no data.
            hostActivity.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
        }
    }
    override fun setupActionBar() {
        super.setupActionBar()
        LightingUtils.setVisibleOrGone(this.leftNavButton,true)
        this.leftNavButton.setImageResource(R.drawable.ic_arrow_back_black)
        this.leftNavButton.setOnClickListener(this)
        // The action bar info shows the accessory's display name, resolved from the stored copy.
        this.showActionBarInfo(DeviceNameResolver.getAccessoryDisplayName(requireContext(), hsAccessory))
    }

    /** The gateway's answer changed the setting: reported with its state (2 saved). */
    fun updatePowerOption(state: Int) = reportPowerOnSetting(state)
}
