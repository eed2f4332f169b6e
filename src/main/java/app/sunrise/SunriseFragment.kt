/*
 * Drives the sunrise/sunset tab of a timer settings sheet: it picks between a location-permission
 * prompt, a no-data view and the time-and-offset editor, and passes offset changes to a
 * SunriseSunsetPicker presenter created in onCreateView. When the gateway details report
 * onBoardStatus, a request is queued on the presenter's executor behind a blue spinner. Otherwise
 * location updates are requested through a LocationProvider, and its fixes lead to handleLocation
 * queueing a SunriseSunsetSyncTask. Spinner, error and refresh dialogs share one Handler, so their
 * timeouts are posted and cleared together, and dismissDialogs in onPause cancels them. onCreate
 * must run before onCreateView and the show methods because it creates that handler and reads the
 * arguments. The tab becoming visible while resumed is what starts the data or location flow.
 */
package app.sunrise

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import app.analytics.AnalyticsLogger
import app.analytics.FragmentNavigator
import app.analytics.Logger2
import app.filter2.ActionBarFragment
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.layout.LocaleUtility
import app.tooltip.Tooltip
import app.lighting.sunpicker.SunriseSunsetPicker
import app.model.SunriseSunsetFragmentModel
import app.syladex.ActionReceiver
import app.ui.binding.TimeSettingsBinding

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.SunriseSunsetSyncTask
import com.selravik.tradfri.lighting.shared.model.TimerLogModel




import location.LocationLambda
import location.LocationProvider
import location.LocationUpdateCallback


import app.ui.ActionRunnable

/**
 * The fragment is its own click and number-picker listener, so one onClick dispatches on view id
 * and picker changes go through onValueChange.
 */
class SunriseFragment : ActionBarFragment(), View.OnClickListener, NumberPicker.OnValueChangeListener {
    /**
     * Created in onCreate. Every dialog timeout is posted here, and
     * removeCallbacksAndMessages(null) drops all pending ones at once, so it must exist before any
     * show method runs.
     */
    var mHandler: Handler? = null
    /**
     * Registered with the local broadcast manager in onResume and unregistered in onPause, so it
     * only receives while the fragment is resumed.
     */
    var mUpdateReceiver: ActionReceiver? = null
    /**
     * Passed as the index argument to TimeSettingSheet.confirmTime when Done is clicked; this
     * class itself leaves it at the default 0.
     */
    @JvmField
    var selectedIndex: Int = 0
    var mRefreshDialog: Dialog? = null
    var mErrorDialog: Dialog? = null
    /**
     * Offset taken from the OFFSET argument as a decimal string. When its magnitude exceeds 45 it
     * is divided by 60 before being matched against the labels. It is saved across recreation and
     * passed to confirmTime, while mSavedOffset keeps the value as first received.
     */
    @JvmField
    var mOffsetValue: String? = null
    @JvmField
    var mSavedOffset: String? = null
    /**
     * Last text given to setTimeText. Done passes it to confirmTime, so it is null until
     * setTimeText has been called.
     */
    var mSelectedTime: String? = null
    var mProgressMessage: TextView? = null
    @JvmField
    var mOtherTimeText: String? = null
    @JvmField
    var timerName: String? = null
    var mTimerLogModel: TimerLogModel? = null
    @JvmField
    var mTimerOrderReverse = false
    /**
     * Seventeen labels built in onCreateView, running from +4 hours down to -4 hours. Picker
     * values 0..16 index into it, and index 8 is the zero-minute entry, so the array and the
     * picker bounds must change together.
     */
    var offsetLabels: Array<String>? = null

    /**
     * Current location client. requestLocation stops and disconnects the previous one before
     * replacing it, and onPause stops its updates.
     */
    var mLocationClient: LocationProvider? = null
    @JvmField
    var binding: TimeSettingsBinding? = null
    @JvmField
    var presenter: SunriseSunsetPicker? = null
    /**
     * Read from the IS_SUNRISE argument. It chooses the no-data accessibility labels and whether
     * Done confirms with 1001 or 1002.
     */
    var isSunrise: Boolean = false

    /**
     * Variable to check if user has rejected/denied location permission
     */
    var mLocationDenied = false

    /**
     * Tooltip built for the info icon; onPause dismisses it if it is showing.
     */
    var tooltip: Tooltip? = null

    /**
     * Location spinner, created once and reused by showLocationSpinner. showBlueSpinner dismisses
     * it and sets it to null, so the next location spinner is built fresh.
     */
    var mSpinnerDialog: Dialog? = null
    /**
     * Blue spinner, created on the first showBlueSpinner call and reused after that.
     */
    var mBlueSpinnerDialog: Dialog? = null
    val mCanonicalName: String?

    @JvmField
    var sunriseSelected = false
    @JvmField
    var sunsetSelected = false

    // true while the next sunrise/sunset data is being fetched
    var awaitingData = false

    /**
     * mCanonicalName is a val assigned once here, so every instance holds this class's fully
     * qualified name.
     */
    init {
        mCanonicalName = SunriseFragment::class.java.canonicalName
    }

