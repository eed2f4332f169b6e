/*
 * Runs the logic of three screens from one object: the home screen's dialogs and gateway update
 * checks, a queued mood migration, and the speaker management list. The migration takes one id per
 * call from the queue in processNextPendingId, and handleDismissAction either sends the next one
 * or ends the run with a retry dialog or a move to scene setup. The speaker list is rebuilt by
 * buildItemList into the host list, which setupAdapter and refreshList hand to the adapter before
 * updateVisibility sets the delete icon. Each field must already hold the type that a method casts
 * it to before that method runs.
 */
package app.player.events

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import app.pairing.ManageSyladexFragment

import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.GatewayDetails
import com.selravik.tradfri.lighting.ipso.GatewayUpdateDetails
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.Scene
import com.selravik.tradfri.lighting.ipso.Stv
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import com.selravik.tradfri.lighting.shared.model.ManageSyladexModelList
import com.selravik.tradfri.lighting.shared.model.SyladexGroup
import com.selravik.tradfri.syladex.controlapi.groups.Players

import app.scene.ui.MigrationMoodListFragment

import androidx.appcompat.app.AppCompatActivity
import app.layout.LightingUtils
import app.receiver.AppEventReceiver
import app.ui.ActionRunnable
import app.ui.groups.SyladexListAdapter

import app.filter2.HomeFragment
import app.filter2.GatewayEventReceiver
import app.data2.HomeViewState
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.analytics.Logger2
import app.state2.ToggleState
import app.util4.AccessoryUtils
import app.scene.ui.ActivateSceneDialog
import scenedialog.AllOffSceneDialog

/**
 * Every field is typed Any? and is cast by each method on use, so one field means different things
 * on different screens; host, for example, is a HomeFragment, a MigrationMoodListFragment or the
 * speaker row list. A field holding the wrong type throws ClassCastException at the first cast.
 */
class ManageSpeakerListPresenter {

    /**
     * Read as an ArrayList<String> of pending mood ids by processNextPendingId and
     * handleDismissAction, and as an AppDataManager by the gateway, scene, timer, accessory and
     * status icon methods.
     */
    @JvmField var model: Any? = null//View
    /**
     * Read as a HomeViewState by the home screen methods and as a GatewayController by
     * processNextPendingId.
     */
    @JvmField var helper: Any? = null
    /**
     * Read as a HomeFragment, as a MigrationMoodListFragment, or as the ArrayList of rows that
     * buildItemList creates if it is null and refills.
     */
    @JvmField var host: Any? = null//Context
    /**
     * Read as a GatewayRepository by the home screen methods and as an AppEventReceiver by
     * handleDismissAction.
     */
    @JvmField var menuHelper: Any? = null
    /**
     * Read as the ArrayList of failed mood ids in handleDismissAction and as a SmartTaskManager in
     * maybeShowCreateTimer.
     */
    @JvmField var executorSource: Any? = null
    /**
     * Set by processNextPendingId to the id it has just taken from the queue.
     */
    @JvmField var extraMap: Any? = null

    // The speaker list's parts, under the names its screen (ManageSyladexFragment) sets and reads.
    @JvmField var cacheManager: Any? = null
    /**
     * Read as the GatewayController that checkEmptyState starts.
     */
    @JvmField var gatewayRepository: Any? = null
    /**
     * Read as the SyladexGroupManager that supplies groups, their players and the known players.
     */
    @JvmField var networkManager: Any? = null
    /**
     * Read as the ManageSyladexFragment that owns the list view, the adapter and the delete icon.
     */
    @JvmField var fragment: Any? = null
    @JvmField var speakerModel: Any? = null

    /** The mood migration's error dialog, which its try again and close buttons dismiss. */
    @JvmField var errorDialog: Dialog? = null

    /** Sends the first mood of the list; each reply or timeout sends the next (processNextPendingId). */
    fun startConversion() = processNextPendingId()

    /** On the speaker screen's resume: asks again when there are sound remotes or speaker groups. */
    fun onResume() = checkEmptyState()

