/*
 * Adds a paired accessory to the room passed in the arguments and keeps a non-cancelable spinner
 * up while it waits. When the accessory turns out to be in that room, it goes to the paired
 * screen, and otherwise to an error screen. onResume registers a local broadcast receiver,
 * schedules a ten-second membership check, and then either re-checks membership or sends
 * setGroupOption. onPause undoes the spinner, the receiver and the timer. Both outcome methods
 * clear the timer and pop the back stack before handing a bundle to the host.
 */
package devices

import app.pairing3.MainHandlerFactory
import app.analytics.Logger2
import android.app.Dialog
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import app.catalog.DeviceOnboarding
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSGroup
import com.selravik.tradfri.lighting.ipso.IPSODevice
import app.filter2.ActionBarFragment
import app.syladex.ActionReceiver
import app.model3.OnboardingAction
import app.model3.ButtonActions
import app.model3.DeviceOnboardingErrorModel
import app.model3.OnboardingLogModel

open class MoveAccessoryFragment : ActionBarFragment() {
    /**
     * This becomes true once setGroupOption has been sent. It is saved in onSaveInstanceState and
     * restored in onCreate, so a recreated fragment only checks membership and does not send the
     * request again.
     */
    private var apiCalled: Boolean = false
    private val tag = MoveAccessoryFragment::class.java.canonicalName
    /**
     * The Handler is created on the first access to value and then reused. That is why the
     * removeCallbacksAndMessages calls reach the task posted in onResume.
     */
    private val handler = lazy(MainHandlerFactory)
    private lateinit var broadcastReceiver: ActionReceiver
    private lateinit var accessoryID: String
    private lateinit var spinnerDialog: Dialog

    companion object {
        const val REQUEST_CODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        broadcastReceiver = ActionReceiver(this, 8)
        spinnerDialog = Dialog(requireContext(), R.style.DialogThemeFade)
        // The user cannot close it. Only dismissSpinner does.
        spinnerDialog.setCancelable(false)
        val contentView = View.inflate(context, R.layout.dialog_spinner_layout, null)
        spinnerDialog.setContentView(contentView)
        // On first creation there is no saved state, so the value is false.
        apiCalled = savedInstanceState?.getBoolean("ADD_ACC_API_CALLED") ?: false

    }