    /**
     * Closes whichever of the four dialogs is showing, then clears the handler, so no pending
     * timeout can open the error dialog after the fragment pauses. Null dialogs are skipped, so
     * this can run before any dialog has been built.
     */
    fun dismissDialogs() {
        if ((mSpinnerDialog != null) && mSpinnerDialog!!.isShowing) {
            mSpinnerDialog!!.dismiss()
        }
        if ((mBlueSpinnerDialog != null) && mBlueSpinnerDialog!!.isShowing) {
            mBlueSpinnerDialog!!.dismiss()
        }

        if ((mErrorDialog != null) && mErrorDialog!!.isShowing) {
            mErrorDialog!!.dismiss()
        }
        if ((mRefreshDialog != null) && mRefreshDialog!!.isShowing) {
            mRefreshDialog!!.dismiss()
        }
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Asks the presenter's locationProvider for a sunrise/sunset model at this fix. If one is
     * returned, a SunriseSunsetSyncTask is queued on the presenter's executor. When the gateway
     * details exist and report onBoardStatus, the task gets 0 and the view is marked
     * sunrise-selected; in every other case it gets 1 and sunset becomes selected. A null model
     * changes nothing.
     */
    fun handleLocation(location: Location) {
        val longitude = location.longitude
        val latitude = location.latitude
        Logger2.flush()

        val sunrisePicker = presenter!!
        val fragment = sunrisePicker.view
        val taskManager = sunrisePicker.settingsProvider
        val settings = sunrisePicker.locationProvider
        val model = settings.getSunriseSunset(location)
        if (model != null) {
            if (settings.getGatewayDetails() != null && settings.getGatewayDetails().onBoardStatus) {
                taskManager.executor.execute(SunriseSunsetSyncTask(taskManager, model, 0))
                fragment.setSunriseSelected(true)
                return
            }
            taskManager.executor.execute(SunriseSunsetSyncTask(taskManager, model, 1))
            fragment.setSunriseSelected(false)
        }
    }

    /**
     * Keeps sunriseSelected and sunsetSelected mutually exclusive, so exactly one is true after
     * each call. It also logs a timer analytics event whose first code depends on the branch: 1224
     * for sunrise, 1225 for sunset.
     */
    fun setSunriseSelected(isSunriseSelected: Boolean) {
        if (isSunriseSelected) {
            this.sunriseSelected = true
            this.sunsetSelected = false
            AnalyticsLogger.getInstance(host).logTimer(1224, 0, 1)
        } else {
            this.sunriseSelected = false
            this.sunsetSelected = true
            AnalyticsLogger.getInstance(host).logTimer(1225, 0, 1)
        }
    }

    /**
     * Shows the location spinner only when the network provider is enabled; with it off, this
     * method starts no spinner timeout. It then builds a new LocationProvider with a low-power
     * request and a GoogleApiClient whose connection callbacks are that provider, and starts
     * updates now or after connecting.
     */
    fun requestLocation() {
        val locationManager =
            requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                //location is turned on
                showLocationSpinner()
            }
        }

        // Stopping and disconnecting the old client first keeps two clients from delivering fixes
        // at once after repeated refreshes or retries.
        val previousClient = mLocationClient
        if (previousClient != null) {
            previousClient.fusedLocationClient.removeLocationUpdates(previousClient.locationCallback)
            previousClient.apiClient?.disconnect()
        }
        val context = requireContext()
        val client = LocationProvider(context, this)
        mLocationClient = client
        client.locationReported = false
        client.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        client.locationCallback = LocationUpdateCallback(client)

        // low power updates every 10 s, at most every 5 s
        client.locationRequest = LocationRequest.Builder(Priority.PRIORITY_LOW_POWER, 10000L)
            .setMinUpdateIntervalMillis(5000L).build()

        // build the API client for the location API
        val googleApiClient = GoogleApiClient.Builder(context).addApi(LocationServices.API)
            .addConnectionCallbacks(client).addOnConnectionFailedListener(client).build()
        client.apiClient = googleApiClient

        // start updates right away when already connected, otherwise connect first
        if (googleApiClient.isConnected) {
            client.startLocationUpdates()
        } else {
            googleApiClient.connect()
        }

        // ask for the last known location
        if (androidx.core.content.ContextCompat.checkSelfPermission(client.context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // The listener is added only with coarse-location permission. The success value is
            // passed to LocationLambda with 0; the fused provider may report it as null when no
            // location is cached.
            client.fusedLocationClient.lastLocation.addOnSuccessListener { LocationLambda(client, 0).invoke(it) }
        }
    }

    /**
     * Stores the time for Done, then resends the currently picked offset label to the presenter
     * with the device's 24-hour setting. The offset comes from the picker value, not from
     * selectedTime. It needs binding and offsetLabels, so it only works after onCreateView.
     */
    fun setTimeText(selectedTime: String?) {
        mSelectedTime = selectedTime
        presenter!!.onOffsetEdited(
            LightingUtils.toOffsetText(
                requireContext().getString(R.string.hr),
                requireContext().getString(R.string.minute),
                offsetLabels!![binding!!.offsetPicker.value]
            ),
            DateFormat.is24HourFormat(requireContext())
        )

    }

