/*
 * Routes broadcasts to the one screen that built this receiver: the constructor's kind never
 * changes, and it picks a branch that casts target to one concrete fragment type. That branch
 * turns the intent's action string, plus extras such as INSTANCE_ID or ERROR_TYPE, into calls on
 * the fragment's view model or presenter. The cast runs on every receive, so a kind that does not
 * match its fragment throws ClassCastException at the first broadcast, not at construction. Most
 * branches dereference intent with !! and rely on it being non-null. Several branches read and
 * write the process-wide ToggleState singleton, so their results depend on values other screens
 * left there.
 */
package app.syladex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.Light
import com.selravik.tradfri.lighting.ipso.SunriseSunsetModel
import com.selravik.tradfri.lighting.shared.model.MarketInfo

import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.auth.AlexaIntegrationPresenter
import app.auth.GoogleHomeViewModel
import app.syladex.AssistantSignOutListener as SignOutCallback
import app.country.ConfirmCountryFragment
import app.dialogs.PowerOnBehaviourFragment as AccessoryListFragment
import app.dialogs.PowerOptionOnOffFragment
import app.filter2.ActionBarFragment
import app.integration.AlexaIntegrationFragment
import app.integration.DisableSmartAssistantFragment
import app.integration.GeneratePasscodeFragment
import app.integration.GoogleHomeStepsFragment
import app.integration.PasscodeScrollTask
import app.integration.PasscodeStepsFragment
import app.integration.RemoveIntegrationFragment
import app.integration.RemoveGoogleHomeIntegrationFragment
import app.integration.RemoveResetIntegrationFragment
import app.integration.SmartAssistantFragment
import app.syladex.AssistantSignOutListener as SignOutListener
import app.model3.AccessorySelection
import app.model3.LogDataModel as DialogEvent
import devices.MoveAccessoryFragment
import app.pairing3.BlindOnboardingFragment
import app.pairing3.ClassicJoinFragment
import app.pairing3.DeviceInputFragment
import app.pairing3.FoundDeviceFragment
import app.pairing3.TouchLinkFragment
import app.pairing3.AddNewRoomFragment as GroupSetupFragment
import app.pairing3.OnboardingFragment
import app.pairing3.PairingFragment
import devices.OcrOnboardingFragment
import app.pairing3.SelectRoomFragment
import app.pairing3.SignalRepeaterFragment
import app.pairing3.SoundRemoteFragment
import app.pairing3.TouchLinkingFragment
import app.state2.ToggleState
import app.lighting.sunpicker.SunriseSunsetPicker
import app.sunrise.SunriseFragment
import app.tempdialog.GeneratePasscodeModel
import app.tempdialog.IntegrationCommonViewModel
import app.ui.ActionRunnable
import app.util4.AccessoryUtils

/**
 * Broadcast receiver shared by several fragments; [kind] selects which fragment
 * [target] is and how the received action is handled.
 */
