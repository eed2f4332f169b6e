/*
 * Routes clicks from several unrelated screens through one View.OnClickListener. The constructor's
 * kind picks a branch in onClick, and that branch casts target and payload to the types it
 * expects, so a mismatched trio fails with ClassCastException only when the view is clicked. Most
 * branches first dismiss a dialog owned by the target, then act through it: they send a scene
 * change to the gateway, start a migration, show a tooltip, navigate the host activity with a
 * Bundle, open a URL or toggle a label. Kinds 0 to 9 have their own branches, and every other
 * value, negatives included, falls to the smart assistant branch at the end.
 */
package app.scene.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import app.adapter.MultiTypeAdapter
import app.adapterholder.MultiTypeViewHolder
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.analytics.VersionUtils

import app.data3.GatewayController
import app.connection.GatewayManager
import app.country.ConfirmCountryFragment
import app.devicelist2.MultiViewAdapter
import app.filter2.HomeFragment
import app.dialogs.PowerOnBehaviourFragment
import app.gateway.BaseGatewayActivity
import app.gateway2.GatewayFragment
import app.integration.SmartAssistantFragment
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.model3.OnboardingLogModel
import app.pairing3.OnboardingFragment
import app.pairing4.DeviceViewModel
import app.groups.ValneRiaAdapter
import app.scene.presenter.CreateScenePresenter
import app.support.TextHelpers
import app.ui.binding.DetailBinding
import app.util.AppUtils
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.ShortcutButton
import app.cookies.SettingsFragment
import pairing.AddAccessoryFragment
import state.ActionInstance
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Click listener shared by several screens; [kind] selects the handler and the types of
 * [target] and [payload].
 */
