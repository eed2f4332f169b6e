package app.filter2

import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import app.analytics.Logger2
import app.data2.HomeViewState
import app.data3.GatewayRepository
import app.scene.ui.ActivateSceneDialog
import app.state2.ToggleState
import app.util4.AccessoryUtils
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.GatewayDetails
import com.selravik.tradfri.lighting.ipso.GatewayUpdateDetails
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.Scene
import com.selravik.tradfri.lighting.ipso.Stv
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager
import scenedialog.AllOffSceneDialog

/**
 * The home screen's part of ManageSpeakerListPresenter (a class merged from several screens'
 * presenters and library code): the gateway update notices, the dialogs kept across recreation,
 * the loading spinners, scene activation and the air purifier's filter notice. Fields as
 * HomeFragment sets them: host the fragment, helper its HomeViewState, model the app settings,
 * menuHelper the gateway repository, executorSource the timer manager.
 */
class HomePresenter {

    @JvmField var model: Any? = null
    @JvmField var helper: Any? = null
    @JvmField var host: Any? = null
    @JvmField var menuHelper: Any? = null
    @JvmField var executorSource: Any? = null

    /**
     * Shows a spinner that cannot be cancelled and waits for a local broadcast. When showSuccess
     * is true it listens for "ACTION_ALL_SCENES_RECEIVED"; otherwise it listens for
     * "action.smart_task.created". A 5000 ms task is posted as well, so the dialog still ends if
     * the broadcast never arrives.
     */
    fun showLoadingDialog(showSuccess: Boolean) {
        (helper as HomeViewState).awaitingResult = true
        val home = host as HomeFragment
        Logger2.logDebug(home.logTag)
        home.pendingDialog = Dialog(
            home.requireActivity(),
            R.style.DialogThemeFade
        )
        home.pendingDialog.setCancelable(false)
        home.pendingDialog.window!!.setBackgroundDrawableResource(
            android.R.color.transparent
        )
        val loadingDialog = View.inflate(
            home.requireActivity(),
            R.layout.dialog_spinner_blue,
            null
        )
        home.pendingDialog.setContentView(loadingDialog)
        home.pendingDialog.show()
        // Without the awaited broadcast the spinner closes after 5 s and the matching "could
        // not load" dialog shows instead.
        home.uiHandler.postDelayed({ home.onLoadingTimeout(showSuccess) }, 5000L)
        Logger2.logDebug(home.logTag)
        if (showSuccess) {//if true then wait for scene ack
            val intentFilter = IntentFilter()
            intentFilter.addAction("ACTION_ALL_SCENES_RECEIVED")
            home.sceneReceiver = GatewayEventReceiver(home, 2)
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(home.requireActivity().applicationContext)
                .registerReceiver(home.sceneReceiver!!, intentFilter)
        } else {
            val intentFilter1 = IntentFilter()
            intentFilter1.addAction("action.smart_task.created")
            home.timerReceiver = GatewayEventReceiver(home, 3)
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(home.requireActivity().applicationContext)
                .registerReceiver(home.timerReceiver!!, intentFilter1)
        }
        Logger2.logDebug(home.logTag)
    }

