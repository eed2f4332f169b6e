package app.timer

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsLogger
import app.data3.GatewayRepository
import app.filter2.ActionBarFragment
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import com.selravik.tradfri.lighting.shared.model.SyladexGroup
import com.selravik.tradfri.syladex.controlapi.groups.Group

// Members of the library, the action bar, the repository and the speaker manager under the names
// the timer screens use.

internal fun LocalBroadcastManager.registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter) =
    registerReceiver(receiver!!, filter)

internal fun LocalBroadcastManager.unregisterReceiver(receiver: BroadcastReceiver?) = unregisterReceiver(receiver!!)

internal fun AnalyticsLogger.logEvent(event: Int, instanceId: String?, screenName: String?) =
    logScreenEvent(event, instanceId, screenName)

/** The title shown as given, and its description. */
internal fun ActionBarFragment.setTitle(title: String) {
    actionBarInfoText.text = title
    actionBarInfoText.visibility = View.VISIBLE
}

internal fun ActionBarFragment.setHeaderText(description: String) = setActionBarInfoDescription(description)

/** Whether the gateway has the speakers' certificate set up. */
internal fun GatewayRepository.isSyladexEnabled(): Boolean = isDirty()

internal fun SyladexGroupManager.getGroups(): ArrayList<*> = allGroups

internal fun SyladexGroupManager.findGroupForPlayer(playerId: String): Group? = findGroupByPlayerId(playerId)

internal fun SyladexGroupManager.findSyladexGroup(groupId: String): SyladexGroup? = getGroupById(groupId)

internal fun SyladexGroupManager.loadPlaylists(householdKey: String) = fetchPlaylists(householdKey)

internal fun SyladexGroupManager.loadFavorites(householdKey: String) = fetchFavorites(householdKey)

/** The light's colour mode: a white-spectrum light shows the temperature picker, others the colour picker. */
internal val TimerColorSettingViewModel.ledareLive get() = _accessoryLiveData

internal val TimerColorSettingViewModel.rgbLive get() = toastLiveData

internal val AppAwareFragment.repository: GatewayRepository get() = appController

internal fun app.colorwheel.ColorSettingDrawerFragment.showColorSettingData(
    colorSettingDataModel: app.data2.ColorSettingDataModel,
    groupName: String?
) = setColorSettingDataWithBinding(colorSettingDataModel, groupName)