    /**
     * Takes a string resource id, not a time value. The content description is prefixed with the
     * timer name: timerName "Wake" gives "Wake_SunRiseTime", and a null name gives
     * "null_SunRiseTime".
     */
    fun updateSunriseTime(sunriseTimeText: Int) {
        binding!!.sunriseTime.contentDescription = "${timerName}_SunRiseTime"
        binding!!.sunriseTime.setText(requireContext().getString(sunriseTimeText))
    }

    /**
     * Only request code 100 is handled, the same code the permission request uses. On RESULT_OK
     * the location spinner is shown; otherwise the parent TimeSettingSheet switches back to its
     * first tab and restyles it. The cast needs this fragment to be hosted inside a
     * TimeSettingSheet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                AnalyticsLogger.getInstance(host)
                    .logTimer(1227, 0, 2)
                showLocationSpinner()
            } else {
                AnalyticsLogger.getInstance(host)
                    .logTimer(1227, 0, 3)
                val sheet = parentFragment as TimeSettingSheet
                sheet.binding.content.tabLayout.getTabAt(0)!!.select()
                sheet.styleTab(0, sheet.binding.content.tabLayout.getTabAt(0))
            }
            return
        }
    }

    /**
     * Hides the editor, permission and action areas and shows only the no-data layout. isSunrise
     * chooses the accessibility labels, so the same layout serves both timer kinds.
     */
    fun showNoDataState(isSunrise: Boolean) {
        binding!!.topLayout.setVisibility(View.GONE)
        binding!!.offsetLayout.setVisibility(View.GONE)

        binding!!.permissionLayout.setVisibility(View.GONE)
        binding!!.actionLayout.setVisibility(View.GONE)
        binding!!.noDataLayout.setVisibility(View.VISIBLE)

        if (isSunrise) {
            binding!!.noDataImage.contentDescription = "no_sunrise_image"
            binding!!.noDataDescription.contentDescription = "no_sunrise_description"
        } else {
            binding!!.noDataImage.contentDescription = "no_sunset_image"
            binding!!.noDataDescription.contentDescription = "no_sunset_description"
        }
    }