    /**
     * updateStatus 3 with an otaType other than 5 refreshes the banner and the status icon. For
     * any status other than 3, the accepted timestamp is compared against the last one stored in
     * polling status q. A status of 3 with otaType 5 changes nothing.
     */
    fun updateGatewayStatus() {
        val appDataManager = model as AppDataManager
        val gatewayPollingStatus = appDataManager.getAppState()
        // Until the gateway has sent its update details there is nothing to show.
        (menuHelper as GatewayRepository).getGatewayUpdateDetails() ?: return
        val gatewayDetails: GatewayUpdateDetails = (menuHelper as GatewayRepository).getGatewayUpdateDetails()
        if (gatewayDetails.updateStatus == 3 && gatewayDetails.otaType != 5) {
            (host as HomeFragment).showGatewayUpdateDialog()
            updateStatusIcon()
        } else if (gatewayDetails.updateStatus != 3) {
            val details: GatewayDetails? = (menuHelper as GatewayRepository).getGatewayDetails()
            if (details != null) {
                val updateAcceptedTimestamp = details.updateAcceptedTimestamp
                // While gwUpdateFailedAlertShown is set, only a timestamp newer than the stored gatewayUpdateAcceptedTimestamp counts. When one
                // does, the timestamp is advanced and the flag cleared. The incomplete-update dialog shows only if the status is now 2.
                if (gatewayPollingStatus.gwUpdateFailedAlertShown) {
                    if (updateAcceptedTimestamp > gatewayPollingStatus.gatewayUpdateAcceptedTimestamp) {
                        // Each write reads the stored status again first, so the second save is
                        // built on top of the first one rather than replacing it.
                        var pollingStatus = appDataManager.getAppState()
                        pollingStatus.gatewayUpdateAcceptedTimestamp = updateAcceptedTimestamp.toLong()
                        appDataManager.saveAppState(pollingStatus)
                        pollingStatus = appDataManager.getAppState()
                        pollingStatus.gwUpdateFailedAlertShown = false
                        appDataManager.saveAppState(pollingStatus)
                        if ((menuHelper as GatewayRepository).getGatewayUpdateDetails().updateStatus == 2) {
                            (host as HomeFragment).showUpdateIncompleteDialog()
                        }
                    }
                } else if (updateAcceptedTimestamp > 0) {//was an update done already
                    val pollingStatus = appDataManager.getAppState()
                    pollingStatus.gatewayUpdateAcceptedTimestamp = updateAcceptedTimestamp.toLong()
                    appDataManager.saveAppState(pollingStatus)
                    if ((menuHelper as GatewayRepository).getGatewayUpdateDetails().updateStatus == 2) {
                        (host as HomeFragment).showUpdateIncompleteDialog()
                    }
                }
            }
        }
    }

    fun applyUiState() {
        val homeState = helper as HomeViewState

        // The once-flag isTimerEnabled is set before updateGatewayStatus runs, so that check happens only once while it
        // stays set.
        if (homeState.gatewayUpdateShown) {
            (host as HomeFragment).showGatewayUpdateDialog()
            updateStatusIcon()
        } else {
            val status = ToggleState.getInstance()
            if (!status.isTimerEnabled) {
                status.isTimerEnabled = true
                updateGatewayStatus()
            }
        }

        if (homeState.updateIncompleteShown) {
            (host as HomeFragment).showUpdateIncompleteDialog()
        }

        if (homeState.checkUpdateShown) {
            (host as HomeFragment).showCheckUpdateDialog()
        }

        if (homeState.timersLoadingShown) {
            (host as HomeFragment).showTimersLoadingDialog()
        }

        // When the gateway reports an update that is due, this broadcasts "action.forced.ota.updated" locally.
        if ((menuHelper as GatewayRepository).isUpdateAvailable()) {
            Logger2.logDebug((host as HomeFragment).logTag)
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance((host as HomeFragment).requireContext()).sendBroadcast(
                Intent("action.forced.ota.updated")
            )
            Logger2.logDebug((host as HomeFragment).logTag)
        }

        if (homeState.addOutputDevicesShown) {
            (host as HomeFragment).showAddOutputDevicesDialog()
        }
        if (homeState.moodsLoadingShown) {
            (host as HomeFragment).showMoodsLoadingDialog()
        }

        when {
            homeState.accessoryUpdateShown -> {
                homeState.selectedAccessory?.run { (host as HomeFragment).showAccessoryUpdateDialog(this) }
            }
            else -> autoSelectAccessory(false)
        }

    }

