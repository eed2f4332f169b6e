package app.pairing3

import android.app.Dialog
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseBindingFragment
import app.catalog.DeviceOnboarding
import app.cookies.ObserverAdapter
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.pairing4.GroupCreationViewModel
import app.syladex.ActionReceiver
import app.support.TextHelpers
import app.tooltip.Tooltip
import app.ui.binding.RoomSelectionBinding
import app.util4.AccessoryUtils
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSGroup

class SelectRoomFragment : BaseBindingFragment<RoomSelectionBinding, GroupCreationViewModel>() {

    val className = SelectRoomFragment::class.java!!.getCanonicalName();

    companion object {
        const val INITIAL_INDEX = 0
    }

    private var errorDialog: Dialog? = null
    /**
     * Filled from the PAIRED_ACC_ID argument. It is null when that argument is absent, and
     * getPairedAccountId maps null to "".
     */
    var pairedAccountId: String? = ""
    var touchLinkingFlow: Boolean = false
    var secondaryDialog: Dialog? = null

    var linkManager: Tooltip? = null

    private lateinit var binding: RoomSelectionBinding
    private lateinit var broadcastReceiver: ActionReceiver
    var accountId: String? = ""

    // Data binding variable id of the view model
    override fun getVariableId() = 41

    override fun getLayoutId() = R.layout.fragment_select_room

    /**
     * ViewModelProvider keeps one instance per fragment, so every createViewModel() call in this
     * class reaches the same view model.
     */
    override fun createViewModel(): GroupCreationViewModel {
        val factory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, factory).get(GroupCreationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onResume registers this receiver and onPause unregisters it, so group add and remove
        // broadcasts arrive only while the fragment is resumed.
        broadcastReceiver = ActionReceiver(this@SelectRoomFragment, 13)
        val model = createViewModel()
        // Only a fresh start clears the busy flag. After recreation the flag still records the
        // user's pick, and onActivityCreated reads it.
        if (savedInstanceState == null) {
            model.isBusy = false
        }
    }