@Suppress("CyclomaticComplexMethod")
class ActionReceiver(
    val target: ActionBarFragment,
    val kind: Int,
) : BroadcastReceiver() {
    /**
     * Nothing outside the when filters the broadcast. Each branch compares intent.action itself
     * and ignores or logs any string it does not name. The branch is chosen by kind alone, so the
     * same action string can mean different things to different screens.
     */
    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        when (kind) {
            // Kind 0 fires refreshEvent only for a gateway detail status update, and only while
            // the view model's repository reports isDirty(). A null intent, a null action or a
            // clean repository does nothing, so repeated status broadcasts against a clean
            // repository cause no refresh.
            0 -> {
                if (intent != null) {
                    val fragment = target as ResponseListener
                    val action = intent.action
                    if (action != null) {
                        val manager = fragment.getViewModel()
                        if (action == "action.update.gateway.detail.status" && manager.repository.isDirty()) {
                            // The posted value is null, so an observer can only react to the fact
                            // that something was posted, not to any data.
                            manager.refreshEvent.setValue(null)
                        }
                    }
                }
            }

            // Kind 1 has the same null-guarded shape as kind 0. Only the groups-data action posts
            // groupsReceivedEvent, and every other action is dropped without logging.
            1 -> {
                if (intent != null) {
                    val fragment = target as SpeakerOnboardingFragment
                    val action = intent.action
                    if (action != null) {
                        val manager = fragment.getViewModel()
                        if (action == "action.syladex.groups.data") {
                            manager.groupsReceivedEvent.setValue(null)
                        }
                    }
                }
            }

            // Kind 2 flushes Logger2, then passes the raw action and the accessory id to the
            // fragment's onboarding view model, which decides what each action means. Kinds 3, 6,
            // 10, 11, 12, 14 and 15 repeat this pattern for their own fragment types.
            2 -> {
                intent!!.action
                Logger2.flush()
                // orEmpty turns both a missing extras bundle and a missing key into an empty
                // string, so onEvent always gets a non-null id.
                val instanceId = intent.extras?.getString("INSTANCE_ID").orEmpty()
                val fragment = target as BlindOnboardingFragment
                fragment.onBoardingVM.onEvent(intent.action, instanceId)
            }

            // Forwards to the view model held in touchLinkingOnBoardingVM rather than
            // onBoardingVM. Otherwise it matches kind 2.
            3 -> {
                intent!!.action
                Logger2.flush()
                val instanceId = intent.extras?.getString("INSTANCE_ID").orEmpty()
                val fragment = target as TouchLinkingFragment
                fragment.touchLinkingOnBoardingVM.onEvent(intent.action, instanceId)
            }

            // Kind 4 reads INSTANCE_ID before it checks the action, but only the paired action
            // uses it. The timeout action and the fallback log ignore it.
            4 -> {
                val fragment = target as FoundDeviceFragment
                val instanceId = intent!!.extras?.getString("INSTANCE_ID").orEmpty()
                intent.action
                Logger2.flush()
                val manager = fragment.getViewModel()
                val action = intent.action
                val screenName = fragment.screenName
                if (action == "action.new.accessory.paired") {
                    // An empty id, meaning the extra was absent, skips the selection and the list
                    // refresh together.
                    if (instanceId.length > 0) {
                        val dataManager = manager.dataManager
                        val accessory = dataManager.getAccessory(instanceId)
                        // Each paired broadcast adds one AccessorySelection, holding whatever
                        // getAccessory returned and false, to the shared
                        // AccessoryUtils.selectedAccessories. The refresh then redraws from that
                        // shared collection's state. Whether a repeated id produces a second entry
                        // depends on that collection's type.
                        AccessoryUtils.selectedAccessories.add(AccessorySelection(accessory, false))
                        manager.refreshList()
                    }
                } else if (action == "action.time.out") {
                    // The timeout is accepted only while screenName equals FOUND_DEVICE_FRAGMENT.
                    // The false argument makes the comparison case-sensitive, so
                    // "found_device_fragment" would not match.
                    if (screenName.equals("FOUND_DEVICE_FRAGMENT", false)) {
                        manager.searchTimeout.setTimedOut(true)
                        // The moment the timeout was accepted is stored in ToggleState as epoch
                        // milliseconds from System.currentTimeMillis.
                        ToggleState.getInstance().timestampMillis = System.currentTimeMillis()
                    }
                } else {
                    // Unknown actions go to the view model's logEvent, not to Logger2 as in other
                    // branches. A paired action with an empty id does not reach this line, because
                    // it matched the first branch.
                    manager.logEvent.log("Case not handle $action")
                }
            }

            // Kind 5 handles three actions. createViewModel is called again on every broadcast,
            // and the branch uses whatever it returns.
            5 -> {
                intent!!.action
                Logger2.flush()
                val instanceId = intent.extras?.getString("INSTANCE_ID").orEmpty()
                val manager = (target as OnboardingFragment).createViewModel()
                when (intent.action) {
                    // A paired device of the type being onboarded goes on to naming it and
                    // picking its room; one of another type leaves the search running.
                    "action.new.accessory.paired" -> if (instanceId.isNotEmpty()) {
                        val accessory = manager.dataManager.getAccessory(instanceId)
                        // The product code falls back to "12" when the accessory is not found. Any
                        // code that isSupportedModel accepts is then replaced by "39". For
                        // example, a found accessory whose type isSupportedModel accepts compares
                        // as "39". A missing accessory compares as "12" unless isSupportedModel
                        // also accepts "12".
                        var productCode = if (accessory != null) AccessoryUtils.getAccessoryType(accessory) else "12"
                        if (AccessoryUtils.isSupportedModel(productCode)) productCode = "39"
                        // An empty deviceType accepts every paired device. Otherwise the
                        // comparison ignores case, so "39" matches whatever spelling deviceType
                        // uses for it. A non-matching device posts nothing, and the search keeps
                        // running.
                        if (manager.deviceType.isEmpty() || manager.deviceType.equals(productCode, true)) {
                            // resetEvent is the only event in this branch that carries data: the
                            // paired device's instance id. The other two post null.
                            manager.resetEvent.value = instanceId
                        }
                    }
                    "action.new.device.detected" -> manager.refreshEvent.value = null
                    "action.time.out" -> manager.joinFailEvent.value = null
                    else -> Logger2.logDebug("Case not handle ${intent.action}")
                }
            }

            6 -> {
                intent!!.action
                Logger2.flush()
                val instanceId = intent.extras?.getString("INSTANCE_ID").orEmpty()
                val fragment = target as TouchLinkFragment
                fragment.onBoardingVM.onEvent(intent.action, instanceId)
            }

            // Kind 7 receives the pairing, detection and both timeout actions. Two timeout
            // spellings are accepted and treated the same. Anything else is logged through
            // Logger2.
            7 -> {
                intent!!.action
                Logger2.flush()
                val manager = (target as DeviceInputFragment).createViewModel()
                when (intent.action) {
                    // The activity's pairing dialog takes the paired device on; this screen
                    // only closes its failure dialog.
                    "action.new.accessory.paired" -> manager.showDone.value = null
                    "action.new.device.detected" -> {
                        // The shared isRefreshing flag and the view model's searchActive are both
                        // set before updateSearchState is called, so the recomputation runs with
                        // the search already marked active.
                        ToggleState.getInstance().isRefreshing = true
                        manager.searchActive.set(true)
                        manager.updateSearchState()
                    }
                    "action.pairing.time.out", "action.time.out" -> manager.showTimeout.value = null
                    else -> Logger2.logDebug("Case not handle ${intent.action}")
                }
            }

            // Kind 8 acts on ACTION_ACCESSORY_ADDED_TO_GROUP alone and leaves the work to the
            // fragment's addAccessoryToGroup. Every other action is dropped without a log entry.
            8 -> {
                intent!!.action
                Logger2.flush()
                val action = intent.action
                if (action == "ACTION_ACCESSORY_ADDED_TO_GROUP") {
                    (target as MoveAccessoryFragment).addAccessoryToGroup()
                }
            }

            // Kind 9 keeps a group's membership in step with gateway broadcasts. A null groupId is
            // treated as 0 everywhere in this branch, both for lookups and for group creation.
            9 -> {
                intent!!.action
                Logger2.flush()
                val manager = (target as GroupSetupFragment).getViewModel()
                val action = intent.action
                val groupName = manager.groupName
                val dataManager = manager.dataManager
                when (action) {
                    "ACTION_ACCESSORY_REMOVED_FROM_GROUP" -> {
                        // When a removal leaves no group with this id, the group is created again
                        // through the gateway controller, with -1 as the second argument and the
                        // name currently held in groupName. Only when the group still exists does
                        // onGroupRemoved run.
                        if (dataManager.getGroupById(manager.groupId ?: 0) == null) {
                            manager.gatewayController.createGroup(manager.groupId ?: 0, -1, groupName.get())
                            return
                        }
                        manager.onGroupRemoved()
                        return
                    }
                    "ACTION_ACCESSORY_ADDED_TO_GROUP", "action.new.group.added" -> {
                        // The group is looked up by the view model's name, not by groupId. If the
                        // name finds nothing, or checkAccessoriesAdded returns false, only
                        // onGroupUpdated runs.
                        val group = dataManager.getGroupByName(groupName.get())
                        if (group != null) {
                            if (dataManager.checkAccessoriesAdded(group, manager.groupId ?: 0)) {
                                // On the complete path, the shared addingToGroup flag is cleared
                                // and the dialog event posted before onGroupUpdated.
                                // onGroupUpdated runs once on either path.
                                ToggleState.getInstance().addingToGroup = false
                                manager.dialogEvent.setValue(DialogEvent(0, 2, 0, 13))
                                manager.onGroupUpdated()
                                return
                            }
                        }
                        manager.onGroupUpdated()
                        return
                    }
                }
                // Only actions outside the when get here, because both handled cases return early.
                manager.logEvent.log("Case not handle $action")
            }

            // Forwards to the OCR onboarding fragment's view model in the kind 2 pattern.
            10 -> {
                intent!!.action
                Logger2.flush()
                val instanceId = intent.extras?.getString("INSTANCE_ID").orEmpty()
                val fragment = target as OcrOnboardingFragment
                fragment.onBoardingVM.onEvent(intent.action, instanceId)
            }

            // Forwards to the signal repeater fragment's view model in the kind 2 pattern.
            11 -> {
                intent!!.action
                Logger2.flush()
                val instanceId = intent.extras?.getString("INSTANCE_ID").orEmpty()
                val fragment = target as SignalRepeaterFragment
                fragment.onBoardingVM.onEvent(intent.action, instanceId)
            }

            // Forwards to the pairing fragment's view model in the kind 2 pattern.
            12 -> {
                intent!!.action
                Logger2.flush()
                val instanceId = intent.extras?.getString("INSTANCE_ID").orEmpty()
                val fragment = target as PairingFragment
                fragment.onBoardingVM.onEvent(intent.action, instanceId)
            }

            // Unlike the forwarding kinds, kind 13 skips the flush and the instance id. It hands
            // onGroupChanged only the action, which may itself be null.
            13 -> {
                // The gateway reports the paired device's room change; the room screen checks it.
                (target as SelectRoomFragment).createViewModel().onGroupChanged(intent!!.action)
            }

            // Forwards to the classic join fragment's view model in the kind 2 pattern.
            14 -> {
                intent!!.action
                Logger2.flush()
                val instanceId = intent.extras?.getString("INSTANCE_ID").orEmpty()
                val fragment = target as ClassicJoinFragment
                fragment.onBoardingVM.onEvent(intent.action, instanceId)
            }

            // Forwards to the sound remote fragment's view model in the kind 2 pattern.
            15 -> {
                intent!!.action
                Logger2.flush()
                val instanceId = intent.extras?.getString("INSTANCE_ID").orEmpty()
                val fragment = target as SoundRemoteFragment
                fragment.onBoardingVM.onEvent(intent.action, instanceId)
            }

            // Kind 16 drives the sunrise/sunset timer screen. A gateway status update starts a
            // fetch of the next times, and ACTION_NEXT_SUNRISE_SUNSET_RECEIVED delivers them. Any
            // other action is only logged with the fragment's tag.
            16 -> {
                val action = intent!!.action
                val job = target as SunriseFragment
                val logTag = job.mCanonicalName
                Logger2.logDebug(logTag)
                // Nothing happens once the fragment has no activity. That also covers the
                // is24HourFormat call below, which takes that activity.
                if (action != null && job.activity != null) {
                    if (action != "action.update.gateway.detail.status") {
                        if (action != "ACTION_NEXT_SUNRISE_SUNSET_RECEIVED") {
                            "Case not handled: $action"
                            Logger2.logDebug(logTag)
                        } else {
                            // The model arrives as a Serializable extra. A missing extra, or one
                            // holding null, leaves the screen unchanged and the analytics flags
                            // untouched.
                            val result =
                                intent.getSerializableExtra("SUNRISE_SUNSET_INFO") as SunriseSunsetModel?
                            if (result != null) {
                                // sunriseSelected and sunsetSelected are one-shot flags: each is
                                // cleared when its event is logged, so a second delivery does not
                                // log it again.
                                if (job.sunriseSelected) {
                                    job.sunriseSelected = false
                                    val existingTimerLog = ToggleState.getInstance().timerLog
                                    if (existingTimerLog != null) {
                                        // When ToggleState already holds a timer log, the deltas
                                        // become the new time minus the stored one. The stored
                                        // fields hold raw next times, because they are overwritten
                                        // with those below on every delivery. For example, a
                                        // stored 360 and a new nextSunriseTime of 365 give 5.
                                        job.mTimerLogModel!!.deltaSunrise =
                                            result.presentValues.nextSunriseTime - existingTimerLog.deltaSunrise
                                        job.mTimerLogModel!!.deltaSunset =
                                            result.presentValues.nextSunsetTime - existingTimerLog.deltaSunset
                                    }
                                    // Event 1224 is logged while the model still holds the
                                    // differences, just before the raw times replace them.
                                    AnalyticsLogger
                                        .getInstance(job.host)
                                        .logEventWithTimer(1224, 0, 2, job.mTimerLogModel!!)
                                } else if (!job.sunsetSelected && job.awaitingData) {
                                    // Pairs with the 1226 event logged with final argument 1 in
                                    // the status branch. This one logs 2, but only when sunrise
                                    // did not trigger, sunset is not pending and a fetch was
                                    // started.
                                    job.awaitingData = false
                                    AnalyticsLogger
                                        .getInstance(job.host)
                                        .logEvent(1226, 0, 2)
                                }

                                // The timer model now holds raw next times and is shared through
                                // ToggleState.timerLog. It becomes the baseline for the next delta
                                // computation above. mTimerLogModel must already be set, or !!
                                // throws.
                                job.mTimerLogModel!!.deltaSunrise = result.presentValues.nextSunriseTime
                                job.mTimerLogModel!!.deltaSunset = result.presentValues.nextSunsetTime
                                ToggleState.getInstance().timerLog = job.mTimerLogModel!!

                                val controller = job.presenter!!
                                val is24HourFormat = DateFormat.is24HourFormat(job.activity)
                                // The result is stored in the picker's static model before the
                                // view is redrawn. The no-data checks below read it back from
                                // there.
                                SunriseSunsetPicker.sunriseSunsetModel = result
                                val pickerFragment = controller.view
                                // Open dialogs are closed and the time settings shown first, so
                                // the no-data state or the time text is drawn on top of them.
                                pickerFragment.dismissDialogs()
                                pickerFragment.showTimeSettings()
                                val isSunrise = controller.isSunrise
                                // 1500 means there is no sunrise / sunset for the selected event
                                if (isSunrise &&
                                    SunriseSunsetPicker.sunriseSunsetModel.presentValues.nextSunriseTime == 1500
                                ) {
                                    pickerFragment.showNoDataState(isSunrise)
                                } else if (!isSunrise &&
                                    SunriseSunsetPicker.sunriseSunsetModel.presentValues.nextSunsetTime == 1500
                                ) {
                                    pickerFragment.showNoDataState(isSunrise)
                                } else {
                                    // Formats with the device's 12/24-hour setting, read above
                                    // from the fragment's activity.
                                    controller.updateTimeText(is24HourFormat)
                                }
                            }
                        }
                    } else {
                        // Event 1225 is logged once per sunset selection, and only when cached
                        // gateway details exist and report onBoardStatus true. getGatewayDetails
                        // is called separately for the null check and for the read.
                        if (job.sunsetSelected &&
                            job.cacheManager.getGatewayDetails() != null &&
                            job.cacheManager.getGatewayDetails().onBoardStatus
                        ) {
                            job.sunsetSelected = false
                            AnalyticsLogger
                                .getInstance(job.host)
                                .logEvent(1225, 0, 2)
                        }
                        // awaitingData marks a fetch in progress. The received branch clears it
                        // when it logs the matching 1226 event.
                        job.awaitingData = true
                        AnalyticsLogger
                            .getInstance(job.host)
                            .logEvent(1226, 0, 1)

                        val data = job.dataManager2
                        // The fetch is handed to the data manager's executor as an ActionRunnable
                        // with 16, so onReceive returns without doing that work itself.
                        data.executor.execute(ActionRunnable(data, 16))
                    }
                }
            }

            // Kind 17 acts only on action.market.info.received and fills in the detected country
            // on the confirm-country screen.
            17 -> {
                val action = intent!!.action
                if (action == "action.market.info.received") {
                    val presenter = (target as ConfirmCountryFragment).confirmCountryPresenter
                    val marketInfoJson = intent.extras?.getString("MARKET_INFO")
                    val countryCode = intent.extras?.getString("DETECTED_COUNTRY_CODE")
                    // Gson returns null for a null JSON string, so a missing MARKET_INFO extra
                    // gives a null readMarketInfo. Malformed JSON makes fromJson throw instead.
                    val readMarketInfo: MarketInfo? = Gson().fromJson(marketInfoJson, MarketInfo::class.java)

                    val source = presenter.primary as ConfirmCountryFragment
                    source.spinnerDialog.dismiss()
                    // The spinner is dismissed and every pending callback and message on the
                    // fragment's handler removed before the result is judged, so success and
                    // failure both stop the waiting state.
                    source.handler.removeCallbacksAndMessages(null)

                    // Detection needs both the parsed info and a country code. The match ignores
                    // case, so "se" finds an entry coded "SE". If the info parses but no entry
                    // matches, extra becomes null and the branch returns without calling either
                    // the detected or the not-detected callback.
                    if (readMarketInfo != null && countryCode != null) {
                        presenter.quaternary = readMarketInfo
                        val selected =
                            readMarketInfo.listOfCountries.firstOrNull { it.countryCode.equals(countryCode, true) }
                        presenter.extra = selected
                        if (selected != null) {
                            val countryName = selected.countryName
                            source.selectedCountry = countryName
                            (source.binding.countryLabel as TextView).text = countryName
                            source.onCountryDetected()
                        }
                        return
                    }
                    // Reached when the market info is missing or parses to null, or when no
                    // country code was sent.
                    source.onCountryNotDetected()
                }
            }

            // Kind 18 moves the ALEXA integration steps along. Its list indexes 1 to 4 assume
            // integrationStepsAdapterModelListData holds at least five items.
            18 -> {
                val fragment = target as AlexaIntegrationFragment
                when (intent!!.action.toString()) {
                    "ACTION_CERTIFICATE_RECEIVED_SUCCESSFULLY" -> {
                        val job = fragment.getViewModel()
                        // Steps advance in pairs: the finished step is set to 2 and the next to 1.
                        // For example, a received certificate sets step 1 to 2 and step 2 to 1.
                        job.updateStep(1, 2)
                        job.updateStep(2, 1)
                    }
                    "ACTION_ALEXA_APP2APP_LINKING_CODE" -> {
                        val extras = intent.extras
                        if (extras != null) {
                            val linkingCode = extras.getString("AUTHORIZATION_CODE")
                            Logger2.logDebug("e")
                            val job = fragment.getViewModel()
                            // With a code present, event 1288 closes with 3rd argument 2, the
                            // timeout is reset, 1289 opens with 1, statusCode becomes 1205 and the
                            // code is posted. Without a code, 1288 closes with 3 and the timeout
                            // starts again. Missing extras do nothing.
                            if (linkingCode != null) {
                                AlexaIntegrationPresenter.sendEvent(job, 1288, 6, 2)
                                job.resetTimeout()
                                AlexaIntegrationPresenter.sendEvent(job, 1289, 6, 1)
                                job.statusCode.setValue(1205)
                                job.authorizationCode.setValue(linkingCode)
                            } else {
                                AlexaIntegrationPresenter.sendEvent(job, 1288, 6, 3)
                                job.startTimeout()
                            }
                        }
                    }
                    "action.update.gateway.detail.status" -> {
                        val job = fragment.getViewModel()
                        val statusChangeObserver = job.stopCountdownEvent
                        val gatewayDetails = job.gatewayRepository.getGatewayDetails()
                        val appStateModel = job.appDataManager.getAppData()

                        // The three checks are tried in order, and only the first that matches
                        // runs. For example, alexaPairStatus 1, alexaApisStatus 0 and step 1 at
                        // 1145 take the first path, even when the certificate check would also
                        // hold. Each path posts stopCountdownEvent first.
                        if (gatewayDetails.alexaPairStatus == 1 &&
                            appStateModel.alexaApisStatus != 1306 &&
                            job.integrationStepsAdapterModelListData[1].status == 1145
                        ) {
                            statusChangeObserver.setValue(null)
                            job.onPairStatusConfirmed()
                            job.startTimeout()
                        } else if (gatewayDetails.alexaPairStatus == 0 &&
                            appStateModel.alexaApisStatus == 1306
                        ) {
                            statusChangeObserver.setValue(null)
                            job.disabledEvent.setValue(null)
                            job.onIntegrationDisabled()
                        } else if (gatewayDetails.certificateProvisioned == 1 &&
                            job.integrationStepsAdapterModelListData[2].status == 1143
                        ) {
                            // Completing step 2 here posts an empty authorization code, unlike the
                            // linking branch, which posts the code it received.
                            statusChangeObserver.setValue(null)

                            job.updateStep(2, 2)
                            AlexaIntegrationPresenter.sendEvent(job, 1289, 3, 1)
                            job.statusCode.setValue(1205)
                            job.authorizationCode.setValue("")
                        }
                    }
                    "action.product.integration.failed" -> {
                        // A missing ERROR_TYPE reads as 0, and a missing INTEGRATION_TYPE as an
                        // empty string. A 1708 error with no type is therefore dropped by the
                        // check below.
                        val errorType = intent.getIntExtra("ERROR_TYPE", 0)
                        val echoResponseString = intent.getStringExtra("RESPONSE_PAYLOAD")
                        val integrationType = intent.getStringExtra("INTEGRATION_TYPE") ?: ""

                        val job = fragment.getViewModel()
                        // 1708 failures are only handled here when they concern Alexa
                        if (errorType == 1708 && integrationType != "ALEXA") {
                            return
                        }
                        job.stopCountdownEvent.setValue(null)
                        job.onIntegrationFailed(errorType, echoResponseString)
                    }
                    "ACTION_ENABLE_ALEXA_INTEGRATION_SUCCESS" -> {
                        val job = fragment.getViewModel()
                        val statusModel = job.stepChangedEvent
                        job.stopCountdownEvent.setValue(null)
                        AlexaIntegrationPresenter.sendEvent(job, 1290, 0, 2)
                        // Steps 3 and 4 are each set to 1145 and then announced with their index
                        // through stepChangedEvent, so observers get two separate updates. Step
                        // 3's data must be an IntegrationCommonViewModel, or the cast throws.
                        job.integrationStepsAdapterModelListData[3].status = 1145
                        (job.integrationStepsAdapterModelListData[3].data as IntegrationCommonViewModel).messageRes =
                            R.string.home_smart1_skill_has_been_enabled
                        statusModel.setValue(3)
                        job.integrationStepsAdapterModelListData[4].status = 1145
                        statusModel.setValue(4)
                        job.integrationEnabledEvent.setValue(null)
                    }
                    "action.alexa.cognito_id.received" -> {
                        val extras = intent.extras
                        if (extras != null) {
                            val job = fragment.getViewModel()
                            // The cognito id is handed to the api manager before steps 3 and 4
                            // move on. Nothing happens without extras.
                            val cognitoId: String = extras.getString("COGNITO_ID_RESPONSE", null)
                            job.apiManager.setAlexaCognitoId(cognitoId)
                            job.updateStep(3, 2)
                            job.updateStep(4, 1)
                        }
                    }
                    "ACTION_GET_INTEGRATION_SUCCESS" -> {
                        val integrationType = intent.getStringExtra("INTEGRATION_TYPE") ?: ""
                        val alexaAppLinkUrl = intent.getStringExtra("ALEXA_APP_LINK_URL") ?: ""
                        val lwaFbUrl = intent.getStringExtra("LWA_FALLBACK_URL") ?: ""
                        val job = fragment.getViewModel()
                        // Acts only for type ALEXA while step 3 is still 1143. The countdown is
                        // stopped before the URL check, so an empty app link URL ends on an error
                        // dialog with no countdown running. A present URL is kept in ToggleState
                        // as prefix, with the fallback URL as suffix, before openAlexaAppEvent is
                        // posted.
                        if (integrationType == "ALEXA") {
                            if (job.integrationStepsAdapterModelListData[3].status == 1143) {
                                AlexaIntegrationPresenter.sendEvent(job, 1287, 0, 2)
                                job.stopCountdownEvent.setValue(null)
                                if (alexaAppLinkUrl.length == 0) {
                                    job.showError(R.string.unable_to_integrate, 1287, 9, null)
                                    return
                                }
                                val toggleState = ToggleState.getInstance()
                                toggleState.prefix = alexaAppLinkUrl
                                toggleState.suffix = lwaFbUrl
                                AlexaIntegrationPresenter.sendEvent(job, 1288, 9, 1)
                                job.openAlexaAppEvent.setValue(null)
                                job.startTimeout()
                            }
                        }
                    }
                }
            }

            // Kind 19 is the disable screen. It reacts to passcode success, integration failures
            // and gateway status updates, and logs any other action.
            19 -> {
                val fragment = target as DisableSmartAssistantFragment
                val action = intent!!.action.toString()
                "onReceive action $action"
                Logger2.logDebug("yd.h")
                when (action) {
                    "ACTION_GENERATE_PASSCODE_SUCCESS" -> {
                        val extras = intent.extras
                        if (extras != null) {
                            // The progress is dismissed and the presenter's state set to 2 before
                            // the extras go unchanged to the host activity under
                            // GENERATE_PASSCODE_EVENT.
                            fragment.dismissProgress()
                            fragment.mPresenter.setState(2)
                            fragment.hostActivity.onFragmentEvent(extras, "GENERATE_PASSCODE_EVENT")
                        }
                    }
                    "action.product.integration.failed" -> {
                        val errorId = intent.getIntExtra("ERROR_TYPE", 0)
                        val presenter = fragment.mPresenter
                        // Only 1706 and 1709 get handling: 1706 retries authorization with true,
                        // and 1709 sets state 3 and shows the generic error dialog with id 1104.
                        // Other error types are ignored.
                        if (errorId == 1706) {
                            presenter.retryAuthorization(true)
                        } else if (errorId == 1709) {
                            presenter.setState(3)
                            presenter.view.showErrorDialog(
                                1104,
                                R.string.something_went_wrong,
                                R.string.please_try_again
                            )
                        }
                    }
                    "action.update.gateway.detail.status" -> {
                        val presenter = fragment.mPresenter
                        val disableSmartAssistantFragment = presenter.view
                        val appDataManager = presenter.appDataManagerRef
                        val gatewayRepo = presenter.gatewayRepository

                        // A certificate of 0 ends both integrations at once. Stored
                        // alexaApisStatus becomes 0 and googleHomeStatus 1504, the user is signed
                        // out, the auth state is dropped and both ToggleState fields reset,
                        // whichever assistant was being disabled.
                        if (gatewayRepo.getGatewayDetails().certificateProvisioned == 0) {
                            val appState = appDataManager.getAppData()
                            appState.alexaApisStatus = 0
                            appState.googleHomeStatus = 1504
                            appDataManager.saveAppData(appState)

                            // signOut reports to SignOutCallback(8) when it finishes. The lines
                            // below run without waiting for that outcome.
                            AuthorizationManager.signOut(
                                disableSmartAssistantFragment.getAttachedActivity(),
                                SignOutCallback(8)
                            )
                            appDataManager.setAuthState(null)
                            ToggleState.getInstance().configDetails = 0
                            ToggleState.getInstance().alexaApisStatus = 0

                            // isAlexaPending decides between alerting here and going back. When it
                            // is set, the alert text and the 1254 or 1255 log event follow
                            // isAlexaEnabled. When it is not, the host receives
                            // EVENT_BACK_KEY_PRESSED with IS_DISABLE_FRAGMENT set to true.
                            if (presenter.isAlexaPending) {
                                presenter.isAlexaPending = false
                                disableSmartAssistantFragment.dismissProgress()

                                if (presenter.isAlexaEnabled()) {
                                    disableSmartAssistantFragment.showDisabledAlert(
                                        "Alexa_DisabledAlert",
                                        R.string.support_for_alexa,
                                        "Alexa_DisabledText",
                                        "Alexa_AlertIcon",
                                        R.drawable.ic_alexa
                                    )
                                } else {
                                    disableSmartAssistantFragment.showDisabledAlert(
                                        "GoogleAssistant_DisabledAlert",
                                        R.string.you_will_not_be,
                                        "GoogleAssistant_DisabledText",
                                        "GoogleAssistant_AlertIcon",
                                        R.drawable.google_icon_one
                                    )
                                }

                                disableSmartAssistantFragment.logEvent(
                                    if (presenter.isAlexaEnabled()) 1254 else 1255,
                                    9,
                                    2,
                                    null
                                )
                                return
                            }
                            val bundle = Bundle()
                            bundle.putBoolean("IS_DISABLE_FRAGMENT", true)
                            disableSmartAssistantFragment.hostActivity.onFragmentEvent(
                                bundle,
                                "EVENT_BACK_KEY_PRESSED"
                            )
                            return
                        }
                        // With the certificate still present, isAlexaEnabled picks one path. The
                        // ALEXA path waits for pair status 0 with stored status 1306, then saves
                        // 1307, signs out and alerts. Its return means the googleHomePairStatus
                        // check never runs on this path.
                        if (presenter.isAlexaEnabled()) {
                            if (gatewayRepo.getGatewayDetails().alexaPairStatus == 0 &&
                                appDataManager.getAppData().alexaApisStatus == 1306
                            ) {
                                val appState = appDataManager.getAppData()
                                appState.alexaApisStatus = 1307
                                appDataManager.saveAppData(appState)

                                disableSmartAssistantFragment.dismissProgress()
                                AuthorizationManager.signOut(
                                    disableSmartAssistantFragment.getAttachedActivity(),
                                    SignOutCallback(8)
                                )
                                ToggleState.getInstance().alexaApisStatus = 0

                                // Clearing isAlexaPending here means events 1248 and 1254 are
                                // logged once per pending disable, even if more status updates
                                // arrive.
                                if (presenter.isAlexaPending) {
                                    presenter.isAlexaPending = false
                                    disableSmartAssistantFragment.logEvent(1248, 1, 2, null)
                                    disableSmartAssistantFragment.logEvent(1254, 5, 2, null)
                                }

                                disableSmartAssistantFragment.showDisabledAlert(
                                    "Alexa_DisabledAlert",
                                    R.string.support_for_alexa,
                                    "Alexa_DisabledText",
                                    "Alexa_AlertIcon",
                                    R.drawable.ic_alexa
                                )
                            }
                            return
                        }
                        // The googleHomePairStatus path mirrors the ALEXA one: 0 with stored 1503
                        // saves 1504, clears configDetails and the auth state, and alerts. It does
                        // not call signOut.
                        if (gatewayRepo.getGatewayDetails().googleHomePairStatus == 0 &&
                            appDataManager.getAppData().googleHomeStatus == 1503
                        ) {
                            val appState = appDataManager.getAppData()
                            appState.googleHomeStatus = 1504
                            appDataManager.saveAppData(appState)

                            disableSmartAssistantFragment.dismissProgress()
                            ToggleState.getInstance().configDetails = 0
                            appDataManager.setAuthState(null)

                            if (presenter.isAlexaPending) {
                                presenter.isAlexaPending = false
                                disableSmartAssistantFragment.logEvent(1248, 2, 2, null)
                                disableSmartAssistantFragment.logEvent(1255, 5, 2, null)
                            }

                            disableSmartAssistantFragment.showDisabledAlert(
                                "GoogleAssistant_DisabledAlert",
                                R.string.you_will_not_be,
                                "GoogleAssistant_DisabledText",
                                "GoogleAssistant_AlertIcon",
                                R.drawable.google_icon_one
                            )
                        }
                    }
                    else -> Logger2.logDebug("yd.h")
                }
            }

            // Kind 20 is the passcode screen. It handles error 1709 and passcode success, and logs
            // any other action with the fragment's tag.
            20 -> {
                val autoJoinModel = target as GeneratePasscodeFragment
                val action = intent!!.action.toString()
                val logTag = autoJoinModel.logTag
                "onReceive action $action"
                Logger2.logDebug(logTag)
                if (action == "action.product.integration.failed") {
                    val errorType = intent.getIntExtra("ERROR_TYPE", 0)
                    val presenter = autoJoinModel.mPresenter
                    val passcodeFragment = presenter.view
                    // Only error 1709 acts: the progress dialog closes, the handler's pending
                    // callbacks are removed, the retry view shows and the state becomes 3. Other
                    // failures leave the screen waiting.
                    if (errorType == 1709) {
                        passcodeFragment.progressDialog?.dismiss()
                        passcodeFragment.timeoutHandler.removeCallbacksAndMessages(null)
                        passcodeFragment.showRetryView()
                        presenter.setState(3)
                    }
                } else {
                    if (action != "ACTION_GENERATE_PASSCODE_SUCCESS") {
                        Logger2.logDebug(logTag)
                        return
                    }
                    val extras = intent.extras
                    if (extras != null) {
                        val presenter = autoJoinModel.mPresenter
                        val passcode = extras.getInt("PASSCODE", 0)
                        val expireSeconds = extras.getInt("EXPIRE", 0)
                        val passcodeFragment = presenter.view
                        passcodeFragment.progressDialog?.dismiss()
                        passcodeFragment.timeoutHandler.removeCallbacksAndMessages(null)
                        // Both extras default to 0. A passcode of 0 stops the waiting but shows
                        // nothing new and leaves the state unchanged.
                        if (passcode != 0) {
                            // The 1000L literal makes the product a Long, so a large seconds value
                            // does not overflow Int. For example, EXPIRE 300 gives validityMillis
                            // 300000 and an expiryTime 300000 ms from now.
                            val validityMillis = expireSeconds * 1000L
                            passcodeFragment.passcode = passcode
                            passcodeFragment.expiryTime = System.currentTimeMillis() + validityMillis
                            passcodeFragment.validityMillis = validityMillis
                            passcodeFragment.showPasscode()
                            presenter.setState(2)
                        }
                    }
                }
            }

            // Kind 21 runs the passcode steps for either assistant. presenterPasscode tracks step
            // states in passcodeAdapterModelListData, which must hold at least four items for the
            // indexes used here.
            21 -> {
                val fragment = target as PasscodeStepsFragment
                when (intent!!.action.toString()) {
                    "ACTION_CERTIFICATE_RECEIVED_SUCCESSFULLY" -> {
                        val presenter = fragment.presenterPasscode
                        presenter.setStepState(1, 2)
                        presenter.setStepState(2, 1)
                    }
                    "action.update.gateway.detail.status" -> {
                        val presenter = fragment.presenterPasscode
                        val integrationPasscodeViewImpl = presenter.view
                        val gatewayDetails = presenter.wakeLockGateway.getGatewayDetails()
                        val appState = presenter.appDataManagerRef.getAppData()

                        // isAlexaFlow picks which status fields are compared. Both flows use the
                        // same step indexes. Unlike kinds 18 and 22, the certificate path is gated
                        // on step 2 being 1142.
                        if (presenter.isAlexaFlow()) {
                            if (gatewayDetails.alexaPairStatus == 1 &&
                                appState.alexaApisStatus != 1306 &&
                                presenter.passcodeAdapterModelListData[1].status == 1145
                            ) {
                                integrationPasscodeViewImpl.cancelTimeout()
                                presenter.passcodeAdapterModelListData[2].status = 1145
                                // The new 1306 is written into the appState read above and saved
                                // through persistAppState after step 2 is marked 1145 and event
                                // 1258 is logged.
                                appState.alexaApisStatus = 1306
                                integrationPasscodeViewImpl.logEvent(1258, 1, 2, null)
                                presenter.persistAppState(appState)
                            } else if (gatewayDetails.alexaPairStatus == 0 &&
                                appState.alexaApisStatus == 1306
                            ) {
                                integrationPasscodeViewImpl.dismissDialog()
                                presenter.resetAlexaStatus()
                            } else if (gatewayDetails.certificateProvisioned == 1 &&
                                presenter.passcodeAdapterModelListData[2].status == 1142
                            ) {
                                integrationPasscodeViewImpl.cancelTimeout()
                                presenter.setStepState(2, 2)
                                presenter.refreshPasscode()
                            }
                        } else {
                            if (gatewayDetails.googleHomePairStatus == 1 &&
                                appState.googleHomeStatus != 1503 &&
                                presenter.passcodeAdapterModelListData[1].status == 1145
                            ) {
                                integrationPasscodeViewImpl.cancelTimeout()
                                integrationPasscodeViewImpl.logEvent(1258, 2, 2, null)

                                presenter.passcodeAdapterModelListData[2].status = 1145
                                // The Google flow stores 1503 on the same appState object and
                                // saves it the same way. Its log event uses 2 where the ALEXA flow
                                // uses 1.
                                appState.googleHomeStatus = 1503
                                presenter.persistAppState(appState)
                            } else if (gatewayDetails.googleHomePairStatus == 0 &&
                                appState.googleHomeStatus == 1503
                            ) {
                                integrationPasscodeViewImpl.dismissDialog()
                                presenter.resetGoogleStatus()
                            } else if (gatewayDetails.certificateProvisioned == 1 &&
                                presenter.passcodeAdapterModelListData[2].status == 1142
                            ) {
                                integrationPasscodeViewImpl.cancelTimeout()
                                presenter.setStepState(2, 2)
                                presenter.refreshPasscode()
                            }
                        }
                    }
                    "action.product.integration.failed" -> {
                        // The dialog closes before the presenter sees the error, whatever the
                        // error type, including the 0 default.
                        fragment.dismissDialog()
                        val errorType = intent.getIntExtra("ERROR_TYPE", 0)
                        fragment.presenterPasscode.onIntegrationFailed(errorType)
                    }
                    "action.gh.cognito_id.received" -> {
                        val extras = intent.extras
                        if (extras != null) {
                            val presenter = fragment.presenterPasscode
                            val cognitoId: String = extras.getString("COGNITO_ID_RESPONSE", null)
                            // The two cognito actions differ only in which controller setter
                            // receives the id. Both then set step 3 to 2 and step 4 to 1.
                            presenter.gatewayController.setCognitoId(cognitoId)
                            presenter.setStepState(3, 2)
                            presenter.setStepState(4, 1)
                        }
                    }
                    "action.alexa.cognito_id.received" -> {
                        val extras = intent.extras
                        if (extras != null) {
                            val presenter = fragment.presenterPasscode
                            val cognitoId: String = extras.getString("COGNITO_ID_RESPONSE", null)
                            presenter.gatewayController.setAlexaCognitoId(cognitoId)
                            presenter.setStepState(3, 2)
                            presenter.setStepState(4, 1)
                        }
                    }
                    "ACTION_GENERATE_PASSCODE_SUCCESS" -> {
                        val bundle = intent.extras
                        if (bundle != null) {
                            // The scroll task runs on the main looper at least 1000 ms later.
                            // refreshAdapter below runs during this call, so the scroll comes
                            // after the new passcode is in the list.
                            Handler(Looper.getMainLooper()).postDelayed(PasscodeScrollTask(fragment, 1), 1000L)
                            val presenter = fragment.presenterPasscode
                            val localPasscodeViewImpl = presenter.view

                            val passcode = bundle.getInt("PASSCODE", 0)
                            val expiresIn = bundle.getInt("EXPIRE", 0)
                            // The first passcode closes the initial dialog, and later ones cancel
                            // the timeout instead. isFirstPasscode stays false from here on.
                            if (presenter.isFirstPasscode) {
                                localPasscodeViewImpl.dismissDialog()
                            } else {
                                localPasscodeViewImpl.cancelTimeout()
                            }

                            presenter.isFirstPasscode = false
                            // Step 7 is marked 2, while the passcode itself is stored in item 3,
                            // whose data must be a GeneratePasscodeModel. expire is kept in
                            // milliseconds, so EXPIRE 600 gives 600000. Unlike kind 20, no
                            // absolute expiry time is computed.
                            presenter.setStepState(7, 2)
                            presenter.passcodeAdapterModelListData[3].status = 1145

                            val passcodeAdapterModel =
                                presenter.passcodeAdapterModelListData[3].data as GeneratePasscodeModel
                            passcodeAdapterModel.passCode = passcode
                            passcodeAdapterModel.expire = expiresIn * 1000L
                            localPasscodeViewImpl.refreshAdapter()
                        }
                    }
                }
            }

            // Kind 22 mirrors kind 18 for the googleHomePairStatus and googleHomeStatus fields,
            // using 1503 where kind 18 uses 1306.
            22 -> {
                val fragment = target as GoogleHomeStepsFragment
                when (intent!!.action.toString()) {
                    "ACTION_CERTIFICATE_RECEIVED_SUCCESSFULLY" -> {
                        val viewModel = fragment.getViewModel()
                        viewModel.updateStep(1, 2)
                        viewModel.updateStep(2, 1)
                    }
                    "action.update.gateway.detail.status" -> {
                        val viewModel = fragment.getViewModel()
                        val statusChangeObserver = viewModel.stopCountdownEvent
                        val gatewayDetails = viewModel.gatewayRepository.getGatewayDetails()
                        val appStateModel = viewModel.appDataManager.getAppData()

                        // The checks are tried in order with the same step gates as kind 18: step
                        // 1 at 1145 to confirm pairing, and step 2 at 1143 for the certificate.
                        // The certificate path logs through postStepUpdate with 1297.
                        if (gatewayDetails.googleHomePairStatus == 1 &&
                            appStateModel.googleHomeStatus != 1503 &&
                            viewModel.integrationStepsAdapterModelListData[1].status == 1145
                        ) {
                            statusChangeObserver.setValue(null)
                            viewModel.onPairStatusConfirmed()
                            viewModel.startTimeout()
                        } else if (gatewayDetails.googleHomePairStatus == 0 &&
                            appStateModel.googleHomeStatus == 1503
                        ) {
                            statusChangeObserver.setValue(null)
                            viewModel.disabledEvent.setValue(null)
                            viewModel.onIntegrationDisabled()
                        } else if (gatewayDetails.certificateProvisioned == 1 &&
                            viewModel.integrationStepsAdapterModelListData[2].status == 1143
                        ) {
                            statusChangeObserver.setValue(null)
                            viewModel.updateStep(2, 2)
                            GoogleHomeViewModel.postStepUpdate(viewModel, 1297, 3, 1)
                            viewModel.statusCode.setValue(1205)
                            viewModel.authorizationCode.setValue("")
                        }
                    }
                    "action.product.integration.failed" -> {
                        // Unlike kind 18, there is no integration-type filter here, so every
                        // failure stops the countdown. The response payload is not read.
                        val errorType = intent.getIntExtra("ERROR_TYPE", 0)
                        val viewModel = fragment.getViewModel()
                        viewModel.stopCountdownEvent.setValue(null)
                        viewModel.onIntegrationFailed(errorType)
                    }
                    "action.gh.cognito_id.received" -> {
                        val extras = intent.extras
                        if (extras != null) {
                            val viewModel = fragment.getViewModel()
                            val cognitoId: String = extras.getString("COGNITO_ID_RESPONSE", null)
                            viewModel.apiManager.setCognitoId(cognitoId)
                            viewModel.updateStep(3, 2)
                            viewModel.updateStep(4, 1)
                        }
                    }
                }
            }

            // Kind 23 waits for the gateway to drop the certificate after an ALEXA removal
            // request, and maps removal failures to dialogs.
            23 -> {
                val alexaFragment = target as RemoveIntegrationFragment
                val action = intent!!.action
                if (action != null) {
                    Logger2.logDebug("yd.v")
                    if (action == "action.update.gateway.detail.status") {
                        val gatewayDetails = alexaFragment.getGatewayRepository().getGatewayDetails()
                        alexaFragment.getAppDataManager().getAppData().alexaApisStatus
                        gatewayDetails.certificateProvisioned
                        gatewayDetails.alexaPairStatus
                        Logger2.logDebug("yd.v")
                        // Only a certificate of 0 completes the removal. Both stored statuses
                        // reset, the user is signed out with SignOutListener(9), the auth state
                        // and ToggleState fields are cleared, and the host goes back with the
                        // fragment's own arguments. Other values leave the progress showing.
                        if (gatewayDetails.certificateProvisioned == 0) {
                            alexaFragment.dismissProgress()
                            val model = alexaFragment.getAppDataManager().getAppData()
                            model.alexaApisStatus = 0
                            model.googleHomeStatus = 1504
                            alexaFragment.getAppDataManager().saveAppData(model)

                            AuthorizationManager.signOut(alexaFragment.hostActivity, SignOutListener(9))
                            alexaFragment.getAppDataManager().setAuthState(null)
                            ToggleState.getInstance().alexaApisStatus = 0
                            ToggleState.getInstance().configDetails = 0
                            alexaFragment.hostActivity.onFragmentEvent(alexaFragment.arguments, "BACK_TO_SMART_ASSISTANT")
                        }
                    } else if (action == "action.product.integration.failed") {
                        alexaFragment.dismissProgress()
                        // ERROR_TYPE 1707 and 1706 map to dialogs 13067 and 13066. Any other
                        // value, or missing extras, only dismisses the progress.
                        if (intent.extras != null) {
                            when (intent.extras!!.getInt("ERROR_TYPE")) {
                                1707 -> {
                                    alexaFragment.showErrorDialog(13067)
                                    return
                                }
                                1706 -> {
                                    alexaFragment.showErrorDialog(13066)
                                    return
                                }
                            }
                        }
                    }
                }
            }

            // Kind 24 repeats kind 23 for the Google Home removal screen. It also requires an
            // attached activity, and it uses dialogs 13077 and 13076.
            24 -> {
                val googleHomeFragment = target as RemoveGoogleHomeIntegrationFragment
                val action = intent!!.action
                if (action != null && googleHomeFragment.getAttachedActivity() != null) {
                    Logger2.logDebug("yd.y")
                    if (action == "action.update.gateway.detail.status") {
                        val gatewayDetails = googleHomeFragment.getGatewayRepository().getGatewayDetails()
                        googleHomeFragment.getAppDataManager().getAppData().googleHomeStatus
                        gatewayDetails.certificateProvisioned
                        gatewayDetails.googleHomePairStatus
                        Logger2.logDebug("yd.y")
                        if (gatewayDetails.certificateProvisioned == 0) {
                            googleHomeFragment.dismissProgress()
                            val model = googleHomeFragment.getAppDataManager().getAppData()
                            model.alexaApisStatus = 0
                            model.googleHomeStatus = 1504
                            googleHomeFragment.getAppDataManager().saveAppData(model)

                            AuthorizationManager.signOut(googleHomeFragment.hostActivity, SignOutCallback(9))
                            googleHomeFragment.getAppDataManager().setAuthState(null)
                            ToggleState.getInstance().configDetails = 0
                            ToggleState.getInstance().alexaApisStatus = 0
                            googleHomeFragment.hostActivity.onFragmentEvent(googleHomeFragment.arguments, "BACK_TO_SMART_ASSISTANT")
                        }
                    } else if (action == "action.product.integration.failed") {
                        googleHomeFragment.dismissProgress()
                        if (intent.extras != null) {
                            when (intent.extras!!.getInt("ERROR_TYPE")) {
                                1707 -> {
                                    googleHomeFragment.showErrorDialog(13077)
                                    return
                                }
                                1706 -> {
                                    googleHomeFragment.showErrorDialog(13076)
                                    return
                                }
                            }
                        }
                    }
                }
            }

            // Kind 25 handles only error 1707, which stops the countdown and reports a failed
            // removal. A status update with certificate 0 reports the removal done, and other
            // actions are logged and dropped.
            25 -> {
                val fragment = target as RemoveResetIntegrationFragment
                val action = intent!!.action.toString()
                "onReceive action $action"
                Logger2.logDebug("yd.a0")
                if (action == "action.product.integration.failed") {
                    val errorType = intent.getIntExtra("ERROR_TYPE", 0)
                    val viewModel = fragment.getViewModel()
                    if (errorType == 1707) {
                        viewModel.stopCountdownEvent.setValue(null)
                        viewModel.onRemoveFailed()
                    }
                } else {
                    if (action != "action.update.gateway.detail.status") {
                        Logger2.logDebug("yd.a0")
                        return
                    }
                    val viewModel = fragment.getViewModel()
                    if (viewModel.gatewayRepository.getGatewayDetails().certificateProvisioned == 0) {
                        viewModel.onCertificateRemoved()
                    }
                }
            }

            // Kind 26 keeps the assistant list in step with the gateway. In this branch, index 0
            // of smartAssistantList and markAssistantStopped(0) are the GOOGLE_HOME entry, and
            // index 1 is ALEXA.
            26 -> {
                val fragment = target as SmartAssistantFragment
                val action = intent!!.action.toString()
                "onReceive action $action"
                Logger2.flush()
                var integrationType = ""

                when (action) {
                    "action.update.gateway.detail.status" -> {
                        val presenter = fragment.mPresenter
                        val gatewayDetails = presenter.gatewayRepository.getGatewayDetails()
                        val appDataManager = presenter.appDataManager
                        val appState = appDataManager.getAppData()
                        // The four checks share one appState, which is saved once at the end, so
                        // every transition in one broadcast is stored together. For example,
                        // googleHomePairStatus 1 with stored 1504 becomes 1503, then either
                        // restarts the presenter (config incomplete) or marks item 0 stopped.
                        if (gatewayDetails.googleHomePairStatus == 1 && appState.googleHomeStatus != 1503) {
                            appState.googleHomeStatus = 1503
                            if (presenter.isConfigIncomplete()) {
                                presenter.restart()
                            } else {
                                presenter.markAssistantStopped(0)
                            }
                        }

                        if (gatewayDetails.alexaPairStatus == 1 && appState.alexaApisStatus != 1306) {
                            appState.alexaApisStatus = 1306
                            if (presenter.isConfigIncomplete()) {
                                presenter.restart()
                            } else {
                                presenter.markAssistantStopped(1)
                            }
                        }

                        if (gatewayDetails.googleHomePairStatus == 0 && appState.googleHomeStatus == 1503) {
                            appState.googleHomeStatus = 1504
                            appDataManager.setAuthState(null)
                            presenter.smartAssistantList[0].accessTokenFailure = false
                            presenter.markAssistantStopped(0)
                        }

                        // A pair status of 0 resets the stored value (1307 for ALEXA, 1504 for
                        // GOOGLE_HOME) and clears that item's accessTokenFailure before marking it
                        // stopped. Only the GOOGLE_HOME path also clears the auth state.
                        if (gatewayDetails.alexaPairStatus == 0 && appState.alexaApisStatus == 1306) {
                            appState.alexaApisStatus = 1307
                            presenter.smartAssistantList[1].accessTokenFailure = false
                            presenter.markAssistantStopped(1)
                        }

                        appDataManager.saveAppData(appState)
                    }
                    "action.config.received" -> {
                        val presenter = fragment.mPresenter
                        val smartAssistantFragment = presenter.host as SmartAssistantFragment
                        // Nothing happens while config is incomplete. Once it is complete, the
                        // config timeout is cancelled and event 1254 logged. If ToggleState holds
                        // a pending integration type, that integration starts and the type is
                        // cleared. Otherwise the list is rebuilt from 0 and both items are
                        // redrawn.
                        if (!presenter.isConfigIncomplete()) {
                            smartAssistantFragment.downloadConfigTimeoutHandler.removeCallbacksAndMessages(null)
                            smartAssistantFragment.logEvent(1254, 8, 2, null)
                            if (ToggleState.getInstance().integrationType != null) {
                                val progressDialog = smartAssistantFragment.progressDialog
                                if (progressDialog != null && progressDialog.isShowing) {
                                    smartAssistantFragment.progressDialog?.dismiss()
                                }
                                val pendingIntegrationType: String = ToggleState.getInstance().integrationType
                                smartAssistantFragment.startIntegration(pendingIntegrationType)
                                ToggleState.getInstance().integrationType = null
                                return
                            }
                            presenter.initAssistantList(0)
                            smartAssistantFragment.updateAssistantItem(0)
                            smartAssistantFragment.updateAssistantItem(1)
                        }
                    }
                    "action.product.integration.failed" -> {
                        intent.getStringExtra("INTEGRATION_TYPE")?.let {
                            integrationType = it
                        }
                        val errorCode = intent.getIntExtra("ERROR_TYPE", 0)
                        val responseCode = intent.getStringExtra("RESPONSE_PAYLOAD")
                        val presenter = fragment.mPresenter
                        val smartAssistantFragment = presenter.host as SmartAssistantFragment
                        // A 1708 error sets state 1909 on item 1 for ALEXA, or on item 0 for any
                        // other type. It keeps the integer before the first underscore of
                        // RESPONSE_PAYLOAD, so "7_x" gives 7 and a missing payload gives 0. The
                        // presenter then gets 1349.
                        if (1708 == errorCode) {
                            if (integrationType == "ALEXA") {
                                smartAssistantFragment.alexaTimeoutHandler.removeCallbacksAndMessages(null)
                                val smartAssistantModel = presenter.smartAssistantList[1]
                                smartAssistantModel.integrationState = 1909
                                smartAssistantModel.responseCode =
                                    responseCode?.split("_")?.get(0)?.toInt() ?: 0
                            } else {
                                smartAssistantFragment.googleTimeoutHandler.removeCallbacksAndMessages(null)
                                val smartAssistantModel = presenter.smartAssistantList[0]
                                smartAssistantModel.integrationState = 1909
                                smartAssistantModel.responseCode =
                                    responseCode?.split("_")?.get(0)?.toInt() ?: 0
                            }
                            presenter.onIntegrationResult(1349, integrationType, responseCode)
                            return
                        }
                        // 1701 cancels the config download timeout and shows the failure dialog.
                        // Any other error code is ignored.
                        if (errorCode == 1701) {
                            smartAssistantFragment.downloadConfigTimeoutHandler.removeCallbacksAndMessages(null)
                            presenter.showFailureDialog()
                            return
                        }
                    }
                    "ACTION_GET_INTEGRATION_SUCCESS" -> {
                        // STATUS defaults to -1, which no when branch matches, so the item's state
                        // stays as it was. ALEXA accepts statuses 0 and 3, any other type 1 and 2.
                        // For example, ALEXA with STATUS 3 and SAME_USER false sets item 1 to 1908
                        // and logs 1230 with 1, 4.
                        val isSameUser = intent.getBooleanExtra("SAME_USER", false)
                        val status = intent.getIntExtra("STATUS", -1)
                        intent.getStringExtra("INTEGRATION_TYPE")?.let {
                            integrationType = it
                        }
                        val presenters = fragment.mPresenter
                        val smartAssistantFragment = presenters.host as SmartAssistantFragment

                        if (integrationType.contentEquals("ALEXA")) {
                            smartAssistantFragment.alexaTimeoutHandler.removeCallbacksAndMessages(null)
                            val smartAssistantModel = presenters.smartAssistantList[1]
                            when (status) {
                                0 -> {
                                    if (isSameUser) {
                                        smartAssistantModel.integrationState = 1905
                                        smartAssistantFragment.logEvent(1230, 1, 1, null)
                                    } else {
                                        smartAssistantModel.integrationState = 1906
                                        smartAssistantFragment.logEvent(1230, 1, 3, null)
                                    }
                                }
                                3 -> {
                                    if (isSameUser) {
                                        smartAssistantModel.integrationState = 1907
                                        smartAssistantFragment.logEvent(1230, 1, 2, null)
                                    } else {
                                        smartAssistantModel.integrationState = 1908
                                        smartAssistantFragment.logEvent(1230, 1, 4, null)
                                    }
                                }
                            }
                        } else {
                            smartAssistantFragment.googleTimeoutHandler.removeCallbacksAndMessages(null)
                            val smartAssistantModel = presenters.smartAssistantList[0]
                            when (status) {
                                1 -> {
                                    if (isSameUser) {
                                        smartAssistantModel.integrationState = 1905
                                        smartAssistantFragment.logEvent(1230, 2, 1, null)
                                    } else {
                                        smartAssistantModel.integrationState = 1906
                                        smartAssistantFragment.logEvent(1230, 2, 3, null)
                                    }
                                }
                                2 -> {
                                    if (isSameUser) {
                                        smartAssistantModel.integrationState = 1907
                                        smartAssistantFragment.logEvent(1230, 2, 2, null)
                                    } else {
                                        smartAssistantModel.integrationState = 1908
                                        smartAssistantFragment.logEvent(1230, 2, 4, null)
                                    }
                                }
                            }
                        }

                        // A result goes to onStateChanged only when it answers an integration this
                        // presenter started: a matching integrationType, or, for GOOGLE_HOME,
                        // isReferenceCounted. Those flags are cleared first. Every other result,
                        // including a type that is neither, reaches onIntegrationResult with 1348.
                        if (integrationType == "ALEXA" && presenters.integrationType == "ALEXA") {
                            presenters.integrationType = ""
                            presenters.onStateChanged(presenters.smartAssistantList[1], integrationType)
                            return
                        }
                        if (integrationType == "GOOGLE_HOME" &&
                            (presenters.integrationType == "GOOGLE_HOME" || presenters.isReferenceCounted)
                        ) {
                            presenters.integrationType = ""
                            presenters.isReferenceCounted = false
                            presenters.onStateChanged(presenters.smartAssistantList[0], integrationType)
                            return
                        }
                        presenters.onIntegrationResult(1348, integrationType, null)
                    }
                }
            }

            // Kind 27 refreshes the view model for group and accessory updates, new pairings and
            // removals. A null intent is tolerated here, and any other or null action is just
            // logged with the fragment's tag.
            27 -> {
                val groupCreationHandler = target as AccessoryListFragment
                val logTag = groupCreationHandler.logTag
                intent?.action
                Logger2.logDebug(logTag)
                val action = intent?.action
                if (action != null) {
                    when (action) {
                        "action.group.updated" -> {
                            groupCreationHandler.getViewModel().refresh()
                            return
                        }
                        "action.accessory.updated" -> {
                            groupCreationHandler.getViewModel().refresh()
                            return
                        }
                        "action.new.accessory.paired" -> {
                            groupCreationHandler.getViewModel().refresh()
                            return
                        }
                        "action.accessory.removed" -> {
                            groupCreationHandler.getViewModel().refresh()
                            return
                        }
                    }
                }
                intent?.action
                Logger2.logDebug(logTag)
            }

            else -> {
                // Every kind outside 0 to 27 ends up here and treats target as the power-option
                // screen. Only action.accessory.updated is handled, and anything else is logged.
                val powerOnBehaviour = target as PowerOptionOnOffFragment
                val tag = powerOnBehaviour.className
                intent?.action
                Logger2.logDebug(tag)
                val action = intent?.action
                if (action == "action.accessory.updated") {
                    val instanceId = powerOnBehaviour.hsAccessory.instanceId
                    val extras = intent!!.extras
                    // String.equals takes the extra as an Any?, so a non-String INSTANCE_ID or
                    // missing extras never match, and the update is ignored.
                    if (instanceId.equals(extras?.get("INSTANCE_ID"))) {
                        val updatedAccessory =
                            powerOnBehaviour.getGatewayRepository().getAccessory(powerOnBehaviour.hsAccessory.instanceId)
                        if (updatedAccessory != null) {
                            // Only the first light's deviceControlOnOff is compared, using the
                            // repository's fresh copy against the screen's held copy. lightList[0]
                            // must exist and be a Light, or the cast throws.
                            val deviceControlOnOff = (updatedAccessory.lightList[0] as Light).deviceControlOnOff
                            if (deviceControlOnOff != (powerOnBehaviour.hsAccessory.lightList[0] as Light).deviceControlOnOff) {
                                // With on/off selected, the option is set to 2 and a short toast
                                // is shown at the bottom, raised by padding_20. The screen then
                                // closes through EVENT_BACK_KEY_PRESSED whenever the value
                                // changed.
                                if (powerOnBehaviour.getViewModel().onOffSelected.get()) {
                                    powerOnBehaviour.updatePowerOption(2)
                                    val hostActivity = powerOnBehaviour.getAttachedActivity()
                                    val context = powerOnBehaviour.getAttachedActivity()
                                    val message = context?.getString(R.string.power_on_setting_has_beens)
                                    val displayHeight =
                                        hostActivity.resources.getDimensionPixelSize(R.dimen.padding_20)
                                    val sharedToastMessage =
                                        Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT)
                                    sharedToastMessage.setGravity(Gravity.BOTTOM, 0, displayHeight)
                                    sharedToastMessage.show()
                                }
                                powerOnBehaviour.hostActivity.onFragmentEvent(null, "EVENT_BACK_KEY_PRESSED")
                            }
                        }
                    }
                } else {
                    intent?.action
                    Logger2.logDebug(tag)
                }
            }
        }
    }
}
