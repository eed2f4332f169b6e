/*
 * Edits an existing smart task or creates a new one, with its schedule, lights, outlets, air
 * devices, blinds and speaker groups. onCreate reads the task from the arguments or the saved
 * state and builds an editable settings model from the task's start and end actions. It hands both
 * to a SmartTaskTimerEditor presenter, which the save path, the recycler adapter and the broadcast
 * receiver all reach. Time sheets, child rows and dialogs report back through handleEvent, onClick
 * and listener callbacks; these rewrite the task's trigger intervals or settings and then redraw
 * the rows through refreshView. Dialog, spinner and tooltip flags go into the saved state and come
 * back in onCreate and onResume, so those views reappear after recreation. Saving runs a
 * SmartTaskJob and shows a spinner that closes the editor on a smart_task broadcast or after 15
 * seconds.
 */
package app.timer

import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiTypeAdapter3
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.ui.binding.RoomHeaderBinding as TimerNotLoadingDialogLayoutBinding
import app.filter2.ActionBarFragment
import app.gateway.BaseGatewayActivity
import app.layout.CommonHelpers
import app.layout.LightingUtils
import android.content.BroadcastReceiver
import android.content.Context
import app.pairing.DispatchingTextWatcher
import app.scene.ui.ChooseMusicFragment
import app.scene.ui.ChooseMusicListener
import app.state.RangeValue
import app.state.SettingFlags
import app.state.SettingPair
import app.state.SpeakerSelection
import app.sunrise.TimeSettingSheet
import app.task.SmartTaskUtils
import app.timepicker.TimeViewHelper
import app.timer2.SmartTaskTimerEditor
import app.tooltip.Tooltip
import app.util4.AccessoryUtils
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.AirSetting
import com.selravik.tradfri.lighting.ipso.SmartTask
import com.selravik.tradfri.lighting.ipso.SmartTaskAction
import com.selravik.tradfri.lighting.ipso.SpeakerGroup
import com.selravik.tradfri.lighting.ipso.Time
import com.selravik.tradfri.lighting.shared.manager.SmartTaskJob
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import com.selravik.tradfri.lighting.shared.model.AirDataModel
import com.selravik.tradfri.lighting.shared.model.SyladexDataModel

/**
 * Acts as the click listener for the save, delete, back and info controls. It also takes callbacks
 * from the music sheet through ChooseMusicListener and from air rows through AirSettingListener,
 * so each path ends in a row redraw.
 */
