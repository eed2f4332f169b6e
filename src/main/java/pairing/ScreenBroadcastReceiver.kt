/*
 * Routes broadcasts to one of many screens. One receiver class serves them all: each instance
 * pairs a screen object with a kind number, and onReceive switches on that number. Each branch
 * casts target to the matching fragment or activity, reads the intent's action and extras, and
 * updates that screen's state, view model, dialogs or navigation. The short kinds run inline in
 * onReceive. Kinds 4, 13, 16, 18 to 22 and 24 to 28 go to private handle methods below, which do
 * the same cast themselves. Several branches first check that the screen is still attached, and
 * some send new intents onward through LocalBroadcastManager.
 */
package pairing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsLogger
import app.analytics.FeatureFlag
import app.analytics.FragmentNavigator
import app.analytics.Logger2
import app.colorpresets.ColorViewModel as ColorModeUtils
import app.colorwheel.AccessoryControlFragment
import app.colorwheel.ColorWheelPickerFragment
import app.colorwheel.PresetColorFragment
import app.content.WhatsNewRepository
import app.data2.ColorRangeLogModel
import app.data2.ColorSettingDataModel
import app.data2.SelectedColorDataModel
import app.pairing3.DeviceInputFragment
import app.filter2.ActionBarFragment
import app.filter2.BaseDialogFragment
import app.filter2.GatewayUpdateClickListener
import app.filter2.FilterDrawerFragment
import app.filter2.FragmentDismissClickListener
import app.filter2.GatewayErrorFragment
import app.filter2.TroubleshootFragment
import app.gateway.BaseGatewayActivity
import app.gateway.connect.GatewayConnectFragment
import app.gateway2.SerialNumberFragment
import app.gateway2.DataConsentFragment
import app.gateway2.DevicesFindingFragment
import app.gateway2.PrivacyPolicyFragment
import app.gateway2.TncppFragment
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.layout.LocaleUtility
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import app.model.ModelUtils
import app.scene2.ShortcutButtonListFragment
import app.syladex.SyladexLinkFragment
import app.syladex.SyladexOAuthFragment
import app.gateway2.GatewayStartupFragment
import app.state2.DeviceNameResolver
import app.state2.ToggleState
import app.support.TextHelpers
import app.util.AppUtils
import app.util4.AccessoryUtils
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.common.model.ContactDetail
import com.selravik.tradfri.lighting.common.model.ContactDetails
import com.selravik.tradfri.lighting.home.activity.WelcomeActivity
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.HSGroup
import com.selravik.tradfri.lighting.ipso.Light
import com.selravik.tradfri.lighting.ipso.Stv
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import com.selravik.tradfri.lighting.shared.model.LegalDataModel
import com.selravik.tradfri.lighting.shared.model.LogModel
import com.selravik.tradfri.lighting.shared.model.MarketProducts
import com.selravik.tradfri.lighting.shared.model.ProdLogModel
import com.selravik.tradfri.lighting.shared.model.StvLogModel
import com.selravik.tradfri.lighting.shared.model.WhatsNewProducts
import com.selravik.tradfri.lighting.shared.syladex.SyladexOAuthIntegrationStatus
import com.selravik.tradfri.lighting.shared.syladex.SyladexOAuthViewType
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity
import app.cookies.CookiesPolicyFragment
import app.cookies.DisconnectFragment
import app.cookies.FirmwareVersionFragment
import app.cookies.GatewayUpdatingFragment
import app.cookies.NeedHelpFragment
import app.cookies.SettingsFragment
import app.cookies.WhatsNewFragment
import ui.welcome.listeners.WelcomeClickListener
import volume.VolumeDialogFragment
import volume.VolumeFragment
import whatsnew.WhatsNewFragment as WhatsNewDialogFragment
import java.net.MalformedURLException

/**
 * Receiver shared by several screens; [kind] selects which screen type [target] is and how the broadcast is handled.
 */
