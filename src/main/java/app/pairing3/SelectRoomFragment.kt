/*
 * Runs the room selection step. A fragment-scoped GroupCreationViewModel holds the selection and
 * emits LiveData events, each wired in onActivityCreated to one case of ClassicJoinEventHandler.
 * onActivityCreated also reads the paired account id and touch-linking flag, loads the rooms and
 * sets the title pair. onResume and onPause register and drop a local broadcast receiver for
 * accessories added to or removed from groups. isBusy is saved in onSaveInstanceState and read
 * back in onCreate, and toggleErrorDialog builds its dialog once and reuses it.
 */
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

    /**
     * Created on the first toggleErrorDialog call and kept for reuse. onPause only dismisses it.
     */
    @JvmField var errorDialog: Dialog? = null
    /**
     * Null when the arguments lack PAIRED_ACC_ID. accountId holds the same value but falls back to
     * an empty string.
     */
    var pairedAccountId: String? = ""
    var touchLinkingFlow: Boolean = false
    var secondaryDialog: Dialog? = null

    /**
     * Read only in onSaveInstanceState, where whether it is showing is copied into the view
     * model's isEditing.
     */
    var linkManager: Tooltip? = null

    /** True once the user picked a room; a recreated view keeps that pick. */
    var isBusy = false
    /**
     * Built in onCreate, so it exists before onResume registers it and onPause unregisters it.
     */
    private lateinit var broadcastReceiver: ActionReceiver
    var accountId: String? = ""

    // Data binding variable id of the view model
    override fun getVariableId() = 41

    override fun getLayoutId() = R.layout.fragment_select_room

    /**
     * ViewModelProvider keeps one GroupCreationViewModel per fragment, so repeated calls in this
     * class reach the same instance rather than new ones.
     */
    override fun createViewModel(): GroupCreationViewModel {
        val factory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, factory).get(GroupCreationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        broadcastReceiver = ActionReceiver(this@SelectRoomFragment, 13)
        val model = createViewModel()
        if (savedInstanceState == null) {
            isBusy = false
        } else {
            // Falls back to false when the saved state has no IS_BUSY entry.
            isBusy = savedInstanceState.getBoolean("IS_BUSY", false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Uses the same application-context LocalBroadcastManager as onResume, so broadcasts reach
        // this fragment only while it is resumed.
        val localBroadcast = LocalBroadcastManager.getInstance(host!!.getApplicationContext())
        localBroadcast.unregisterReceiver(broadcastReceiver)
        // Open dialogs are dismissed, but errorDialog is kept so toggleErrorDialog can show it
        // again.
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
        // Only for a confirmed selection: a room type equal to minTypeCode pushes null into
        // showError, and any other type pushes null into showDuplicate. One of the two is set,
        // never both.
        if (model.isConfirmed.get()) {
            if (model.selectedRoomType == model.minTypeCode) {
                model.showError.value = null
                return
            }
            model.showDuplicate.value = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("IS_BUSY", isBusy)
        if (linkManager != null) {
            // The view model outlives recreation, so the tooltip's showing state is kept there
            // rather than in outState.
            createViewModel().isEditing.value = linkManager!!.isShowing()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupActionBar()
        val model = createViewModel()
        pairedAccountId = arguments?.getString("PAIRED_ACC_ID")
        touchLinkingFlow = arguments?.getBoolean("IS_TOUCH_LINKING_FLOW") ?: false
        // accountId uses "" when no id was passed, and toggleErrorDialog reads it to pick the
        // device title.
        accountId = pairedAccountId ?: ""
        // Observers are tied to the view lifecycle; each event runs one case of ClassicJoinEventHandler.
        val owner = viewLifecycleOwner
        model.showStart.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 0), 28))
        model.showProgress.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 1), 28))
        model.alertEvent.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 2), 28))
        model.showInfo.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 3), 28))
        model.showCancel.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 4), 28))
        model.showTypeC.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 6), 28))
        model.showTypeD.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 7), 28))
        model.showEmpty.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 9), 28))
        model.showNext.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 10), 28))
        // showInvalid, showTypeB and showDone all use case 12, so those three events are handled
        // alike.
        model.showAdded.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 11), 28))
        model.showInvalid.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 12), 28))
        model.showTypeB.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 12), 28))
        model.showDone.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 12), 28))
        model.showTypeCode.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 13), 28))
        model.showReady.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 14), 28))
        model.showError.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 15), 28))
        model.showDuplicate.observe(owner, ObserverAdapter(ClassicJoinEventHandler(this, 16), 28))
        // The last flag is the inverse of isBusy. It is true on a fresh screen and false once
        // selectGroup has run or a saved true was restored.
        model.loadRooms(pairedAccountId, touchLinkingFlow, !isBusy)
        // Set after the observers are attached, so case 7 receives the edit or add title pair,
        // with its fixed English label, once the view is active.
        model.showTypeD.value = if (touchLinkingFlow) Pair(R.string.edit_group, "Edit room") else Pair(R.string.add_group, "Add room")
    }

    fun setRootClickable(isOn: Boolean) {
        // Clickable and focusable switch together, so the button can neither be tapped nor take
        // focus while off.
        binding.button.isClickable = isOn
        binding.button.isFocusable = isOn
    }

    /**
     * Stores the tapped room as the selection; index -1 clears it. isBusy marks it as the user's pick, so
     * onActivityCreated keeps it.
     */
    fun selectGroup(selectedItem: HSGroup, index: Int) {
        createViewModel().selectRoom(selectedItem, index)
        isBusy = true
    }

    override fun setupActionBar() {
        super.setupActionBar()
        val backButton = leftNavButton
        // The back button is forced visible, and its taps go to the host's back handling.
        LightingUtils.setVisibleOrGone(backButton!!, true)
        backButton.setContentDescription("ic back")
        backButton.setImageResource(R.drawable.ic_arrow_back_black)
        backButton.setOnClickListener(View.OnClickListener { v -> host!!.onBackPressed() })
    }


    fun toggleErrorDialog() {
        val dialog = errorDialog
        if (dialog == null) {
            // First call: marks minTypeCode as the selection, then builds the dialog.
            createViewModel().setSelection(createViewModel().minTypeCode, true)
            // The message inserts the device title, picked by accountId and lowercased in the
            // current locale, into the unable-to-move text. Cancel resets the selection to 0 and
            // dismisses.
            errorDialog = CommonHelpers.showTimerNotSetDialog(resources.getString(R.string.oops), String.format(getString(R.string.unable_to_move_apr), getString(DeviceOnboarding.getDeviceTitleResId(accountId)).lowercase(currentLocale)), activity,
                resources.getString(R.string.cancel), resources.getString(R.string.try_again_),
                View.OnClickListener {
                    createViewModel().setSelection(0, false)
                    errorDialog!!.dismiss()
                }, View.OnClickListener {
                    // Try again repeats the done button: the device is added to the chosen room again.
                    errorDialog!!.dismiss()
                    binding.button.performClick()
                })
        } else {
            // Later calls reuse the dialog. A showing one is reset and dismissed first, then the
            // selection goes back to minTypeCode and the dialog is shown again.
            if (dialog.isShowing()) {
                createViewModel().setSelection(0, false)
                errorDialog?.dismiss()
            }
            createViewModel().setSelection(createViewModel().minTypeCode, true)
            errorDialog?.show()
        }
        // Runs on both paths, so the width is reapplied each time the dialog is shown.
        LightingUtils.setDialogWidth(getActivity(), errorDialog)
    }
}