    /**
     * Reuses the spinner dialog if it exists, dismissing it first when it is showing. A fresh
     * content view is inflated each time, so mProgressMessage points at the current view. The
     * dialog is not cancelable, so only the timeout or a later dismiss closes it.
     */
    fun showLocationSpinner() {
        if (mSpinnerDialog == null) {
            val themeResId = R.style.DialogThemeFade
            mSpinnerDialog = Dialog(this.host!!, themeResId)
        } else if (mSpinnerDialog!!.isShowing) {
            mSpinnerDialog!!.dismiss()
        }
        mSpinnerDialog!!.setCancelable(false)
        val contentView =
            View.inflate(requireActivity(), R.layout.dialog_common_spinner, null)
        mProgressMessage =
            contentView.findViewById<View>(R.id.progress_message) as TextView
        mProgressMessage!!.text =
            getResources().getString(R.string.hold_on_calculating_sunrise_sun_)
        mProgressMessage!!.contentDescription = "LocationPopUp_fetchingLocation"
        mSpinnerDialog!!.setContentView(contentView)
        if (mSpinnerDialog!!.window != null) {
            mSpinnerDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
        mSpinnerDialog!!.show()


        // Clearing every pending callback leaves one live timeout for this spinner; it also
        // cancels any blue-spinner timeout still queued.
        mHandler!!.removeCallbacksAndMessages(null)

        // Timeout of 5000 ms, i.e. 5 s.
        // No location within the timeout: the spinner gives way to the error dialog.
        mHandler!!.postDelayed({
            // The isShowing check means a spinner dismissed elsewhere before the 5 s pass does not
            // lead to the error dialog.
            if (mSpinnerDialog != null && mSpinnerDialog!!.isShowing) {
                mSpinnerDialog!!.dismiss()
                showErrorDialog()
            }
        }, 5000)
    }

    /**
     * Creates the handler and broadcast receiver before any view exists and copies the launch
     * arguments into fields. Handler() binds to the current thread's looper, which here is the
     * main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mHandler = Handler()

        mUpdateReceiver = ActionReceiver(this, 16)

        mTimerLogModel = TimerLogModel(host)

        // Arguments are read only when IS_SUNRISE is present. Without it, mOffsetValue stays null
        // unless restored state supplies one, and onCreateView's offset!! would then throw. The
        // integer offset becomes a string, so 90 becomes "90", and mSavedOffset keeps that first
        // value.
        if ((arguments != null) && arguments!!.containsKey("IS_SUNRISE")) {
            this.isSunrise = arguments!!.getBoolean("IS_SUNRISE", false)

            mOffsetValue = arguments!!.getInt("OFFSET").toString()
            mSavedOffset = mOffsetValue

            mOtherTimeText = arguments!!.getString("OTHER_TIME_TEXT")
            timerName = arguments!!.getString("TIMER_NAME")
            mTimerOrderReverse = arguments!!.getBoolean("TIMER_ORDER_REVERSE")
        }
    }

    /**
     * Shows the editor with only the Done action. Until the SUNRISESUNSET_INFORMATION_SHOWN
     * preference is true, the info layout replaces the header, and the top layout and picker are
     * disabled at half opacity. Tapping top_layout or ivClose sets the flag and calls this again,
     * which enables them.
     */
    fun showTimeSettings() {
        binding!!.topLayout.setVisibility(View.VISIBLE)
        binding!!.offsetLayout.setVisibility(View.VISIBLE)
        binding!!.offsetPicker.visibility = View.VISIBLE


        binding!!.permissionLayout.visibility = View.GONE
        binding!!.actionLayout.visibility = View.VISIBLE
        binding!!.denyButton.visibility = View.GONE
        binding!!.settingsButton.visibility = View.GONE
        binding!!.doneButton.setVisibility(View.VISIBLE)
        binding!!.allowButton.visibility = View.GONE

        val prefs = FragmentNavigator.getInstance(requireContext())
        val infoShown = prefs.prefs.getBoolean("SUNRISESUNSET_INFORMATION_SHOWN", false)
        if (!infoShown) {
            binding!!.infoLayout.visibility = View.VISIBLE
            binding!!.headerLayout.visibility = View.GONE

            binding!!.topLayout.alpha = 0.5f
            binding!!.offsetPicker.alpha = 0.5f
            binding!!.offsetPicker.isEnabled = false
            binding!!.selectedTime.isEnabled = false
        } else {
            binding!!.infoLayout.visibility = View.GONE
            binding!!.headerLayout.visibility = View.VISIBLE
            binding!!.offsetPicker.isEnabled = true
            binding!!.selectedTime.isEnabled = true
            binding!!.topLayout.alpha = 1f
            binding!!.offsetPicker.alpha = 1f
        }
        // This overrides the false set in onCreateView, so the offset list wraps once the editor
        // is shown.
        binding!!.offsetPicker.wrapSelectorWheel = true
    }

    /**
     * Inflates the layout, builds the labels and presenter, restores dialog state, wires click
     * listeners and moves the picker to the stored offset. It then pushes that offset to the
     * presenter, so the displayed time matches before the user touches the picker.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var offsetIndex = 0
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sunrise, container, false)

        // Order matters because the picker value is the index, and onValueChange, setTimeText and
        // setUserVisibleHint look labels up by that value. Positive offsets come first, so a
        // smaller index means a larger offset.
        offsetLabels = arrayOf(
            "+4 " + requireContext().getString(R.string.hr),
            "+3 " + requireContext().getString(R.string.hr),
            "+2 " + requireContext().getString(R.string.hr),
            "+1.5 " + requireContext().getString(R.string.hr),
            "+1 " + requireContext().getString(R.string.hr),
            "+45 " + requireContext().getString(R.string.minute),
            "+30 " + requireContext().getString(R.string.minute),
            "+15 " + requireContext().getString(R.string.minute),
            "0 " + requireContext().getString(R.string.minute),
            "-15 " + requireContext().getString(R.string.minute),
            "-30 " + requireContext().getString(R.string.minute),
            "-45 " + requireContext().getString(R.string.minute),
            "-1 " + requireContext().getString(R.string.hr),
            "-1.5 " + requireContext().getString(R.string.hr),
            "-2 " + requireContext().getString(R.string.hr),
            "-3 " + requireContext().getString(R.string.hr),
            "-4 " + requireContext().getString(R.string.hr)
        )

        // cacheManager and dataManager2 come from the base class. The matching loop below reads
        // the presenter's options as its labels.
        presenter = SunriseSunsetPicker(this, isSunrise, cacheManager, dataManager2, offsetLabels)

        if (savedInstanceState != null) {
            // Requires the key written by onSaveInstanceState, because model!! follows the
            // nullable cast. Only the first showing dialog is reopened, checked in the order
            // spinner, blue spinner, error, refresh. A non-null saved offset replaces the argument
            // offset.
            val model = savedInstanceState.getSerializable("SUNRISE_SUNSET_FRAGMENT_MODEL") as SunriseSunsetFragmentModel?

            if (model!!.isSpinnerShowing) {    //show location popup
                showLocationSpinner()
            } else if (model.isBlueSpinnerShowing) {
                showBlueSpinner()
            } else if (model.isErrorDialogShowing) {
                showErrorDialog()
            } else if (model.isRefreshDialogShowing) {
                showRefreshDialog()
            }
            if (model.offsetValue != null) {
                mOffsetValue = model.offsetValue
            }
        }
        binding!!.doneButton.setOnClickListener(this)
        binding!!.allowButton.setOnClickListener(this)
        binding!!.denyButton.setOnClickListener(this)
        binding!!.infoIcon.setOnClickListener(this)
        binding!!.refreshIcon.setOnClickListener(this)
        binding!!.selectedTime.setOnClickListener(this)

        binding!!.settingsButton.setOnClickListener(this)
        binding!!.infoBanner.closeIcon.setOnClickListener(this)
        binding!!.topLayout.setOnClickListener(this)

        // The range 0..16 matches the 17 labels. The default 8 is the "0 minute" entry, and the
        // matched index replaces it below.
        binding!!.offsetPicker.minValue = 0
        binding!!.offsetPicker.maxValue = 16
        binding!!.offsetPicker.value = 8
        binding!!.offsetPicker.wrapSelectorWheel = false

        binding!!.offsetPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            onValueChange(picker, oldVal, newVal)
        }

        // select the picker entry matching the stored offset (minutes, or hours above 45)
        val sunrisePicker = presenter!!
        val offset = mOffsetValue
        val hourText = requireContext().getString(R.string.hr)
        val minuteText = requireContext().getString(R.string.minute)
        val fragment = sunrisePicker.view
        val labels = sunrisePicker.options
        // Each label is converted with toOffsetText, stripped of every character except digits,
        // comma, dot, slash, plus and minus, and parsed as a float. The stored offset is divided
        // by 60 when its magnitude exceeds 45, so 90 becomes 1.5 and -120 becomes -2, while 30
        // stays 30. The first label whose parsed number is equal wins; if none matches,
        // offsetIndex stays 0, the "+4" entry.
        for (index in 0 until labels.size) {
            val labelValue = LightingUtils.toOffsetText(hourText, minuteText, labels[index])
                .replace(Regex("[^0-9,./+/-]"), "").trim().toFloat()
            var offsetValue = offset!!.toFloat()
            if (offsetValue > 45.0f || offsetValue < -45.0f) {
                offsetValue /= 60.0f
            }
            if (labelValue == offsetValue) {
                offsetIndex = index
                break
            }
        }
        // Displayed values come from the presenter's options, but the offset text sent to the
        // presenter comes from offsetLabels at the same index.
        fragment.binding!!.offsetPicker.setDisplayedValues(labels)
        fragment.binding!!.offsetPicker.value = offsetIndex
        fragment.presenter!!.onOffsetEdited(
            LightingUtils.toOffsetText(
                fragment.requireContext().getString(R.string.hr),
                fragment.requireContext().getString(R.string.minute),
                fragment.offsetLabels!![offsetIndex]
            ),
            DateFormat.is24HourFormat(fragment.requireContext())
        )

        // Accessibility ids are prefixed with timerName; a null name gives "null_" prefixes.
        binding!!.selectedTime.contentDescription = "${timerName}_scheduleTimerTime"
        binding!!.refreshIcon.contentDescription = "${timerName}_refreshIcon"
        binding!!.offsetPicker.contentDescription = "${timerName}_offsetTimer"
        binding!!.offsetLayout.contentDescription = "${timerName}_offsetTimer"
        return binding!!.root
    }

    /**
     * Logs the 1227 event with last code 1 and switches to the permission prompt. The editor is
     * hidden, Allow and Deny are shown, and Done and Settings are hidden.
     */
    fun showLocationPermission() {
        AnalyticsLogger.getInstance(host)
            .logTimer(1227, 0, 1)
        binding!!.topLayout.setVisibility(View.GONE)
        binding!!.offsetLayout.setVisibility(View.GONE)
        binding!!.permissionLayout.setVisibility(View.VISIBLE)
        binding!!.actionLayout.setVisibility(View.VISIBLE)
        binding!!.headerLayout.setVisibility(View.VISIBLE)
        binding!!.doneButton.setVisibility(View.GONE)
        binding!!.allowButton.setVisibility(View.VISIBLE)
        binding!!.denyButton.setVisibility(View.VISIBLE)
        binding!!.settingsButton.setVisibility(View.GONE)
        binding!!.infoLayout.setVisibility(View.GONE)
    }

    /**
     * Dismisses and forgets a refresh dialog that is already showing, then builds a new one from
     * refresh_time_dialog and sets its width. The listeners read mRefreshDialog when clicked, not
     * when built, so they act on whatever dialog the field holds then. That is this one unless a
     * later call replaced it.
     */
    fun showRefreshDialog() {
        if ((mRefreshDialog != null) && mRefreshDialog!!.isShowing) {
            mRefreshDialog!!.dismiss()
            mRefreshDialog = null
        }
        val view = host
        // Refresh asks the location again; cancel only closes the dialog.
        val listener = View.OnClickListener {
            mRefreshDialog!!.dismiss()
            requestLocation()
        }
        val negListener = View.OnClickListener { mRefreshDialog!!.dismiss() }

        val themeResId = R.style.DialogThemeFade
        val dialog = Dialog(view!!, themeResId)
        val contentView =
            View.inflate(view, R.layout.refresh_time_dialog, null)

        val okayButton = contentView.findViewById<View>(R.id.refresh_btn)!!
        okayButton.setOnClickListener(listener)

        val cancelButton = contentView.findViewById<View>(R.id.cancel_btn)!!
        cancelButton.setOnClickListener(negListener)

        dialog.setContentView(contentView)
        dialog.setCancelable(true)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        mRefreshDialog = dialog
        mRefreshDialog!!.setCanceledOnTouchOutside(true)
        mRefreshDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        LightingUtils.setDialogWidth(requireActivity(), mRefreshDialog)
    }

    /**
     * Dismisses the location spinner and sets it to null, then shows the blue spinner, which is
     * built once and is not cancelable. It posts a 15000 ms timeout that swaps the spinner for the
     * error dialog if it is still showing. Other pending callbacks are not cleared first.
     */
    fun showBlueSpinner() {
        if ((mSpinnerDialog != null) && mSpinnerDialog!!.isShowing) {
            mSpinnerDialog!!.dismiss()
            mSpinnerDialog = null
        }
        if (mBlueSpinnerDialog == null) {
            mBlueSpinnerDialog = Dialog(requireActivity(), R.style.DialogThemeFade)
            mBlueSpinnerDialog!!.setCancelable(false)
            mBlueSpinnerDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val contentView = View.inflate(requireActivity(), R.layout.dialog_spinner_blue, null)
            mBlueSpinnerDialog!!.setContentView(contentView)
        }
        mBlueSpinnerDialog!!.show()
        mHandler!!.postDelayed({
            if (mBlueSpinnerDialog != null && mBlueSpinnerDialog!!.isShowing) {
                mBlueSpinnerDialog!!.dismiss()
                showErrorDialog()
            }
        }, 15000L)
    }

    /**
     * Built once through showTryAgainDialog and reused. One listener only dismisses it; the other
     * also calls requestLocation, which restarts the spinner and its timeout when the network
     * provider is on. A dialog already showing is dismissed and shown again, and every path resets
     * its width.
     */
    fun showErrorDialog() {
        if (mErrorDialog == null) {
            val okListener = View.OnClickListener { mErrorDialog!!.dismiss() }
            val cancelListener = View.OnClickListener {
                mErrorDialog!!.dismiss()
                requestLocation()
            }

            mErrorDialog = CommonHelpers.showTryAgainDialog(
                requireActivity(),
                getString(R.string.something_went_wrong_while_fet),
                getString(R.string.cancel_),
                getString(R.string.try_again_),
                okListener,
                cancelListener
            )
        } else if (mErrorDialog!!.isShowing) {
            mErrorDialog!!.dismiss()
            mErrorDialog!!.show()
        } else {
            mErrorDialog!!.show()
        }
        LightingUtils.setDialogWidth(requireActivity(), mErrorDialog)
    }

    /**
     * Undoes what onResume and requestLocation set up: unregisters the receiver, closes dialogs
     * and pending timeouts, closes the tooltip and stops location updates. Updates are only
     * removed when coarse-location permission is granted.
     */
    override fun onPause() {
        super.onPause()

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireActivity().applicationContext)
            .unregisterReceiver(mUpdateReceiver)

        dismissDialogs()
        val fragment = presenter!!.view
        val activeTooltip = fragment.tooltip
        if (activeTooltip != null && activeTooltip.isShowing()) {
            fragment.tooltip!!.dismiss()
        }

        // stop the location updates
        val locationClient = mLocationClient
        if (locationClient != null && androidx.core.content.ContextCompat.checkSelfPermission(locationClient.context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            locationClient.fusedLocationClient.removeLocationUpdates(locationClient.locationCallback)
        }
    }

    /**
     * Code 100 comes from the btn_yes branch of onClick. A grant logs code 2, starts location and
     * shows the editor. A denial, or a cancelled request with empty results, sets mLocationDenied
     * and turns the prompt into a go-to-settings message with only the Settings button. After
     * that, setUserVisibleHint no longer shows the prompt.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == 100) {
            if ((grantResults.size > 0)
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            ) {
                AnalyticsLogger.getInstance(host)
                    .logTimer(1227, 0, 2)
                requestLocation()
                showTimeSettings()
            } else {
                AnalyticsLogger.getInstance(host)
                    .logTimer(1227, 0, 4)
                /**
                 * If user has rejected/denied location permission
                 */
                mLocationDenied = true
                binding!!.actionLayout.visibility = View.VISIBLE
                binding!!.denyButton.visibility = View.GONE
                binding!!.allowButton.visibility = View.GONE
                binding!!.settingsButton.visibility = View.VISIBLE
                binding!!.permissionTitle.setText(R.string.please_allow_location_access)
                binding!!.permissionMessage.setText(R.string.please_go_to_your_app_set)
            }
        }
    }

    /**
     * Registers the receiver for the two actions and refreshes the presenter title with the
     * 24-hour setting, which can change while paused. presenter is null-checked here, unlike
     * elsewhere.
     */
    override fun onResume() {
        super.onResume()

        val filter = IntentFilter()
        filter.addAction("ACTION_NEXT_SUNRISE_SUNSET_RECEIVED")
        filter.addAction("action.update.gateway.detail.status")

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireActivity().applicationContext).registerReceiver(mUpdateReceiver, filter)

        val is24HourFormat = DateFormat.is24HourFormat(host)

        presenter?.updateTitle(is24HourFormat)
    }

    /**
     * Writes which dialogs are showing, plus the current offset, into one serializable model under
     * the key onCreateView reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val model = SunriseSunsetFragmentModel()
        model.isSpinnerShowing = (mSpinnerDialog != null) && mSpinnerDialog!!.isShowing
        model.isBlueSpinnerShowing = (mBlueSpinnerDialog != null) && mBlueSpinnerDialog!!.isShowing
        model.isErrorDialogShowing = (mErrorDialog != null) && mErrorDialog!!.isShowing
        model.isRefreshDialogShowing = (mRefreshDialog != null) && mRefreshDialog!!.isShowing
        model.offsetValue = mOffsetValue

        outState.putSerializable("SUNRISE_SUNSET_FRAGMENT_MODEL", model)
    }

    /**
     * Acts only when the fragment is resumed and visible and isOlderVersion returns false for
     * tradfri_version_1_13. It copies the 24-hour, denied and permission flags into the presenter,
     * then picks the screen. With the gateway onboarded, the editor is shown along with a data
     * request, the no-data state or updated time text. Otherwise, granted permission starts
     * location and shows the editor, and no permission without a prior denial shows the prompt. A
     * prior denial changes nothing. Every path ends by sending the picked offset to the presenter.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed && !LightingUtils.isOlderVersion(settingsManager, requireActivity().getString(R.string.tradfri_version_1_13)) && isVisibleToUser) {

            val sunrisePicker = this.presenter!!
            val isLocationPermissionDenied = mLocationDenied
            val is24HourFormat = DateFormat.is24HourFormat(requireActivity())
            val isLocationPermissionAvailable = androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED

            sunrisePicker.is24HourFormat = is24HourFormat
            sunrisePicker.isLocationDenied = isLocationPermissionDenied
            sunrisePicker.hasLocationPermission = isLocationPermissionAvailable
            val isSunriseTimer = sunrisePicker.isSunrise
            val fragment = sunrisePicker.view
            val settings = sunrisePicker.locationProvider
            if (settings.getGatewayDetails() != null && settings.getGatewayDetails().onBoardStatus) {
                fragment.showTimeSettings()
                val model = SunriseSunsetPicker.sunriseSunsetModel
                // sunriseSunsetModel is read statically from SunriseSunsetPicker, so one model is
                // seen by every instance. When it is null, the blue spinner is shown, awaitingData
                // is set and an ActionRunnable with 16 is queued.
                if (model == null) {
                    fragment.showBlueSpinner()
                    fragment.awaitingData = true
                    AnalyticsLogger.getInstance(fragment.host).logTimer(1226, 0, 1)
                    val taskManager = sunrisePicker.settingsProvider
                    taskManager.executor.execute(ActionRunnable(taskManager, 16))
                } else if (isSunriseTimer && model.presentValues.nextSunriseTime == 1500) {
                    fragment.showNoDataState(isSunriseTimer)
                } else if (!isSunriseTimer && SunriseSunsetPicker.sunriseSunsetModel.presentValues.nextSunsetTime == 1500) {
                    fragment.showNoDataState(isSunriseTimer)
                } else {
                    sunrisePicker.updateTimeText(sunrisePicker.is24HourFormat)
                }
            } else if (sunrisePicker.hasLocationPermission) {
                fragment.requestLocation()
                fragment.showTimeSettings()
            } else if (!sunrisePicker.isLocationDenied) {
                fragment.showLocationPermission()
            }
            this.presenter!!.onOffsetEdited(
                LightingUtils.toOffsetText(
                    requireContext().getString(R.string.hr),
                    requireContext().getString(R.string.minute),
                    offsetLabels!![binding!!.offsetPicker.value]
                ),
                DateFormat.is24HourFormat(requireContext())
            )
        }
    }

    /**
     * Dispatches on the clicked view's id; ids not listed are ignored.
     */
    override fun onClick(view: View) {

        when (view.id) {
            // Tapping the selected time goes through the refresh dialog, whose refresh button
            // calls requestLocation.
            R.id.tv_selected_time -> {
                showRefreshDialog()
                Logger2.flush()
            }
            // The flag is stored before showTimeSettings so that it takes its enabled branch. It
            // lives in FragmentNavigator's prefs, so the info banner stays hidden on later visits.
            R.id.top_layout, R.id.ivClose -> {
                val prefs = FragmentNavigator.getInstance(requireContext())
                prefs.putBoolean("SUNRISESUNSET_INFORMATION_SHOWN", true)
                showTimeSettings()
            }
            R.id.iv_info -> {
                val sunrisePicker = this.presenter!!
                val isRtl = LocaleUtility.isRtl(java.util.Locale.getDefault())
                val fragment = sunrisePicker.view
                // In RTL layouts, margin and width depend on isTablet and the tooltip uses
                // tooltip_max_width; otherwise fixed paddings and tooltip_min_width are used. Both
                // branches need a non-null host, or no tooltip is built.
                if (isRtl) {
                    val activity = fragment.host
                    if (activity != null) {
                        val margin = if (LightingUtils.isTablet(activity)) R.dimen.padding_240 else R.dimen.padding_2
                        val width = if (LightingUtils.isTablet(fragment.host)) -1 else -2
                        val tooltipActivity = fragment.host
                        fragment.tooltip = CommonHelpers.buildTooltip(
                            tooltipActivity, fragment.binding!!.infoIcon,
                            tooltipActivity.getString(R.string.this_is_a_smart_timer_will_aut),
                            width, margin, R.dimen.tooltip_margin_end_sunrise_sunset,
                            R.dimen.padding_18,
                            R.dimen.padding_18,
                            R.dimen.tooltip_max_width
                        )
                        fragment.tooltip!!.show()
                        return
                    }
                } else {
                    val activity = fragment.host
                    if (activity != null) {
                        fragment.tooltip = CommonHelpers.buildTooltip(
                            activity, fragment.binding!!.infoIcon,
                            activity.getString(R.string.this_is_a_smart_timer_will_aut), -1,
                            R.dimen.padding_15,
                            R.dimen.padding_6,
                            R.dimen.padding_18,
                            R.dimen.padding_18,
                            R.dimen.tooltip_min_width
                        )
                        fragment.tooltip!!.show()
                    }
                }
            }
            // Request code 100 must match onRequestPermissionsResult and onActivityResult.
            R.id.btn_yes -> {
                // Only coarse location is requested, matching the permission checks in
                // requestLocation, onPause and setUserVisibleHint.
                val permissionsList = arrayOf(
                    "android.permission.ACCESS_COARSE_LOCATION"
                )
                requestPermissions(permissionsList, 100)
            }
            // Deny mirrors a non-OK result in onActivityResult: the same analytics code 3 and the
            // same switch back to the first tab.
            R.id.btn_no -> {
                AnalyticsLogger.getInstance(host)
                    .logTimer(1227, 0, 3)
                val sheet = parentFragment as TimeSettingSheet
                sheet.binding.content.tabLayout.getTabAt(0)!!.select()
                sheet.styleTab(0, sheet.binding.content.tabLayout.getTabAt(0))
            }
            // Both branches pass mSelectedTime, selectedIndex and mOffsetValue to the parent
            // TimeSettingSheet; they differ only in 1001 for a sunrise timer and 1002 otherwise.
            R.id.btn_done -> {
                if (this.isSunrise) {
                    val sunrisePicker = this.presenter!!
                    val selectedTime = mSelectedTime
                    val index = selectedIndex
                    val fragment = sunrisePicker.view
                    (fragment.parentFragment as TimeSettingSheet).confirmTime(selectedTime, 1001, index, fragment.mOffsetValue)
                    return
                }
                val sunrisePicker = this.presenter!!
                val selectedTime = mSelectedTime
                val index = selectedIndex
                val fragment = sunrisePicker.view
                (fragment.parentFragment as TimeSettingSheet).confirmTime(selectedTime, 1002, index, fragment.mOffsetValue)
            }
            // Opens the system details page for this app's package, where the user can grant
            // location after denying it.
            R.id.btn_goto_settings -> {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", requireActivity().packageName, null)
                intent.data = uri
                startActivity(intent)
            }
        }


    }

    /**
     * Every picker change converts the label at newVal and hands it to the presenter with the
     * current 24-hour setting; oldVal is not used.
     */
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        presenter!!.onOffsetEdited(
            LightingUtils.toOffsetText(
                requireContext().getString(R.string.hr),
                requireContext().getString(R.string.minute),
                offsetLabels!![newVal]
            ),
            DateFormat.is24HourFormat(requireContext())
        )

    }

    companion object {

        /**
         * Holds the fragment made by the latest newInstance call; each call replaces it.
         */
        var instance: SunriseFragment? = null

        /**
         * Packs the launch values under the keys onCreate reads back. The offset is stored as an
         * int, and onCreate turns it into a string.
         */
        @JvmStatic
        fun newInstance(
            isSunrise: Boolean, offset: Int, otherText: String?,
            timerName: String?, mTimerOrderReverse: Boolean
        ): SunriseFragment {
            instance = SunriseFragment()
            val b = Bundle()
            b.putBoolean("IS_SUNRISE", isSunrise)
            b.putInt("OFFSET", offset)
            b.putString("OTHER_TIME_TEXT", otherText)
            b.putString("TIMER_NAME", timerName)
            b.putBoolean("TIMER_ORDER_REVERSE", mTimerOrderReverse)

            instance!!.arguments = b
            return instance!!
        }
    }
}