    override fun onPause() {
        super.onPause()
        dismissSpinner()
        // Unregistering here balances the registration in onResume, so the receiver is registered
        // once per resume.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireContext().getApplicationContext()).unregisterReceiver(broadcastReceiver)
        Logger2.flush()
        // A null token removes every pending task, including the delayed membership check.
        handler.value.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // This is re-read on every resume. A missing argument gives an empty ID.
        accessoryID = arguments?.getString("PAIRED_ACC_ID") ?: ""
        val intentFilter = IntentFilter("ACTION_ACCESSORY_ADDED_TO_GROUP")
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireContext().getApplicationContext()).registerReceiver(broadcastReceiver, intentFilter)
        if (!spinnerDialog.isShowing()) spinnerDialog.show()
        // After 10 * 1000 = 10000 ms, the selected room is compared with the accessory's current
        // group. A match calls showPairedScreen, and anything else, including no group at all,
        // calls showPairingError.
        handler.value.postDelayed({
            // Without the room argument nothing is shown.
            val group = arguments?.getSerializable("SELECTED_GROUP") as HSGroup?
            if (group != null) {
                if (getCacheManager().getGroupForAccessory(accessoryID)?.instanceIdInt == group.instanceIdInt) showPairedScreen() else showPairingError()
            }
        }, 10 * 1000L)
        // The request was already sent before recreation, so only the membership check runs.
        if (apiCalled) {
            Logger2.logDebug(tag)
            addAccessoryToGroup()
        } else {
            Logger2.logDebug(tag)
            // Add the accessory to the selected group unless it already belongs to a group
            val accessory: IPSODevice? = getCacheManager().getAccessory(accessoryID)
            val group: HSGroup? = arguments?.getSerializable("SELECTED_GROUP") as HSGroup?
            if (accessory != null && group != null) {
                val id: Int = accessory.getInstanceIdInt()
                val groupId: Int = group.getInstanceIdInt()
                val groupName: String = group.getName()
                var currentGroup = getCacheManager().getGroupForAccessory(accessoryID)
                // No current group means the accessory is free. The flag is set before the call,
                // so a state save during the request still records that it was sent.
                if (currentGroup == null) {
                    apiCalled = true
                    getGatewayRepository().setGroupOption(id, groupId, groupName)
                } else if (groupId == currentGroup.getInstanceIdInt()) {
                    showPairedScreen()
                }
            } else {
                // If the accessory is missing from the cache, or the room argument is missing, the
                // error shows at once.
                showPairingError()
            }

        }
    }


    /**
     * Nothing is sent to the gateway here; it only checks membership. parseInt followed by
     * toString normalizes the ID, so "007" is looked up as "7".
     */
    fun addAccessoryToGroup() {
        val group: HSGroup? = arguments?.getSerializable("SELECTED_GROUP") as HSGroup?
        if (group != null) {
            if (getCacheManager().getGroupForAccessory(Integer.parseInt(accessoryID).toString())?.instanceIdInt == group.instanceIdInt) {
                showPairedScreen()
            }
        }
    }

    fun showPairedScreen() {
        val button = DeviceOnboarding.getDeviceTypeCode(accessoryID, getCacheManager())
        // Only a device type code equal to "24" leads on, otherwise the spinner and the delayed task
        // stay.
        if (button.equals("24")) {
            Logger2.logDebug(tag)
            dismissSpinner()
            Logger2.flush()
            // Clearing the pending task stops the ten-second check from also showing the error
            // after success.
            handler.value.removeCallbacksAndMessages(null)
            // The back stack is popped before the paired-screen event is handed to the host.
            host.popBackStackSafely()
            if (host != null) {
                val args = Bundle()
                args.putInt("MESSAGE_RES", R.string.now_you_can_control_your_blind_with_the_remote)
                args.putInt("IMAGE_RES", R.drawable.ic_blind_paired_with_remote)
                args.putString("PRIMARY_ACTION", "DO_LATER_FOR_BLIND_SCREEN")
                args.putString("PAIRED_ACC_ID", accessoryID)
                // When the fragment was opened without CALLED_FROM, 0 is passed on.
                args.putInt("CALLED_FROM", arguments?.getInt("CALLED_FROM") ?: 0);
                host.handleEvent(args, "SHOW_DEVICE_PAIRED_SCREEN")
                Logger2.logDebug(tag)
            }
        }
    }

    fun showPairingError() {
        Logger2.logDebug(tag)
        dismissSpinner()
        Logger2.flush()
        handler.value.removeCallbacksAndMessages(null)
        host.popBackStackSafely()
        // The primary button retries. The secondary one, built below, carries the accessory ID to
        // the do-later screen.
        val actionPrimary = ButtonActions(
            R.string.try_again_,
            null,
            null,
            OnboardingLogModel(1, 0, 48, "blind", "touchLinking", "tryAgain", null),
            14
        )

        val args = Bundle()
        args.putString("PAIRED_ACC_ID", accessoryID)
        val action = OnboardingAction(args, "DO_LATER_FOR_BLIND_SCREEN")
        val actionSecondary = ButtonActions(
            R.string.add_later,
            "",
            action,
            null,
            24
        )

        // The whole error model, with its image, message and both buttons, travels to the error
        // fragment as one parcelable.
        val errorModel = DeviceOnboardingErrorModel(
            R.drawable.ic_open_close_remote_64_black,
            R.string.oops_sorry_we_couldnt_add_remote,
            R.string.blind,
            actionPrimary,
            actionSecondary,
            null,
            557,
            OnboardingLogModel(0, 0, 41, "blind", "touchLinking", null, "error"),
            32
        )

        val bundle = Bundle()
        bundle.putParcelable("PAIRING_ERROR_DATA", errorModel)
        host.handleEvent(bundle, "DEVICE_PAIRING_ERROR_FRAGMENT");
        Logger2.logDebug(tag)
    }

    fun dismissSpinner() {
        // Checking first means a second call, such as onPause after an outcome method, does
        // nothing.
        if (spinnerDialog.isShowing()) {
            spinnerDialog.dismiss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("ADD_ACC_API_CALLED", apiCalled)
    }

}