class EditTimersFragment : ActionBarFragment(), View.OnClickListener,
    ChooseMusicListener, AirSettingListener {
    /**
     * Set in onCreateView. onViewCreated attaches a MultiTypeAdapter3 to it only when the
     * presenter has at least one device row.
     */
    lateinit var accessoriesRecycler: RecyclerView
    /**
     * Filled with the task's name in onCreateView. Its edits are forwarded by a
     * DispatchingTextWatcher created with code 1.
     */
    lateinit var timerNameEdit: EditText

    /**
     * The on and off info icons are visible only for task types other than 4 and 1. Their clicks
     * set the matching tooltip flag and clear the other one.
     */
    lateinit var onInfoIcon: ImageView
    lateinit var offInfoIcon: ImageView
    lateinit var errorView: View
    /**
     * Visible only for task type 4, and only when interval 0 has a start time set; otherwise
     * onCreateView hides it.
     */
    lateinit var infoIcon: ImageView

    /**
     * Either built by buildTimerSettings or restored from "SELECTED_TIMER_SETTINGS", then passed
     * to the presenter. onResume checks its musicPickerPending flag on every resume.
     */
    var timerSettings: SpeakerSelection? = null
    /**
     * Stays null until onViewCreated finds device rows, so refreshView and onAirSettingChanged do
     * nothing before then.
     */
    var accessoryAdapter: MultiTypeAdapter3? = null
    /**
     * The task being edited. Saved state replaces the copy from the arguments, and handleEvent
     * changes it in place, for example by replacing its whole trigger interval list.
     */
    var smartTask: SmartTask? = null
    /**
     * Created in onCreate only when a task exists. Most other methods dereference it with !!, so
     * they rely on that.
     */
    var presenter: SmartTaskTimerEditor? = null
    var timerTitleDesc: TextView? = null
    /**
     * Holds the last dialog made by showDialog. onPause dismisses it, and onSaveInstanceState
     * stores the dialog flags only when this is non-null.
     */
    var dialog: Dialog? = null
    /**
     * Holds the dialog built by showAlert, kept so it can be referenced after it is shown.
     */
    var alertDialog3: Dialog? = null
    /**
     * Created on the first request and reused afterwards. onSaveInstanceState records whether it
     * is showing, so onCreateView can open it again.
     */
    var removeSpeakersDialog: Dialog? = null
    /**
     * The blocking spinner made by showSpinner. closeEditor and onPause dismiss it.
     */
    var spinnerDialog: Dialog? = null
    /**
     * The time sheet made by the latest showTimePicker call. While it reports itself visible,
     * further calls return early.
     */
    var timePickerFragment: TimeSettingSheet? = null
    var timeSettingsView: TimeViewHelper? = null
    /**
     * Posts the 15-second close that showSpinner schedules. closeEditor and onPause remove all of
     * its callbacks.
     */
    var timeoutHandler: Handler? = null
    var timerEventListener: TimerColorSettingFragment? = null
    /**
     * A new receiver is created and registered on every onResume and unregistered in onPause, so
     * at most one is active while the screen is resumed.
     */
    var broadcastReceiver: BroadcastReceiver? = null
    val logTag: String? = EditTimersFragment::class.java.canonicalName
    /**
     * Set by showDialog and saved with the state. onResume calls showDialog(dialogType) again
     * while this is true, so a dialog dismissed by onPause comes back.
     */
    var isDialogVisible = false
    /**
     * The code of the last showDialog call, including codes that show nothing. The default of -1
     * matches no branch.
     */
    var dialogType = -1
    /**
     * Back asks for confirmation (dialog 0) only when both this and isTimerEdited are true.
     * Otherwise Back pops the stack directly.
     */
    var isTimerEnabled = false
    var isTimerEdited = false
    /**
     * Raised by showSpinner and cleared only by closeEditor. While it is true, onResume shows the
     * spinner again and a smart_task broadcast closes the editor.
     */
    var isSpinnerShowing = false
    /**
     * These two values fill the message of device-limit dialog 4. They come from an
     * EVENT_TIMER_MAX_ACC_LIMIT bundle and are kept in the saved state.
     */
    var chandelierName: String? = null
    var chandelierAccCount: String? = null
    var saveButton: Button? = null
    lateinit var rootView: View
    var tooltip: Tooltip? = null
    /**
     * Records which tooltip was opened. It is saved only while a tooltip is showing, and on resume
     * the first true flag wins, in the order info, on, off.
     */
    var tooltipState: SettingFlags? = null
    /**
     * The bundle passed to the latest onSaveInstanceState. That method writes the settings model
     * into it through this field.
     */
    var savedState: Bundle? = null
    var timerNameText = ""

    /**
     * Opens a time sheet for one time view. SELECTED_TAB comes from the task's first interval: ids
     * 9000 and 9001 read resourceStartTime, 9002 reads resourceEndTime, and a value of 1 or 2 is
     * copied while anything else leaves 0. For example, id 9002 with resourceEndTime 2 sends tab
     * 2. Title, other time text, offset, timer name and the reverse flag pass straight into the
     * arguments.
     */
    fun showTimePicker(
        title: String?,
        timeViewId: Int,
        otherTimeText: String?,
        reverseOrder: Boolean,
        offsetValue: Int
    ) {
        // Stays 0 for other ids, when the task is null, when it has no intervals, or when the
        // resource value is neither 1 nor 2.
        var sunAction = 0
        when (timeViewId) {
            9000, 9001 -> if (smartTask != null &&
                smartTask!!.triggerTimeInterval != null
            ) {
                if (smartTask!!
                        .triggerTimeInterval[DEFAULT_INDEX].resourceStartTime == 1
                ) {
                    sunAction = 1
                } else if (smartTask!!.triggerTimeInterval[DEFAULT_INDEX].resourceStartTime == 2) {
                    sunAction = 2
                }
            }
            9002 -> if (smartTask != null &&
                smartTask!!.triggerTimeInterval != null
            ) {
                if (smartTask!!
                        .triggerTimeInterval[DEFAULT_INDEX].resourceEndTime == 1
                ) {
                    sunAction = 1
                } else if (smartTask!!.triggerTimeInterval[DEFAULT_INDEX].resourceEndTime == 2) {
                    sunAction = 2
                }
            }
            else -> {
            }
        }
        // No second sheet is created while the current one reports true from isVisible().
        if (timePickerFragment != null && timePickerFragment!!.isVisible()) {
            return
        }
        // settingsManager comes from the base fragment and is handed to the sheet along with this
        // fragment as its listener.
        val dataManager = settingsManager
        val timerName = LightingUtils.getTimerName(smartTask, requireActivity())

        // A fresh sheet is made on each call. onCreate attaches the listener again to a sheet the
        // fragment manager restores, because a restored sheet does not carry this reference.
        timePickerFragment = TimeSettingSheet()
        timePickerFragment!!.listener = this
        timePickerFragment!!.settingsManager = dataManager

        // These keys are what the sheet reads. TIMER_NAME uses the same getTimerName helper as the
        // name field.
        val args = Bundle()
        args.putInt("TIME_VIEW_ID", timeViewId)
        args.putInt("SELECTED_TAB", sunAction)
        args.putString("CURRENT_TIME_TEXT", title)
        args.putString("OTHER_TIME_TEXT", otherTimeText)
        args.putInt("OFFSET", offsetValue)
        args.putString("TIMER_NAME", timerName)
        args.putBoolean("TIMER_ORDER_REVERSE", reverseOrder)
        timePickerFragment!!.setArguments(args)
        // Shown through the child fragment manager with the class name as its tag, which is the
        // tag onCreate looks up.
        timePickerFragment!!.show(getChildFragmentManager(), TimeSettingSheet::class.java.name)
    }

    /**
     * Builds and shows a tooltip anchored to one of the three info icons. The loop rewrites the
     * message for every interval, so only the last interval's message is shown. The on and off
     * icons get fixed strings. The third icon gets a formatted message built from 30 and a time
     * string, which is produced by shifting each interval's clock text by interval 0's
     * startTimeOffset through applyOffset.
     */
    fun showTooltip(tipAnchor: View) {
        // The fixed number formatted first into the lights_and_outlets_will_start message.
        val offset = 30
        var tooltipMessage = ""
        val task = smartTask
        if (task != null) {
            val startTime = task.triggerTimeInterval
            if (startTime != null && startTime.size > 0) {
                for (i in 0 until startTime.size) {
                    val actTime = startTime[i]
                    val hour = actTime.startTimeHour
                    val minute = actTime.startTimeMinute
                    val timeStr: String
                    // The clock text follows the device's 12- or 24-hour setting, so applyOffset
                    // gets text in the same format that is passed as is24HourFormat.
                    timeStr = if (DateFormat.is24HourFormat(requireContext())) {
                        LightingUtils.format24Hour(hour, minute)
                    } else {
                        LightingUtils.format12Hour(hour, minute)
                    }
                    val is24HourFormat = DateFormat.is24HourFormat(host)
                    val lifxStartTime =
                        LightingUtils.applyOffset(smartTask!!.triggerTimeInterval[0].startTimeOffset, timeStr, is24HourFormat)
                    tooltipMessage = if (tipAnchor.id == R.id.on_info_icon) {
                        getResources().getString(R.string.lights_turn_on)
                    } else if (tipAnchor.id == R.id.off_info_icon) {
                        getResources().getString(R.string.lights_turn_off)
                    } else {
                        // In 12-hour mode the shifted time goes through localizeTime before
                        // formatting; in 24-hour mode it is inserted as returned.
                        if (!DateFormat.is24HourFormat(host)) {
                            String.format(
                                host.resources.getString(R.string.lights_and_outlets_will_start),
                                offset,
                                LightingUtils.localizeTime(host, lifxStartTime)
                            )
                        } else {
                            String.format(
                                host.resources.getString(R.string.lights_and_outlets_will_start),
                                offset,
                                lifxStartTime
                            )
                        }
                    }
                }
            }
        }
        // Tablets and phones use different placement values and dimensions: tablets pass
        // tooltip_max_width and phones pass tooltip_min_width as the last size.
        tooltip = if (LightingUtils.isTablet(host)) {
            CommonHelpers.buildTooltip(
                host,
                tipAnchor,
                tooltipMessage,
                -2,
                R.dimen.padding_2,
                R.dimen.tooltip_margin_end,
                R.dimen.padding_16,
                R.dimen.padding_16,
                R.dimen.tooltip_max_width
            )
        } else {
            CommonHelpers.buildTooltip(
                host,
                tipAnchor,
                tooltipMessage,
                -1,
                R.dimen.padding_50,
                R.dimen.padding_32,
                R.dimen.padding_16,
                R.dimen.padding_16,
                R.dimen.tooltip_min_width
            )
        }
        // The tooltip is kept in the field so onSaveInstanceState can ask whether it is still
        // showing.
        tooltip!!.show()
    }

    /**
     * The order matters: the argument task is read first and the saved task overwrites it, so
     * edits made before recreation survive. The presenter can only be built once a task and its
     * settings exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // A missing or wrongly typed argument leaves smartTask null, which sends the editor
            // back further down.
            smartTask = args.getSerializable("SMART_TASK_OBJECT") as SmartTask?
        }
        // These keys mirror what onSaveInstanceState writes. A missing boolean reads false and a
        // missing int reads 0.
        if (savedInstanceState != null) {
            isDialogVisible = savedInstanceState.getBoolean("IS_DIALOG_VISIBLE")
            dialogType = savedInstanceState.getInt("DIALOG_TYPE")
            chandelierAccCount =
                savedInstanceState.getString("CHANDELIER_ACC_COUNT")
            chandelierName = savedInstanceState.getString("CHANDELIER_NAME")
            smartTask =
                savedInstanceState.getSerializable("SMART_TASK_OBJECT") as SmartTask?
            tooltipState =
                savedInstanceState.getParcelable("IS_TOOLTIP_SHOWING")
            // Re-attach the listener to a time picker restored by the fragment manager
            val frag =
                getChildFragmentManager().findFragmentByTag(TimeSettingSheet::class.java.canonicalName) as TimeSettingSheet?
            if (frag != null) {
                frag.listener = this
            }
        }
        // Guarantees a flags object, because onClick sets its fields with !! and a tooltip that
        // was not showing is saved as null.
        if (tooltipState == null) {
            tooltipState = SettingFlags()
        }
        // After recreation the saved model is reused instead of rebuilt from the task. Rebuilding
        // would drop edits such as a pending music pick or a blind range.
        if (smartTask != null) {
            timerSettings = if (savedInstanceState != null) {
                savedInstanceState.getSerializable("SELECTED_TIMER_SETTINGS") as SpeakerSelection?
            } else {
                buildTimerSettings()
            }
            // This fragment is passed in two argument positions. timerSettings must be non-null
            // here, because it is dereferenced with !!.
            presenter = SmartTaskTimerEditor(
                this,
                cacheManager,
                smartTask!!,
                networkManager,
                dataManager2,
                this,
                timerSettings!!,
                settingsManager
            )
        } else {
            // Without a task there is nothing to edit, so the spinner and timeout are cleared and
            // the back stack is popped.
            closeEditor(true)
        }
    }

    /**
     * Inflates the layout, binds the views and sets which info icons show based on the task type.
     * The presenter and task from onCreate are used with !!. After recreation it reopens the
     * remove-speakers dialog when the saved model says it was showing.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.edit_timers_fragment, container, false)
        // The saved model's removeDialogShowing flag is set in onSaveInstanceState from the
        // dialog's isShowing state.
        if (savedInstanceState != null) {
            val e: SpeakerSelection =
                savedInstanceState.getSerializable("SELECTED_TIMER_SETTINGS") as SpeakerSelection
            if (e.removeDialogShowing) {
                presenter!!.fragment.showRemoveSpeakersDialog()
            }
        }
        accessoriesRecycler =
            rootView.findViewById(R.id.timer_accessories_recycler_view)
        val devicesSearchView = rootView.findViewById<LinearLayout>(R.id.deleteButtonView)
        accessoriesRecycler.setHasFixedSize(true)
        LinearLayoutManager(requireContext()).setOrientation(LinearLayoutManager.VERTICAL)
        val devicesTextNew = rootView.findViewById<TextView>(R.id.which_lights_text_new)
        // The which_devices text is a format string filled with the three string resource.
        val text = host.resources.getString(R.string.which_devices)
        val maxLen = host.resources.getString(R.string.three)
        devicesTextNew.text = String.format(text, maxLen)
        timerTitleDesc =
            rootView.findViewById(R.id.timer_title_desc_text_view)
        val devicesSearchTitleView = rootView.findViewById<TextView>(R.id.timer_title_text)
        timerNameEdit = rootView.findViewById(R.id.edt_timer_name)
        infoIcon = rootView.findViewById(R.id.iv_info_icon)
        onInfoIcon = rootView.findViewById(R.id.on_info_icon)
        offInfoIcon = rootView.findViewById(R.id.off_info_icon)
        val devicesSearchAccessoriesView = rootView.findViewById<LinearLayout>(R.id.timer_accessories_new_view)
        infoIcon.setOnClickListener(this)
        onInfoIcon.setOnClickListener(this)
        offInfoIcon.setOnClickListener(this)
        errorView = rootView.findViewById(R.id.error_view)

        val delete = rootView.findViewById<TextView>(R.id.delete_timer_text)
        saveButton = rootView.findViewById(R.id.timer_save_button_view)
        saveButton!!.setText(R.string.save_)
        delete.setOnClickListener(this)

        saveButton!!.setOnClickListener(this)
        // The time helper gets the activity, the root view, the task and this fragment. onResume
        // and the EVENT_TIME_SET branch later swap in the current task and refresh it.
        timeSettingsView =
            TimeViewHelper(requireActivity() as androidx.appcompat.app.AppCompatActivity, rootView, smartTask, this)
        timerNameEdit.addTextChangedListener(
            DispatchingTextWatcher(this, 1)
        )

        // The same name helper as the time sheet's TIMER_NAME, so both show identical text. The
        // content description appends "_editTimerName".
        val timerName = LightingUtils.getTimerName(smartTask, requireActivity())
        timerNameEdit.setText(timerName)
        timerNameEdit.setContentDescription(timerName + "_editTimerName")
        // Type 4 gets the wake-up text and the single info icon; type 1 gets no icons; every other
        // type gets the on and off icons. Reading interval 0 here needs at least one trigger
        // interval.
        if (smartTask!!.smartTaskType == 4) {
            timerTitleDesc!!.text = host.resources
                .getString(R.string.set_your_devices_to_wake_you_u)
            if (LightingUtils.isUnsetTime(
                    smartTask!!.triggerTimeInterval[0].startTimeHour,
                    smartTask!!.triggerTimeInterval[0].startTimeMinute
                )
            ) {
                infoIcon.visibility = View.GONE
            } else {
                infoIcon.visibility = View.VISIBLE
            }
            onInfoIcon.visibility = View.GONE
            offInfoIcon.visibility = View.GONE
        } else if (smartTask!!.smartTaskType == 1) {
            timerTitleDesc!!.text = host.resources
                .getString(R.string.out_and_about_set_your_lights)
            infoIcon.visibility = View.GONE
            onInfoIcon.visibility = View.GONE
            offInfoIcon.visibility = View.GONE
        } else {
            timerTitleDesc!!.text = host.resources
                .getString(R.string.make_your_home_brighter_or_dar)
            infoIcon.visibility = View.GONE
            onInfoIcon.visibility = View.VISIBLE
            offInfoIcon.visibility = View.VISIBLE
        }
        // The title and description views are hidden whatever text was just set, and both device
        // sections are shown.
        devicesSearchAccessoriesView.visibility = View.VISIBLE
        timerTitleDesc!!.visibility = View.GONE
        devicesSearchTitleView.visibility = View.GONE
        devicesSearchView.visibility = View.VISIBLE

        saveButton!!.setOnClickListener(this)
        delete.setOnClickListener(this)
        // Sets the title and routes the back arrow into onClick.
        setupActionBar()
        return rootView
    }

    /**
     * Redraws through the presenter's fragment reference; onClearQueueRequested takes the same
     * path.
     */
    override fun onSelectionConfirmed() {
        presenter!!.fragment.refreshView()
    }

    /**
     * Dispatches by view id. Unknown ids only log the tag.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // Dialog 2 is the delete confirmation, with listener codes 6 for cancel and 7 for
            // remove.
            R.id.delete_timer_text -> showDialog(2)
            R.id.iv_info_icon -> {
                tooltipState!!.showInfoTooltip = true
                showTooltip(infoIcon)
            }
            // Same rule as handleBackPressed: confirm with dialog 0 only when the timer is enabled
            // and edited, otherwise pop the stack.
            R.id.left_navigation_btn -> {
                LightingUtils.hideKeyboard(rootView)
                if (isTimerEnabled && isTimerEdited) {
                    showDialog(0)
                } else {
                    if (requireActivity() != null) {
                        (requireActivity() as BaseGatewayActivity).popBackStackSafely()
                    }
                }
            }
            // The on and off flags are set as a pair, so only one of them is true. The info flag
            // is not cleared here and still takes precedence on resume.
            R.id.off_info_icon -> {
                tooltipState!!.showOffTooltip = true
                tooltipState!!.showOnTooltip = false
                showTooltip(offInfoIcon)
            }
            R.id.on_info_icon -> {
                tooltipState!!.showOnTooltip = true
                tooltipState!!.showOffTooltip = false
                showTooltip(onInfoIcon)
            }
            // Saves the timer. The presenter first writes the edited settings into the task's
            // actions so that validation and the job see the current state. A non-zero
            // instanceIdInt marks an existing task (job code 3, "timer_edit" broadcast); zero
            // marks a new one (job code 1, "timer_create").
            R.id.timer_save_button_view -> {
                val p = presenter!!
                val taskManager = p.mISmartTaskManager
                val model = p.editTimerFragmentModel
                val fragment = p.fragment
                val tag = fragment.logTag
                p.updateSmartTaskActions()
                val task = p.smartTask
                val instanceIdInt = task.instanceIdInt
                if (instanceIdInt != 0) {
                    // Existing timer: save the edits
                    if (p.checkTimeValidity()) {
                        fragment.showDialog(1)
                        return
                    }
                    // A false speaker check stops the save with dialog 5, which asks for a track.
                    if (!p.ifSpeakerConfiguredFromSyladex()) {
                        fragment.showDialog(5)
                        return
                    }
                    task.setOnOff(1)
                    SmartTaskUtils.sanitize(task)
                    LightingUtils.prepareForSave(task)
                    // The spinner also starts the 15-second timeout. The wait ends when a
                    // smart_task broadcast arrives or the timeout closes the editor.
                    fragment.showSpinner()
                    val instanceId = task.instanceId
                    // Event 1115 is logged on both paths. logTimerEdit then gets 1117 for edits
                    // and 1115 for creation, along with the current light rows and the initial
                    // task's start light settings.
                    AnalyticsLogger.getInstance(fragment.requireActivity()).logEvent(1115, instanceId, tag)
                    val lights = ArrayList(model.accessoryMap.values)
                    val startAction = p.initialSmartTask.startAction
                    p.logTimerEdit(lights, startAction?.lightSettings, 1117)
                    p.convertTemperatures()
                    if (task.instanceIdInt != 0) {
                        // Runs the job on the task manager's executor, so the click returns before
                        // the save completes.
                        taskManager.executor.execute(SmartTaskJob(taskManager, task, 3))
                    }
                    // Tells local listeners about the edit, with the task attached under
                    // "SMART_TASK".
                    fragment.broadcastAction("timer_edit")
                    return
                }
                // New timer: create it
                if (p.checkTimeValidity()) {
                    fragment.showDialog(1)
                    return
                }
                if (!p.ifSpeakerConfiguredFromSyladex()) {
                    fragment.showDialog(5)
                    return
                }
                // Same checks as the edit path, but here setOnOff(1) comes after sanitize and
                // prepareForSave.
                SmartTaskUtils.sanitize(task)
                LightingUtils.prepareForSave(task)
                task.setOnOff(1)
                fragment.showSpinner()
                val instanceId = task.instanceId
                AnalyticsLogger.getInstance(fragment.requireActivity()).logEvent(1115, instanceId, tag)
                val lights = ArrayList(model.accessoryMap.values)
                val startAction = p.initialSmartTask.startAction
                p.logTimerEdit(lights, startAction?.lightSettings, 1115)
                p.convertTemperatures()
                taskManager.executor.execute(SmartTaskJob(taskManager, task, 1))
                fragment.broadcastAction("timer_create")
            }
            else -> {
                Logger2.logDebug(logTag)
            }
        }
    }

    /**
     * Ends the spinner wait: the flag is cleared first so onResume will not show the spinner
     * again, and pending timeouts are removed. With navigateBack false it stops there; otherwise
     * it pops the back stack through the host activity.
     */
    fun closeEditor(navigateBack: Boolean) {
        isSpinnerShowing = false
        // The reference is dropped only when the dialog was still showing; a dialog already
        // dismissed by onPause stays referenced.
        if (spinnerDialog != null && spinnerDialog!!.isShowing) {
            spinnerDialog!!.dismiss()
            spinnerDialog = null
        }
        if (timeoutHandler != null) {
            timeoutHandler!!.removeCallbacksAndMessages(null)
        }
        if (!navigateBack) {
            return
        }
        // Pops the back stack only when an activity is attached and isAdded() is true.
        if (requireActivity() != null && isAdded()) {
            (requireActivity() as BaseGatewayActivity).popBackStackSafely()
        }
    }

    /**
     * Fills an air model only when the given action has air settings, but reads the values from
     * the task's own start and end actions, first entry only. State is 1 when the fan is not off
     * and 0 when it is. For example, a start entry with the fan on at level 5 gives start state 1
     * and start fan level 5.
     */
    fun buildAirDataModel(action: SmartTaskAction?): AirDataModel {
        val model = AirDataModel()
        if (action != null && action.airSettings != null && action.airSettings.size > 0) {
            val task = smartTask!!
            if (task.startAction != null && task.startAction.airSettings != null
                && task.startAction.airSettings.size > 0
            ) {
                model.setStartState(if (!task.startAction.airSettings[0].isFanOff) 1 else 0)
                model.setStartFanLevel(task.startAction.airSettings[0].fanLevel)
            }
            if (task.endAction != null && task.endAction.airSettings != null
                && task.endAction.airSettings.size > 0
            ) {
                model.setStopState(if (!task.endAction.airSettings[0].isFanOff) 1 else 0)
                model.setStopFanLevel(task.endAction.airSettings[0].fanLevel)
            }
        }
        return model
    }

    /**
     * Fills a speaker model only when the given action has speaker settings. The count and shuffle
     * come from that action, while the start and stop states come from the first speaker group of
     * the task's own start and end actions. Operation type 2 maps to "Pause" and any other value
     * to "Play". For example, a start group of type 2 and an end group of type 3 give "Pause" then
     * "Play".
     */
    fun buildSyladexDataModel(action: SmartTaskAction?): SyladexDataModel {
        val model = SyladexDataModel()
        if (action != null && action.speakerSettings != null && action.speakerSettings.size > 0) {
            model.setCount(action.speakerSettings.size)
            // Casts the network manager to the group manager to ask about multiple households.
            model.setMultipleHousehold((networkManager as SyladexGroupManager).hasMultipleHouseholds())
            model.setShuffle(action.speakerSettings[0].speakerGroup.shuffle == 1)
            val task = smartTask!!
            val startAction = task.startAction
            val playState = "Play"
            if (startAction != null && task.startAction.speakerSettings != null
                && task.startAction.speakerSettings.size > 0
                && task.startAction.speakerSettings[0].speakerGroup != null
            ) {
                model.setStartState(
                    if (task.startAction.speakerSettings[0].speakerGroup.operationType == 2) "Pause" else "Play"
                )
            }
            if (task.endAction != null && task.endAction.speakerSettings != null
                && task.endAction.speakerSettings.size > 0
                && task.endAction.speakerSettings[0].speakerGroup != null
            ) {
                model.setStopState(
                    if (task.endAction.speakerSettings[0].speakerGroup.operationType == 2) "Pause" else playState
                )
            }
        }
        return model
    }

    /**
     * Builds the editable settings of the timer from the start and end actions of the smart task.
     */
    fun buildTimerSettings(): SpeakerSelection {
        // Builds the settings model from the task's start and end actions. Only ids that the cache
        // can resolve to an accessory enter any map, so settings for removed devices are dropped.
        val task = smartTask
        val accessories = cacheManager
        // Players are fetched only when a network manager exists. They are needed only to rebuild
        // player id lists for groups with operation type 3.
        val players = if (networkManager != null) {
            (networkManager as SyladexGroupManager).getPlayers()
        } else {
            null
        }
        // Every map starts empty and selectedId starts at -1, so a null task still yields a
        // usable, empty model.
        val settings = SpeakerSelection()
        settings.accessoryMap = HashMap()
        settings.sceneMap = HashMap()
        settings.speakerMap = HashMap()
        settings.trackMap = HashMap()
        settings.playlistMap = HashMap()
        settings.itemMap = HashMap()
        settings.selectedId = -1
        if (task != null) {
            // Start light settings are split by device kind: outlets go into sceneMap and other
            // lights into accessoryMap, both keyed by instance id. For example, a lamp and an
            // outlet produce one entry in each map.
            val lightSettings = task.startAction.lightSettings
            if (lightSettings != null && task.startAction.lightSettings.size > 0) {
                val startLightSettings = task.startAction.lightSettings
                if (startLightSettings != null && startLightSettings.size > 0) {
                    val size = startLightSettings.size
                    for (i in 0 until size) {
                        val setting = startLightSettings[i]
                        val accessory = accessories.getAccessoryById(setting.instanceId)
                        if (accessory != null) {
                            if (AccessoryUtils.isOutlet(accessory)) {
                                settings.sceneMap.put(setting.instanceId, setting)
                                continue
                            }
                            settings.accessoryMap.put(setting.instanceId, setting)
                        }
                    }
                }
            }
            // Each start air setting becomes a pair with first set to the start setting. When the
            // end action has no air settings, second is a default: auto mode for type 4, fan off
            // otherwise.
            if (task.startAction != null && task.startAction.airSettings != null
                && task.startAction.airSettings.size > 0
            ) {
                val airSettings = task.startAction.airSettings
                val size = airSettings.size
                for (i in 0 until size) {
                    val setting = airSettings[i]
                    if (accessories.getAccessoryById(setting.instanceId) != null) {
                        val pair = SettingPair()
                        pair.first = setting
                        if (task.endAction == null || task.endAction.airSettings == null
                            || task.endAction.airSettings.size == 0
                        ) {
                            val endSetting = AirSetting()
                            if (task.smartTaskType == 4) {
                                endSetting.enableAutoMode()
                            } else {
                                endSetting.setFanOff()
                            }
                            pair.second = endSetting
                        }
                        settings.itemMap.put(setting.instanceId, pair)
                    }
                }
            }
            // End air settings join the pair of the same id, or make a new pair. When the start
            // action has no air settings, first is a default: fan level 10 for type 4, auto mode
            // otherwise. For example, a type 4 task with only an end air entry yields a pair of
            // level 10 and that end setting.
            if (task.endAction != null && task.endAction.airSettings != null
                && task.endAction.airSettings.size > 0
            ) {
                val airSettings = task.endAction.airSettings
                val size = airSettings.size
                for (i in 0 until size) {
                    val setting = airSettings[i]
                    if (accessories.getAccessoryById(setting.instanceId) != null) {
                        var pair = settings.itemMap[setting.instanceId]
                        if (pair == null) {
                            pair = SettingPair()
                        }
                        pair.second = setting
                        if (task.startAction == null || task.startAction.airSettings == null
                            || task.startAction.airSettings.size == 0
                        ) {
                            val startSetting = AirSetting()
                            if (task.smartTaskType == 4) {
                                startSetting.setFanLevel(10)
                            } else {
                                startSetting.enableAutoMode()
                            }
                            pair.first = startSetting
                        }
                        settings.itemMap.put(setting.instanceId, pair)
                    }
                }
            }
            // Start blind positions are stored as minValue of a RangeValue labelled with the
            // instance id.
            if (task.startAction.blindSettings != null && task.startAction.blindSettings.size > 0) {
                val blindSettings = task.startAction.blindSettings
                if (blindSettings != null && blindSettings.size > 0) {
                    val size = blindSettings.size
                    for (i in 0 until size) {
                        val setting = blindSettings[i]
                        if (accessories.getAccessoryById(setting.instanceId) != null) {
                            val blind = RangeValue()
                            blind.label = setting.instanceId
                            blind.minValue = setting.currentPosition
                            settings.speakerMap.put(setting.instanceId, blind)
                        }
                    }
                }
            }
            // For type 4 the end positions replace the entries and go into minValue. For other
            // types they set maxValue only on blinds that already have a start entry; end-only
            // blinds are skipped.
            if (task.endAction != null && task.endAction.blindSettings != null
                && task.endAction.blindSettings.size > 0
            ) {
                val blindSettings = task.endAction.blindSettings
                if (blindSettings != null && blindSettings.size > 0) {
                    if (task.smartTaskType == 4) {
                        val size = blindSettings.size
                        for (i in 0 until size) {
                            val setting = blindSettings[i]
                            if (accessories.getAccessoryById(setting.instanceId) != null) {
                                val blind = RangeValue()
                                blind.label = setting.instanceId
                                blind.minValue = setting.currentPosition
                                settings.speakerMap.put(setting.instanceId, blind)
                            }
                        }
                    } else {
                        val size = blindSettings.size
                        for (i in 0 until size) {
                            val setting = blindSettings[i]
                            if (accessories.getAccessoryById(setting.instanceId) != null) {
                                val blind = settings.speakerMap[setting.instanceId]
                                if (blind != null) {
                                    blind.maxValue = setting.currentPosition
                                    settings.speakerMap.put(setting.instanceId, blind)
                                }
                            }
                        }
                    }
                }
            }
            // The first start speaker group becomes primaryGroup. Type 2 raises secondaryReset.
            // Type 3 replaces its player ids with the known players missing from it; for example,
            // with players A, B and C and a group holding A, the list becomes B and C. Without a
            // group, primaryGroup is an empty group with volume 10.
            if (task.startAction.speakerSettings != null && task.startAction.speakerSettings.size != 0
                && task.startAction.speakerSettings[0].speakerGroup != null
            ) {
                val speakerGroup = task.startAction.speakerSettings[0].speakerGroup
                settings.primaryGroup = speakerGroup
                if (speakerGroup.operationType == 2) {
                    settings.secondaryReset = true
                } else if (speakerGroup.operationType == 3 && players != null && players.size > 0) {
                    // Select the players that are not in the group yet
                    val list = ArrayList<String>()
                    val length = players.size
                    for (i in 0 until length) {
                        val player = players[i]
                        if (settings.primaryGroup.playerIds == null
                            || settings.primaryGroup.playerIds.size <= 0
                            || !settings.primaryGroup.playerIds.contains(player.id)
                        ) {
                            list.add(player.id)
                        }
                    }
                    settings.primaryGroup.setPlayerIds(list)
                }
            } else {
                val group = SpeakerGroup()
                settings.primaryGroup = group
                group.setPlayerIds(ArrayList())
                group.setVolume(10)
            }
            // The end group gets the same handling, flagging tertiaryReset for type 2 and
            // inverting its players for type 3. The early returns skip nothing, because this is
            // the last step.
            if (task.endAction != null && task.endAction.speakerSettings != null
                && task.endAction.speakerSettings.size != 0
                && task.endAction.speakerSettings[0].speakerGroup != null
            ) {
                val speakerGroup = task.endAction.speakerSettings[0].speakerGroup
                settings.secondaryGroup = speakerGroup
                if (speakerGroup.operationType == 2) {
                    settings.tertiaryReset = true
                    return settings
                }
                if (speakerGroup.operationType == 3 && players != null && players.size > 0) {
                    val list = ArrayList<String>()
                    val length = players.size
                    for (i in 0 until length) {
                        val player = players[i]
                        if (settings.secondaryGroup.playerIds == null
                            || settings.secondaryGroup.playerIds.size <= 0
                            || !settings.secondaryGroup.playerIds.contains(player.id)
                        ) {
                            list.add(player.id)
                        }
                    }
                    settings.secondaryGroup.setPlayerIds(list)
                    return settings
                }
            } else {
                // Without an end group, an empty group with volume 10 is used. Type 2 tasks also
                // raise tertiaryReset in this case.
                val group = SpeakerGroup()
                settings.secondaryGroup = group
                group.setPlayerIds(ArrayList())
                group.setVolume(10)
                if (task.smartTaskType == 2) {
                    settings.tertiaryReset = true
                }
            }
        }
        return settings
    }

    /**
     * Shows one dialog per code and records the code for re-showing: 0 asks before leaving unsaved
     * changes, 1 rejects the time, 5 asks for a track, 2 confirms delete, and 3 or 4 report the
     * device limit. dialogType is stored for any code, but other codes return without showing
     * anything or raising isDialogVisible. Each listener gets its own code number.
     */
    fun showDialog(dialogCode: Int) {
        dialogType = dialogCode
        if (dialogCode == 0) {
            isDialogVisible = true
            // Cancel takes listener code 2 and proceed takes code 3.
            dialog = CommonHelpers.createConfirmDialog(
                getResources().getString(R.string.timer_is_not_set),
                getResources().getString(R.string.make_sure_you_set_your_timer_b),
                requireActivity(),
                getResources().getString(R.string.cancel_),
                getResources().getString(R.string.proceed), DialogClickListener(this, 2),
                DialogClickListener(this, 3)
            )
            LightingUtils.showDialog(requireActivity(), dialog)
            return
        }
        if (dialogCode == 1) {
            isDialogVisible = true
            val title = getResources().getString(R.string.cant_set_time)
            val messageBody = getResources().getString(R.string.you_cant_set_a_time_with_the_s)
            val hostActivity = requireActivity()
            val okListener = DialogClickListener(this, 4)
            // A non-cancelable dialog with a transparent window background, so only its OK button
            // (listener code 4) closes it.
            val messageDialog = Dialog(hostActivity, R.style.DialogThemeFade)
            val binding = androidx.databinding.DataBindingUtil.inflate(
                LayoutInflater.from(hostActivity),
                R.layout.timer_not_loading_dialog_layout, null, false
            ) as TimerNotLoadingDialogLayoutBinding
            binding.okButton.setOnClickListener(okListener)
            binding.titleText.text = title
            binding.messageText.text = messageBody
            messageDialog.setContentView(binding.root)
            messageDialog.setCancelable(false)
            messageDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog = messageDialog
            LightingUtils.showDialog(requireActivity(), dialog)
            return
        }
        if (dialogCode == 5) {
            isDialogVisible = true
            val title = getResources().getString(R.string.choose_music_alert)
            val messageBody = getResources().getString(R.string.select_a_track_before_you_save)
            val hostActivity = requireActivity()
            val okListener = DialogClickListener(this, 5)
            // Built the same way as dialog 1, with listener code 5.
            val messageDialog = Dialog(hostActivity, R.style.DialogThemeFade)
            val binding = androidx.databinding.DataBindingUtil.inflate(
                LayoutInflater.from(hostActivity),
                R.layout.timer_not_loading_dialog_layout, null, false
            ) as TimerNotLoadingDialogLayoutBinding
            binding.okButton.setOnClickListener(okListener)
            binding.titleText.text = title
            binding.messageText.text = messageBody
            messageDialog.setContentView(binding.root)
            messageDialog.setCancelable(false)
            messageDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog = messageDialog
            LightingUtils.showDialog(requireActivity(), dialog)
            return
        }
        if (dialogCode == 2) {
            isDialogVisible = true
            dialog = CommonHelpers.createDeleteDialog(
                getResources().getString(R.string.delete), getResources().getString(R.string.are_you_sure_you_want_to_delete_this_tim),
                requireActivity(), getResources().getString(R.string.cancel_), getResources().getString(R.string.remove),
                DialogClickListener(this, 6), DialogClickListener(this, 7)
            )
            LightingUtils.showDialog(requireActivity(), dialog)
            return
        }
        if (dialogCode != 3 && dialogCode != 4) {
            return
        }

        // Device limit reached for the timer
        isDialogVisible = true
        // The limit is 10 when the gateway is older than the version held in the string resource,
        // otherwise 20.
        val accessoryCount =
            if (LightingUtils.isOlderVersion(settingsManager, getString(R.string.tradfri_version_1_10_31))) 10 else 20
        val text: String
        // Code 3 shows only the limit. Code 4 also names the chandelier and its accessory count,
        // as stored by handleEvent.
        text = if (dialogCode == 3) {
            String.format(getString(R.string.var_no_more_than_devices_can_be_on_a), accessoryCount)
        } else {
            String.format(getString(R.string.var_no_more_than_devices_can_be_on), accessoryCount, chandelierName, this.chandelierAccCount)
        }
        val title = getString(R.string.device_limit_reached)
        val hostActivity = requireActivity()
        // Every device-limit dialog shares listener code 8.
        val okListener = DialogClickListener(this, 8)
        val messageDialog = Dialog(hostActivity, R.style.DialogThemeFade)
        val binding = androidx.databinding.DataBindingUtil.inflate(
            LayoutInflater.from(hostActivity),
            R.layout.timer_not_loading_dialog_layout, null, false
        ) as TimerNotLoadingDialogLayoutBinding
        binding.okButton.setOnClickListener(okListener)
        binding.titleText.text = title
        binding.messageText.text = text
        messageDialog.setContentView(binding.root)
        messageDialog.setCancelable(false)
        messageDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog = messageDialog
        LightingUtils.showDialog(requireActivity(), dialog)
    }

    /** The speaker rows' remove button asks first. */
    fun onRemoveSpeakerClicked() = showRemoveSpeakersDialog()

    fun showRemoveSpeakersDialog() {
        val existing = removeSpeakersDialog
        // The first call creates the dialog, which shows it. Later calls dismiss it and show it
        // again.
        if (existing == null) {
            // Yes takes listener code 9 and no takes code 1.
            removeSpeakersDialog = CommonHelpers.createConfirmDialog(
                getString(R.string.remove),
                getString(R.string.unreachable_speakers_will_be_r), requireActivity(),
                getString(R.string.yes), getString(R.string.no),
                DialogClickListener(this, 9), DialogClickListener(this, 1)
            )
            return
        }
        existing.dismiss()
        removeSpeakersDialog!!.show()
    }

    /**
     * Dismisses the dialog and the spinner but leaves their flags set, so onResume rebuilds them;
     * the timeout is removed, and a new one starts with the new spinner. It also unregisters the
     * receiver that onResume registered.
     */
    override fun onPause() {
        super.onPause()
        dialog?.dismiss()
        if (timeoutHandler != null) {
            timeoutHandler!!.removeCallbacksAndMessages(null)
        }
        if (spinnerDialog != null && spinnerDialog!!.isShowing) {
            spinnerDialog!!.dismiss()
        }
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(host.applicationContext).unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        // onHelpRequested only stores the choice and raises this flag. The music sheet is opened
        // here on resume and the flag is cleared, so it opens once per selection.
        if (timerSettings!!.musicPickerPending) {
            // The stored group is sent as SELECTED_MUSIC. With this fragment as target, the chosen
            // music comes back through ChooseMusicListener.
            val g: SpeakerGroup = timerSettings!!.tertiaryGroup
            val fragmentManager = host.getSupportFragmentManager()
            val musicFragment = ChooseMusicFragment()
            val args = Bundle()
            args.putSerializable("SELECTED_MUSIC", g)
            musicFragment.setArguments(args)
            musicFragment.setTargetFragment(this, 0)
            musicFragment.show(fragmentManager, ChooseMusicFragment::class.java.canonicalName)
            timerSettings!!.musicPickerPending = false
        }
        // Covers a resume with no task by leaving the screen.
        if (smartTask == null) {
            closeEditor(true)
        }
        // Rebuilds the dialog of the stored code. A second dialog object is made; the first one is
        // not reused.
        if (isDialogVisible) {
            showDialog(dialogType)
        }
        // A new spinner also posts a new 15-second timeout.
        if (isSpinnerShowing) {
            showSpinner()
        }
        // Only one tooltip is shown again, checked in the order info, on, off.
        if (tooltipState != null) {
            if (tooltipState!!.showInfoTooltip) {
                showTooltip(infoIcon)
            } else if (tooltipState!!.showOnTooltip) {
                showTooltip(onInfoIcon)
            } else if (tooltipState!!.showOffTooltip) {
                showTooltip(offInfoIcon)
            }
        }
        // Smart task, accessory, group, local settings and music list actions all reach the same
        // receiver.
        val filter = IntentFilter()
        filter.addAction("action.smart_task.updated")
        filter.addAction("action.smart_task.created")
        filter.addAction("action.new.smart_task.deleted")
        filter.addAction("action.accessory.updated")
        filter.addAction("action.new.accessory.paired")
        filter.addAction("action.accessory.removed")
        filter.addAction("action.group.updated")
        filter.addAction("action.apply.local.settings")
        filter.addAction("action.syladex.my.favorite")
        filter.addAction("action.syladex.my.playlist")

        // The timer being saved or deleted coming back from the gateway ends the wait and closes the
        // editor; device, room, colour and music changes redraw the rows. A light set in its colour
        // sheet hands its state to the timer's setting of that light.
        broadcastReceiver = object : BroadcastReceiver() {
            // Any action containing "smart_task" matches, including the delete action. It closes
            // the editor only while the save spinner is showing, so updates during plain editing
            // are ignored. For other actions, a SELECTED_ACCESSORY whose id is in the model has
            // its state copied into that row before the redraw.
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action!!.contains("smart_task")) {
                    if (isSpinnerShowing) closeEditor(true)
                } else {
                    val light = intent.getSerializableExtra("SELECTED_ACCESSORY") as com.selravik.tradfri.lighting.ipso.HSAccessory?
                    if (light != null) presenter!!.editTimerFragmentModel.accessoryMap[light.instanceId]?.let { SmartTaskTimerEditor.copyLightState(it, light) }
                    refreshView()
                }
            }
        }
        // Registered on the application context and removed in onPause, so only a resumed editor
        // reacts.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(host.applicationContext).registerReceiver(broadcastReceiver, filter)
        // Update the schedule in the view
        if (smartTask != null) {
            // Hands the current task to the time helper so that times edited while paused or on
            // another screen are shown.
            if (timeSettingsView != null) {
                timeSettingsView!!.mTimer = smartTask!!
                timeSettingsView!!.refreshTimeViews()
            }
            refreshView()
        }
    }

    /**
     * Stores the dialog flags only when a dialog was ever created, even if it is closed now. The
     * tooltip state is stored as null when no tooltip is showing, so onCreate starts fresh flags.
     * Finally the model records whether the remove-speakers dialog is showing and goes into this
     * same bundle, through savedState, as "SELECTED_TIMER_SETTINGS".
     */
    override fun onSaveInstanceState(saveInstanceState: Bundle) {
        savedState = saveInstanceState
        if (dialog != null) {
            saveInstanceState.putBoolean("IS_DIALOG_VISIBLE", isDialogVisible)
            saveInstanceState.putInt("DIALOG_TYPE", dialogType)
        }
        saveInstanceState.putString("CHANDELIER_NAME", chandelierName)
        saveInstanceState.putString("CHANDELIER_ACC_COUNT", chandelierAccCount)
        saveInstanceState.putSerializable("SMART_TASK_OBJECT", smartTask)
        if (tooltip != null) {
            saveInstanceState.putParcelable(
                "IS_TOOLTIP_SHOWING",
                if (tooltip!!.isShowing()) tooltipState else null
            )
        }
        val editor = presenter!!
        val fragment = editor.fragment
        val model = editor.editTimerFragmentModel
        val speakersDialog = fragment.removeSpeakersDialog
        model.removeDialogShowing = speakersDialog != null && speakersDialog.isShowing
        val state = fragment.savedState
        if (state != null) {
            state.putSerializable("SELECTED_TIMER_SETTINGS", model)
        }
    }

    /**
     * Creates a new blocking spinner on each call, raises the flag and posts closeEditor(true)
     * after 15 × 1000 = 15000 ms. The Handler is bound to the calling thread's looper.
     */
    fun showSpinner() {
        isSpinnerShowing = true
        spinnerDialog = Dialog(requireActivity(), R.style.DialogThemeFade)
        spinnerDialog!!.setCancelable(false)
        spinnerDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val dialogView =
            View.inflate(requireActivity(), R.layout.dialog_spinner_blue, null)
        LightingUtils.startSpinner(requireActivity(), dialogView.findViewById<View>(R.id.spinnerView))
        spinnerDialog!!.setContentView(dialogView)
        spinnerDialog!!.show()
        timeoutHandler = Handler()
        timeoutHandler!!.postDelayed(
            { closeEditor(true) },
            (15 * 1000).toLong()
        )
    }

    /**
     * Takes the same redraw path as a confirmed selection.
     */
    override fun onClearQueueRequested() {
        onSelectionConfirmed()
    }

    /**
     * Shows an alert with the given message.
     */
    fun showAlert(infoMessageId: Int) {
        // The OK button takes listener code 0, and the dialog is kept in alertDialog3.
        val messageText = getResources().getString(infoMessageId)
        val hostActivity = requireActivity()
        val okListener = DialogClickListener(this, 0)
        val alertDialog = Dialog(hostActivity, R.style.DialogThemeFade)
        val contentView =
            View.inflate(hostActivity, R.layout.select_speakers_alert, null)
        val infoTextView = contentView.findViewById<TextView>(R.id.tv_details)
        infoTextView.text = messageText
        contentView.findViewById<View>(R.id.ok_button).setOnClickListener(okListener)
        alertDialog.setContentView(contentView)
        alertDialog.setCancelable(false)
        alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog3 = alertDialog
        LightingUtils.showDialog(requireActivity(), alertDialog3)
    }

    /** The speaker rows' info icon: the same alert. */
    fun showInfoMessage(infoMessageId: Int) = showAlert(infoMessageId)

    /** A speaker row switched back to play: the rows are bound again, so its music details show. */
    fun onPlaySpeakersSelected() = refreshView()

    /**
     * Sets the fragment title according to the current smart task.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        // The title comes from the task. The header text is the same title with "Header" appended.
        val timerTitle = LightingUtils.getTimerTitle(smartTask, requireActivity())
        setTitle(timerTitle)
        setHeaderText(timerTitle + "Header")
        // The back arrow's clicks go to onClick's left_navigation_btn branch.
        leftNavButton.visibility = View.VISIBLE
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black)
        leftNavButton.setOnClickListener(this)
        leftNavButton.setContentDescription("left_navigation_button")
    }

    // The host asks the screen on top whether it handles Back.
    override fun isNavigationRoot(): Boolean = handleBackPressed()

    /**
     * Returns true when Back is handled. It shows dialog 0 when the timer is enabled and edited;
     * otherwise it pops the back stack and returns true.
     */
    fun handleBackPressed(): Boolean {
        if (isTimerEnabled && isTimerEdited) {
            showDialog(0)
            return true
        }
        if (requireActivity() != null) {
            (requireActivity() as BaseGatewayActivity).popBackStackSafely()
            return true
        }
        return false
    }

    /**
     * Stores the group and raises the pending flag only; the music sheet opens on the next
     * onResume.
     */
    override fun onHelpRequested(w: SpeakerGroup) {
        timerSettings!!.tertiaryGroup = w
        timerSettings!!.musicPickerPending = true
    }

    /**
     * Handles events sent by the child views and dialogs of the editor.
     */
    fun handleEvent(data: Bundle?, bundleType: String?) {
        if (requireActivity() == null) return
        // isTimerEnabled is always copied from the bundle. This branch can only raise
        // isTimerEdited; updateEditedFlag is the method here that can lower it.
        if ("EVENT_TIMER_ENABLED".equals(bundleType, ignoreCase = true)) {
            this.isTimerEnabled = data!!.getBoolean("IS_TIMER_ENABLED")
            // Update timer edited state
            val isTimerEdited = data.getBoolean("IS_TIMER_EDITED")
            if (isTimerEdited) {
                this.isTimerEdited = true
                return
            }
        } else if ("EVENT_TIME_SET".equals(bundleType, ignoreCase = true)) {
            isTimerEdited = true
            var startTime = data!!.getString("START_TIME")
            var endTime = data.getString("END_TIME")
            val selectedTimeViewTab = data.getInt("TAB_TYPE")
            val timeViewId = data.getInt("TIME_VIEW_ID")
            var startTimeOffset = data.getString("START_TIME_OFFSET")
            var endTimeOffset = data.getString("END_TIME_OFFSET")
            data.getInt("DST_OFFSET")
            if (TextUtils.isEmpty(startTimeOffset)) {
                startTimeOffset = "0"
            }
            if (TextUtils.isEmpty(endTimeOffset)) {
                endTimeOffset = "0"
            }
            if (startTime == null) {
                // Start time unchanged: read it from the time views
                if (timeSettingsView!!.mTimer != null
                    && timeSettingsView!!.mTimer!!.smartTaskType == 4) {
                    // Wake up
                    startTime = if (timeSettingsView!!.atNoSrstText.visibility == View.VISIBLE) {
                        timeSettingsView!!.atNoSrstText.text.toString()
                    } else {
                        timeSettingsView!!.getDisplayTime(
                            timeSettingsView!!.atTimeText.text.toString(),
                            true
                        )
                    }
                } else {
                    startTime = if (timeSettingsView!!.fromNoSrstText.visibility == View.VISIBLE) {
                        timeSettingsView!!.fromNoSrstText.text.toString()
                    } else {
                        timeSettingsView!!.getDisplayTime(
                            timeSettingsView!!.fromTimeText.text.toString(),
                            true
                        )
                    }
                }
                // The offset is converted to text so that it can be parsed below like a bundle
                // value.
                startTimeOffset =
                    smartTask!!.triggerTimeInterval[DEFAULT_INDEX].startTimeOffset.toString() + ""
            }
            // The end text is read from the sun-label view only for tasks other than type 4;
            // otherwise it is built with getDisplayTime.
            if (endTime == null) {
                endTime = if (timeSettingsView!!.mTimer != null
                    && timeSettingsView!!.mTimer!!.smartTaskType != 4
                    && timeSettingsView!!.toNoSrstText.visibility == View.VISIBLE
                ) {
                    timeSettingsView!!.toNoSrstText.text.toString()
                } else {
                    timeSettingsView!!.getDisplayTime(
                        timeSettingsView!!.toTimeText.text.toString(),
                        false
                    )
                }
                endTimeOffset = smartTask!!.triggerTimeInterval[DEFAULT_INDEX].endTimeOffset
                    .toString() + ""
            }
            // Offsets go through Float, so "15.0" parses, and toInt truncates toward zero: "-7.9"
            // becomes -7.
            val startOffset = (startTimeOffset.toFloat()).toInt()
            val endOffset = (endTimeOffset.toFloat()).toInt()

            // Empty strings are skipped, so the list holds up to two texts: start first, then end.
            val time = ArrayList<String?>()
            if (!TextUtils.isEmpty(startTime)) {
                time.add(startTime)
            }
            if (!TextUtils.isEmpty(endTime)) {
                time.add(endTime)
            }
            // Steps two at a time, so a start and end pair builds one Time. Index i fills the
            // start fields and index i + 1 fills the end fields, which stay unset when only one
            // text exists.
            val times = ArrayList<Time>()
            var i = 0
            while (i < time.size) {
                val actTime = Time()
                val timeTemp: String = time.get(i).orEmpty()
                val sTTemp: String = if ((time.size > i + 1)) {
                    time.get(i + 1).orEmpty()
                } else {
                    ""
                }
                // In 24-hour mode a clock text such as "07:30" splits on ':' into hour 7 and
                // minute 30.
                if (DateFormat.is24HourFormat(requireActivity())) {
                    if (!TextUtils.isEmpty(timeTemp)) {
                        // Sun labels go to applyStartSunEvent instead of being parsed as clock
                        // times.
                        if (timeTemp.equals(host.getString(R.string.no_sunrise))
                            || timeTemp.equals(host.getString(R.string.no_sunset))
                        ) {
                            applyStartSunEvent(timeTemp, actTime)
                        } else {
                            val temString =
                                timeTemp.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                            val startHour = temString[0].toInt()
                            val startMinute = temString[1].toInt()
                            actTime.startTimeOffset = startOffset
                            // For id 2001, tab 1001 sets start resource 1 and tab 1002 sets 2. For
                            // other ids the resource is copied from interval 0, so an untouched
                            // end keeps it.
                            if (timeViewId == 2001) {
                                if (selectedTimeViewTab == 1001) {
                                    actTime.setResourceStartTime(1)
                                    actTime.startTimeHour = startHour
                                    actTime.startTimeMinute = startMinute
                                } else if (selectedTimeViewTab == 1002) {
                                    actTime.setResourceStartTime(2)
                                    actTime.startTimeHour = startHour
                                    actTime.startTimeMinute = startMinute
                                } else {
                                    actTime.startTimeHour = startHour
                                    actTime.startTimeMinute = startMinute
                                }
                            } else {
                                if (smartTask!!.triggerTimeInterval[DEFAULT_INDEX].resourceStartTime == 1) {
                                    actTime.setResourceStartTime(1)
                                } else if (smartTask!!.triggerTimeInterval[DEFAULT_INDEX].resourceStartTime == 2) {
                                    actTime.setResourceStartTime(2)
                                }
                                actTime.startTimeHour = startHour
                                actTime.startTimeMinute = startMinute
                            }
                        }
                    }
                    // Type 4 tasks have no end part, so the end text is ignored for them.
                    if (smartTask!!.smartTaskType != 4) {
                        if (!TextUtils.isEmpty(sTTemp)) {
                            if (sTTemp.equals(host.getString(R.string.no_sunrise)) || sTTemp.equals(
                                    host.getString(R.string.no_sunset)
                                )
                            ) {
                                applyEndSunEvent(sTTemp, actTime)
                            } else {
                                actTime.endTimeOffset = endOffset
                                val temString =
                                    sTTemp.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                val startHour = temString[0].toInt()
                                val startMinute = temString[1].toInt()

                                // Mirrors the start logic for id 2002 with the end resource and
                                // end fields.
                                if (timeViewId == 2002) {
                                    if (selectedTimeViewTab == 1001) {
                                        actTime.setResourceEndTime(1)
                                        actTime.endTimeHour = startHour
                                        actTime.endTimeMinute = startMinute
                                    } else if (selectedTimeViewTab == 1002) {
                                        actTime.setResourceEndTime(2)
                                        actTime.endTimeHour = startHour
                                        actTime.endTimeMinute = startMinute
                                    } else {
                                        actTime.endTimeHour = startHour
                                        actTime.endTimeMinute = startMinute
                                    }
                                } else {
                                    if (smartTask!!.triggerTimeInterval[DEFAULT_INDEX].resourceEndTime == 1) {
                                        actTime.setResourceEndTime(1)
                                    } else if (smartTask!!.triggerTimeInterval[DEFAULT_INDEX].resourceEndTime == 2) {
                                        actTime.setResourceEndTime(2)
                                    }
                                    actTime.endTimeHour = startHour
                                    actTime.endTimeMinute = startMinute
                                }
                            }
                        }
                    }
                } else {
                    // In 12-hour mode "7:30 PM" splits into "7" and "30 PM", then "30" and "PM";
                    // to24Hour gets 7 and "PM", and the minute is 30.
                    if (!TextUtils.isEmpty(timeTemp)) {
                        if (timeTemp.equals(host.getString(R.string.no_sunrise))
                            || timeTemp.equals(host.getString(R.string.no_sunset))
                        ) {
                            applyStartSunEvent(timeTemp, actTime)
                        } else {
                            actTime.startTimeOffset = startOffset
                            val temString =
                                timeTemp.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                            var temString2 = temString[1].split(" ".toRegex())
                                .dropLastWhile { it.isEmpty() }.toTypedArray()
                            val startHour: Int = LightingUtils.to24Hour(
                                temString[0].toInt(),
                                host,
                                temString2[1]
                            )
                            val startMinute = temString2[0].toInt()
                            if (timeViewId == 2001) {
                                if (selectedTimeViewTab == 1001) {
                                    actTime.setResourceStartTime(1)
                                    actTime.startTimeHour = startHour
                                    actTime.startTimeMinute = startMinute
                                } else if (selectedTimeViewTab == 1002) {
                                    actTime.setResourceStartTime(2)
                                    actTime.startTimeHour = startHour
                                    actTime.startTimeMinute = startMinute
                                } else {
                                    actTime.startTimeHour = startHour
                                    actTime.startTimeMinute = startMinute
                                }
                            } else {
                                if (smartTask!!.triggerTimeInterval[DEFAULT_INDEX].resourceStartTime == 1) {
                                    actTime.setResourceStartTime(1)
                                } else if (smartTask!!.triggerTimeInterval[DEFAULT_INDEX].resourceStartTime == 2) {
                                    actTime.setResourceStartTime(2)
                                }
                                actTime.startTimeHour = startHour
                                actTime.startTimeMinute = startMinute
                            }
                        }
                    }
                    if (smartTask!!.smartTaskType != 4) {
                        if (!TextUtils.isEmpty(sTTemp)) {
                            if (sTTemp.equals(host.getString(R.string.no_sunrise))
                                || sTTemp.equals(host.getString(R.string.no_sunset))
                            ) {
                                applyEndSunEvent(sTTemp, actTime)
                            } else {
                                // Same 12-hour parsing as the start text, written into the end
                                // fields.
                                actTime.endTimeOffset = endOffset
                                val temString =
                                    sTTemp.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                var temString2 = temString[1].split(" ".toRegex())
                                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                                val startHour: Int = LightingUtils.to24Hour(
                                    temString[0].toInt(),
                                    host,
                                    temString2[1]
                                )
                                val startMinute = temString2[0].toInt()
                                if (timeViewId == 2002) {
                                    if (selectedTimeViewTab == 1001) {
                                        actTime.setResourceEndTime(1)
                                        actTime.endTimeHour = startHour
                                        actTime.endTimeMinute = startMinute
                                    } else if (selectedTimeViewTab == 1002) {
                                        actTime.setResourceEndTime(2)
                                        actTime.endTimeHour = startHour
                                        actTime.endTimeMinute = startMinute
                                    } else {
                                        actTime.endTimeHour = startHour
                                        actTime.endTimeMinute = startMinute
                                    }
                                } else {
                                    if (smartTask!!.triggerTimeInterval[DEFAULT_INDEX].resourceEndTime == 1) {
                                        actTime.setResourceEndTime(1)
                                    } else if (smartTask!!.triggerTimeInterval[DEFAULT_INDEX].resourceEndTime == 2) {
                                        actTime.setResourceEndTime(2)
                                    }
                                    actTime.endTimeHour = startHour
                                    actTime.endTimeMinute = startMinute
                                }
                            }
                        }
                    }
                }
                times.add(actTime)
                i = i + 2
            }
            // The whole interval list is replaced, then the time views and rows are refreshed from
            // the task.
            smartTask?.triggerTimeInterval = times
            if (smartTask != null) {
                if (timeSettingsView != null) {
                    timeSettingsView!!.mTimer = smartTask!!
                    timeSettingsView!!.refreshTimeViews()
                }
                refreshView()
            }
        } else if ("EVENT_TIMER_MAX_ACC_LIMIT".equals(
                bundleType,
                ignoreCase = true
            )
        ) {
            // A bundle with no data shows the plain limit dialog; otherwise the name and count are
            // stored first, so dialog 4 and the saved state can use them.
            if (data == null) {
                showDialog(3)
            } else {
                chandelierName = data.getString("CHANDELIER_NAME")
                chandelierAccCount = data.getString("CHANDELIER_ACC_COUNT")
                showDialog(4)
            }
        } else if ("FRAGMENT_FIRMWARE_UPDATE_AVAILABLE".equals(
                bundleType,
                ignoreCase = true
            )
        ) {
            // Forwarded unchanged to the host activity.
            host?.handleEvent(null, "FRAGMENT_FIRMWARE_UPDATE_AVAILABLE")
        } else if ("SET_BLIND_LENGTH".equals(bundleType, ignoreCase = true)) {
            // Sets a blind's range in the model. A blind with no entry yet gets a new RangeValue,
            // which is also appended to the presenter's item list. minValue is always set;
            // maxValue is set only for task types other than 4. For example, 40 and 80 on a type 1
            // task give range 40 to 80. The presenter then rebuilds the actions and marks the
            // timer enabled.
            val instanceId = data!!.getString("INSTANCE_ID")
            val timeLength_int = data.getInt("BLIND_LENGTH")
            val timerEndInt = data.getInt("TIMER_END_BLIND_LENGTH")

            // Retrieve the blind settings in the schedule
            val e = presenter!!.editTimerFragmentModel
            val lightsMap = e.speakerMap
            var settings = lightsMap[instanceId]

            // No settings for this blind yet, so create them
            if (settings == null) {
                settings = RangeValue()
                settings.label = instanceId
                presenter!!.itemList.add(settings)
            }
            settings.minValue = timeLength_int.toFloat()
            if (presenter!!.smartTask.smartTaskType != 4) {
                settings.maxValue = timerEndInt.toFloat()
            }

            // Finally, update the settings in the schedule
            lightsMap.put(instanceId, settings)
            presenter!!.updateSmartTaskActions()
            presenter!!.updateTimerEnabled(true)

            presenter!!.fragment.refreshView()
        }
    }

    /**
     * Marks the task edited when it differs from the copy dataManager2 holds under the same
     * instance id, passes that result to the presenter and redraws.
     */
    fun updateEditedFlag() {
        isTimerEdited = !smartTask!!.equals(dataManager2.getTask(smartTask!!.instanceId))
        if (presenter != null) {
            presenter!!.updateTimerEnabled(isTimerEdited)
            refreshView()
        }
    }

    /**
     * Prepares speaker data and binds the device rows. When speakers are enabled, the first player
     * of the first speaker group is used to find its group and household; the household id is
     * written into the group, and type 1 loads playlists while type 0 loads favorites. Start
     * speaker settings are used unless they are null. Empty device lists show tvNoDevice instead
     * of an adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val editor = presenter!!
        val fragment = editor.fragment
        val devices = editor.lazyFirst
        val task = editor.smartTask
        val syladex = editor.syladexManager
        if (editor.dataManager.isSyladexEnabled()) {
            val syladexGroupManager = syladex as SyladexGroupManager
            val groups = syladexGroupManager.getGroups()
            var speakerSettings = task.startAction?.speakerSettings
            if (speakerSettings == null) {
                speakerSettings = task.endAction?.speakerSettings
            }
            if (!groups.isEmpty() && speakerSettings != null && speakerSettings.size > 0) {
                val speakerGroup = speakerSettings[0].speakerGroup
                if (speakerGroup != null && speakerGroup.playerIds.size > 0) {
                    val group = syladexGroupManager.findGroupForPlayer(speakerGroup.playerIds[0])
                    if (group != null) {
                        val syladexGroup = syladexGroupManager.findSyladexGroup(group.id)
                        if (syladexGroup != null) {
                            speakerGroup.setHouseHoldId(syladexGroup.householdKey)
                            val operationType = speakerGroup.operationType
                            if (operationType != 0) {
                                if (operationType == 1) {
                                    syladexGroupManager.loadPlaylists(syladexGroup.householdKey)
                                }
                            } else {
                                syladexGroupManager.loadFavorites(syladexGroup.householdKey)
                            }
                        }
                    }
                }
            }
        }
        if (!devices.value.isEmpty()) {
            val value = devices.value
            val adapter = MultiTypeAdapter3(fragment.host, value, fragment.presenter!!)
            fragment.accessoryAdapter = adapter
            fragment.accessoriesRecycler.adapter = adapter
            fragment.rootView.findViewById<TextView>(R.id.tvNoDevice).visibility = View.GONE
        } else {
            fragment.rootView.findViewById<TextView>(R.id.tvNoDevice).visibility = View.VISIBLE
        }
        // Called after binding, so the presenter starts in the not-enabled state.
        editor.updateTimerEnabled(false)
    }

    /**
     * Redraws every row, because edits can change any row.
     */
    fun refreshView() {
        accessoryAdapter?.notifyDataSetChanged()
    }

    /**
     * The changed setting is not read; every row is redrawn.
     */
    override fun onAirSettingChanged(setting: AirSetting) {
        val adapter = accessoryAdapter
        if (adapter != null) {
            adapter.notifyDataSetChanged()
        }
    }

    fun onTimeChanged() {
        refreshView()
    }

    /**
     * Sent through the host's local broadcast manager with the task attached under "SMART_TASK".
     */
    fun broadcastAction(action: String) {
        val intent = Intent(action)
        intent.putExtra("SMART_TASK", smartTask)
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(host).sendBroadcast(intent)
    }

    /**
     * The no_sunrise label sets start resource 1. Any other text, including no_sunset, sets 2.
     * Both store hour 25 and minute 0 in the start fields.
     */
    fun applyStartSunEvent(timeTemp: String, actTime: Time) {
        if (timeTemp == host.getString(R.string.no_sunrise)) {
            actTime.setResourceStartTime(1)
            actTime.startTimeHour = 25
            actTime.startTimeMinute = 0
        } else {
            actTime.setResourceStartTime(2)
            actTime.startTimeHour = 25
            actTime.startTimeMinute = 0
        }
    }

    /**
     * A sunrise label sets end resource 1 and a sunset label sets 2, with hour 25, minute 0 in
     * the end fields.
     */
    fun applyEndSunEvent(sTTemp: String, actTime: Time) {
        // Any label other than no_sunrise takes the second branch.
        if (sTTemp == host.getString(R.string.no_sunrise)) {
            actTime.setResourceEndTime(1)
            actTime.endTimeHour = 25
            actTime.endTimeMinute = 0
        } else {
            actTime.setResourceEndTime(2)
            actTime.endTimeHour = 25
            actTime.endTimeMinute = 0
        }
    }

    /**
     * DIALOG_TIMER_NOT_SET matches showDialog code 0. DEFAULT_INDEX is the trigger interval read
     * for every resource and offset lookup.
     */
    companion object {
        const val DIALOG_TIMER_NOT_SET = 0
        private const val DEFAULT_INDEX = 0
    }
}