class ScreenBroadcastReceiver(@JvmField val target: Any, @JvmField val kind: Int) :
    BroadcastReceiver() {
    /**
     * kind chooses both the handling and the type target is cast to. A kind paired with the wrong
     * target throws ClassCastException, and any kind above 28 is treated as SyladexOAuthFragment.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        // The kind number is the only link between a receiver and its screen. Adding a screen
        // therefore means choosing an unused number and adding a branch here or a handler below;
        // reusing a number sends another screen's broadcasts through the wrong cast.
        when (kind) {
            0 -> {
                // Kind 0 updates the pairing state object the fragment holds. The dialogs and
                // texts belong to owner, the fragment that pairingState points to, and the three
                // actions set isDeviceDetected, isPaired and isTimedOut in different combinations.
                val fragment = target as PairingInstructionFragment
                // A fragment that has lost its activity ignores every broadcast, and a null intent
                // is only logged.
                if (fragment.activity != null) {
                    if (intent != null) {
                        val pairingState = fragment.pairingState
                        val action = intent.action
                        val owner = pairingState.fragment
                        if (action != null) {
                            when (action) {
                                "action.new.accessory.paired" -> {
                                    // A paired accessory counts as detected as well, so both flags
                                    // become true. The progress dialog is dismissed only while it
                                    // is still showing, and a time-out flagged earlier is cleared
                                    // because pairing finished.
                                    pairingState.isDeviceDetected = true
                                    pairingState.isPaired = true
                                    val dialog = owner.progressDialog
                                    if (dialog != null && dialog.isShowing) {
                                        owner.progressDialog.dismiss()
                                    }
                                    pairingState.isTimedOut = false
                                }
                                "action.new.device.detected" -> {
                                    // Detection alone shows the pairing status and hides retry.
                                    // isPaired stays false until the paired broadcast arrives, so
                                    // a detected device that never pairs keeps detected true and
                                    // paired false.
                                    owner.setStatusText(R.string.pairing)
                                    owner.setRetryVisible(false)
                                    pairingState.isDeviceDetected = true
                                    pairingState.isPaired = false
                                }
                                "action.pairing.time.out" -> {
                                    // A time-out leaves isDeviceDetected and isPaired unchanged.
                                    // It only raises the timeout flag and shows the error; a later
                                    // paired broadcast clears the flag again.
                                    pairingState.isTimedOut = true
                                    owner.showTimeoutError()
                                }
                            }
                        }
                    } else {
                        // A null intent ends up here, and kind 0 does nothing more with it.
                        Logger2.logDebug("je.l")
                    }
                }
            }
            1 -> {
                // Kind 1 serves the volume dialog. On group-related actions it fetches the group
                // for groupId from the manager again, and it dismisses itself when the group
                // disappears or no longer fits the dialog.
                val fragment = target as VolumeDialogFragment
                // Because of short-circuiting, intent!! is reached only when the fragment is added
                // and attached, and a null action skips all handling. Every action test below
                // ignores case.
                if (fragment.isAdded && fragment.activity != null && intent!!.action != null) {
                    Logger2.flush()
                    if (intent.action.equals("action.syladex.groups.data", true)) {
                        // The group is looked up again rather than reused, so the dialog shows the
                        // manager's current copy of it.
                        fragment.syladexGroup =
                            (fragment.getSyladexManager() as SyladexGroupManager).getSyladexGroup(fragment.groupId)
                        if (fragment.syladexGroup != null) {
                            fragment.refreshViews()
                            if (fragment.speakerAdapter != null) {
                                // With one speaker or none there is no list to show, so the dialog
                                // closes. For example, size 1 dismisses, while size 3 gives the
                                // adapter the new list and redraws it. This check runs only once
                                // the adapter exists.
                                if (fragment.syladexGroup.syladexSpeakerList.size <= 1) {
                                    fragment.dismiss()
                                } else {
                                    val speakerListAdapter = fragment.speakerAdapter
                                    speakerListAdapter.speakers = fragment.syladexGroup.syladexSpeakerList
                                    speakerListAdapter.notifyDataSetChanged()
                                }
                            }
                        } else {
                            // The manager no longer has a group for groupId, so the dialog closes.
                            fragment.dismiss()
                        }
                    } else if (!intent.action.equals("action.syladex.group.volume.update", true) &&
                        !intent.action.equals("action.syladex.group.mute.update", true)
                    ) {
                        // Volume and mute updates skip this part and go to the final else. The
                        // remaining actions are tested here one by one, and an action that matches
                        // none of them changes nothing.
                        if (intent.action.equals("action.syladex.metadata.update", true)) {
                            val group =
                                (fragment.getSyladexManager() as SyladexGroupManager).getSyladexGroup(fragment.groupId)
                            fragment.syladexGroup = group
                            // The dialog is dismissed when the group is gone, has no playback
                            // info, or reports no music available. Because the checks run in that
                            // order, isMusicAvailable is read only on non-null playback info.
                            if (group == null || group.playbackInfo == null ||
                                !fragment.syladexGroup.playbackInfo.isMusicAvailable
                            ) {
                                fragment.dismiss()
                            }
                        } else if (intent.action.equals("action.syladex.group.name.update", true)) {
                            val group =
                                (fragment.getSyladexManager() as SyladexGroupManager).getSyladexGroup(fragment.groupId)
                            fragment.syladexGroup = group
                            if (group != null) {
                                // Only the name view changes; the other views wait for the next
                                // refresh.
                                fragment.groupNameView.text = group.groupName
                            }
                        } else if (intent.action.equals("ACTION_KEY_VOLUME_UP", true)) {
                            // The volume-up key raises the volume by 5, capped at 100: 97 becomes
                            // 100, 100 stays 100 and 40 becomes 45. It uses the cached group with
                            // no fresh lookup, and does nothing without a volume interface.
                            val group = fragment.syladexGroup
                            if (group != null && group.playbackInfo != null &&
                                fragment.syladexGroup.playbackInfo.groupVolumeInterface != null
                            ) {
                                val newVolume = if (fragment.syladexGroup.playbackInfo.volume >= 100) 100
                                else minOf(fragment.syladexGroup.playbackInfo.volume + 5, 100)
                                fragment.syladexGroup.playbackInfo.groupVolumeInterface.setVolume(newVolume, true)
                            }
                        } else if (intent.action.equals("ACTION_KEY_VOLUME_DOWN", true)) {
                            val group = fragment.syladexGroup
                            if (group != null && group.playbackInfo != null &&
                                fragment.syladexGroup.playbackInfo.groupVolumeInterface != null
                            ) {
                                // The volume-down key lowers the volume by 5 with a floor of 0:
                                // values from 0 to 5 become 0, and 12 becomes 7.
                                val newVolume = if (fragment.syladexGroup.playbackInfo.volume <= 5) 0
                                else fragment.syladexGroup.playbackInfo.volume - 5
                                fragment.syladexGroup.playbackInfo.groupVolumeInterface.setVolume(newVolume, true)
                            }
                        }
                    } else {
                        // Volume and mute updates fetch the group again, but refreshViews is
                        // skipped while isVolumeChanging is true. A missing group still closes the
                        // dialog.
                        fragment.syladexGroup =
                            (fragment.getSyladexManager() as SyladexGroupManager).getSyladexGroup(fragment.groupId)
                        if (fragment.syladexGroup != null) {
                            if (!fragment.isVolumeChanging) {
                                fragment.refreshViews()
                            }
                        } else {
                            fragment.dismiss()
                        }
                    }
                }
            }
            2 -> {
                // Kind 2 repeats kind 1 for the full-screen VolumeFragment. Where kind 1
                // dismisses, this kind calls the host activity's onBackPressed to leave the
                // screen, and the entry check has already required a non-null activity.
                val fragment = target as VolumeFragment
                if (fragment.isAdded && fragment.activity != null && intent!!.action != null) {
                    Logger2.flush()
                    if (intent.action.equals("action.syladex.groups.data", true)) {
                        fragment.syladexGroup =
                            (fragment.getSyladexManager() as SyladexGroupManager).getSyladexGroup(fragment.groupId)
                        if (fragment.syladexGroup != null) {
                            fragment.refreshViews()
                            if (fragment.speakerAdapter != null) {
                                val group = fragment.syladexGroup
                                // The group is checked for null a second time before its speaker
                                // count is read.
                                if (group != null) {
                                    if (group.syladexSpeakerList.size <= 1) {
                                        // One speaker or none leaves the screen; two or more
                                        // refresh the adapter with the new list.
                                        fragment.activity!!.onBackPressed()
                                    } else {
                                        val speakerListAdapter = fragment.speakerAdapter
                                        speakerListAdapter.speakers = fragment.syladexGroup.syladexSpeakerList
                                        speakerListAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        } else {
                            fragment.activity!!.onBackPressed()
                        }
                    } else if (!intent.action.equals("action.syladex.group.volume.update", true) &&
                        !intent.action.equals("action.syladex.group.mute.update", true)
                    ) {
                        if (intent.action.equals("action.syladex.metadata.update", true)) {
                            val group =
                                (fragment.getSyladexManager() as SyladexGroupManager).getSyladexGroup(fragment.groupId)
                            fragment.syladexGroup = group
                            // The same three conditions as kind 1 (group gone, no playback info,
                            // no music) make the screen go back.
                            if (group == null || group.playbackInfo == null ||
                                !fragment.syladexGroup.playbackInfo.isMusicAvailable
                            ) {
                                fragment.activity!!.onBackPressed()
                            }
                        } else if (intent.action.equals("action.syladex.group.name.update", true)) {
                            val group =
                                (fragment.getSyladexManager() as SyladexGroupManager).getSyladexGroup(fragment.groupId)
                            fragment.syladexGroup = group
                            if (group != null) {
                                fragment.groupNameView.text = group.groupName
                            }
                        } else if (intent.action.equals("ACTION_KEY_VOLUME_UP", true)) {
                            val group = fragment.syladexGroup
                            if (group != null && group.playbackInfo != null &&
                                fragment.syladexGroup.playbackInfo.groupVolumeInterface != null
                            ) {
                                // The same 5-step change within 0 to 100 as kind 1, applied
                                // through the group's volume interface.
                                val newVolume = if (fragment.syladexGroup.playbackInfo.volume >= 100) 100
                                else minOf(fragment.syladexGroup.playbackInfo.volume + 5, 100)
                                fragment.syladexGroup.playbackInfo.groupVolumeInterface.setVolume(newVolume, true)
                            }
                        } else if (intent.action.equals("ACTION_KEY_VOLUME_DOWN", true)) {
                            val group = fragment.syladexGroup
                            if (group != null && group.playbackInfo != null &&
                                fragment.syladexGroup.playbackInfo.groupVolumeInterface != null
                            ) {
                                val newVolume = if (fragment.syladexGroup.playbackInfo.volume <= 5) 0
                                else fragment.syladexGroup.playbackInfo.volume - 5
                                fragment.syladexGroup.playbackInfo.groupVolumeInterface.setVolume(newVolume, true)
                            }
                        }
                    } else {
                        // Volume and mute echoes refresh the views unless isVolumeChanging is
                        // true, and a vanished group leaves the screen.
                        fragment.syladexGroup =
                            (fragment.getSyladexManager() as SyladexGroupManager).getSyladexGroup(fragment.groupId)
                        if (fragment.syladexGroup != null) {
                            if (!fragment.isVolumeChanging) {
                                fragment.refreshViews()
                            }
                        } else {
                            fragment.activity!!.onBackPressed()
                        }
                    }
                }
            }
            3 -> {
                // Kind 3 reloads the shortcut list when an accessory that can appear on it is
                // paired, updated or removed, or when a scene that has shortcuts is deleted. The
                // fragment must be attached and added.
                val fragment = target as ShortcutButtonListFragment
                if (fragment.activity != null && fragment.isAdded) {
                    val action = intent!!.action
                    if (action != null) {
                        when (action) {
                            "action.accessory.updated", "action.new.accessory.paired" -> {
                                // INSTANCE_ID is read as a string here, while the scene-deleted
                                // case reads the same key as an int.
                                val instanceId: String? = intent.getStringExtra("INSTANCE_ID")
                                // Only shortcut buttons, sound remotes and button controllers
                                // trigger a reload, and each check looks the accessory up in the
                                // cache again. A missing INSTANCE_ID skips the whole case.
                                if (instanceId != null && (AccessoryUtils.isShortcutButton(
                                        fragment.getCacheManager().getAccessory(instanceId)
                                    ) || AccessoryUtils.isSoundRemote(
                                        fragment.getCacheManager().getAccessory(instanceId)
                                    ) || AccessoryUtils.isButtonController(
                                        fragment.getCacheManager().getAccessory(instanceId)
                                    ))
                                ) {
                                    // A newly paired accessory is marked before the reload. A
                                    // sound remote gets a ONE_DOT badge, and the other two types
                                    // are added as new accessories; updates go straight to the
                                    // reload.
                                    if (intent.action == "action.new.accessory.paired") {
                                        if (AccessoryUtils.isSoundRemote(
                                                fragment.getCacheManager().getAccessory(instanceId)
                                            )
                                        ) {
                                            ToggleState.getInstance().addNewAccessoryBadge(
                                                fragment.getCacheManager().getAccessory(instanceId)
                                                    .instanceIdInt, "ONE_DOT"
                                            )
                                        } else {
                                            ToggleState.getInstance().addNewAccessory(
                                                fragment.getCacheManager().getAccessory(instanceId)
                                                    .instanceIdInt
                                            )
                                        }
                                    }
                                    // Every reload passes the same two version strings, false and
                                    // the fragment's listener, so the cases differ only in what
                                    // triggers them.
                                    fragment.getViewModel().loadShortcuts(
                                        fragment.getString(R.string.tradfri_version_1_16_4),
                                        fragment.getString(R.string.shortcut_button_version_2_3_075),
                                        false,
                                        fragment.shortcutListener
                                    )
                                }
                            }
                            "action.scene.deleted" -> {
                                // A missing extra gives 0, which skips the reload.
                                val groupId = intent.getIntExtra("INSTANCE_ID", 0)
                                if (groupId != 0) {
                                    // The list reloads only when the cache still holds at least
                                    // one scene shortcut for this group id.
                                    val lightGroupList = fragment.getCacheManager().getSceneShortcuts(groupId)
                                    if (lightGroupList != null && lightGroupList.size > 0) {
                                        fragment.getViewModel().loadShortcuts(
                                            fragment.getString(R.string.tradfri_version_1_16_4),
                                            fragment.getString(R.string.shortcut_button_version_2_3_075),
                                            false,
                                            fragment.shortcutListener
                                        )
                                    }
                                }
                            }
                            "action.accessory.removed" -> {
                                // The type comes from the MODEL_NUMBER extra here, with no cache
                                // lookup, and ModelUtils compares it against 31, 43 and 40.
                                val modelNumber: String? = intent.getStringExtra("MODEL_NUMBER")
                                if (ModelUtils.matches(modelNumber, "31") ||
                                    ModelUtils.matches(modelNumber, "43") ||
                                    ModelUtils.matches(modelNumber, "40")
                                ) {
                                    fragment.getViewModel().loadShortcuts(
                                        fragment.getString(R.string.tradfri_version_1_16_4),
                                        fragment.getString(R.string.shortcut_button_version_2_3_075),
                                        false,
                                        fragment.shortcutListener
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Kind 4 targets the welcome activity and is handled in handleWelcomeAction; a null
            // intent throws at the !!.
            4 -> handleWelcomeAction(context, intent!!)
            5 -> {
                val action = intent!!.action
                // Kind 5 drives the gateway discovery activity. It handles pairing results,
                // gateway updates, device detection, consent routing after group data, accessory
                // removal, reconnect requests, ping results and the move to the DTLS extension
                // flow.
                val activity = target as GatewayDiscoveryActivity
                val tag = activity.TAG
                Logger2.logDebug(tag)
                if (action != null) {
                    Logger2.logDebug(tag)
                    if (action.equals("action.new.accessory.paired", true)) {
                        Logger2.logDebug(tag)
                        // All pending work on the timeout handler is dropped first, so a scheduled
                        // timeout cannot fire after pairing has succeeded.
                        activity.timeoutHandler?.removeCallbacksAndMessages(null)
                        Logger2.logDebug(tag)
                        // pairedAccId is set here and set again from the extras below; both reads
                        // use the same INSTANCE_ID key.
                        activity.pairedAccId = intent.getStringExtra("INSTANCE_ID")
                        // Each open dialog is dismissed and its visibility flag cleared, so the
                        // activity's flags match what is on screen.
                        val connectivityDialog = activity.dialog
                        if (connectivityDialog != null) {
                            activity.dialogShown = false
                            connectivityDialog.dismiss()
                        }
                        val pairDialog = activity.gatewayDialog
                        if (pairDialog != null) {
                            activity.pairDialogVisible = false
                            pairDialog.dismiss()
                        }
                        // While ToggleState reports isExpanded, the paired-accessory dialog and
                        // the routing that follows are skipped, but the accessory id is still
                        // stored.
                        val isExpanded = ToggleState.getInstance().isExpanded
                        Logger2.logDebug(tag)
                        if (!isExpanded) {
                            // intent.extras!! throws if the intent carries no extras bundle at
                            // all.
                            activity.pairedAccId = intent.extras!!.getString("INSTANCE_ID")
                            activity.showPairedAccessoryDialog(activity.pairedAccId)
                            activity.routeAfterAccessoryCheck()
                        }
                    } else if (action == "ACTION_GATEWAY_UPDATED") {
                        // Gateway update, reconnect, a successful ping on a matching error screen
                        // and the DTLS move each restart discovery, each with its own code: 1101,
                        // 1102, 1103 and 1105.
                        activity.startDevicesFinding(1101)
                    } else if (action == "action.new.device.detected" &&
                        (activity.currentFragment is PairingInstructionFragment ||
                                activity.currentFragment is DeviceInputFragment)
                    ) {
                        // Detection counts only while a pairing-instruction or device-input screen
                        // is current. The device type from the extras is kept on the activity;
                        // without extras, the value stored before is reused.
                        val extras = intent.extras
                        if (extras != null) {
                            activity.mNetworkFlagForAnalytics = extras.getInt("DETECTED_DEVICE_TYPE")
                        }
                        // A flag of 0 logs nothing, 1004 logs screen event 1185, and any other
                        // non-zero value logs 1186.
                        val networkFlag = activity.mNetworkFlagForAnalytics
                        if (networkFlag != 0) {
                            if (networkFlag == 1004) {
                                AnalyticsLogger.getInstance(activity).logScreenEvent(1185, null, tag)
                            } else {
                                AnalyticsLogger.getInstance(activity).logScreenEvent(1186, null, tag)
                            }
                        }
                        // The same screen check was needed to enter this branch, so with the
                        // current screen unchanged, the discovery timeout is scheduled and the
                        // dialog path is not taken.
                        val currentFragment = activity.currentFragment
                        if (currentFragment !is PairingInstructionFragment && currentFragment !is DeviceInputFragment) {
                            activity.showDialogForType("action.new.device.detected")
                        } else {
                            activity.scheduleDiscoveryTimeout()
                        }
                    } else if (action.equals("action.get.groups.data", true)) {
                        // Group data starts the after-connect flow only when the nearby Wi-Fi
                        // permission is granted; without it, discovery restarts with code 1101.
                        if (AppUtils.hasNearbyWifiPermission(activity.applicationContext)) {
                            activity.applyLocale(activity.getGatewayRepo())
                            // The connection is logged 100 ms later on the looper of the thread
                            // running onReceive.
                            Handler().postDelayed({ AnalyticsLogger.getInstance(activity).logGatewayConnection() }, 100L)
                            val currentFragment = activity.currentFragment
                            // Consent routing is skipped while the gateway-updating or
                            // firmware-version screen is current, so neither screen is replaced.
                            if (currentFragment !is GatewayUpdatingFragment && currentFragment !is FirmwareVersionFragment) {
                                if (activity.isChinaRegion()) {
                                    // A gateway that shares data is set to not share
                                    if (activity.getGatewayManager().getGatewayDetails()?.getLoggingState() == 2) {
                                        activity.getGatewayRepo().removeGroup(1)
                                    }
                                    // China-region users always reach the cookies policy screen,
                                    // with no bundle.
                                    activity.handleEvent(null, "COOKIES_POLICY_FRAGMENT")
                                } else {
                                    val consentFlow = activity.getConsentFlow()
                                    Logger2.logDebug(tag)
                                    // Flow 5 shares the dialog path with China-region users. Flows
                                    // 1 and 4 open their own screens, a settled choice (0) goes on
                                    // as an answered one, and any other value is passed to the
                                    // cookies policy screen as CONSENT_SCREEN_FLOW.
                                    if (consentFlow == 5) {
                                        activity.handleEvent(null, "COOKIES_POLICY_FRAGMENT")
                                    } else {
                                        if (consentFlow == 1) {
                                            // Flow 1 replaces the current screen with the data
                                            // consent screen and passes CALLING_TO as 0, adding
                                            // the change to the back stack.
                                            val bundle: Bundle = TextHelpers.bundleWithInt(0, "CALLING_TO")
                                            val dataConsentFragment = DataConsentFragment()
                                            dataConsentFragment.arguments = bundle
                                            FragmentNavigator.replaceFragment(activity, dataConsentFragment, true, 1)
                                        } else if (consentFlow == 4) {
                                            // Flow 4 adds the terms screen above the current one
                                            // rather than replacing it.
                                            FragmentNavigator.addFragment(
                                                activity,
                                                TncppFragment.newInstance(false, null, 2),
                                                false
                                            )
                                        } else if (consentFlow == 0) {
                                            activity.handleEvent(null, "CONSENT_AGREED_OR_NOT")
                                        } else {
                                            // For example, a flow value of 3 reaches the cookies
                                            // policy screen as CONSENT_SCREEN_FLOW = 3.
                                            val countryCodeBundle = Bundle()
                                            countryCodeBundle.putInt("CONSENT_SCREEN_FLOW", consentFlow)
                                            activity.handleEvent(countryCodeBundle, "COOKIES_POLICY_FRAGMENT")
                                        }
                                        Logger2.logDebug(tag)
                                    }
                                }
                            }
                        } else {
                            activity.startDevicesFinding(1101)
                        }
                    } else if (action.equals("action.accessory.removed", true)) {
                        Logger2.logDebug(tag)
                        // The no-device screen appears only when the last accessory is gone and
                        // it is not already the current screen.
                        if (activity.gatewayStore.getAllAccessories().size == 0 &&
                            activity.currentFragment !is AddAccessoryFragment
                        ) {
                            Logger2.logDebug(tag)
                            activity.showAccessoryTypeScreen(null)
                        }
                        Logger2.logDebug(tag)
                    } else if (action.equals("discover_again_and_reconnect", true)) {
                        Logger2.logDebug("resetNetworkClientTag")
                        Logger2.logDebug(tag)
                        // The network client is reset before discovery restarts with 1102; the two
                        // calls run in this order.
                        activity.gatewayStore.resetNetworkClient()
                        activity.startDevicesFinding(1102)
                    } else if (action.equals("action.ping.completed", true)) {
                        // A missing PING_STATUS counts as a failed ping, and a failed ping does
                        // nothing.
                        val pingStatus = intent.getBooleanExtra("PING_STATUS", false)
                        Logger2.logDebug(tag)
                        if (pingStatus) {
                            val fragment = activity.currentFragment
                            Logger2.logDebug(tag)
                            if (fragment is GatewayErrorFragment) {
                                val errorType = fragment.errorType
                                // Discovery restarts only when the current screen is a gateway
                                // error screen showing one of these five error types. Any other
                                // screen, including none at all, is left as it is.
                                if (errorType == 22013 || errorType == 22007 || errorType == 22019 ||
                                    errorType == 22018 || errorType == 22001
                                ) {
                                    activity.startDevicesFinding(1103)
                                }
                            }
                        }
                    } else if (action.equals("action.gateway.moved.to.dtls.extn.flow", true)) {
                        activity.startDevicesFinding(1105)
                    }
                }
                Logger2.logDebug(tag)
            }
            6 -> {
                if (intent != null) {
                    // Kind 6 hands the color setting to the color wheel. The extra must be
                    // present: a null value cannot be cast to the non-null ColorSettingDataModel,
                    // so a missing extra throws.
                    val parcelableExtra = intent.getParcelableExtra<Parcelable>("COLOR_SETTING_DATA_MODEL")
                    val colorSettingDataModel = parcelableExtra as ColorSettingDataModel
                    (target as ColorWheelPickerFragment).applyColorSetting(colorSettingDataModel)
                }
            }
            7 -> {
                if (intent != null) {
                    // Kind 7 passes the setting's color value to the preset view model's
                    // selectByName; the extra must be present, as in kind 6.
                    val parcelableExtra = intent.getParcelableExtra<Parcelable>("COLOR_SETTING_DATA_MODEL")
                    val colorSettingDataModel = parcelableExtra as ColorSettingDataModel
                    (target as PresetColorFragment).getViewModel().selectByName(colorSettingDataModel.color)
                }
            }
            8 -> {
                if (intent != null) {
                    // Kind 8 writes a picked color into the first light of the accessory held by
                    // the scenes view model, publishes it and posts a log event. The action names
                    // the picker: plain color sets color type 0, hue and saturation type 1,
                    // temperature type 2.
                    val extras = intent.getParcelableExtra<Parcelable>("SELECTED_COLOR_MODEL")
                    // This cast is safe-typed, so a missing or wrong extra leaves colorModel null
                    // and every branch is skipped.
                    val colorModel = extras as? SelectedColorDataModel
                    val colorViewModel = (target as AccessoryControlFragment).scenesViewModel
                    val action = intent.action
                    // hueColor and tempColor are compared in the hue and temperature branches.
                    // When they are equal, the other color space is derived from the picked RGB;
                    // otherwise fixed values are written.
                    val mHueColor = colorViewModel.hueColor
                    val mTempColor = colorViewModel.tempColor
                    val colorAppliedEvent = colorViewModel.colorAppliedEvent
                    if (action != null) {
                        // Each branch reads lightList[0], so the accessory must have at least one
                        // light, and an empty list throws.
                        if (action == "action.color.selected" && colorModel != null) {
                            (colorViewModel.hsAccessory.lightList[0] as Light).setSelectedColorType(0)
                            (colorViewModel.hsAccessory.lightList[0] as Light).setCurrentRGB(colorModel.color)
                            (colorViewModel.hsAccessory.lightList[0] as Light).setCurrentHue(colorModel.hue.toInt())
                            (colorViewModel.hsAccessory.lightList[0] as Light).setCurrentSaturation(colorModel.sat.toInt())
                            (colorViewModel.hsAccessory.lightList[0] as Light).setColorTemperature(colorModel.temp)
                            // publishAccessoryColors runs only after every field of the light is
                            // set. The log event then records the accessory's color mode and the
                            // RGB.
                            colorViewModel.publishAccessoryColors()
                            colorViewModel.colorLogEvent.set(
                                ColorRangeLogModel(
                                    ColorModeUtils.getAccessoryColorMode(colorViewModel.mAccType),
                                    colorModel.color
                                )
                            )
                            // Each branch ends by firing colorAppliedEvent with no payload.
                            colorAppliedEvent.set(null)
                        } else if (action == "action.hue.sat.selected" && colorModel != null) {
                            (colorViewModel.hsAccessory.lightList[0] as Light).setSelectedColorType(1)
                            (colorViewModel.hsAccessory.lightList[0] as Light).setCurrentRGB(colorModel.color)
                            // The picker's hue and saturation are converted to device values
                            // before they are stored; both parts of the pair are read as Number
                            // and truncated to Int.
                            val deviceColor = ColorModeUtils.toDeviceHueSaturation(colorModel.hue, colorModel.sat)
                            (colorViewModel.hsAccessory.lightList[0] as Light)
                                .setCurrentHue((deviceColor.first as Number).toFloat().toInt())
                            (colorViewModel.hsAccessory.lightList[0] as Light)
                                .setCurrentSaturation((deviceColor.second as Number).toFloat().toInt())
                            // A color temperature is written only with the TEMP_PICKER flag. With
                            // equal colors, the RGB goes to hex, then to Kelvin, and 1000000
                            // divided by Kelvin gives mireds, so 4000 K is stored as 250, and a
                            // Kelvin of 0 or less stores 0. Otherwise the fixed value 166 is
                            // stored.
                            if (FeatureFlag.TEMP_PICKER.enabled) {
                                if (mTempColor == mHueColor) {
                                    val tempValue =
                                        LightingUtils.hexToKelvin(LightingUtils.toHexColor(colorModel.color)).toInt()
                                    (colorViewModel.hsAccessory.lightList[0] as Light)
                                        .setColorTemperature(if (tempValue > 0) 1000000 / tempValue else 0)
                                } else {
                                    (colorViewModel.hsAccessory.lightList[0] as Light).setColorTemperature(166)
                                }
                            }
                            colorViewModel.publishAccessoryColors()
                            // Saturation is logged as a whole percentage, so sat 0.5 is logged as
                            // 50, and hue is truncated to Int.
                            colorViewModel.hueSatLogEvent.set(
                                ColorRangeLogModel(
                                    ColorModeUtils.getAccessoryColorMode(colorViewModel.mAccType),
                                    colorModel.hue.toInt(),
                                    (colorModel.sat * 100).toInt()
                                )
                            )
                            colorAppliedEvent.set(null)
                        } else if (action == "action.temp.selected" && colorModel != null) {
                            (colorViewModel.hsAccessory.lightList[0] as Light).setSelectedColorType(2)
                            (colorViewModel.hsAccessory.lightList[0] as Light).setCurrentRGB(colorModel.color)
                            if (mTempColor == mHueColor) {
                                // For the temperature picker, the RGB is parsed back to HSV, and
                                // its hue and saturation are converted to device values. Without
                                // equal colors, the fixed hue 100 and saturation 100 are written
                                // instead.
                                val hsv = FloatArray(3)
                                Color.colorToHSV(Color.parseColor(LightingUtils.toHexColor(colorModel.color)), hsv)
                                val deviceColor = ColorModeUtils.toDeviceHueSaturation(hsv[0], hsv[1])
                                (colorViewModel.hsAccessory.lightList[0] as Light)
                                    .setCurrentHue((deviceColor.first as Number).toFloat().toInt())
                                (colorViewModel.hsAccessory.lightList[0] as Light)
                                    .setCurrentSaturation((deviceColor.second as Number).toFloat().toInt())
                            } else {
                                (colorViewModel.hsAccessory.lightList[0] as Light).setCurrentHue(100)
                                (colorViewModel.hsAccessory.lightList[0] as Light).setCurrentSaturation(100)
                            }
                            (colorViewModel.hsAccessory.lightList[0] as Light).setColorTemperature(colorModel.temp)
                            colorViewModel.publishAccessoryColors()
                            // The log gives the temperature in Kelvin, converted from the model's
                            // mired value, and leaves the hue and saturation fields null.
                            colorViewModel.tempLogEvent.set(
                                ColorRangeLogModel(
                                    ColorModeUtils.getAccessoryColorMode(colorViewModel.mAccType), null, null,
                                    LightingUtils.miredToKelvin(colorModel.temp)
                                )
                            )
                            colorAppliedEvent.set(null)
                        }
                    }
                }
            }
            9 -> {
                // Kind 9: continuing from the what's-new dialog dismisses it, then sends
                // ACTION_CONTINUE_CLICKED through the local broadcast manager for other listeners.
                val fragment = target as WhatsNewDialogFragment
                val action = intent!!.action
                if (action != null) {
                    Logger2.logDebug(fragment.logTag)
                    if (action.equals("WHATS_NEW_CONTINUE_CLICK", true)) {
                        fragment.dismiss()
                        val intent1 = Intent("ACTION_CONTINUE_CLICKED")
                        LocalBroadcastManager.getInstance(fragment.activity!!).sendBroadcast(intent1)
                    }
                }
            }
            10 -> {
                // Kind 10 fills the data consent screen once legal data arrives. It closes the
                // spinner, cancels every pending API timeout task, shows the content view and
                // hides the no-data view, then picks the consent languages.
                val fragment = target as DataConsentFragment
                // toString() turns a null action into the text null, so a missing action fails the
                // match and does not throw.
                if (intent!!.action.toString() == "ACTION_COMPLETE_PP_CC_DATA") {
                    fragment.spinnerDialog.dismiss()
                    fragment.apiTimeoutHandler.removeCallbacksAndMessages(null)
                    fragment.binding.viewPp.visibility = View.VISIBLE
                    (fragment.binding.viewNoData.rootLayout as LinearLayout).visibility = View.GONE
                    // The PP_CC_DATA extra must hold a LegalDataModel; a missing one throws at
                    // this cast.
                    val mLegalEntityPpCcDataModel = intent.getSerializableExtra("PP_CC_DATA") as LegalDataModel
                    val consentViewModel = fragment.createViewModel()
                    // Consent languages come from documents[1], while kind 12 reads privacy
                    // languages from documents[0], so this data must hold at least two documents.
                    val consentLanguages =
                        mLegalEntityPpCcDataModel.documents[1].consentLanguages
                    val selectedCountryLanguage = ArrayList<LegalDataModel.Documents.ConsentLanguages>()
                    // Every entry whose code equals the view model's countryCode is kept, so
                    // several matching entries are all kept, in list order.
                    for (entityItem in consentLanguages) {
                        if (entityItem.code == consentViewModel.countryCode) {
                            selectedCountryLanguage.add(entityItem)
                        }
                    }
                    consentViewModel.selectedCountryLanguage = selectedCountryLanguage
                    // With no country match, the entries whose code equals the document's
                    // defaultLanguage are used instead; if none match either, the selection stays
                    // empty.
                    if (selectedCountryLanguage.isEmpty()) {
                        val defaultLanguages = ArrayList<LegalDataModel.Documents.ConsentLanguages>()
                        for (entityItem in mLegalEntityPpCcDataModel.documents[1].consentLanguages) {
                            if (entityItem.code ==
                                mLegalEntityPpCcDataModel.documents[1].defaultLanguage
                            ) {
                                defaultLanguages.add(entityItem)
                            }
                        }
                        consentViewModel.selectedCountryLanguage = defaultLanguages
                    }
                    // finishedState is set only after the selection is final, so its observers get
                    // the chosen list, empty or not.
                    consentViewModel.finishedState.setValue(consentViewModel.selectedCountryLanguage)
                }
            }
            11 -> {
                // Kind 11 refreshes the startup screen's group adapter on group data, group
                // updates or a new pairing, with action names compared ignoring case.
                val fragment = target as GatewayStartupFragment
                val tag = fragment.TAG
                Logger2.logDebug(tag)
                val action = intent!!.action
                if (action != null && (action.equals("action.get.groups.data", true) ||
                            action.equals("action.group.updated", true) ||
                            action.equals("action.new.accessory.paired", true))
                ) {
                    fragment.groupAdapter.refresh()
                }
                Logger2.logDebug(tag)
            }
            12 -> {
                // Kind 12 repeats kind 10 for the privacy policy screen. It matches privacy
                // languages from documents[0] against the view model's language and publishes the
                // result through policySections.
                val fragment = target as PrivacyPolicyFragment
                if (intent!!.action.toString() == "ACTION_COMPLETE_PP_CC_DATA") {
                    fragment.spinnerDialog.dismiss()
                    fragment.apiTimeoutHandler.removeCallbacksAndMessages(null)
                    fragment.binding.viewPp.visibility = View.VISIBLE
                    (fragment.binding.viewNoData.rootLayout as LinearLayout).visibility = View.GONE
                    val legalEntityPpCcDataModels = intent.getSerializableExtra("PP_CC_DATA") as LegalDataModel
                    val privacyPolicyViewModel = fragment.createViewModel()
                    val privacyLanguages =
                        legalEntityPpCcDataModels.documents[0].privacyLanguages
                    val selectedCountryLanguage = ArrayList<LegalDataModel.Documents.PrivacyLanguages>()
                    for (entityItem in privacyLanguages) {
                        if (entityItem.code == privacyPolicyViewModel.language) {
                            selectedCountryLanguage.add(entityItem)
                        }
                    }
                    privacyPolicyViewModel.selectedCountryLanguage = selectedCountryLanguage
                    if (selectedCountryLanguage.isEmpty()) {
                        val defaultLanguages = ArrayList<LegalDataModel.Documents.PrivacyLanguages>()
                        for (entityItem in legalEntityPpCcDataModels.documents[0].privacyLanguages) {
                            if (entityItem.code ==
                                legalEntityPpCcDataModels.documents[0].defaultLanguage
                            ) {
                                defaultLanguages.add(entityItem)
                            }
                        }
                        privacyPolicyViewModel.selectedCountryLanguage = defaultLanguages
                    }
                    privacyPolicyViewModel.policySections.setValue(privacyPolicyViewModel.selectedCountryLanguage)
                }
            }
            13 -> handleGatewayAction(context, intent!!)
            14 -> {
                // Kind 14 sets the cookie state from the gateway's logging state once the gateway
                // status changes; -1 is passed when the cache has no gateway details.
                val fragment = target as CookiesPolicyFragment
                if (fragment.activity != null &&
                    "action.update.gateway.detail.status".equals(intent!!.action, true)
                ) {
                    fragment.updateCookieState(fragment.getCacheManager().getGatewayDetails()?.getLoggingState() ?: -1)
                }
            }
            15 -> {
                // Kind 15 reports a soft reset result. GATEWAY_RESPONSE_SOFT_RESET decides success
                // and defaults to failure when missing. On failure, the progress dialog is closed
                // before the failure is shown.
                val gatewaySoftResetFragment = target as DisconnectFragment
                val action = intent!!.action
                Logger2.logDebug(gatewaySoftResetFragment.logTag)
                if (action != null && gatewaySoftResetFragment.activity != null) {
                    if (action.equals("ACTION_GATEWAY_SOFT_RESET", true)) {
                        if (intent.getBooleanExtra("GATEWAY_RESPONSE_SOFT_RESET", false)) {
                            // A plain reset completes with (false, false), and the DTLS extension
                            // reset below completes with (true, true).
                            gatewaySoftResetFragment.onSoftResetCompleted(false, false)
                        } else {
                            LightingUtils.dismissDialog(gatewaySoftResetFragment.progressDialog)
                            gatewaySoftResetFragment.showSoftResetFailed()
                        }
                    } else if (action.equals("ACTION_DTLS_EXTENSION_GATEWAY_SOFT_RESET", true)) {
                        if (intent.getBooleanExtra("GATEWAY_RESPONSE_SOFT_RESET", false)) {
                            gatewaySoftResetFragment.onSoftResetCompleted(true, true)
                        } else {
                            LightingUtils.dismissDialog(gatewaySoftResetFragment.progressDialog)
                            gatewaySoftResetFragment.showSoftResetFailed()
                        }
                    }
                }
            }
            16 -> handleFirmwareAction(context, intent!!)
            17 -> {
                // Kind 17 leaves the updating screen through the activity's back stack; the host
                // must be a BaseGatewayActivity or the cast throws.
                val gatewayUpdatingFragment = target as GatewayUpdatingFragment
                val action = intent!!.action
                Logger2.logDebug(gatewayUpdatingFragment.logTag)
                if (action != null && action.equals("ACTION_HIDE_GATEWAY_UPDATING", true) &&
                    gatewayUpdatingFragment.activity != null
                ) {
                    (gatewayUpdatingFragment.activity as BaseGatewayActivity).popBackStackSafely()
                }
            }
            // Kinds 18 to 22 go to the handlers below, and a null intent throws at the !! before
            // any handler runs.
            18 -> handleContactDetailsAction(context, intent!!)
            19 -> handleAccessoryStatusAction(context, intent!!)
            20 -> handleWhatsNewAction(context, intent!!)
            21 -> handleOnlineViewAction(context, intent!!)
            22 -> handleAccessoryUpdateAction(context, intent!!)
            23 -> {
                // Kind 23: once the saved gateway is discovered again, the error screen calls its
                // unregisterReceiver() first and then reports REBOOT_COMPLETED to its host.
                val gatewayErrorFragment = target as GatewayErrorFragment
                if ("action.saved.gateway.discovered".equals(intent!!.action, true)) {
                    gatewayErrorFragment.unregisterReceiver()
                    gatewayErrorFragment.host.handleEvent(null, "REBOOT_COMPLETED")
                }
            }
            // Kinds 24 to 28 also go to handlers below, with the same non-null intent requirement.
            24 -> handleGatewayUpdateDialog(context, intent!!)
            25 -> handleGatewayUpdateBanner(context, intent!!)
            26 -> handleLogOnlyAction(context, intent!!)
            27 -> handleWhatsNewConfigAction(context, intent!!)
            28 -> handleSyladexGroupsAction(context, intent!!)
            else -> {
                // Any kind not listed above, negative or above 28, lands here. This branch
                // finishes linking on the OAuth screen once a gateway status change or group
                // update confirms it; the fragment must be added and the action non-null.
                val fragment = target as SyladexOAuthFragment
                val tag = fragment.screenTag
                val action = intent!!.action
                Logger2.logTrace(tag)
                if (fragment.isAdded && action != null) {
                    // A status change first completes a pending relink and clears its flag.
                    // Otherwise, when the data manager reports the link and auth is in progress,
                    // progress is hidden and the integration is set to SUCCESS.
                    if (action.equals("action.update.gateway.detail.status", true)) {
                        val viewModel = fragment.getViewModel()
                        if (viewModel.isRelinkRequested) {
                            viewModel.isRelinkRequested = false
                            viewModel.relinkCompletedEvent.setValue(null)
                        } else if (viewModel.dataManager.isSyladexLinked() && viewModel.isAuthInProgress) {
                            viewModel.hideProgressEvent.setValue(null)
                            viewModel.integrationStatus.setValue(SyladexOAuthIntegrationStatus.SUCCESS)
                        }
                    } else if (action.equals("action.syladex.group.update", true) &&
                        "1".equals(
                            fragment.getCacheManager().getGatewayDetails()?.syladexCertificateStatus,
                            true
                        ) && fragment.getViewModel().isAuthInProgress
                    ) {
                        // A group update counts only when the gateway's certificate status equals
                        // 1, ignoring case, and auth is in progress. Progress is hidden, and the
                        // screen type then picks the next step.
                        fragment.hideProgress()
                        when (fragment.screenType) {
                            // The guide opens the onboarded-speaker screen. Both login web-view
                            // types leave the OAuth login and show a sign-in toast, and any other
                            // type leaves login and opens the speaker section.
                            SyladexOAuthViewType.GUIDE_INFO ->
                                fragment.navigationHost.handleEvent(null, "SHOW_SPEAKER_ONBOARDED_FRAGMENT")
                            SyladexOAuthViewType.ONLY_SYLADEX_LOGIN_WEB_VIEW_GENERATE_TOKEN -> {
                                fragment.navigationHost.handleEvent(null, "EXIT_SYLADEX_OAUTH_LOGIN")
                                Toast.makeText(
                                    fragment.requireContext(), R.string.you_successfully_signin,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            SyladexOAuthViewType.ONLY_SYLADEX_LOGIN_WEB_VIEW_SESSION_EXPIRE -> {
                                fragment.navigationHost.handleEvent(null, "EXIT_SYLADEX_OAUTH_LOGIN")
                                Toast.makeText(
                                    fragment.requireContext(), R.string.you_successfully_signin,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            else -> {
                                fragment.navigationHost.handleEvent(null, "EXIT_SYLADEX_OAUTH_LOGIN")
                                fragment.navigationHost.handleEvent(null, "OPEN_SPEAKER_SECTION")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Kind 4: the welcome activity's actions form one if-else chain, so only the first match runs
     * and an unmatched action only logs. A non-null action always refreshes lastResumeTime from
     * the manager before the chain.
     */
    private fun handleWelcomeAction(context: Context, intent: Intent) {
        val activity = target as WelcomeActivity
        val action = intent.action
        Logger2.logDebug(activity.TAG)
        if (action != null) {
            Logger2.logDebug(activity.TAG)
            activity.lastResumeTime = activity.manager.getLastUpdateTime()
            if (action.equals("action.get.groups.data", true)) {
                // The locale is applied before any group selection or navigation below.
                activity.applyLocale(activity.getGatewayRepo())
                val TAG = activity.TAG
                Logger2.logDebug(TAG)
                Logger2.logDebug(TAG)
                val mGroupsList = activity.manager.getGroups()
                // When no group is selected yet, the first group in the list is selected and the
                // action bar rebuilt; a null or empty list leaves the selection empty.
                if (activity.manager.getSelectedGroup() == null && mGroupsList != null && mGroupsList.size > 0) {
                    activity.manager.selectGroupItem(mGroupsList[0] as HSGroup)
                    activity.currentFragment?.setupActionBar()
                }
                Logger2.logDebug(TAG)
                val fragment = activity.currentFragment
                // Group data that arrives while a device-finding or error screen is current pops
                // that screen and handles the launch intent. Otherwise, onboarding opens only when
                // it is needed and ToggleState is neither paused nor started.
                if (fragment is DevicesFindingFragment || fragment is GatewayErrorFragment) {
                    activity.popBackStackSafely()
                    activity.handleLaunchIntent()
                } else if (activity.needsOnboarding() &&
                    !ToggleState.getInstance().isPaused &&
                    !ToggleState.getInstance().isStarted
                ) {
                    Logger2.logDebug(TAG)
                    activity.openGatewayDiscovery2()
                }
                Logger2.logDebug(TAG)
            } else if (action.equals("action.new.accessory.paired", true)) {
                // Pairing is handled as in kind 5 but with this activity's fields. Pending handler
                // work is dropped, both dialogs are dismissed with their flags reset, and the
                // pairing dialog and callback are skipped while expanded.
                activity.handler?.removeCallbacksAndMessages(null)
                activity.pairedAccId = intent.getStringExtra("INSTANCE_ID")
                val activeDialog = activity.activeDialog
                if (activeDialog != null) {
                    activity.isDialogShown = false
                    activeDialog.dismiss()
                }
                val pairingDialog = activity.pairingDialog
                if (pairingDialog != null) {
                    pairingDialog.dismiss()
                    activity.isPairDialogVisible = false
                }
                val isExpanded = ToggleState.getInstance().isExpanded
                Logger2.logDebug(activity.TAG)
                if (!isExpanded) {
                    activity.showPairDialogForDevice(activity.pairedAccId)
                    activity.onAccessoryPaired(activity.pairedAccId)
                }
            } else if (action.equals("action.group.removed", true)) {
                // The removal message fills was_removed with the group's display name, and
                // checkAndRedirect runs after the message is shown.
                val deviceName = intent.getStringExtra("DEVICE_NAME")
                val wasRemoved = activity.resources.getString(R.string.was_removed)
                SnackbarHelper.showSnackbar(
                    activity,
                    String.format(wasRemoved, DeviceNameResolver.getDisplayGroupName(activity, deviceName))
                )
                WelcomeActivity.checkAndRedirect(activity)
            } else if (action.equals("action.accessory.removed", true)) {
                // The accessory's display name is built from both the DEVICE_NAME and MODEL_NUMBER
                // extras.
                val displayName = DeviceNameResolver.getDisplayName(
                    activity,
                    intent.getStringExtra("DEVICE_NAME"),
                    intent.getStringExtra("MODEL_NUMBER")
                )
                SnackbarHelper.showSnackbar(
                    activity,
                    String.format(activity.resources.getString(R.string.was_removed), displayName)
                )
                // Removal is also sent on as action.accessory.unpaired, an action that kind 19
                // handles by refreshing device info.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("action.accessory.unpaired"))
                WelcomeActivity.checkAndRedirect(activity)
            } else if (action.equals("action.forced.ota.updated", true)) {
                // A forced OTA update sends action.gateway.update first, then shows the
                // forced-update dialog.
                val updateState = Intent("action.gateway.update")
                LocalBroadcastManager.getInstance(activity.applicationContext).sendBroadcast(updateState)
                activity.showForcedOtaDialog()
            } else if (action.equals("action.update.gateway.detail.status", true) ||
                action.equals("action.launch.on_boarding.flow", true)
            ) {
                if (activity.isChinaRegion()) {
                    // China-region users get startup position 1 before onboarding is considered.
                    activity.getGatewayRepo().setStartupPosition(1)
                    if (activity.manager.getSelectedIndex() == 2) {
                        activity.getGatewayRepo().setStartupPosition(1)
                    }
                }
                // Onboarding opens only when isDstEnabled and needsOnboarding both hold.
                if (activity.manager.isDstEnabled() && activity.needsOnboarding()) {
                    activity.openGatewayDiscovery2()
                }
            } else if (action.equals("action.smart_task.update", true)) {
                val instanceId = intent.getStringExtra("INSTANCE_ID")
                // A smart task update is shown only if appManager knows the task, and both the
                // type and the task are stored before the dialog opens. The notification case
                // below stores only the type.
                val task = activity.appManager.getSmartTask(instanceId)
                if (task != null) {
                    activity.smartTaskType = task.smartTaskType
                    activity.smartTask = task
                    activity.showSmartTaskDialog("action.smart_task.update")
                }
            } else if (action.equals("action.multiple.smart_task.update", true)) {
                // Multiple updates and overlaps go straight to the dialog with their action name,
                // with no task lookup.
                activity.showSmartTaskDialog("action.multiple.smart_task.update")
            } else if (action.equals("action.smart_task.overlap", true)) {
                activity.showSmartTaskDialog("action.smart_task.overlap")
            } else if (action.equals("action.smart.task.notification", true)) {
                val instanceId = intent.getStringExtra("INSTANCE_ID")
                val task = activity.appManager.getSmartTask(instanceId)
                if (task != null) {
                    activity.smartTaskType = task.smartTaskType
                    activity.showSmartTaskDialog("action.smart.task.notification")
                }
            } else if (action == "ACTION_GATEWAY_UPDATED") {
                activity.onGatewayConnectionLost(1101)
            } else if (action == "action.new.device.detected" &&
                (activity.currentFragment is PairingInstructionFragment ||
                        activity.currentFragment is DeviceInputFragment)
            ) {
                // Detection analytics work as in kind 5: 1004 logs 1185 and other non-zero flags
                // log 1186. With a matching screen current, the pairing indicator appears rather
                // than a dialog.
                val extras = intent.extras
                if (extras != null) {
                    activity.lastNotificationFlag = extras.getInt("DETECTED_DEVICE_TYPE")
                }
                val notificationFlag = activity.lastNotificationFlag
                if (notificationFlag != 0) {
                    if (notificationFlag == 1004) {
                        AnalyticsLogger.getInstance(activity).logScreenEvent(1185, null, activity.TAG)
                    } else {
                        AnalyticsLogger.getInstance(activity).logScreenEvent(1186, null, activity.TAG)
                    }
                }
                val currentFragment = activity.currentFragment
                if (currentFragment !is PairingInstructionFragment && currentFragment !is DeviceInputFragment) {
                    activity.showSmartTaskDialog("action.new.device.detected")
                } else {
                    activity.showPairingIndicator()
                }
            } else if (action.equals("action.prompt.rate.your.app", true)) {
                // The rating prompt logs 1140, then asks the Play in-app review API for a review
                // flow. The flow launches only if that request succeeds, so a failed request sends
                // no result broadcast.
                AnalyticsLogger.getInstance(activity).logScreenEvent(1140, null, activity.TAG)
                // The application context is used, with the activity itself as a fallback if it is
                // null.
                val context1 = activity.applicationContext ?: activity
                val manager = ReviewManagerFactory.create(context1)
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener { task1 ->
                    if (task1.isSuccessful) {
                        val reviewInfo = task1.result
                        manager.launchReviewFlow(activity, reviewInfo)
                            // The review's end is the prompt's result, which the rating counters record (APP_RATED)
                            .addOnCompleteListener { LocalBroadcastManager.getInstance(context1).sendBroadcast(Intent("action.rate.your.app.prompt.result")) }
                    }
                }
            } else if (action.equals("action.do.not show.prompt", true)) {
                // Declining the prompt only logs 1139.
                AnalyticsLogger.getInstance(activity).logScreenEvent(1139, null, activity.TAG)
            } else if (action.equals("action.api.executed.successfully", true)) {
                // A successful API call is sent on as action.successful.operation.
                val intent1 = Intent("action.successful.operation")
                LocalBroadcastManager.getInstance(activity.applicationContext).sendBroadcast(intent1)
            } else if (action.equals("ACTION_PAIR_ACCESSORY_CLICKED", true)) {
                // PAIR_ACCESSORY_TYPE is required, and the !! throws if it is absent. The type
                // chooses the input or output guide event; a type in neither list gives an empty
                // event name.
                val accType = intent.getStringExtra("PAIR_ACCESSORY_TYPE")!!
                var flow: String = when (accType) {
                    "6", "7", "8", "21", "23", "27", "31", "37", "40", "42", "44", "46" ->
                        "PAIR_INPUT_GUIDE_EVENT"
                    "10", "18", "19", "20", "22", "24", "25", "26", "28", "29", "32", "34", "35", "36",
                    "38", "39", "45" ->
                        "PAIR_OUTPUT_GUIDE_EVENT"
                    else -> ""
                }
                // The group id (0 when missing) and the group name go to the next screen together
                // with the type.
                val bundle = TextHelpers.bundleWithString("PAIR_ACCESSORY_TYPE", accType)
                bundle.putInt("ADD_DEVICE_GROUP_ID", intent.getIntExtra("ADD_DEVICE_GROUP_ID", 0))
                bundle.putString("ADD_DEVICE_GROUP_NAME", intent.getStringExtra("ADD_DEVICE_GROUP_NAME"))
                // Types 23 and 25 replace the guide event with their own onboarding screens and
                // set an individual-onboarding flag. Type 23, for example, goes to
                // SHOW_OCR_ONBOARDING_FRAGMENT even though the list above gives it the input
                // guide.
                if (accType == "23") {
                    bundle.putBoolean("INDIVIDUAL_ONBOARDING_OF_OCR", true)
                    flow = "SHOW_OCR_ONBOARDING_FRAGMENT"
                } else if (accType == "25") {
                    bundle.putBoolean("INDIVIDUAL_ONBOARDING_OF_SR", true)
                    flow = "SHOW_SR_ONBOARDING_FRAGMENT"
                }
                activity.handleEvent(bundle, flow)
            } else if (action.equals("discover_again_and_reconnect", true)) {
                Logger2.logDebug("resetNetworkClientTag")
                // The network client is reset before reconnecting with 1102, as in kind 5.
                activity.manager.resetNetworkClient()
                activity.onGatewayConnectionLost(1102)
            } else if (action.equals("action.ping.completed", true)) {
                // Unlike kind 5, a successful ping with no current screen at all also reconnects
                // with 1103.
                val pingStatus = intent.getBooleanExtra("PING_STATUS", false)
                Logger2.logDebug(activity.TAG)
                if (pingStatus) {
                    val currentFragment = activity.currentFragment
                    Logger2.logDebug(activity.TAG)
                    if (currentFragment is GatewayErrorFragment) {
                        val errorType = currentFragment.errorType
                        if (errorType == 22013 || errorType == 22007 || errorType == 22019 ||
                            errorType == 22018 || errorType == 22001
                        ) {
                            activity.onGatewayConnectionLost(1103)
                        }
                    } else if (currentFragment == null) {
                        activity.onGatewayConnectionLost(1103)
                    }
                }
            } else if (action.equals("action.gateway.moved.to.dtls.extn.flow", true)) {
                activity.onGatewayConnectionLost(1105)
            } else if (action.equals("ACTION_SOUND_CONTROLLER_PAIRED_SUCCESSFULLY", true)) {
                // The success dialog for the sound remote becomes the active dialog, with its type
                // and shown flag set first. Its OK button goes to WelcomeClickListener with mode
                // 3, and the name comes from ToggleState.
                activity.dialogType = "ACTION_SOUND_CONTROLLER_PAIRED_SUCCESSFULLY"
                activity.isDialogShown = true
                activity.activeDialog = CommonHelpers.showOkDialog(
                    activity.getString(R.string.setup_successful),
                    String.format(
                        activity.resources.getString(R.string.the_sound_remote_is_now_paired),
                        ToggleState.getInstance().soundRemoteName
                    ),
                    activity.getString(R.string.ok), activity,
                    WelcomeClickListener(activity, 3)
                )
                LightingUtils.styleDialog(activity, activity.activeDialog)
            } else if (action.equals("action.syladex.error.received", true) ||
                action.equals("action.syladex.playback.error.received", true)
            ) {
                // Both error actions share this mapping from SYLADEX_ERROR_CODE to a message. An
                // unknown code keeps the generic oops_that_didnt_work text, and an empty or
                // missing code shows nothing.
                val syladexError = intent.getStringExtra("SYLADEX_ERROR_CODE")
                if (!TextUtils.isEmpty(syladexError)) {
                    val TAG = activity.TAG
                    var errorMsg = activity.resources.getString(R.string.oops_that_didnt_work)
                    when (syladexError) {
                        "ERROR_SYLADEX_UNREACHABLE", "ERROR_SYLADEX_LEFT_NETWORK" -> errorMsg =
                            activity.resources.getString(R.string.oops_that_didnt_work)
                        "ERROR_PLAYBACK_NO_CONTENT" -> errorMsg =
                            activity.resources.getString(R.string.no_music_selected_add_songs)
                        "ERROR_NOT_AUTHORIZED" -> errorMsg =
                            activity.resources.getString(R.string.oops_something_went_wrong)
                        "ERROR_PLAYBACK_FAILED" -> errorMsg =
                            activity.resources.getString(R.string.oops_unable_to_play)
                        "ERROR_DISALLOWED_BY_POLICY", "ERROR_NOT_CAPABLE" -> errorMsg =
                            activity.resources.getString(R.string.oops_this_action_is_not)
                        "ERROR_SKIP_LIMIT_REACHED" -> errorMsg =
                            activity.resources.getString(R.string.skip_limit_reached)
                        "ERROR_COMMAND_FAILED" -> errorMsg =
                            activity.resources.getString(R.string.oops_this_seems_to_conflict)
                        else -> Logger2.logTrace(TAG)
                    }
                    Logger2.logTrace(TAG)
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                    // Every error that is shown also logs model 1313.
                    AnalyticsLogger.getInstance(activity).logModel(1313, null, 0)
                }
            } else if (action.equals("action.scene.activation.error.received", true)) {
                Toast.makeText(activity, R.string.opps_it_look_like, Toast.LENGTH_SHORT).show()
            } else if (action.equals("ACTION_SMART_TASK_CREATED_NETWORK_RESPONSE", true)) {
                // Create and update responses log the timer model with event 1223 or 1202. The
                // third argument is 2 on success and 3 on failure, a missing IS_SUCCESS counts as
                // failure, and a missing SMART_TASK_TYPE becomes 0.
                val isSuccess = intent.getBooleanExtra("IS_SUCCESS", false)
                val smartTaskType = intent.getIntExtra("SMART_TASK_TYPE", 0)
                val timerLogModel = ToggleState.getInstance().timerLog
                if (isSuccess) {
                    AnalyticsLogger.getInstance(context).logTimerModel(1223, smartTaskType, 2, timerLogModel)
                } else {
                    AnalyticsLogger.getInstance(context).logTimerModel(1223, smartTaskType, 3, timerLogModel)
                }
            } else if (action.equals("ACTION_SMART_TASK_UPDATED_NETWORK_RESPONSE", true)) {
                val isSuccess = intent.getBooleanExtra("IS_SUCCESS", false)
                val smartTaskType = intent.getIntExtra("SMART_TASK_TYPE", 0)
                val timerLogModel = ToggleState.getInstance().timerLog
                if (isSuccess) {
                    AnalyticsLogger.getInstance(context).logTimerModel(1202, smartTaskType, 2, timerLogModel)
                } else {
                    AnalyticsLogger.getInstance(context).logTimerModel(1202, smartTaskType, 3, timerLogModel)
                }
            } else if (action.equals("ACTION_STV_ACCESSORY_UPDATED", true)) {
                val isSuccess = intent.getBooleanExtra("IS_SUCCESS", false)
                // The accessory arrives serialized in HS_ACCESSORY, and the mode of its first stv
                // entry decides what is logged, so stvList must not be empty.
                val accessory = intent.getSerializableExtra("HS_ACCESSORY") as HSAccessory?
                if (accessory != null && accessory.stvList != null) {
                    // Mode 9 only asks the repository to show state 8, mode 8 logs nothing, and
                    // every other mode builds an StvLogModel.
                    val mode = (accessory.stvList[0] as Stv).mode
                    if (mode == 9) {
                        activity.getGatewayRepo().showStvState(8, accessory)
                    } else if (mode != 8) {
                        val mAnalyticsLogger = AnalyticsLogger.getInstance(context)
                        val stvLogModel = StvLogModel(mAnalyticsLogger.eventVersion)
                        if (accessory.stvList != null) {
                            var stvStatus = 0
                            val accEventNumber: Int
                            // Each mode sets an event number, and the on/off-style modes set
                            // status 1 for on and 2 for off; mode 4 with the child lock on, for
                            // example, gives status 1 and event 1239. The fan modes log the fan
                            // level and keep status 0, and modes 6 and 7 add the instance id.
                            when ((accessory.stvList[0] as Stv).mode) {
                                1 -> {
                                    stvStatus = if (accessory.isOn) 1 else 2
                                    accEventNumber = 1236
                                }
                                2 -> {
                                    stvLogModel.setStvFanLevel((accessory.stvList[0] as Stv).fanSettingProgress)
                                    accEventNumber = 1241
                                }
                                3 -> {
                                    stvStatus = if (accessory.isAutoModeOn) 1 else 2
                                    accEventNumber = 1238
                                }
                                4 -> {
                                    stvStatus = if (accessory.isChildLockOn) 1 else 2
                                    accEventNumber = 1239
                                }
                                5 -> {
                                    stvStatus = if (accessory.isStatusLightOn) 1 else 2
                                    accEventNumber = 1240
                                }
                                6 -> {
                                    stvLogModel.setInstanceId(accessory.instanceId)
                                    stvStatus = if (accessory.isOn) 1 else 2
                                    accEventNumber = 1237
                                }
                                7 -> {
                                    stvLogModel.setInstanceId(accessory.instanceId)
                                    stvLogModel.setStvFanLevel((accessory.stvList[0] as Stv).fanSettingProgress)
                                    accEventNumber = 1242
                                }
                                else -> {
                                    // An unknown mode logs event 1100 with status 0.
                                    Logger2.flush()
                                    accEventNumber = 1100
                                }
                            }
                            stvLogModel.setStvStatus(stvStatus)
                            stvLogModel.setStvVersion(accessory.device.firmwareVersion)
                            // The state is 2 for success and 3 for failure, as in the timer logs
                            // above.
                            stvLogModel.setStvState(if (!isSuccess) 3 else 2)
                            mAnalyticsLogger.logStvEvent(accEventNumber, stvLogModel)
                        }
                    }
                }
            } else if (action.equals("action.filter.view.online", true)) {
                // The filter link comes from the SUPPORTED_MARKET_PRODUCTS JSON: the first product
                // with id starkvind_filter, then its first link whose language is the user's or
                // default, in list order. A default link listed before the user's language
                // therefore wins.
                val supportedMarketProducts = intent.getStringExtra("SUPPORTED_MARKET_PRODUCTS")
                if (!AppUtils.isEmptyText(supportedMarketProducts)) {
                    val mSettings = activity.getSettings()
                    var url = ""
                    val gson = Gson()
                    if (!AppUtils.isEmptyText(supportedMarketProducts)) {
                        val mMarketProducts = gson.fromJson(supportedMarketProducts, MarketProducts::class.java)
                        for (product in mMarketProducts.products) {
                            if (product.productId.equals("starkvind_filter", true)) {
                                val mUserSelectedLanguage = LocaleUtility.getUserSelectedLanguage(mSettings)
                                for (link in product.links) {
                                    if (mUserSelectedLanguage.equals(link.languageCode, true) ||
                                        link.languageCode.equals("default", true)
                                    ) {
                                        url = link.link
                                        break
                                    }
                                }
                                break
                            }
                        }
                    }
                    // The link is saved to ToggleState's title only if both URLUtil and the web
                    // URL pattern accept it; otherwise nothing is saved and only a log line is
                    // written.
                    var isUrlSaved = false
                    if (!AppUtils.isEmptyText(url)) {
                        try {
                            if (URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches()) {
                                ToggleState.getInstance().title = url
                                isUrlSaved = true
                            }
                        } catch (ex: MalformedURLException) {
                            Logger2.flush()
                        }
                    }
                    if (!isUrlSaved) {
                        Logger2.logDebug(activity.TAG)
                    }
                } else {
                    Logger2.logDebug(activity.TAG)
                }
            }
        }
        Logger2.logDebug(activity.TAG)
    }

    /**
     * Kind 13: the serial number screen reacts to gateway authentication and connection broadcasts
     * while onboarding. An action needs a non-null value and an attached fragment.
     */
    private fun handleGatewayAction(context: Context, intent: Intent) {
        val fragment = target as SerialNumberFragment
        val tag = fragment.logTag
        Logger2.logDebug(tag)
        val action = intent.action
        if (action != null && fragment.activity != null) {
            Logger2.logDebug(tag)
            if (action.equals("action.notification.received", true)) {
                Logger2.logDebug(tag)
                val mServiceDiscoverer = fragment.cacheManager
                // A notification during an OTA of type 5 in update state 1 counts as a failed
                // connection. Otherwise serial validation finishes: status 33004 is saved, event
                // 1201 is logged as type 2, authenticating is cleared and the host gets
                // SERIAL_NUMBER_VALIDATION_COMPLETED.
                if (mServiceDiscoverer.getGatewayUpdateDetails() != null &&
                    mServiceDiscoverer.getGatewayUpdateDetails().otaType == 5 &&
                    mServiceDiscoverer.getGatewayDetails().currentOtaUpdateState == 1
                ) {
                    fragment.onConnectionFailed(false)
                } else {
                    LightingUtils.setStatusCode(fragment.settingsManager, 33004)
                    fragment.settingsManager.saveAppState(fragment.settingsManager.appState)
                    val eventLogModel = LogModel(fragment.activity)
                    eventLogModel.setEventCode(1201)
                    eventLogModel.setEventTypeCode(2)
                    eventLogModel.setEventSubTypeCode(0)
                    AnalyticsLogger.getInstance(fragment.activity).sendLog(eventLogModel)
                    Logger2.logDebug(tag)
                    fragment.authenticating = false
                    fragment.host?.handleEvent(null, "SERIAL_NUMBER_VALIDATION_COMPLETED")
                    Logger2.logDebug(tag)
                }
                Logger2.logDebug(tag)
            } else if (action.equals("action.gw.details.received", true)) {
                // Gateway details clear the repository's pairing data.
                fragment.gatewayRepository.clearPairing()
            } else if (action.equals("action.get.new.psk.status", true)) {
                // On success, the current time is stored as AUTH_SUCCESS_TIMESTAMP, which the
                // psk.expired case reads back; screen event 1125 is logged and the groups are
                // cleared.
                val status = intent.getBooleanExtra("AUTH_STATUS", false)
                val isPskResponse = intent.getBooleanExtra("IS_API_RESPONSE_RECEIVED", false)
                Logger2.logDebug(tag)
                if (status) {
                    FragmentNavigator.getPreferences(fragment.context)
                        .putLong(System.currentTimeMillis(), "AUTH_SUCCESS_TIMESTAMP")
                    AnalyticsLogger.getInstance(fragment.context).logScreenEvent(1125, null, tag)
                    fragment.gatewayRepository.clearGroups()
                } else {
                    // On failure, event 1201 is logged as type 3, subtype 2, followed by a 1303
                    // model. That model is 13034 with the response code and payload when an API
                    // response arrived, or 13033 when no PSK expiry was flagged; with neither, no
                    // 1303 log is sent.
                    val authFailLogModel = LogModel(fragment.activity)
                    authFailLogModel.setEventCode(1201)
                    authFailLogModel.setEventTypeCode(3)
                    authFailLogModel.setEventSubTypeCode(2)
                    AnalyticsLogger.getInstance(fragment.activity).sendLog(authFailLogModel)
                    if (isPskResponse) {
                        val pskFailureModel = LogModel(fragment.context)
                        pskFailureModel.setResponseCode(intent.getStringExtra("RESPONSE_CODE"))
                        pskFailureModel.setResponsePayload(intent.getStringExtra("RESPONSE_PAYLOAD"))
                        AnalyticsLogger.getInstance(fragment.context).logModel(1303, pskFailureModel, 13034)
                    } else if (!fragment.connectionFailed) {
                        AnalyticsLogger.getInstance(fragment.context).logModel(1303, null, 13033)
                    }
                    fragment.onConnectionFailed(true)
                    // connectionFailed is cleared after the failure is reported, so the next
                    // attempt starts without it.
                    fragment.connectionFailed = false
                }
            } else if (action.equals("action.gateway.error.received", true)) {
                // A gateway error logs the response code and request URI as a 1308 request log,
                // then reports a failed connection.
                val errorLogModel: ProdLogModel = LogModel(fragment.context)
                errorLogModel.setResponseCode(intent.getStringExtra("RESPONSE_CODE"))
                val requestUri = intent.getStringExtra("requestUri")
                errorLogModel.setRequestURI(requestUri)
                AnalyticsLogger.getInstance(fragment.context).createRequestLog(
                    requestUri, 1308,
                    intent.getStringExtra("RESPONSE_CODE"), "", 0
                )
                fragment.onConnectionFailed(true)
            } else if (action.equals("action.psk.expired", true)) {
                // PSK expiry only sets connectionFailed and logs 13032 with the saved timestamps.
                // The next failed PSK status then reports the failure and skips the 13033 log.
                fragment.connectionFailed = true
                val timeoutLogModel = LogModel(fragment.context)
                val preferences = FragmentNavigator.getPreferences(fragment.context)
                timeoutLogModel.setAuthSuccessTimeStamp(preferences.getLongPref("AUTH_SUCCESS_TIMESTAMP"))
                timeoutLogModel.setLastActiveTimeStamp(preferences.getLongPref("LAST_ACTIVE_TIMESTAMP"))
                AnalyticsLogger.getInstance(fragment.context).logModel(1303, timeoutLogModel, 13032)
            } else if (action.equals("action.gateway.resolved", true)) {
                // RESOLVED 4 logs 13021 and fails, 5 connects to the gateway, and any other value,
                // including the default 0, is only logged.
                when (intent.getIntExtra("RESOLVED", 0)) {
                    4 -> {
                        AnalyticsLogger.getInstance(fragment.context).logModel(1302, null, 13021)
                        fragment.onConnectionFailed(true)
                    }
                    5 -> fragment.connectGateway()
                    else -> Logger2.logDebug(tag)
                }
            }
        }
        Logger2.logDebug(tag)
    }

    /**
     * Kind 16 rebuilds the firmware list of the attached firmware version screen when firmware,
     * accessory, group or group-data broadcasts arrive.
     */
    private fun handleFirmwareAction(context: Context, intent: Intent) {
        val fragment = target as FirmwareVersionFragment
        val action = intent.action
        if (action != null && fragment.activity != null) {
            Logger2.logDebug(fragment.logTag)
            if (action.equals("action.new.notification.firmware.upgrade", true) ||
                action.equals("action.accessory.updated", true) ||
                action.equals("action.group.removed", true) ||
                action.equals("action.get.groups.data", true)
            ) {
                // The list is replaced at once, but the redraw waits. Each matching broadcast
                // removes everything pending on refreshHandler and schedules a notify 200 ms
                // later, so a burst of broadcasts leads to one redraw after the last of them.
                fragment.firmwareAdapter.accessoryList = fragment.buildAccessoryList()
                fragment.refreshHandler.removeCallbacksAndMessages(null)
                fragment.refreshHandler.postDelayed({ fragment.firmwareAdapter.notifyDataSetChanged() }, 200L)
            }
        }
    }

    /**
     * Kind 18 updates the help screen's call and email options from the contact details response,
     * and does nothing unless the fragment is attached and the action matches.
     */
    private fun handleContactDetailsAction(context: Context, intent: Intent) {
        val fragment = target as NeedHelpFragment
        if (fragment.activity == null || !"ACTION_CONTACT_DETAILS_RECEIVED".equals(intent.action, true)) {
            return
        }
        // RESPONSE_CODE defaults to -1 and is stored on the fragment whatever the outcome.
        val responseCode = intent.getIntExtra("RESPONSE_CODE", -1)
        fragment.apiResponseCode = responseCode
        // On 200 with a parsed body whose first contact detail exists, call and email are each
        // enabled by their own data. Any other 200 body disables both.
        if (responseCode == 200) {
            val contactInfoResponse = intent.getStringExtra("CONTACT_INFO")
            if (!TextUtils.isEmpty(contactInfoResponse)) {
                val contactDetails = if (!TextUtils.isEmpty(contactInfoResponse)) {
                    Gson().fromJson(contactInfoResponse, ContactDetails::class.java)
                } else {
                    null
                }
                if (contactDetails != null) {
                    val detailList = contactDetails.contactDetails
                    if (detailList != null && detailList.size > 0 && detailList[0] != null) {
                        fragment.contactInfoResponse = contactInfoResponse
                        fragment.contactDetails = contactDetails
                        // Phone numbers are collected from the whole detail list, while email is
                        // checked only on the first entry. A userAction of 2 places the call at
                        // once, and 1 sends the email at once.
                        if (NeedHelpFragment.getPhoneNumbers(contactDetails.contactDetails).size > 0) {
                            fragment.enableCall(true)
                            if (fragment.userAction == 2) {
                                fragment.callSupport()
                            }
                        } else {
                            fragment.enableCall(false)
                        }
                        if (!TextUtils.isEmpty((fragment.contactDetails.contactDetails[0] as ContactDetail).email)) {
                            fragment.enableEmail(true)
                            if (fragment.userAction == 1) {
                                fragment.sendEmail()
                            }
                            return
                        }
                        fragment.enableEmail(false)
                        return
                    }
                }
            }
            fragment.enableCall(false)
            fragment.enableEmail(false)
            return
        }
        // A 403 disables both call and email.
        if (responseCode == 403) {
            fragment.enableCall(false)
            fragment.enableEmail(false)
            return
        }
        // Any other code leaves the buttons as they are and shows a retry toast only once
        // apiAttempt has reached 1.
        if (fragment.apiAttempt >= 1) {
            Toast.makeText(context, fragment.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Kind 19 refreshes the settings adapter while the screen is attached.
     */
    private fun handleAccessoryStatusAction(context: Context, intent: Intent) {
        val fragment = target as SettingsFragment
        val action = intent.action
        if (action != null && fragment.activity != null) {
            // Gateway status refreshes gateway info; pairing, unpairing and new groups refresh
            // device info. Firmware notices refresh gateway info and store the cache's last update
            // time.
            when (action) {
                "action.update.gateway.detail.status" -> fragment.settingsAdapter.refreshGatewayInfo()
                "action.new.accessory.paired", "action.accessory.unpaired", "action.new.group.added" ->
                    fragment.settingsAdapter.refreshDeviceInfo()
                "action.new.notification.firmware.upgrade" -> {
                    fragment.settingsAdapter.refreshGatewayInfo()
                    fragment.lastRefreshTime = fragment.getCacheManager().getLastUpdateTime()
                }
                else -> Logger2.logDebug("pf.x")
            }
        }
    }

    /**
     * Kind 20: continuing from what's new pops back when the launch mode is 10112 (the host must
     * be a BaseGatewayActivity), and otherwise asks the navigation host for the home screen.
     */
    private fun handleWhatsNewAction(context: Context, intent: Intent) {
        val fragment = target as WhatsNewFragment
        val action = intent.action
        if (action != null) {
            Logger2.logDebug(fragment.logTag)
            if (action.equals("WHATS_NEW_CONTINUE_CLICK", true)) {
                if (fragment.launchMode == 10112) {
                    if (fragment.activity != null) {
                        (fragment.activity as BaseGatewayActivity).popBackStackSafely()
                    }
                } else {
                    fragment.navigationHost?.handleEvent(null, "SHOW_HOME_SCREEN")
                }
            }
        }
    }

    /**
     * Kind 21 opens the gateway's online page once the market link arrives, with the spinner
     * closed first.
     */
    private fun handleOnlineViewAction(context: Context, intent: Intent) {
        val fragment = target as GatewayConnectFragment
        val action = intent.action
        if (action != null && fragment.activity != null && action.equals("action.view.online", true)) {
            fragment.dismissSpinner()
            // The extra holds WhatsNewProducts JSON. The first product with id gateway and its
            // first link for the user's language or default are used, in list order.
            val supportedMarketLink = intent.getStringExtra("SUPPORTED_MARKET_LINK")
            if (!AppUtils.isEmptyText(supportedMarketLink)) {
                val mSettings = FragmentNavigator.getPreferences(context)
                val mWhatsNewProducts = Gson().fromJson(supportedMarketLink, WhatsNewProducts::class.java)
                for (product in mWhatsNewProducts.products) {
                    if (product.productId.equals("gateway", true)) {
                        val mUserSelectedLanguage = LocaleUtility.getUserSelectedLanguage(mSettings)
                        for (link in product.links) {
                            if (mUserSelectedLanguage.equals(link.languageCode, true) ||
                                link.languageCode.equals("default", true)
                            ) {
                                // A matching link that is empty shows the try-again dialog rather
                                // than going online.
                                if (!TextUtils.isEmpty(link.link)) {
                                    fragment.connectionState?.onGatewayOnline(link.link)
                                } else {
                                    fragment.showTryAgainDialog()
                                }
                                return
                            }
                        }
                        // If no product or no link matches, the method returns without calling
                        // showTryAgainDialog(). showTryAgainDialog() runs only when the extra itself is
                        // empty.
                        return
                    }
                }
                return
            }
            fragment.showTryAgainDialog()
        }
    }

    /**
     * Kind 22 keeps the filter drawer in step with the accessory it shows.
     */
    private fun handleAccessoryUpdateAction(context: Context, intent: Intent) {
        val instanceId = intent.getStringExtra("INSTANCE_ID")
        val viewModel = (target as FilterDrawerFragment).viewModel
        val action = intent.action
        // Broadcasts for other accessories are ignored, and the id match ignores case. For this
        // accessory, an update refreshes, a removal fires accessoryRemovedEvent, and any other
        // action, including a null one, sends Case not handled with the action through errorEvent.
        if (viewModel.mAccessoryId.equals(instanceId, true)) {
            if (action == "action.accessory.updated") {
                viewModel.refreshAccessory()
                return
            }
            if (action == "action.accessory.removed") {
                viewModel.accessoryRemovedEvent.setValue(null)
                return
            }
            viewModel.errorEvent.setValue("Case not handled: $action")
        }
    }

    /**
     * Kind 24 shows the update-required dialog when a gateway update is available.
     */
    private fun handleGatewayUpdateDialog(context: Context, intent: Intent) {
        val fragment = target as ActionBarFragment
        val action = intent.action
        if (action != null) {
            Logger2.logDebug("qd.p")
            if (action.equals("action.gateway.update.available", true)) {
                // The dialog's message joins two strings with a newline, and the Later and Learn
                // more buttons both get this receiver, with index 0 or 1.
                fragment.dialog = CommonHelpers.showTimerNotSetDialog(
                    fragment.resources.getString(R.string.gateway_update_required),
                    fragment.getString(R.string.to_use_this_new_feature_you_ne) + "\n" +
                            fragment.getString(R.string.update_fails_several_times),
                    fragment.activity,
                    fragment.resources.getString(R.string.later),
                    fragment.resources.getString(R.string.learn_more),
                    FragmentDismissClickListener(this, 0),
                    FragmentDismissClickListener(this, 1)
                )
                // The dialog cannot be cancelled, so it closes only through its buttons; it is
                // styled after being shown.
                fragment.dialog.setCancelable(false)
                fragment.dialog.show()
                LightingUtils.styleDialog(fragment.activity, fragment.dialog)
            }
        }
    }

    private fun handleGatewayUpdateBanner(context: Context, intent: Intent) {
        // Kind 25 checks that the fragment is attached before building the dialog.
        val fragment = target as BaseDialogFragment
        if (fragment.activity != null) {
            val action = intent.action
            if (action != null) {
                Logger2.logDebug("qd.r")
                if (action.equals("action.gateway.update.available", true)) {
                    fragment.dialog = CommonHelpers.showTimerNotSetDialog(
                        fragment.resources.getString(R.string.gateway_update_required),
                        fragment.getString(R.string.to_use_this_new_feature_you_ne) + "\n" +
                                fragment.getString(R.string.update_fails_several_times),
                        fragment.activity,
                        fragment.resources.getString(R.string.later),
                        fragment.resources.getString(R.string.learn_more),
                        GatewayUpdateClickListener(this, 0),
                        GatewayUpdateClickListener(this, 1)
                    )
                    // Same dialog as kind 24, but its click listeners are GatewayUpdateClickListener
                    // instances.
                    fragment.dialog.setCancelable(false)
                    fragment.dialog.show()
                    LightingUtils.styleDialog(fragment.activity, fragment.dialog)
                }
            }
        }
    }

    /**
     * Kind 26 only logs, and only for a non-null action on an attached fragment.
     */
    private fun handleLogOnlyAction(context: Context, intent: Intent) {
        val fragment = target as TroubleshootFragment
        if (intent.action != null && fragment.activity != null) {
            Logger2.logDebug(fragment.TAG)
        }
    }

    /**
     * Kind 27: once the what's-new config completes, fresh items from WhatsNewRepository replace
     * both the fragment's list and the adapter's list before the redraw.
     */
    private fun handleWhatsNewConfigAction(context: Context, intent: Intent) {
        val fragment = target as app.filter2.WhatsNewFragment
        val action = intent.action
        if (action != null && fragment.activity != null &&
            action.equals("ACTION_WHATS_NEW_CONFIG_COMPLETED", true)
        ) {
            val whatsNewItems = WhatsNewRepository.getInstance().getWhatsNewItems(fragment.activity, false)
            fragment.whatsNewItems = whatsNewItems
            val adapter = fragment.whatsNewAdapter
            adapter.items = whatsNewItems
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Kind 28 keeps the speaker link screen current; it returns at once unless the fragment is
     * added and attached and the action is non-null.
     */
    private fun handleSyladexGroupsAction(context: Context, intent: Intent) {
        val fragment = target as SyladexLinkFragment
        if (!fragment.isAdded || fragment.activity == null || intent.action == null) return
        val action = intent.action
        // Group data refreshes the adapter from its group manager, and any other action apart from
        // accessory updates is ignored.
        if (action != "action.accessory.updated") {
            if (action == "action.syladex.groups.data") {
                val groupAdapter = fragment.syladexGroupAdapter
                groupAdapter.groups = (groupAdapter.groupManager as SyladexGroupManager).getSyladexGroups()
                groupAdapter.notifyDataSetChanged()
            }
            return
        }
        val presetController = fragment.presetController
        val instanceId = intent.getStringExtra("INSTANCE_ID")
        // INSTANCE_ID is required, and the !! throws without it. It is compared as text, ignoring
        // case, with the preset controller's accessoryId.
        if (instanceId!!.equals("" + presetController.accessoryId, true)) {
            val accessory = (presetController.dataManager as app.data3.GatewayRepository).getAccessory(instanceId)
            // Player ids come from the input action's player info for sound remotes and from the
            // accessory's own player info for other accessories. A missing accessory or an empty
            // or missing id list counts as null.
            val playerIds: List<String>?
            if (accessory != null) {
                if (AccessoryUtils.isSoundRemote(accessory)) {
                    if (accessory.inputAction != null) {
                        val playerInfo = accessory.inputAction.playerInfo
                        playerIds = if (playerInfo != null && playerInfo.playerIds != null &&
                            !playerInfo.playerIds.isEmpty()
                        ) playerInfo.playerIds else null
                    } else {
                        playerIds = null
                    }
                } else {
                    val playerInfo = accessory.playerInfo
                    playerIds = if (playerInfo != null && playerInfo.playerIds != null &&
                        !playerInfo.playerIds.isEmpty()
                    ) playerInfo.playerIds else null
                }
            } else {
                playerIds = null
            }
            // Presets refresh only when the updated accessory plays to the controller's playerId;
            // ids a and b with playerId b, for example, refresh. An open mTuneInProgressDialog is
            // closed first, and its flag and timeout task are cleared.
            if (playerIds != null && playerIds.contains(presetController.playerId as String)) {
                val linkFragment = presetController.fragment as SyladexLinkFragment
                val tuneInDialog = linkFragment.mTuneInProgressDialog
                if (tuneInDialog != null && tuneInDialog.isShowing) {
                    linkFragment.mTuneInProgressDialog.dismiss()
                    linkFragment.mIsTuneInInProgress = false
                    linkFragment.mHandler?.removeCallbacks(linkFragment.mFavoritesTimeoutTask)
                }
                // Event 1156 is logged on every refresh, whether or not the dialog was open.
                AnalyticsLogger.getInstance(linkFragment.activity)
                    .logScreenEvent(1156, null, linkFragment.logTag)
                linkFragment.refreshPresets()
            }
        }
    }
}