@Suppress("DEPRECATION")
class ClickHandler(val kind: Int, val target: Any?, val payload: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val createSceneFragment: CreateSceneFragment = target as CreateSceneFragment
                val actionInstance: ActionInstance = payload as ActionInstance
                // The pending dialog is dismissed before the id check, so an action with instance
                // id 0 still closes it without sending anything.
                createSceneFragment.pendingDialog.dismiss()

                val createScenePresenter: CreateScenePresenter = createSceneFragment.presenter
                val gatewayController: GatewayController = createScenePresenter.sceneSender
                val gatewayManager: GatewayManager = createScenePresenter.gateway
                val createSceneView: CreateSceneFragment = createScenePresenter.view

                // An integer instance id of 0 ends the click here, with no saving dialog, no
                // gateway call and no analytics event.
                when (val instanceIdInt = actionInstance.getInstanceIdInt()) {
                    0 -> return
                    else -> {
                        createSceneView.showSavingSceneDialog()

                        // The accessory is looked up here by the string id, while the analytics
                        // label below looks it up again by the integer id turned back into a
                        // string.
                        val accessoryById: HSAccessory? = gatewayManager.getAccessoryById(actionInstance.getInstanceId())

                        val gatewayDetails = gatewayManager.gatewayDetails

                        // Remove all the Scene Ids related to the current scene if required.
                        var clonedData: HSAccessory? = null

                        // The shortcut path needs three things: the gateway version must compare
                        // at or above the version held in the string resource, the accessory must
                        // have an input action with a button list, and the first button must have
                        // an action list. Otherwise the change goes out through setBrightness with
                        // the integer id.
                        if (VersionUtils.compareVersions(gatewayDetails.getVersion(), createSceneView.getString(R.string.tradfri_version_1_16_4)) >= 0 &&
                            accessoryById != null &&
                            accessoryById.getInputAction() != null &&
                            accessoryById.getInputAction().shortcutButtonList != null &&
                            (accessoryById.getInputAction().shortcutButtonList[0] as ShortcutButton).shortcutActionList != null) {
                            // Edits are made on a clone of the accessory, and renameAccessory
                            // receives that clone rather than accessoryById.
                            try {
                                val clonedAccessory: HSAccessory = accessoryById.clone()
                                for (index in accessoryById.getInputAction().shortcutButtonList.indices) {
                                    val shortcutButton: ShortcutButton = accessoryById.getInputAction().shortcutButtonList[index] as ShortcutButton
                                    // Only the button whose id equals the action's level is
                                    // touched. For example, with level 2, the button with id 2 has
                                    // its matching actions cleared, whatever its index in the
                                    // list.
                                    if (shortcutButton.id == actionInstance.level) {
                                        // The index found in accessoryById's list is reused on the
                                        // clone's list, so both lists must keep the same order.
                                        val shortcutActionList = (clonedAccessory.inputAction.shortcutButtonList[index] as ShortcutButton).shortcutActionList
                                        for (i in shortcutActionList.indices) {
                                            val action = shortcutActionList[i]
                                            // Matching uses ==, so it follows the equals of the
                                            // action type, and each match gets scene id 0 and
                                            // action 0.
                                            if (action == actionInstance.action) {
                                                action.setSceneID(0)
                                                action.setAction(0)
                                                // When the event type is 1, the scene id on the
                                                // clone's whole input action is cleared as well.
                                                if (action.getEventType() == 1) {
                                                    clonedAccessory.inputAction.sceneId = 0
                                                }
                                            }
                                        }
                                    }
                                }
                                clonedData = clonedAccessory
                            } catch (e: CloneNotSupportedException) {
                                val message = e.toString()
                                val logger = Logger2.instance
                                if (logger.minLevel <= 6) {
                                    Log.e(logger.tag, message)
                                }
                            }
                            gatewayController.renameAccessory(clonedData)
                        } else {
                            gatewayController.setBrightness(instanceIdInt)
                        }

                        // The label built from the accessory, level and event type is parsed with
                        // toInt for event 1179, so it must be a plain decimal number.
                        val comma: String = AppUtils.buildAccessoryLabel(
                            gatewayManager.getAccessoryById(actionInstance.getInstanceIdInt().toString()),
                            actionInstance.level,
                            actionInstance.action.getEventType()
                        )

                        AnalyticsLogger.getInstance(createSceneView.activity).logEventCodes(1179, comma.toInt())
                    }
                }
            }
            1 -> {
                val migrationMoodListFragment: MigrationMoodListFragment = target as MigrationMoodListFragment
                val arrayList: ArrayList<*> = payload as ArrayList<*>
                // The spinner dialog is closed before startMigration receives the list carried in
                // the payload.
                migrationMoodListFragment.spinnerDialog.dismiss()
                migrationMoodListFragment.startMigration(arrayList)
            }
            2 -> {
                val multiViewAdapter: MultiViewAdapter = target as MultiViewAdapter
                val detailBinding: DetailBinding = payload as DetailBinding
                val context = multiViewAdapter.context
                // Tablets and phones get different tooltip arguments. Tablets pass -2, the 2
                // padding, the tooltip end margin and the maximum width. Phones pass -1, the 50
                // and 32 paddings and the minimum width. Both share the icon anchor, the text and
                // the 16 paddings.
                val tooltip = if (LightingUtils.isTablet(context)) {
                    CommonHelpers.buildTooltip(
                        context as BaseGatewayActivity,
                        detailBinding.iconImage,
                        context.getString(R.string.disposal_may_require),
                        -2,
                        R.dimen.padding_2,
                        R.dimen.tooltip_margin_end,
                        R.dimen.padding_16,
                        R.dimen.padding_16,
                        R.dimen.tooltip_max_width
                    )
                } else {
                    CommonHelpers.buildTooltip(
                        context as BaseGatewayActivity,
                        detailBinding.iconImage,
                        context.getString(R.string.disposal_may_require),
                        -1,
                        R.dimen.padding_50,
                        R.dimen.padding_32,
                        R.dimen.padding_16,
                        R.dimen.padding_16,
                        R.dimen.tooltip_min_width
                    )
                }
                tooltip.show()
            }
            3 -> {
                val multiTypeAdapter: MultiTypeAdapter = target as MultiTypeAdapter
                val multiTypeViewHolder: MultiTypeViewHolder = payload as MultiTypeViewHolder
                // The adapter position decides the branch rather than a view type, so reordering
                // the rows changes what each row opens.
                val itemType = multiTypeViewHolder.adapterPosition
                val addAccessoryFragment: AddAccessoryFragment = multiTypeAdapter.source as AddAccessoryFragment
                // Positions 0 to 4 each navigate with their own screen-type code, and any other
                // position only calls Logger2.flush. Every branch does nothing when hostActivity
                // is null.
                when (itemType) {
                    0 -> {
                        if (addAccessoryFragment.hostActivity != null) {
                            val selectedAccessoryTypesBundle: Bundle? = TextHelpers.bundleWithInt(10127, "ADD_DEVICE_SCREEN_TYPE")
                            addAccessoryFragment.hostActivity.navigate(selectedAccessoryTypesBundle, "SHOW_SELECTED_ACCESSORY_TYPES")
                        }
                    }
                    1 -> {
                        if (addAccessoryFragment.hostActivity != null) {
                            // When isVersionNewer returns true for this version resource, a local
                            // "action.gateway.update.available" broadcast is sent instead of
                            // navigating. Otherwise the row opens its accessory-type screen.
                            if (LightingUtils.isVersionNewer(addAccessoryFragment.appDataManager, addAccessoryFragment.getString(R.string.tradfri_version_1_8))) {
                                val localBroadcastManager = LocalBroadcastManager.getInstance(addAccessoryFragment.hostActivity)
                                val intent = Intent("action.gateway.update.available")
                                localBroadcastManager.sendBroadcast(intent)
                            } else {
                                val bundle2: Bundle? = TextHelpers.bundleWithInt(10121, "ADD_DEVICE_SCREEN_TYPE")
                                addAccessoryFragment.hostActivity.navigate(bundle2, "SHOW_SELECTED_ACCESSORY_TYPES")
                            }
                        }
                    }
                    2 -> {
                        if (addAccessoryFragment.hostActivity != null) {
                            val bundleWithInt2: Bundle? = TextHelpers.bundleWithInt(10133, "ADD_DEVICE_SCREEN_TYPE")
                            addAccessoryFragment.hostActivity.navigate(bundleWithInt2, "SHOW_SELECTED_ACCESSORY_TYPES")
                        }
                    }
                    3 -> {
                        if (addAccessoryFragment.hostActivity != null) {
                            val bundleWithInt3: Bundle? = TextHelpers.bundleWithInt(10135, "ADD_DEVICE_SCREEN_TYPE")
                            addAccessoryFragment.hostActivity.navigate(bundleWithInt3, "SHOW_SELECTED_ACCESSORY_TYPES")
                        }
                    }
                    4 -> {
                        if (addAccessoryFragment.hostActivity != null) {
                            // This is the same check as position 1, against another version
                            // resource. Its fallback opens the pairing guide with pairing type
                            // "34" as a string extra instead of an accessory-type list.
                            if (LightingUtils.isVersionNewer(addAccessoryFragment.appDataManager, addAccessoryFragment.getString(R.string.tradfri_version_1_15_1))) {
                                val localBroadcastManager2 = LocalBroadcastManager.getInstance(addAccessoryFragment.hostActivity)
                                val intent2 = Intent("action.gateway.update.available")
                                localBroadcastManager2.sendBroadcast(intent2)
                            } else {
                                val bundleWithString25: Bundle? = TextHelpers.bundleWithString("PAIR_ACCESSORY_TYPE", "34")
                                addAccessoryFragment.hostActivity.navigate(bundleWithString25, "PAIR_OUTPUT_GUIDE_EVENT")
                            }
                        }
                    }
                    else -> Logger2.flush()
                }
            }
            4 -> {
                val gatewayFragment: GatewayFragment = target as GatewayFragment
                val stringValue: String = payload as String
                gatewayFragment.gatewayOnlineDialog.dismiss()
                // The URL in the payload is opened with a VIEW intent. Event 1260 is logged only
                // when startActivity returns without throwing.
                try {
                    val intent3 = Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(stringValue)
                    )
                    gatewayFragment.startActivity(intent3)
                    AnalyticsLogger.getInstance(gatewayFragment.hostActivity).logEvent(1260, gatewayFragment.appDataManager.analyticsId())
                } catch (e2: ActivityNotFoundException) {
                    // When no activity can handle the URL, only the fragment tag is logged at
                    // debug level and the click ends there.
                    val tag = gatewayFragment.TAG
                    e2.message
                    Logger2.logDebug(tag)
                }
            }
            5 -> {
                val settingsFragment: SettingsFragment = target as SettingsFragment
                val text: String = payload as String
                // From 1, pendingAttempts goes to 0; from any other value it goes up by one.
                // Starting at 0, successive clicks give 1, 0, 1, 0, so the label alternates
                // between the gateway name (at 1) and the payload text.
                val i2: Int = settingsFragment.pendingAttempts
                if (i2 == 1) {
                    settingsFragment.pendingAttempts = 0
                } else {
                    settingsFragment.pendingAttempts = i2 + 1
                }
                if (settingsFragment.pendingAttempts != 1) {
                    settingsFragment.binding29.nameView.text = text
                } else {
                    val gateway = settingsFragment.appDataManager.gateway()
                    val name = gateway.name
                    settingsFragment.binding29.nameView.text = name
                }
            }
            6 -> {
                val homeFragment: HomeFragment = target as HomeFragment
                val hSAccessory: HSAccessory = payload as HSAccessory
                homeFragment.accessoryUpdateDialog.dismiss()
                val bundleWithArgs2 = Bundle()
                // The accessory reaches the filter intro screen as a Serializable extra under
                // SELECTED_HSACCESSORY.
                bundleWithArgs2.putSerializable("SELECTED_HSACCESSORY", hSAccessory)
                homeFragment.hostActivity.navigate(bundleWithArgs2, "GENERIC_FILTER_INTRO_SCREEN")
            }
            7 -> {
                val onboardingFragment: OnboardingFragment = target as OnboardingFragment
                val colorSettingPair: Pair<*, *> = payload as Pair<*, *>
                val createViewModel = onboardingFragment.createViewModel()
                // The step event is posted only for supported view models. The join method is
                // recorded as classicJoin on the first step and touchLinking otherwise.
                if (createViewModel.isSupported()) {
                    val safeUnbox = createViewModel.deviceType
                    val deviceTypeName = DeviceViewModel.deviceTypeName(safeUnbox)
                    val string: String = if (createViewModel.isFirstStep) "classicJoin" else "touchLinking"
                    val logModel = OnboardingLogModel(0, 0, 41, deviceTypeName, string, null, "onboarding")
                    createViewModel.stepChangeEvent.setValue(logModel)
                }
                val bundleWithArgs3 = Bundle()
                // The pair's value must be a Number, and toInt narrows it into the
                // TroubleshootType argument.
                bundleWithArgs3.putInt("TroubleshootType", (colorSettingPair.value as Number).toInt())
                onboardingFragment.hostActivity.navigate(bundleWithArgs3, "GET_HELP_LEARN_MORE")
            }
            8 -> {
                val holder: ValneRiaAdapter = target as ValneRiaAdapter
                val hSAccessory2: HSAccessory = payload as HSAccessory
                // The fragment comes from the adapter rather than the payload, and its host
                // activity opens the power behaviour options for the accessory.
                val powerBehaviourFragment: PowerOnBehaviourFragment = holder.fragment
                val bundleWithArgs4 = Bundle()
                bundleWithArgs4.putSerializable("ACCESSORY_DATA", hSAccessory2)
                powerBehaviourFragment.hostActivity.navigate(bundleWithArgs4, "POWER_BEHAVIOUR_OPTION")
            }
            9 -> {
                val confirmCountryFragment: ConfirmCountryFragment = target as ConfirmCountryFragment
                val stringValue2: String = payload as String
                // This follows the same flow as kind 4, except that the debug log uses the
                // fragment's className.
                confirmCountryFragment.gatewayOnlineDialog.dismiss()
                try {
                    val intentVal = Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(stringValue2)
                    )
                    confirmCountryFragment.startActivity(intentVal)
                    AnalyticsLogger.getInstance(confirmCountryFragment.hostActivity).logEvent(1260, confirmCountryFragment.appDataManager.analyticsId())
                } catch (e3: ActivityNotFoundException) {
                    val className = confirmCountryFragment.className
                    e3.message
                    Logger2.logDebug(className)
                }
            }
            else -> {
                val smartAssistantFragment: SmartAssistantFragment = target as SmartAssistantFragment
                val integrationType: String = payload as String
                // Here pendingDialog may be null, so dismiss is skipped when there is none. The
                // presenter then shows its connecting dialog with 4 and the integration type.
                smartAssistantFragment.pendingDialog?.dismiss()
                smartAssistantFragment.mPresenter.showConnectingDialog(4, integrationType)
            }
        }
    }
}
