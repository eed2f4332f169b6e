package pairing

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.colorpresets.FilterLifeViewModel
import app.cookies.DisconnectFragment
import app.model2.FirmwareUpdateViewModel
import app.cookies.FirmwareVersionFragment
import app.cookies.NeedHelpFragment
import app.cookies.SettingsFragment
import app.cookies.WhatsNewFragment
import app.data3.GatewayRepository
import app.devicelist2.AccessoryAdapter
import app.firmware2.VersionDetailsAdapter
import app.layout.LightingUtils
import app.pairing2.PairingHelpLauncher
import app.scene2.ShortcutButtonListFragment
import app.scene2.ShortcutViewModel
import app.syladex.SyladexLinkFragment
import app.syladex.SyladexOAuthFragment
import app.syladex.SyladexOAuthViewModel
import com.google.android.material.snackbar.Snackbar
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import volume.VolumeDialogFragment
import volume.VolumeFragment

// The screens' members under the names ScreenBroadcastReceiver reads them by.

internal val PairingInstructionFragment.pairingState get() = controller
internal val PairingHelpLauncher.fragment get() = host
internal var PairingHelpLauncher.isDeviceDetected
    get() = helpPending
    set(value) { helpPending = value }
internal var PairingHelpLauncher.isPaired
    get() = helpFinished
    set(value) { helpFinished = value }
internal var PairingHelpLauncher.isTimedOut
    get() = helpReady
    set(value) { helpReady = value }
internal val PairingInstructionFragment.progressDialog get() = pairingDialog
internal fun PairingInstructionFragment.setStatusText(textResId: Int) = setNotificationText(textResId)
internal fun PairingInstructionFragment.setRetryVisible(visible: Boolean) = setBackButtonVisible(visible)
internal fun PairingInstructionFragment.showTimeoutError() = showFailureDialog()

internal fun VolumeDialogFragment.getSyladexManager() = getNetworkManager()
internal fun VolumeDialogFragment.refreshViews() = refreshUi()
internal val VolumeDialogFragment.speakerAdapter get() = adapter
internal val VolumeDialogFragment.groupNameView get() = groupNameText
internal val VolumeDialogFragment.isVolumeChanging get() = userDragging
internal fun VolumeFragment.getSyladexManager() = getNetworkManager()
internal fun VolumeFragment.refreshViews() = refreshUi()
internal val VolumeFragment.speakerAdapter get() = adapter
internal val VolumeFragment.groupNameView get() = groupNameText
internal val VolumeFragment.isVolumeChanging get() = userDragging
internal fun SyladexGroupManager.getSyladexGroup(groupId: String?) = getGroupById(groupId)
internal fun SyladexGroupManager.getSyladexGroups(): List<*> = getAllGroups()

internal fun ShortcutViewModel.loadShortcuts(fwVersion: String?, deviceFirmwareVersion: String?, isSceneAvailable: Boolean, doublePressEnabled: Boolean) =
    buildShortcutItems(fwVersion, deviceFirmwareVersion, isSceneAvailable, doublePressEnabled)
internal val ShortcutButtonListFragment.shortcutListener get() = fromGatewayDiscovery
/** The shortcut buttons bound to a scene, by the scene's id. */
internal fun GatewayRepository.getSceneShortcuts(sceneId: Int): List<*>? = getScenesByGroup(sceneId)

internal val DisconnectFragment.progressDialog get() = dialog8
/** The gateway took the soft reset: the spinner stops and the screen tells that the gateway is let go. */
internal fun DisconnectFragment.onSoftResetCompleted(isRootScreen: Boolean, showDialog: Boolean) {
    connected = false
    showDisconnected()
}
/** The gateway refused the soft reset: the spinner stops and the button comes back for another try. */
internal fun DisconnectFragment.showSoftResetFailed() {
    LightingUtils.stopProgress(progressBar)
    updateDisconnectViews()
    Toast.makeText(context, R.string.please_try_again, Toast.LENGTH_SHORT).show()
}

internal var VersionDetailsAdapter.accessoryList: ArrayList<*>?
    get() = items
    set(value) { items = value }
internal val FirmwareVersionFragment.refreshHandler get() = handler
internal fun NeedHelpFragment.enableCall(enabled: Boolean) = setCallEnabled(enabled)
internal fun NeedHelpFragment.enableEmail(enabled: Boolean) = setEmailEnabled(enabled)
internal val SettingsFragment.settingsAdapter get() = viewModel
internal fun FirmwareUpdateViewModel.refreshGatewayInfo() = updateFirmwareStatus()
internal fun FirmwareUpdateViewModel.refreshDeviceInfo() = loadMenuItems()
internal val WhatsNewFragment.logTag get() = tag
internal val WhatsNewFragment.launchMode get() = fragmentType
internal var app.filter2.WhatsNewFragment.whatsNewItems: ArrayList<*>?
    get() = list
    set(value) { list = value }
internal val app.filter2.WhatsNewFragment.whatsNewAdapter get() = adapter
internal fun FilterLifeViewModel.refreshAccessory() = loadFilterState()

internal val SyladexLinkFragment.syladexGroupAdapter get() = listAdapter
internal var AccessoryAdapter.groups: Any?
    get() = items
    set(value) { items = value }
internal val AccessoryAdapter.groupManager get() = manager
internal val SyladexLinkFragment.presetController get() = groupsAdapter
internal val SyladexLinkFragment.mTuneInProgressDialog get() = progressDialog
internal var SyladexLinkFragment.mIsTuneInInProgress
    get() = showingProgress
    set(value) { showingProgress = value }
internal val SyladexLinkFragment.mHandler get() = handler
internal val SyladexLinkFragment.mFavoritesTimeoutTask get() = timeoutRunnable
internal val SyladexLinkFragment.logTag get() = callerName
internal fun SyladexLinkFragment.refreshPresets() = showPairedSuccessScreen()

internal val SyladexOAuthFragment.screenTag get() = className
internal fun SyladexOAuthFragment.hideProgress() = dismissSpinnerDialog()
internal var SyladexOAuthViewModel.isAuthInProgress
    get() = isLoginInProgress
    set(value) { isLoginInProgress = value }
internal val SyladexOAuthViewModel.integrationStatus get() = statusState
internal fun GatewayRepository.isSyladexLinked() = "1".equals(gatewayDetails?.syladexCertificateStatus, true)

/**
 * The notice at the foot of the screen that the receiver shows when a room or device is removed: Material's snackbar
 * on the activity's coordinator layout (DeviceUiUtils' own copy inlined the library's internals and stays out).
 */
internal object SnackbarHelper {
    fun showSnackbar(context: Context, msg: String?) {
        if (TextUtils.isEmpty(msg)) return
        val activity = context as Activity
        val snackbar = Snackbar.make(activity.findViewById<View>(R.id.coordinatorLayout) ?: activity.findViewById<View>(android.R.id.content), msg!!, Snackbar.LENGTH_SHORT)
        // Long messages wrap to at most two lines.
        snackbar.view.findViewById<TextView>(R.id.snackbar_text).maxLines = 2
        snackbar.show()
    }
}