    /** After a sound remote's removal: asks again, as on resume. */
    fun resetState() = checkEmptyState()

    /** The removal's error codes: 16010 (timed out) asks the user to finish the removal on the remote. */
    fun showError(id: Int) = onMenuItemSelected(id)

    /** The sound remotes linked to none of the speakers found: the list's "other devices". */
    private fun GatewayRepository.unlinkedSoundRemotes(): List<*> {
        // A null players array becomes empty, so every remote is kept. A remote linked to no ids
        // is also kept, because none() on an empty list is true. With players a and b, a remote
        // linked to [c] is kept and one linked to [b] is dropped.
        val players = (networkManager as SyladexGroupManager).players ?: emptyArray()
        return allSoundRemotes.filter { remote ->
            GatewayRepository.linkedPlayerIds(remote as HSAccessory).none { id -> players.any { it.id == id } }
        }
    }

    /**
     * All fields start null, so the caller must assign them after construction.
     */
    constructor()

    fun showLoadingDialog(showSuccess: Boolean) {
        (helper as HomeViewState).awaitingResult = true
        val home = host as HomeFragment
        Logger2.logDebug(home.logTag)
        home.pendingDialog = Dialog(
            home.requireActivity(),
            R.style.DialogThemeFade
        )
        // Back presses and outside taps do not close the spinner; it stays until code dismisses
        // it.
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
        // The flag chooses the broadcast to wait for: scenes received when true, a created smart
        // task when false. The receiver is kept on the fragment (sceneReceiver or timerReceiver)
        // so the same instance can be unregistered later.
        if (showSuccess) {//if true then wait for scene ack
            val intentFilter = IntentFilter()
            intentFilter.addAction("ACTION_ALL_SCENES_RECEIVED")
            home.sceneReceiver = GatewayEventReceiver(home, 2)
            // The receiver is registered with the LocalBroadcastManager of the application
            // context, so only in-process local broadcasts reach it.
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
     * Works the queue first-in first-out. With ["12_34", "56_78"], one call sends "12" and "34"
     * and leaves ["56_78"]. An empty queue does nothing, and no timeout is posted.
     */
    fun processNextPendingId() {

        (model as ArrayList<String>).let { pendingIds ->
            if (pendingIds.size > 0) {
                val id = pendingIds[0]
                pendingIds.removeAt(0)
                extraMap = id
                val fragment = host as MigrationMoodListFragment
                // The timeout is posted on the fragment's handler and also stored in
                // hideSpinnerTask. If no reply arrives it runs after 5000 ms.
                val timeout = ActionRunnable(fragment, 23)
                fragment.hideSpinnerTask = timeout
                fragment.handler.postDelayed(
                    timeout,
                    5000L
                )
                // Each id must contain "_": without one, idStrSplit[1] throws. With more than one,
                // only the first two parts are used, so "1_2_3" sends "1" and "2".
                val idStrSplit = id.split("_")
                (helper as GatewayController).setAccessoryCredentials(idStrSplit[0], idStrSplit[1])
            }
        }

    }

    /**
     * Returns early while the update details are null. Status 3 with any otaType except 5 shows
     * the update dialog and icon. Status 3 with otaType 5 does nothing. Any other status checks
     * the gateway's accepted timestamp against the stored one.
     */
    fun updateGatewayStatus() {
        val appDataManager = model as AppDataManager
        val gatewayPollingStatus = appDataManager.getAppState()
        // Until the gateway has sent its update details there is nothing to show.
        (menuHelper as GatewayRepository).getGatewayUpdateDetails() ?: return
        val gatewayDetails: GatewayUpdateDetails = (menuHelper as GatewayRepository).getGatewayUpdateDetails()
        // The update details are read again here, and again below, rather than reusing the
        // non-null value from the check above.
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
                    // Example: the flag is set and the stored value is 100. A gateway value of 150
                    // stores 150, clears the flag and may show the dialog. A value of 80 changes
                    // nothing.
                    if (updateAcceptedTimestamp > gatewayPollingStatus.gatewayUpdateAcceptedTimestamp) {
                        // Each change is saved on its own, and the state is re-read between the
                        // two saves.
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


    /**
     * Shows again every dialog whose HomeViewState flag is set, in this order, so more than one
     * can open at once. It then either shows the accessory dialog again or runs the accessory
     * check.
     */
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
                // A null selectedAccessory skips the dialog even when accessoryUpdateShown is set.
                homeState.selectedAccessory?.run { (host as HomeFragment).showAccessoryUpdateDialog(this) }
            }
            else -> autoSelectAccessory(false)
        }

    }


    /**
     * Called as each migration step ends. A non-empty queue sends the next id and stops here. Only
     * once the queue is empty does it unregister, close the progress dialog, and then either offer
     * a retry for the failed ids or move on to scene setup.
     */
    fun handleDismissAction() {

        if ((model as ArrayList<*>).size > 0) {
            processNextPendingId()
            return
        }
        val receiver = menuHelper as AppEventReceiver
        (receiver.payload as androidx.localbroadcastmanager.content.LocalBroadcastManager).unregisterReceiver(receiver)
        val fragment = host as MigrationMoodListFragment
        val shownDialog = fragment.convertingDialog
        if (shownDialog != null && shownDialog.isShowing) {
            fragment.convertingDialog.dismiss()
        }
        val failedIds = executorSource as ArrayList<*>
        Logger2.logDebug(fragment.tag)
        // The error dialog and the retry go through the fragment held in moodListHolder.target,
        // which may not be the fragment read from host.
        val trigger = fragment.moodListHolder.target as MigrationMoodListFragment
        if (failedIds.size > 0) {
            Logger2.logDebug(trigger.tag)

            val activity = trigger.activity
            // Both listeners read trigger.migrationErrorDialog when clicked, so assigning the
            // dialog after show() still lets them dismiss it. Try again restarts the migration
            // with the same failedIds list object.
            val yesListener = View.OnClickListener { trigger.migrationErrorDialog?.dismiss(); trigger.startMigration(failedIds) }
            val noListener = View.OnClickListener { trigger.migrationErrorDialog?.dismiss() }
            val title: String = trigger.getString(R.string.oops)
            val desc: String =
                "${trigger.getString(R.string.something_went_wrong)}\n${trigger.getString(R.string.please_press_try_again)}"

            val dialog = Dialog(activity, R.style.DialogThemeFade)
            // Unlike the loading spinner, this dialog can be closed by back press or an outside
            // tap.
            dialog.setCancelable(true)

            val errorDialog: View = View.inflate(activity, R.layout.dialog_error, null)
            dialog.setContentView(errorDialog)
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

            val tvTitle = errorDialog.findViewById<TextView>(R.id.tv_title)
            val tvDesc = errorDialog.findViewById<TextView>(R.id.tv_desc)
            val btnTryAgain = errorDialog.findViewById<Button>(R.id.btn_try_again)
            val ivClose = errorDialog.findViewById<ImageView>(R.id.iv_close)

            tvTitle.setText(title)
            tvDesc.setText(desc)

            btnTryAgain.setOnClickListener(yesListener)
            ivClose.setOnClickListener(noListener)
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.show()
            trigger.migrationErrorDialog = dialog
            // The width is set after show().
            LightingUtils.setDialogWidth(trigger.activity, trigger.migrationErrorDialog)
            return
        }
        // With no failures, the host is asked to open scene setup with IS_CREATE_SCENE set to
        // true.
        val bundle = Bundle()
        bundle.putBoolean("IS_CREATE_SCENE", true)
        trigger.host.handleEvent(
            bundle,
            "SCENE_SETUP_ADD_DEVICE_OR_CREATE_SCENE"
        )
    }

    /**
     * The ALL_OFF_POPUP preference defaults to false, so the warning dialog shows until that
     * preference is true. After that, the scene's activation dialog opens directly. Both dialogs
     * are tagged with their class's canonical name.
     */
    fun showSceneDialog(scene: Scene) {
        val isDontAskPopuptoApplyMood: Boolean =
            (model as AppDataManager).prefs.getBoolean("ALL_OFF_POPUP", false)
        if (!isDontAskPopuptoApplyMood) {
            val warningDialogFragment = AllOffSceneDialog()
            val bundle = Bundle()
            // The scene goes into the bundle as a Serializable under SCENE_BUNDLE.
            bundle.putSerializable("SCENE_BUNDLE", scene)
            warningDialogFragment.arguments = bundle
            warningDialogFragment.show((host as HomeFragment).childFragmentManager, AllOffSceneDialog::class.java.canonicalName)
        } else {
            ActivateSceneDialog.newInstance(scene).show((host as HomeFragment).childFragmentManager, ActivateSceneDialog::class.java.canonicalName)
        }
    }

    /**
     * Inside run, the names belong to the GatewayRepository. The return leaves checkEmptyState
     * itself, because run is inline. With no sound remotes and no groups nothing is reloaded and
     * the controller is not started.
     */
    fun checkEmptyState() {
        (cacheManager as GatewayRepository).run {

            val recentAccessories = syladexGroups
            if (allSoundRemotes.size <= 0 && (recentAccessories == null || recentAccessories.size <= 0)) {
                return
            }
            // Accessories are reloaded before the controller starts.
            loadAccessories()
            (gatewayRepository as GatewayController).start()

        }
    }

    /**
     * Runs only when some accessory has type "34" or "38". Only the first Stv of each accessory is
     * checked. The preference keyed by instanceId records that the dialog was shown. At most one
     * dialog opens per call, because the loop returns after the first.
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

                    // Cases for an accessory that is not broken: at half usage, with no stored
                    // flag and called from refresh, the dialog opens and the flag is stored. Below
                    // half usage with the flag set, the flag is cleared. At half usage with the
                    // flag already set, nothing changes.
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
     * A null placeholder list gives -1, which always leads to the loading dialog. Example: limits
     * of 1 + 2 + 0 = 3 and 2 placeholders give 5; with 5 sorted tasks the create timer event is
     * sent, and with 4 the spinner waits for a created smart task.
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

    /**
     * Builds the rows and sets the delete icon, then creates an adapter over the same list object
     * that host holds. buildItemList always leaves host non-null, so the let block runs.
     */
    fun setupAdapter() {

        buildItemList()

        updateVisibility()

        //Set Adapter
        val fragment = this.fragment as ManageSyladexFragment
        (host as ArrayList<Any?>?)?.let { manageSyladexModelList ->
            val adapter = SyladexListAdapter(
                fragment.activity as AppCompatActivity,
                manageSyladexModelList,
                fragment,
                fragment.host,
                fragment.cacheManager,
                fragment.networkManager
            )
            fragment.listAdapter = adapter
            fragment.syladexListView.setAdapter(adapter)
        }

    }

    fun buildItemList() {

        // The existing list is cleared in place rather than replaced, so anything still holding
        // that list object sees the new rows.
        if ((host as ArrayList<Any?>?) != null) {
            (host as ArrayList<Any?>?)?.clear()
        } else {
            host = ArrayList<Any?>()
        }

        val syladexGroupManager = networkManager as SyladexGroupManager
        val syladexGroupList = syladexGroupManager.allGroups
        var syladexDevices: List<*>? = (cacheManager as GatewayRepository).allSoundRemotes

        // If isDirty() is false, only one status row is added: EMPTY_LAYOUT with no remotes,
        // NO_SPEAKERS otherwise. The section below then lists all remotes.
        if (!(cacheManager as GatewayRepository).isDirty()) {
            val manageSyladexModelList = ManageSyladexModelList()
            // When isDirty() is false, allSoundRemotes must not be null, or the !! throws.
            if (syladexDevices!!.size == 0) {
                manageSyladexModelList.setType(ManageSyladexModelList.EMPTY_LAYOUT)
            } else {
                manageSyladexModelList.setType(ManageSyladexModelList.NO_SPEAKERS)
            }
            (host as ArrayList<Any?>).add(manageSyladexModelList)
        } else {
            // With no groups, one unreachable row is added, a page when there are no remotes. All
            // remotes are then listed under other devices, and syladexDevices must not be null
            // here.
            if (syladexGroupList.size == 0) {
                if (syladexDevices!!.size == 0) {
                    val manageSyladexModelList = ManageSyladexModelList()
                    manageSyladexModelList.setType(ManageSyladexModelList.UNREACHABLE_SPEAKERS_PAGE)
                    (host as ArrayList<Any?>).add(manageSyladexModelList)
                } else {
                    val manageSyladexModelList = ManageSyladexModelList()
                    manageSyladexModelList.setType(ManageSyladexModelList.UNREACHABLE_SPEAKERS)
                    (host as ArrayList<Any?>).add(manageSyladexModelList)
                }
            } else {

                for (group in syladexGroupList) {
                    val syladexGroup = group as SyladexGroup

                    // add group
                    val manageSyladexModelGroup = ManageSyladexModelList()
                    manageSyladexModelGroup.setData(syladexGroup)
                    manageSyladexModelGroup.setType(ManageSyladexModelList.SYLADEX_GROUP)
                    (host as ArrayList<Any?>).add(manageSyladexModelGroup)

                    val groupPlayers = syladexGroupManager.getPlayersInGroup(syladexGroup.getGroupId())
                    // A group with no players adds only its group row, and no row is marked last
                    // for it.
                    if (groupPlayers != null && groupPlayers.size > 0) {

                        for (player in groupPlayers) {
                            val syladexDevice = player as Players
                            // A divider goes before a player only if the row before it is a player
                            // or a remote, so the first player under a group row gets none.
                            // Example rows: group, player A, remote, divider, remote, divider,
                            // player B.
                            if (((host as ArrayList<*>).last() as ManageSyladexModelList).getType() == ManageSyladexModelList.SYLADEX_PLAYER
                                || ((host as ArrayList<*>).last() as ManageSyladexModelList).getType() == ManageSyladexModelList.SYLADEX_REMOTE
                            ) {
                                val manageSyladexModelSeparator = ManageSyladexModelList()
                                manageSyladexModelSeparator.setType(ManageSyladexModelList.DIVIDER)
                                (host as ArrayList<Any?>).add(manageSyladexModelSeparator)
                            }
                            // add player
                            val manageSyladexModelPlayer = ManageSyladexModelList()
                            manageSyladexModelPlayer.setData(syladexDevice)
                            manageSyladexModelPlayer.setType(ManageSyladexModelList.SYLADEX_PLAYER)
                            (host as ArrayList<Any?>).add(manageSyladexModelPlayer)

                            val accessories = (cacheManager as GatewayRepository).soundRemotesLinkedTo(syladexDevice.getId())
                            if (accessories != null && accessories.size > 0) {

                                // Counts run down across a player's remotes: with three remotes
                                // they get 3, 2 and 1, and each row carries its player's name.
                                var count: Int = accessories.size
                                for (accessory in accessories) {
                                    // Between remotes of the same player a divider is added only
                                    // when the row before is a remote.
                                    if (((host as ArrayList<*>).last() as ManageSyladexModelList)
                                            .getType() == ManageSyladexModelList.SYLADEX_REMOTE
                                    ) {
                                        val manageSyladexModelSeparator = ManageSyladexModelList()
                                        manageSyladexModelSeparator.setType(ManageSyladexModelList.DIVIDER)
                                        (host as ArrayList<Any?>).add(manageSyladexModelSeparator)
                                    }

                                    val manageSyladexModelAccessory = ManageSyladexModelList()
                                    manageSyladexModelAccessory.setData(accessory as HSAccessory)
                                    manageSyladexModelAccessory.setType(ManageSyladexModelList.SYLADEX_REMOTE)
                                    manageSyladexModelAccessory.setSyladexPlayerName(syladexDevice.getName())
                                    manageSyladexModelAccessory.setCount(count)
                                    (host as ArrayList<Any?>).add(manageSyladexModelAccessory)
                                    --count
                                }

                            }
                        }
                        ((host as ArrayList<*>).last() as ManageSyladexModelList).setLast(true)
                    }
                }
                // After groups are listed, the "other devices" section uses unlinkedSoundRemotes() rather than allSoundRemotes.
                syladexDevices = (cacheManager as GatewayRepository).unlinkedSoundRemotes()
            }
        }
        // Adds a header row, then one row per remote. The first remote is marked first and the
        // final row is marked last.
        if (syladexDevices != null && syladexDevices.size > 0) {// displays other devices
            val manageSyladexModelSeparator: ManageSyladexModelList = ManageSyladexModelList()
            manageSyladexModelSeparator.setType(ManageSyladexModelList.INACTIVE_REMOTE_HEADER)
            (host as ArrayList<Any?>).add(manageSyladexModelSeparator)
            for (i in 0 until syladexDevices.size) {
                val manageSyladexModelPlayer: ManageSyladexModelList = ManageSyladexModelList()
                if (i == 0) manageSyladexModelPlayer.setFirst(true)
                manageSyladexModelPlayer.setData(syladexDevices[i])
                manageSyladexModelPlayer.setType(ManageSyladexModelList.SYLADEX_REMOTE)
                (host as ArrayList<Any?>).add(manageSyladexModelPlayer)
            }
            ((host as ArrayList<*>).last() as ManageSyladexModelList).setLast(true)
        }

        // The footer is added only when there is more than one row, so a list holding just
        // EMPTY_LAYOUT gets no footer.
        if ((host as ArrayList<Any?>).size > 1) {//add button
            val manageSyladexModelGroup: ManageSyladexModelList = ManageSyladexModelList()
            manageSyladexModelGroup.setType(ManageSyladexModelList.FOOTER)
            (host as ArrayList<Any?>).add(manageSyladexModelGroup)
        }

    }

    /**
     * Reloads accessories before rebuilding, sets the rebuilt list as the adapter state's target,
     * then tells the adapter held in state.session that the data changed.
     */
    fun refreshList() {

        (cacheManager as GatewayRepository).loadAccessories()
        buildItemList()
        val fragment = this.fragment as ManageSyladexFragment
        val modelList = host as ArrayList<Any?>?
        val adapter = fragment.listAdapter
        val adapterData = adapter.state
        adapterData.target = modelList
        (adapterData.session as SyladexListAdapter).notifyDataSetChanged()
        // If the adapter's popup menu is open, it is dismissed after the data change.
        if (adapter.menuOpen) {
            val popupOwner = adapter.popupMenu
            if (popupOwner != null) {
                popupOwner.dismiss()
            }
        }
        // The delete icon is set again after the rebuild, because isDirty() may have changed.
        updateVisibility()
    }

    fun updateVisibility() {
        val fragment = this.fragment as ManageSyladexFragment
        // The delete icon is visible only while isDirty() is true.
        if ((cacheManager as GatewayRepository).isDirty()) {
            fragment.showDeleteIcon(View.VISIBLE)
        } else {
            fragment.showDeleteIcon(View.GONE)
        }
    }


    fun onMenuItemSelected(id: Int) {
        val fragment = this.fragment as ManageSyladexFragment
        // Only 16002 and 16010 open a dialog; any other id just logs.
        when (id) {
            //handle popup item
            16002 -> fragment.showSpeakerNotRemovedDialog()
            16010 -> fragment.showFinishRemovingDialog()
            else -> {
                Logger2.logDebug("ManageSpeakerListPresenterImpl")
            }
        }
    }

    fun updateStatusIcon() {
        // The icon is hidden while notificationAnsweredIcon is set and shown otherwise.
        val status: Int = if ((model as AppDataManager).getAppState().notificationAnsweredIcon) View.GONE else View.VISIBLE
        val fragment = host as HomeFragment
        Logger2.logDebug(fragment.logTag)
        // The same drawable is set on every call, whatever the visibility.
        fragment.statusIcon.setImageResource(R.drawable.orange_circle_black)
        fragment.statusIcon.setVisibility(status)
        Logger2.logDebug(fragment.logTag)
    }

}
