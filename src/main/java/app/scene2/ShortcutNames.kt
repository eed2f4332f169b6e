package app.scene2

import android.widget.ImageView
import android.widget.TextView
import app.adapter.MultiTypeAdapter2
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.ui.binding.ImageRowBinding
import app.ui.binding.ItemTextBaseBinding

// Members of the bindings, the adapter and the gateway layer under the names the shortcut-button
// screens use.

internal val ImageRowBinding.emptyShortcutImg: ImageView get() = icon

internal val ImageRowBinding.linkText: TextView get() = label

/** The no-scene alert: its second message line and its OK text. */
internal val ItemTextBaseBinding.gatewayInfo: TextView get() = titleText

internal val ItemTextBaseBinding.tvOk: TextView get() = subtitleText

internal var MultiTypeAdapter2.modelList: List<*>
    get() = items
    set(value) {
        items = value
    }

internal fun GatewayController.deleteAccessory(instanceId: String) = deleteAccessory(instanceId.toInt())

// The dialogs' clean-up reads what the group list's clean-up reads: the group ids to drop on the
// gateway, the groups that exist only in the app, and the controller's reset of them.
internal val GatewayRepository.emptyGroupIdList: List<*> get() = sceneIds

internal fun GatewayController.syncDevices() = resetGateway()
