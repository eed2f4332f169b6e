/*
 * Collects a name for a new group while an accessory is being paired. onActivityCreated reads the
 * paired accessory id and touch-linking flag from the arguments and wires the input field's
 * filter, editor action and text watcher. It subscribes one NewRoomObserver variant to each
 * LiveData signal of the view model, then starts the flow with applyRoom. submitNewRoom rejects a
 * name that matches an existing group, or else hands the accessory to the api manager. A local
 * broadcast receiver is registered only between onResume and onPause, and the move-failed dialog
 * is built once and shown again on later calls.
 */
package app.pairing3

import android.content.IntentFilter

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.ViewModelProvider
import app.base.BaseBindingFragment
import app.catalog.DeviceOnboarding
import app.cookies.ObserverAdapter
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.pairing.DispatchingTextWatcher
import app.pairing4.GroupSetupViewModel
import app.syladex.ActionReceiver
import app.state2.DeviceNameResolver
import app.ui.binding.InputRowBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSGroup
import java.util.ArrayList

/**
 * Fragment to handle creating a new group
 */
open class AddNewRoomFragment :
    BaseBindingFragment<InputRowBinding, GroupSetupViewModel>() {

    /**
     * Assigned in onActivityCreated. The companion helpers and setButtonEnabled read it, so
     * calling them before that throws UninitializedPropertyAccessException.
     */
    lateinit var newRoomBinding: InputRowBinding

    val logTag: String? = AddNewRoomFragment::class.java.canonicalName

    // variable for dialog
    var moveFailedDialog: Dialog? = null

    // Various flags to decide on program flow
    var pairedAccId: String? = ""
    /**
     * Read from the arguments in onActivityCreated and passed to applyRoom as its third argument.
     */
    var isTouchLinkingFlow = false

    companion object {
        const val NO_FLAG = 0

        /**
         * Sets the visibility of the next button, close icon and error label independently. The
         * error text is reset to the same string on every call, even when the label is being
         * hidden.
         */
        fun setNameFieldState(fragment: AddNewRoomFragment, showNext: Boolean, showClose: Boolean, showError: Boolean) {
            val binding = fragment.newRoomBinding

            val b = binding.btnNextNewRoom
            LightingUtils.setVisibleOrGone(b, showNext)
            val i = binding.ivCloseIconNewRoom
            LightingUtils.setVisibleOrGone(i, showClose)
            val l = binding.tvErrorNewRoom
            LightingUtils.setVisibleOrGone(l, showError)
            l.text = fragment.getString(R.string.please_enter_group_name)
        }

        // Creates the move failed dialog on first use, otherwise shows the existing one again
        fun showMoveFailedDialog(fragment: AddNewRoomFragment, roomName: String) {
            // The first call builds the dialog. Setting isSelected to true marks it as wanted, and
            // onResume checks that flag to post showRetry again.
            if (fragment.moveFailedDialog == null) {
                fragment.createViewModel().isSelected.set(true)
                // show dialog
                val title = fragment.requireContext().getString(R.string.oops)
                // The device title resolved from roomName is lowercased in the fragment's current
                // locale before it fills the format string.
                val message = String.format(
                    fragment.getString(R.string.unable_to_move_apr),
                    fragment.getString(DeviceOnboarding.getDeviceTitleResId(roomName)).lowercase(fragment.currentLocale)
                )

                val positive = fragment.requireContext().getString(R.string.cancel)
                val negative = fragment.requireContext().getString(R.string.try_again_)

                // The labels and the handlers are passed in matching order: the cancel label with
                // CloseClickListener case 0, and the try-again label with case 1.
                fragment.moveFailedDialog = CommonHelpers.showTimerNotSetDialog(
                    title,
                    message,
                    fragment.activity,
                    positive,
                    negative,
                    CloseClickListener(fragment, 0),
                    CloseClickListener(fragment, 1)
                )
            } else {
                // A dialog that is already visible is dismissed first, with isSelected cleared.
                // The flag is then set again and the dialog shown, so this branch always ends with
                // the dialog visible and isSelected true.
                if (fragment.moveFailedDialog?.isShowing == true) {
                    fragment.createViewModel().isSelected.set(false)
                    fragment.moveFailedDialog?.dismiss()
                }
                fragment.createViewModel().isSelected.set(true)
                fragment.moveFailedDialog?.show()
            }
            // Runs after both branches, so the width is applied after every show.
            LightingUtils.setDialogWidth(fragment.activity, fragment.moveFailedDialog)
        }
    }

    /**
     * Built in onCreate, registered in onResume and unregistered in onPause.
     */
    lateinit var broadcastReceiver: ActionReceiver

    override
    fun getVariableId(): Int {
        return 41
    }

    override
    fun getLayoutId(): Int {
        return R.layout.fragment_new_room
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Add New Room
        newRoomBinding = binding!!
        // With no arguments, the id becomes null and the flag falls back to false.
        pairedAccId = arguments?.getString("PAIRED_ACC_ID")
        isTouchLinkingFlow = arguments?.getBoolean("IS_TOUCH_LINKING_FLOW") ?: false

        setupActionBar()
        // Replaces any filters set in the layout, leaving PercentInputFilter as the only one.
        newRoomBinding.input.filters = arrayOf<InputFilter>(PercentInputFilter())
        newRoomBinding.input.setOnEditorActionListener(
            EditorActionHandler(
                this,
                3
            )
        )
        newRoomBinding.input.addTextChangedListener(DispatchingTextWatcher(this, 9))

        // Each signal gets a NewRoomObserver with its own case index; across the nineteen signals
        // below, the indexes 0 to 18 are each used once. The index chooses the reaction. Binding
        // to viewLifecycleOwner removes the observers when the view is destroyed.
        createViewModel().showStart.observe(
            viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 10), 21)
        )
        createViewModel().showNext.observe(
            viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 11), 21)
        )
        createViewModel().showInfo.observe(
            viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 12), 21)
        )
        createViewModel().showConfirm.observe(
            viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 13), 21)
        )
        createViewModel().showSkip.observe(viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 14), 21)
        )
        createViewModel().showDeviceType.observe(
            viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 15), 21)
        )
        createViewModel().showError.observe(viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 16), 21)
        )
        createViewModel().showDone.observe(
            viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 17), 21)
        )
        createViewModel().showRoomPrompt.observe(viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 18), 21)
        )

        createViewModel().showAdded.observe(viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 0), 21)
        )
        createViewModel().showCancel.observe(viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 1), 21)
        )
        createViewModel().showRetry.observe(viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 2), 21)
        )
        createViewModel().showTypeUnknown.observe(viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 3), 21)
        )
        createViewModel().showWarning.observe(
            viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 4), 21)
        )
        createViewModel().showNameChanged.observe(viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 5), 21)
        )
        createViewModel().showRoomName.observe(viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 6), 21)
        )
        createViewModel().showSetupDone.observe(viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 7), 21)
        )
        createViewModel().showGroupNotice.observe(viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 8), 21)
        )
        // This is the last subscription, and it is made before applyRoom runs.
        createViewModel().showRoomDone.observe(
            viewLifecycleOwner,
            ObserverAdapter(NewRoomObserver(this, 9), 21)
        )
        // Init fragment data
        createViewModel().applyRoom(pairedAccId, false, isTouchLinkingFlow)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so it already exists when onResume registers it.
        broadcastReceiver = ActionReceiver(this, 9)

        Handler(Looper.getMainLooper())
        val viewModel = createViewModel()

        viewModel.apply {
            // The title and error flag are reset only on a fresh start. After recreation, the
            // values retained by the view model are kept.
            if (savedInstanceState == null) {
                title.value = ""
                hasError.set(false)
            }
        }
    }

    /**
     * ViewModelProvider scoped to this fragment returns the same instance on every call, so all
     * the createViewModel calls here share one state.
     */
    override fun createViewModel(): GroupSetupViewModel {
        val factory =
            AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, factory)
            .get(GroupSetupViewModel::class.java)
    }

    /**
     * Checks the entered name against the existing groups. A duplicate name is reported,
     * otherwise the paired accessory is added to a new or its existing group.
     */
    fun submitNewRoom() {
        LightingUtils.hideKeyboard(newRoomBinding.input)
        val vm = createViewModel()
        val groupLetter = getString(R.string.group)
        val displayLocale = currentLocale
        val pairedAccId = this.pairedAccId
        val hasError = vm.hasError
        val roomName = vm.roomNameField
        val alreadyIncluded: MutableList<String> = ArrayList()
        val repository = vm.dataManager
        // A null group list falls back to an empty set, so no name counts as taken.
        val selItems = repository.groups as List<HSGroup>?
        val refItem = selItems ?: emptySet<HSGroup>()
        // Each existing group's localized name is lowercased in the same locale as the input. For
        // example, an input of "  Kitchen " becomes "kitchen" and matches an existing "kitchen".
        for (group in refItem) {
            alreadyIncluded.add(
                DeviceNameResolver.getLocalizedGroupName(groupLetter, group.name)
                    .lowercase(displayLocale)
            )
        }
        val inputName = roomName.get()
        val newRoom = inputName?.let { it.trim().lowercase(displayLocale) }
        // A null field skips the duplicate check and goes straight to the else branch.
        if (newRoom != null && alreadyIncluded.contains(newRoom)) {
            hasError.set(true)
            vm.showAdded.value = roomName.get()
        } else {
            // Moves progress to index 1, clears the error and posts null to showCancel before the
            // api call.
            vm.progressIndex.set(1)
            hasError.set(false)
            vm.showCancel.value = null
            val apiManager = vm.apiManager
            val selectedElement = repository.getAccessory(pairedAccId)
            // If no accessory matches pairedAccId, onStartSetup is called instead of the api
            // manager.
            if (selectedElement != null) {
                val group = repository.getGroupAt(selectedElement.instanceIdInt)
                if (group == null) {
                    // With no existing group, -1 is passed together with the raw field value,
                    // which is not trimmed.
                    apiManager.setGroupOption(
                        selectedElement.instanceIdInt,
                        -1,
                        roomName.get()
                    )
                } else {
                    // With an existing group, its id and its current name are passed, and the
                    // typed name is not used.
                    apiManager.setSceneOption(
                        selectedElement.instanceIdInt, group.instanceIdInt,
                        group.name
                    )
                }
            } else { vm.onStartSetup() }
        }
    }

    /**
     * Only clickability and focusability change; the button's enabled state and appearance are
     * left as they are.
     */
    fun setButtonEnabled(enabled: Boolean) {
        val button = newRoomBinding.btnNextNewRoom
        button.isClickable = enabled
        button.isFocusable = enabled
    }

    override fun onPause() {
        super.onPause()
        val broadcastManager =
            LocalBroadcastManager.getInstance(
                host.applicationContext
            )
        // Pairs with the registration in onResume, so broadcasts are received only while the
        // fragment is resumed.
        broadcastManager.unregisterReceiver(broadcastReceiver)
        LightingUtils.hideKeyboard(newRoomBinding.input)
        // The dialog is dismissed but its reference is kept, so showMoveFailedDialog reuses it.
        // isSelected is left unchanged, so onResume posts showRetry again.
        if (moveFailedDialog != null && moveFailedDialog?.isShowing == true) {
            moveFailedDialog?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Listens for three actions: accessory added to a group, accessory removed from a group,
        // and a new group added.
        val filter =
            IntentFilter("ACTION_ACCESSORY_ADDED_TO_GROUP").apply { addAction("ACTION_ACCESSORY_REMOVED_FROM_GROUP"); addAction("action.new.group.added") }
        val broadcastManager =
            LocalBroadcastManager.getInstance(
                host.applicationContext
            )
        broadcastManager.registerReceiver(broadcastReceiver, filter)
        val vm = createViewModel()
        // isSelected is true once showMoveFailedDialog has run, so on resume the current
        // roomNameInput value is posted to showRetry and handled by observer case 2.
        if (vm.isSelected.get()) {
            vm.showRetry.value = vm.roomNameInput.get()
        }
    }

    override
    fun setupActionBar() {
        super.setupActionBar()
        // Throws if the base class provides no left navigation button.
        val home = leftNavButton!!
        LightingUtils.setVisibleOrGone(home, true)
        home.contentDescription = "ic_back"
        home.setImageResource(R.drawable.ic_arrow_back_black)
        home.setOnClickListener(CloseClickListener(this, 2))
        setActionBarTitleRes(R.string.add_new_group_)
        setActionBarInfoDescription("AddNewRoom")
    }

    /**
     * Every query resets progressIndex to 1 and stepIndex to 0, and the method always reports that
     * the fragment is not the navigation root.
     */
    override fun isNavigationRoot(): Boolean {
        val vm = createViewModel()
        vm.progressIndex.set(1)
        vm.stepIndex.set(0)
        return false
    }
}