    override fun onPause() {
        super.onPause()
        val localBroadcast = LocalBroadcastManager.getInstance(host!!.getApplicationContext())
        localBroadcast.unregisterReceiver(broadcastReceiver)
        if (errorDialog != null && errorDialog!!.isShowing()) {
            errorDialog?.dismiss()
        }
        if (secondaryDialog != null && secondaryDialog!!.isShowing()) {
            secondaryDialog?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction("ACTION_ACCESSORY_ADDED_TO_GROUP")
        filter.addAction("ACTION_ACCESSORY_REMOVED_FROM_GROUP")
        val localBroadcast = LocalBroadcastManager.getInstance(host!!.getApplicationContext())
        localBroadcast.registerReceiver(broadcastReceiver, filter)

        val model = createViewModel()
        // On return after confirmation the branches are exclusive: the minimum type code goes to
        // the duplicate path, and any other type goes to the warning page.
        if (model.isConfirmed.get()) {
            val usesTypeA = (model.selectedRoomType == model.minTypeCode)
            if (usesTypeA) {
                model.showDuplicate.setValue(null)
                return
            }
            model.showWarning.h(null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (linkManager != null) {
            val isShowing = linkManager!!.isShowing()
            val isEditing = createViewModel().isEditing
            isEditing.h(isShowing)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding = viewDataBinding!! as RoomSelectionBinding
        setupActionBar()

        val model = createViewModel()
        pairedAccountId = getArguments()?.getString("PAIRED_ACC_ID")
        touchLinkingFlow = getArguments()?.getBoolean("IS_TOUCH_LINKING_FLOW") ?: false
        // Observers are tied to the view lifecycle, so rebinding after the view is recreated does
        // not stack them.
        model.showCancel.observe(getViewLifecycleOwner(), ObserverAdapter<String>(this@SelectRoomFragment::configureAction, 28))
        model.showStart.observe(getViewLifecycleOwner(), ObserverAdapter<Void>(this@SelectRoomFragment::lockPagerUi, 28))
        model.showNext.observe(getViewLifecycleOwner(), ObserverAdapter<Void>(this@SelectRoomFragment::pair, 28))

        model.showAdded.observe(getViewLifecycleOwner(), ObserverAdapter<Boolean>(this@SelectRoomFragment::toggleAddedMessage, 28))
        model.showDeviceList.observe(getViewLifecycleOwner(), ObserverAdapter<ArrayList<Any>>(this@SelectRoomFragment::preloadDeviceList, 28))
        model.showDeviceInfo.observe(getViewLifecycleOwner(), ObserverAdapter<String>(this@SelectRoomFragment::setDeviceInfo, 28))
        model.showReady.observe(getViewLifecycleOwner(), ObserverAdapter<ArrayList<HSGroup>>(this@SelectRoomFragment::updateView, 28))
        model.showDuplicate.observe(getViewLifecycleOwner(), ObserverAdapter<Void>(this@SelectRoomFragment::errorSetupDuplicate, 28))
        model.showError.observe(getViewLifecycleOwner(), ObserverAdapter<Any?>(this@SelectRoomFragment::errorSetup, 28))

        model.showDone.observe(getViewLifecycleOwner(), ObserverAdapter<Void>(this@SelectRoomFragment::finish, 28))
        model.showProgress.observe(getViewLifecycleOwner(), ObserverAdapter<Void>(this@SelectRoomFragment::pairActionStart, 28))
        model.showWarning.observe(getViewLifecycleOwner(), ObserverAdapter<Void>(this@SelectRoomFragment::goToWarning, 28))

        model.showTypeA.observe(getViewLifecycleOwner(), ObserverAdapter<Boolean>(this@SelectRoomFragment::addOrRemoveAction, 28))
        model.showAlert.observe(getViewLifecycleOwner(), ObserverAdapter<Void>(this@SelectRoomFragment::showDuplicateWarning, 28))

        model.showTypeB.observe(getViewLifecycleOwner(), ObserverAdapter<Void>(this@SelectRoomFragment::openDeviceCatalog, 28))
        model.showTypeC.observe(getViewLifecycleOwner(), ObserverAdapter<Void>(this@SelectRoomFragment::connectPro, 28))
        model.showTypeD.observe(getViewLifecycleOwner(), ObserverAdapter<Pair<Int, String>>(this@SelectRoomFragment::addOrEditAction, 28))

        // Load the rooms that fit the paired device and preselect the one it already belongs to
        val pairedId = pairedAccountId
        val touchLinking = touchLinkingFlow
        val repository = model.repository
        // -1 means no room is selected. A pick made by the user (selectGroup sets isBusy) is not
        // cleared here.
        if (!model.isBusy) {
            model.statusLiveData.setValue(-1)
        }
        model.pairedId = pairedId
        model.isTouchLinkingFlow = touchLinking
        val deviceType = DeviceOnboarding.getDeviceType(pairedId, repository)
        if (AccessoryUtils.isProDevice(deviceType)) {
            model.isProDevice.h(true)
        } else {
            model.isProDevice.h(false)
        }
        model.showCancel.setValue(deviceType)
        val groups = model.groups
        // The shared list is cleared first so that running this again, for example after view
        // recreation, does not add rooms twice.
        groups.clear()
        // Pro types get the pro list. The types excluded by the condition below get the limited
        // list. "24" gets the blind list, and every other type gets the full group list.
        if (AccessoryUtils.isProDevice(deviceType)) {
            groups.addAll(repository.getProGroupList())
        } else if (!deviceType.equals("35", ignoreCase = true) && !AccessoryUtils.isRoomLimitedDevice(deviceType)
            && !deviceType.equals("45", ignoreCase = true) && !AccessoryUtils.isZoneLimitedDevice(deviceType)
            && !deviceType.equals("22", ignoreCase = true)) {
            if (deviceType == "24") {
                groups.addAll(repository.getBlindGroupList())
            } else {
                groups.addAll(repository.getGroupList())
            }
        } else {
            groups.addAll(repository.getLimitedGroupList())
        }
        if (groups.size > 0) {
            model.hasGroupsLiveData.h(true)
            val device = model.group
            var selectedIndex = -1
            var index = 0
            // Selects the first group whose members include the paired device id. If none matches,
            // the index stays -1 and the view model's group keeps its earlier values. For example,
            // a match in the third group gives index 2.
            for (item in groups) {
                val group = item as HSGroup
                // pairedId must be numeric, because parseInt throws NumberFormatException
                // otherwise. A null id is passed on as null.
                if (TextHelpers.getMemberIds(group).contains(pairedId?.let { Integer.parseInt(it) })) {
                    device.instanceId = group.instanceId
                    device.instanceIdInt = group.instanceIdInt
                    device.name = group.name
                    selectedIndex = index
                    break
                }
                index++
            }
            model.statusLiveData.setValue(selectedIndex)
            // True exactly when some room is selected.
            model.messageLiveData.setValue(model.statusLiveData.getValue() != -1)
            model.showReady.setValue(groups)
        } else {
            model.hasGroupsLiveData.h(false)
            model.messageLiveData.setValue(false)
        }
        if (AccessoryUtils.isSingleRoomDevice(deviceType) || deviceType == "39" || deviceType == "10" || deviceType == "24") {
            model.isRoomListOnly.h(true)
        }
        // isEditing holds the message state saved in onSaveInstanceState. The info text depends on
        // the pro flag.
        if (model.isEditing.k) {
            model.isEditing.h(true)
            model.infoMessageRes = if (model.isProDevice.k) R.string.you_have_already_added_pro_
            else R.string.you_may_not_see_all_your_grou_
            model.showTypeA.setValue(null)
        }
        // The touch-linking flow labels the action "Edit room". Other flows use "Add room".
        if (model.isTouchLinkingFlow) {
            model.showTypeD.setValue(Pair(R.string.edit_group, "Edit room"))
        } else {
            model.showTypeD.setValue(Pair(R.string.add_group, "Add room"))
        }
        val currentType = DeviceOnboarding.getDeviceType(model.pairedId, repository)
        // A suggested group is offered only for these two types, and never in the touch-linking
        // flow.
        if ((currentType == "39" || currentType == "10") && !touchLinking) {
            model.suggestedGroup.h(DeviceOnboarding.getSuggestedGroup(model.pairedId, repository))
        }
    }

    private fun configureAction(msg: String?) {
        setLeftButtonState(StringUtils.isNotBlank(msg))
    }

    private fun lockPagerUi(unused: Void?) {
        // The blocker is lifted only once the list has an adapter, so it stays up until the first
        // device list arrives.
        if (binding.recycle.getAdapter() != null) {
            host!!.showUiBlocker(false, null)
        }
    }

    private fun preloadDeviceList(items: ArrayList<Any>?) {
        // A null or empty list goes to the no-devices screen instead of showing an empty list.
        if (items.isNullOrEmpty()) {
            // no devices commissioned
            host!!.handleEvent(null, Cons.VIEW_GOTO_NO_DEVICES_FOUND)
            return
        }
        // The adapter is created once. Later lists only replace its data.
        if (binding.recycle.getAdapter() == null) {
            val adapter = DeviceListAdapter(this)
            adapter.setData(items)
            binding.recycle.setAdapter(adapter)
        } else {
            (binding.recycle.getAdapter() as DeviceListAdapter).setData(items)
        }
        lockPagerUi(null)
        setRootClickable(true)
    }

    private fun toggleAddedMessage(becomingVisible: Boolean?) {
        // A show request while the message already exists does nothing. Hiding drops the reference
        // so that the next show builds a new message.
        if (becomingVisible!!) {
            if (linkManager != null) {
                return
            }
            val strManageRooms = "Manage rooms"
            val strConnect = "Add rooms to your remote, so it can control any connected device in the room."
            linkManager = CommonHelpers.showHtmlMessage(this@SelectRoomFragment, null, R.string.manage_rooms, "", R.string.confirm_device_details, true, null, 0, strManageRooms, strConnect)
        } else if (linkManager != null) {
            linkManager!!.dismiss()
            linkManager = null
        }
    }

    private fun setDeviceInfo(accountId: String?) {
        this@SelectRoomFragment.accountId = accountId
    }

    private fun addOrRemoveAction(becomingVisible: Boolean?) {
        if (becomingVisible!!) {
            register()
        } else {
            unRegister()
        }
        lockPagerUi(null)
        setRootClickable(true)
    }

    fun setRootClickable(isOn: Boolean) {
        binding!!.button.setClickable(isOn)
        binding!!.button.setFocusable(isOn)
    }

    private fun addOrEditAction(colorPair: Pair<Int, String>?) {
        setRootClickable(true)
        setMidButtonState(true, colorPair!!.second)
        setLeftButtonState(StringUtils.isNotBlank(colorPair.second))
        lockPagerUi(null)
    }

    private fun finish(unused: Void?) {
        lockPagerUi(null)
        error(null)
        setRootClickable(false)
        host!!.touchLinkComplete()
        val fragment = AccessoryGroupListFragment()
        val bundle = Bundle()
        // getPairedAccountId never returns null, so the next screen gets "" when no id was passed.
        bundle.putString("PAIRED_ACC_ID", getPairedAccountId())
        fragment.setArguments(bundle)
        host!!.handleEvent(fragment)
    }

    private fun goToWarning(unused: Void?) {
        setMidButtonState(false, null)
        setLeftButtonState(true)
        binding!!.recycle.clearFocus()
        host!!.nextPage()
    }

    private fun pairActionStart(unused: Void?) {
        host!!.showUiBlocker(true, Cons.SCRIM_ENABLED_BACKGROUND, getString(R.string.adding_group))
    }

    private fun pair(unused: Void?) {
        val model = createViewModel()
        model.addTouchLinkingAttribute()
        model.createNewGroup()
    }

    private fun showDuplicateWarning(unused: Void?) {
        setMidButtonState(true, getString(R.string.exit))
        setRightButtonState(true, getString(R.string.add))
    }

    private fun errorSetupDuplicate(unused: Void?) {
        createViewModel().setSelection(createViewModel().minTypeCode, false)
        setMidButtonState(true, getString(R.string.exit))
        setRightButtonState(true, getString(R.string.add))
        error(null)
    }

    private fun errorSetup(unused: Any?) {
        toggleErrorDialog(null)
        error(null)
    }

    private fun error(unused: Void?) {
        lockPagerUi(null)
    }

    private fun getPairedAccountId(): String {
        return if(pairedAccountId == null) {
            ""
        } else {
            pairedAccountId!!
        }
    }

    /**
     * Stores the tapped room as the selection. isBusy marks it as the user's pick, so
     * onActivityCreated skips the -1 reset.
     */
    fun selectGroup(selectedItem: HSGroup, index: Int) {
        val model = createViewModel()
        model.statusLiveData.setValue(index)
        val device = model.group
        device.instanceId = selectedItem.instanceId
        device.instanceIdInt = selectedItem.instanceIdInt
        device.name = selectedItem.name

        val isOn = model.statusLiveData.getValue() != -1
        model.messageLiveData.setValue(isOn)
        model.isBusy = true
    }


    private fun openDeviceCatalog(unused: Void?) {
        val model = createViewModel()
        // lastOpenAddType ends up as JOIN_ACCESSORY either way. Because the comparison ignores
        // case, a value that differs only in case is kept.
        if (!DeviceOnboarding.JOIN_ACCESSORY.equals(model.lastOpenAddType, ignoreCase = true)) {
            model.lastOpenAddType = DeviceOnboarding.JOIN_ACCESSORY
        }
        register()
        host!!.startDeviceSearch(getPairedAccountId(), DeviceOnboarding.JOIN_ACCESSORY)
        model.resetStatusListener()
    }

    private fun connectPro(unused: Void?) {
        val model = createViewModel()
        val resultCode = DeviceOnboarding.getFirstTimePairedResultCode(model.deviceType)
        host!!.startAccessoryPairing(
            resultCode,
            (model.defaultButtonMapAligned as Boolean?)!!
        )
        model.resetStatusListener()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        val backButton = leftNavButton
        LightingUtils.setVisibleOrGone(backButton!!, true)
        backButton.setContentDescription("ic back")
        backButton.setImageResource(R.drawable.ic_arrow_back_black)
        backButton.setOnClickListener(View.OnClickListener { v -> host!!.onBackPressed() })
    }


    /**
     * The first call builds the dialog. Later calls reuse it: a visible dialog is dismissed, then
     * shown again. Cancel resets the selection to 0, and Try again reselects the minimum type
     * code.
     */
    fun toggleErrorDialog(unused: Void?) {
        val dialog = errorDialog
        if (dialog == null) {
            createViewModel().setSelection(createViewModel().minTypeCode, true)
            // The device title is lowercased with the current locale to fit inside the sentence.
            errorDialog = CommonHelpers.showTimerNotSetDialog(resources.getString(R.string.oops), String.format(getString(R.string.unable_to_move_apr), getString(DeviceOnboarding.getDeviceTitleResId(accountId)).lowercase(getLocale())), getActivity(),
                resources.getString(R.string.cancel), resources.getString(R.string.try_again_),
                PairingUtils.DialogClickListener {
                    createViewModel().setSelection(0, false)
                    errorDialog!!.dismiss()
                }, PairingUtils.DialogClickListener { createViewModel().setSelection(createViewModel().minTypeCode, true) })
        } else {
            if (dialog.isShowing()) {
                createViewModel().setSelection(0, false)
                errorDialog?.dismiss()
            }
            createViewModel().setSelection(createViewModel().minTypeCode, true)
            errorDialog?.show()
        }
        // The width is applied on every call, for both new and reused dialogs.
        LightingUtils.setDialogWidth(getActivity(), errorDialog)
    }
}