    /**
     * The "ALL_OFF_POPUP" preference defaults to false, which means the warning dialog is shown
     * first. Once it is true, the scene dialog opens directly.
     */
    fun showSceneDialog(scene: Scene) {
        val isDontAskPopuptoApplyMood: Boolean =
            (model as AppDataManager).prefs.getBoolean("ALL_OFF_POPUP", false)
        if (!isDontAskPopuptoApplyMood) {
            val warningDialogFragment = AllOffSceneDialog()
            val bundle = Bundle()
            bundle.putSerializable("SCENE_BUNDLE", scene)
            warningDialogFragment.arguments = bundle
            warningDialogFragment.show((host as HomeFragment).childFragmentManager, AllOffSceneDialog::class.java.canonicalName)
        } else {
            ActivateSceneDialog.newInstance(scene).show((host as HomeFragment).childFragmentManager, ActivateSceneDialog::class.java.canonicalName)
        }
    }

    /**
     * Picks at most one accessory per call: the first accessory that is not broken, whose filter
     * has passed half usage, and that is not already flagged. This happens only when isFromRefresh
     * is true. Its flag is stored so it is not selected again.
     */
    fun autoSelectAccessory(isFromRefresh: Boolean) {

        val scenePollingModel = model as AppDataManager
        val accessories = (menuHelper as GatewayRepository).getAirPurifiers()

        if (AccessoryUtils.containsAnyAccessoryType(arrayOf("34", "38"), accessories)) {
            for (probableAP in 0 until accessories.size) {
                val singlePeopleAp = accessories[probableAP] as HSAccessory?

                if (singlePeopleAp != null && singlePeopleAp.isStvListNonNullOrNotEmpty()) {
                    val stv: Stv = singlePeopleAp.stvList[0] as Stv
                    val isAutoSelect: Boolean =
                        scenePollingModel.getBooleanPref(singlePeopleAp.instanceId)

                    if (!singlePeopleAp.isBroken) {
                        if (stv.isFilterRunTimeCompletedHalfUsage) {
                            if (!isAutoSelect && isFromRefresh) {

                                val homeState = helper as HomeViewState
                                homeState.selectedAccessory = singlePeopleAp
                                homeState.accessoryUpdateShown = true

                                (host as HomeFragment).showAccessoryUpdateDialog(singlePeopleAp)

                                scenePollingModel.putBoolean(singlePeopleAp.instanceId, true)
                                return
                            }
                        } else if (isAutoSelect) {
                            scenePollingModel.putBoolean(singlePeopleAp.instanceId, false)
                        }
                    } else if (!stv.isFilterRunTimeCompletedHalfUsage && isAutoSelect) {
                        scenePollingModel.putBoolean(singlePeopleAp.instanceId, false)
                    }
                }
            }

        }
    }

    /**
     * An activeTimersCount of -1 means the timer list is null, and then the limit check is
     * skipped. For example, if n + o + m is 5 and there are 2 active timers, 7 or more timers in
     * total means the limit is reached and the event is sent instead of the loading dialog.
     */
    fun maybeShowCreateTimer() {
        val smartTaskManager = executorSource as SmartTaskManager
        val activeTimersCount =
            smartTaskManager.placeholderTasks.let {
                if (it != null) {
                    (it as ArrayList<*>).size
                } else -1
            }
        val totalTimersCount = smartTaskManager.getSortedTasks().size
        val groupDetails = (model as AppDataManager).getAppState()
        val totalProvisionableTimers: Int = (groupDetails.awayFromHomeCount + groupDetails.onOrOffCount + groupDetails.riseAndShineCount)

        if (activeTimersCount != -1 && totalTimersCount >= (totalProvisionableTimers + activeTimersCount)) {
            (host as HomeFragment).forwardToHost(null, "CREATE_TIMER_EVENT")
            return
        }
        showLoadingDialog(false)
    }

    fun updateStatusIcon() {
        // The icon is hidden while notificationAnsweredIcon is set and shown otherwise.
        val status: Int = if ((model as AppDataManager).getAppState().notificationAnsweredIcon) View.GONE else View.VISIBLE
        val fragment = host as HomeFragment
        Logger2.logDebug(fragment.logTag)
        fragment.statusIcon.setImageResource(R.drawable.orange_circle_black)
        fragment.statusIcon.setVisibility(status)
        Logger2.logDebug(fragment.logTag)
    }
}
