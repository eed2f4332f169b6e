/*
 * Shows a time-limited passcode for linking Alexa or Google Home and counts down until it expires.
 * The screen can copy the code, open the assistant's app or link, regenerate the code after a
 * failure, and open help. onCreate builds the presenter and restores saved state, onCreateView
 * builds the view holder, and onViewCreated wires the screen and starts the countdown. Two fields
 * hold the timing: expireTime is the wall-clock expiry and timeLeft is the remaining time in ms,
 * and onStart rebuilds timeLeft from expireTime. currentDialog and dialogType are saved in
 * onSaveInstanceState so onViewCreated can reopen the same dialog.
 */
package app.integration

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.bundle.BundleUtils
import analytics.EventLogger as UrlBuilder
import app.filter2.ActionBarFragment
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.scene.SceneController
import app.syladex.ActionReceiver
import app.tempdialog.SmartAssistantDialogModel
import app.ui.binding.RoomHeaderBinding as TimerNotLoadingDialogBinding
import app.util.ViewLookup
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.model.LogModel
import messaging.internal.PlaybackEventHandler

class GeneratePasscodeFragment : ActionBarFragment(), View.OnClickListener {
    lateinit var presenter: PlaybackEventHandler
    lateinit var binding: SceneController
    lateinit var customTimer: PasscodeCountdownTimer
    /**
     * True only after recreation from saved state, because onSaveInstanceState always writes
     * IS_ROTATED as true; it stops onViewCreated from resetting the code and expiry from the
     * arguments.
     */
    var isRotated = false
    val logTag: String = GeneratePasscodeFragment::class.java.simpleName
    /**
     * Absolute expiry in epoch ms; timeLeft is the remaining ms handed to a new
     * PasscodeCountdownTimer.
     */
    var expireTime:Long = 0
    var timeLeft:Long = 0
    lateinit var broadcastReceiver: ActionReceiver
    /**
     * Holds 1102 (error), 1104 (retry) or 1105 (spinner) once that dialog has been shown, and
     * INITIAL_STATE before any dialog.
     */
    var dialogType:Int = INITIAL_STATE
    var currentDialog: Dialog? = null
    var passcode = 0

    /**
     * Main-thread handler for the spinner time-out; onPause clears every callback posted to it.
     */
    lateinit var timeoutHandler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        timeoutHandler = Handler(Looper.getMainLooper())
        broadcastReceiver = ActionReceiver(this, 20)
        // The presenter is created only here and only when arguments exist; onViewCreated, onPause
        // and onClick all read it.
        arguments?.let {
            // A missing INTEGRATION_TYPE becomes an empty string.
            val integration = it.getString("INTEGRATION_TYPE") ?: ""
            getDataManager()
            val dataManager = getAppDataManager()
            val networkManager = getAPIManager()

            presenter = PlaybackEventHandler().apply {
                this.view = this@GeneratePasscodeFragment
                this.integration = integration
                appDataManager = dataManager
                networkManager2 = networkManager
            }
        }
        savedInstanceState?.let {
            isRotated = it.getBoolean("IS_ROTATED",false)
            // TIME_LEFT holds the saved absolute expireTime, not a duration. If 1,000,300,000 was
            // saved and now is 1,000,100,000, timeLeft is 200,000 ms and expireTime goes back to
            // about 1,000,300,000.
            val expire  = it.getLong("TIME_LEFT",0) - System.currentTimeMillis()
            expireTime = expire + System.currentTimeMillis()
            timeLeft = expire
            passcode = it.getInt("PASSCODE",0)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_generate_passcode_layout, container, false)
        // Every required child is looked up in turn; the id of the first missing one is reported below
        var missingId = R.id.btn_goto
        val btnGoto = ViewLookup.findChildViewById(root, R.id.btn_goto) as Button?
        if (btnGoto != null) {
            missingId = R.id.iv_copy
            val ivCopy = ViewLookup.findChildViewById(root, R.id.iv_copy) as AppCompatImageView?
            if (ivCopy != null) {
                missingId = R.id.iv_refresh
                val ivRefresh = ViewLookup.findChildViewById(root, R.id.iv_refresh) as ImageView?
                if (ivRefresh != null) {
                    missingId = R.id.rlv_passcode
                    // rlv_passcode, and tv_tap below, only have to exist; neither is passed to the
                    // binding.
                    if ((ViewLookup.findChildViewById(root, R.id.rlv_passcode) as RelativeLayout?) != null) {
                        missingId = R.id.rlv_regenerate
                        val rlvRegenerate = ViewLookup.findChildViewById(root, R.id.rlv_regenerate) as RelativeLayout?
                        if (rlvRegenerate != null) {
                            missingId = R.id.tv_code
                            val tvCode = ViewLookup.findChildViewById(root, R.id.tv_code) as TextView?
                            if (tvCode != null) {
                                missingId = R.id.tv_passcode_status_desc
                                val tvDesc = ViewLookup.findChildViewById(root, R.id.tv_passcode_status_desc) as TextView?
                                if (tvDesc != null) {
                                    missingId = R.id.tv_tap
                                    if ((ViewLookup.findChildViewById(root, R.id.tv_tap) as TextView?) != null) {
                                        missingId = R.id.tv_timer
                                        val tvTimer = ViewLookup.findChildViewById(root, R.id.tv_timer) as TextView?
                                        if (tvTimer != null) {
                                            missingId = R.id.tv_timer_lbl
                                            val tvTimerLbl = ViewLookup.findChildViewById(root, R.id.tv_timer_lbl) as TextView?
                                            if (tvTimerLbl != null) {
                                                // The layout root must be a LinearLayout or this
                                                // cast throws.
                                                binding = SceneController(
                                                    root as LinearLayout, btnGoto, ivCopy, ivRefresh,
                                                    rlvRegenerate, tvCode, tvDesc, tvTimer, tvTimerLbl
                                                )
                                                // Runs before the view is returned, so the back and
                                                // help buttons are wired as soon as the view exists.
                                                setupActionBar()
                                                return binding.root!!
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returns null; the message names the first missing
        // view's resource.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setContentForActionbar()
    }

    /**
     * Both buttons send clicks to onClick, which matches them by the ids left_navigation_btn and
     * settingIconLayout.
     */
    private fun setContentForActionbar() {
        leftNavButton.visibility = View.VISIBLE
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black)
        leftNavButton.setOnClickListener(this)
        leftNavButton.contentDescription = "left_navigation_btn"

        settingIconLayout.visibility = View.VISIBLE
        settingIconLayout.setOnClickListener(this)

        settingIcon.visibility = View.VISIBLE
        settingIcon.setImageResource(R.drawable.ic_unknown_icon)
        settingIcon.contentDescription = "get_help"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dialogs are restored before the passcode is read from the arguments. startTimer runs
        // last, so tvCode shows the final passcode value.
        binding.apply {
            tvDesc.contentDescription = "passcode_description_content"
            btnGoto.setOnClickListener(this@GeneratePasscodeFragment)
            rlvRegenerate.setOnClickListener(this@GeneratePasscodeFragment)
            ivCopy.setOnClickListener(this@GeneratePasscodeFragment)
            presenter.apply {
                with(this.view as GeneratePasscodeFragment){
                    if (isAlexa()){
                        setActionBarTitleRes(R.string.amazon_alexa_)
                        binding.tvDesc.text = getString(R.string.ensure_alexa)
                        binding.btnGoto.text = getString(R.string.open_alexa)
                    }else{
                        setActionBarTitleRes(R.string.google_home_)
                        binding.tvDesc.text = getString(R.string.ensure_google_home)
                        binding.btnGoto.text = getString(R.string.proceed_to_google)

                    }
                }
            }
            // Reopens a dialog only if it was showing when state was saved. The codes match the
            // dialogType set by each show method, and any other code reopens nothing.
            savedInstanceState?.let {
                val dialogModel = it.getParcelable<SmartAssistantDialogModel>("DIALOG_TYPE")
                dialogModel?.let { model ->
                    with(presenter.view as GeneratePasscodeFragment) {
                        if (model.isDialogShowing){
                            when (model.dialogType) {
                                1102 ->
                                    showErrorDialog()
                                1105 ->
                                    showSpinnerDialog()
                                1104 ->
                                    showRetryDialog()
                            }
                        }

                    }
                }
            }

            // EXPIRE is read in seconds, so 300 gives timeLeft 300000 ms and expireTime
            // now+300000. This is skipped after recreation so the restored remaining time is kept.
            // The passcode is likewise read from the arguments only on first creation.
            arguments?.let {
                // A missing EXPIRE gives 0, so a fresh screen starts its countdown at 0 ms.
                val expiryTime = it.getInt("EXPIRE", 0)
                if (!isRotated){
                    passcode = it.getInt("PASSCODE", 0)
                    with(presenter.view as GeneratePasscodeFragment){
                        this.expireTime =
                            expiryTime.times(1000L)
                                .plus(System.currentTimeMillis())
                        this.timeLeft = expiryTime.times(1000L)
                    }
                }
            }
            startTimer()
        }
    }


    /**
     * The spinner cannot be cancelled by the user. The time-out fires after 20 s unless
     * onPause removes it first.
     */
    fun showSpinnerDialog() {
        dialogType = 1105
        val context = host
        val message = getString(R.string.getting_the_passcode)
        val dialog = Dialog(context, R.style.DialogThemeFade)
        dialog.setCancelable(false)
        val dialogView = View.inflate(context, R.layout.dialog_spinner_create_scene, null)
        dialog.setContentView(dialogView)
        dialogView.findViewById<TextView>(R.id.progress_message).text = message
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        currentDialog = dialog
        timeoutHandler.postDelayed(
            {
                // loadingDialog reads currentDialog when the callback runs, so it closes whichever
                // dialog is current 20 s later.
                if (context != null) {
                    loadingDialog?.dismiss()
                    // Passing null clears every pending callback and message on this handler, not
                    // just this one.
                    timeoutHandler.removeCallbacksAndMessages(null)
                }
            },
            20000L
        )
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its OK button, which is handled by
     * a GeneratePasscodeDialogListener of type 2.
     */
    fun showErrorDialog() {
        dialogType = 1102
        val title = resources.getString(R.string.please_try_again)
        val message = resources.getString(R.string.please_check_your_internet_try)
        val hostActivity = requireActivity()
        val listener = GeneratePasscodeDialogListener(this, 2)
        val dialog = Dialog(hostActivity, R.style.DialogThemeFade)
        val dialogBinding: TimerNotLoadingDialogBinding = DataBindingUtil.inflate(
            LayoutInflater.from(hostActivity), R.layout.timer_not_loading_dialog_layout, null, false
        )
        dialogBinding.btnOk.setOnClickListener(listener)
        dialogBinding.tvTitle.text = title
        dialogBinding.tvMessage.text = message
        dialog.setContentView(dialogBinding.root)
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        currentDialog = dialog
        LightingUtils.setDialogWidth(activity, currentDialog)
    }


    /**
     * The regenerate row is shown together with the dialog, so the user can still request a new
     * code after dismissing it. Listener types 0 and 1 are passed after the dismiss and retry
     * labels.
     */
    fun showRetryDialog() {
        dialogType = 1104
        binding.rlvRegenerate.visibility = View.VISIBLE
        CommonHelpers.showTimerNotSetDialog(
            getString(R.string.something_went_wrong), getString(R.string.please_try_again),
            host, getString(R.string.dismiss_), getString(R.string.retry),
            GeneratePasscodeDialogListener(this, 0), GeneratePasscodeDialogListener(this, 1)
        ).apply {
            currentDialog = this
            LightingUtils.setDialogWidth(activity,this)
        }
    }

    /**
     * Registers on the application context for the failure and success actions. onPause
     * unregisters on the same context, so one registration exists while the fragment is resumed.
     * Nothing is registered when there is no activity.
     */
    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction("action.product.integration.failed")
        intentFilter.addAction("ACTION_GENERATE_PASSCODE_SUCCESS")
        activity?.applicationContext?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(broadcastReceiver, intentFilter)
        }
    }

    /**
     * When a dialog is showing, all handler callbacks are dropped, which cancels the pending
     * spinner time-out.
     */
    override fun onPause() {
        super.onPause()
        currentDialog?.let { dialog ->
            with(presenter.view as GeneratePasscodeFragment) {
                if (dialog.isShowing) {
                    timeoutHandler.removeCallbacksAndMessages(null)
                }

            }
        }
        activity?.applicationContext?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(broadcastReceiver)

        }
    }

    /**
     * Each call makes a new timer from the current timeLeft and replaces the field, so onStart and
     * showPasscode cancel the old timer first.
     */
    fun startTimer(){
        binding.tvCode.text = passcode.toString()
        customTimer = PasscodeCountdownTimer(this, timeLeft)
        customTimer.start()
    }

    /**
     * Also runs right after onViewCreated in the lifecycle, replacing the timer started there.
     * Remaining time comes from the absolute expiry, so time spent stopped is subtracted: an
     * expireTime of now+90,000 restarts at 90,000 ms.
     */
    override fun onStart() {
        super.onStart()
        if (this::customTimer.isInitialized && view != null) {
            customTimer.cancel()
            timeLeft = expireTime - System.currentTimeMillis()
            startTimer()
        }
    }

    /**
     * Pairs with onStart: the countdown does not run while the fragment is stopped.
     */
    override fun onStop() {
        super.onStop()
        customTimer.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any open dialog so it does not outlive the fragment's view.
        currentDialog?.dismiss()
    }


    override fun onClick(v: View?) {
        when(v?.id){
            // The copy is skipped if the clipboard service is not a ClipboardManager, but the
            // toast still shows.
            R.id.iv_copy ->{
                (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
                    ?.setPrimaryClip(ClipData.newPlainText("passcode", passcode.toString()))
                Toast.makeText(host, getString(R.string.passcode_copied),Toast.LENGTH_SHORT).show()
            }
            // Alexa opens the app link and anything else opens the deep link. Event 1251 is
            // tracked with 1 for Alexa and 2 otherwise.
            R.id.btn_goto ->{
                presenter.apply {
                    val appManager = appDataManager
                    with(view as GeneratePasscodeFragment){
                        if (isAlexa()){
                            openUri(appManager.getAppState().links.getAlexaAppLink())
                            UrlBuilder.trackEvent(this, 1251, 1, 0, 12)
                        }else{
                            UrlBuilder.trackEvent(this, 1251, 2, 0, 12)
                            openUri(appManager.getAppState().links.getDeepLinkUrl())
                        }
                    }
                }
            }
            R.id.rlv_regenerate ->{
                // The row is hidden while the presenter's auth flow requests a new code.
                binding.rlvRegenerate.visibility = View.GONE
                presenter.startAuthFlow()
            }
            R.id.left_navigation_btn ->{
                // Both navigation actions stop the countdown before leaving the screen.
                customTimer.cancel()
                host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            }
            R.id.settingIconLayout -> {
                customTimer.cancel()
                presenter.apply {
                    with(view as GeneratePasscodeFragment) {
                        if (isAlexa()) {
                            UrlBuilder.trackEvent(this, 1257, 1, 0, 8)
                        } else {
                            UrlBuilder.trackEvent(this, 1257, 2, 0, 8)
                        }
                        // The help event carries TroubleshootType 544; event 1257 is tracked with
                        // 1 for Alexa and 2 otherwise.
                        val bundle = BundleUtils.withInt(544, "TroubleshootType")
                        host.handleEvent(bundle, "GET_HELP_INTEGRATION")
                    }
                }
            }

            else -> Logger2.logDebug(logTag)
        }
    }

    fun openUri(link: String) {
        val uri = Uri.parse(link)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // On API levels above 29 (Android 10) the intent is started even when resolveActivity
        // finds no handler; on lower levels an unresolved link is only logged.
        if (intent.resolveActivity(host.packageManager) != null || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } else {
            Logger2.logDebug(logTag)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Dialog state is written only if some dialog has been created; onViewCreated reads it
        // back under DIALOG_TYPE.
        currentDialog?.let {
            val dialogModel = SmartAssistantDialogModel()
            dialogModel.dialogType = dialogType
            dialogModel.isDialogShowing= it.isShowing
            outState.putParcelable("DIALOG_TYPE", dialogModel)
        }
        outState.putBoolean("IS_ROTATED",true)
        outState.putInt("PASSCODE",passcode)
        // The absolute expiry is stored, and onCreate turns it back into timeLeft.
        outState.putLong("TIME_LEFT",expireTime)
    }

    /**
     * Fills a LogModel with the three codes and an optional payload, then sends it through
     * AnalyticsLogger.
     */
    fun logEvent(eventName: Int, param1: Int, param2: Int, payload: String?) {
        val logModel = LogModel(host)
        logModel.eventCode = eventName
        logModel.eventTypeCode = param1
        logModel.eventSubTypeCode = param2
        logModel.setResponsePayload(payload)

        AnalyticsLogger.getInstance(host).sendLog(logModel)

    }

    companion object{
        const val INITIAL_STATE = 0
    }

    // The presenter, context and dialog under the names the screen's timer, dialogs and callbacks use
    val mPresenter get() = PasscodeScreenPresenter(presenter)
    val mContext get() = requireContext()
    val loadingDialog get() = currentDialog
    val dialog16 get() = currentDialog
    lateinit var appContext: android.content.Context

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        appContext = context.applicationContext
    }

    /**
     * Shorthand that sends no payload; param2 defaults to 0.
     */
    fun logEvent(eventName: Int, param1: Int, param2: Int = 0) = logEvent(eventName, param1, param2, null)
    /**
     * Sends the same log as logEvent, with no separate error path.
     */
    fun logError(eventName: Int, param1: Int, param2: Int, payload: String?) = logEvent(eventName, param1, param2, payload)

    // The passcode and its validity under the names the passcode broadcasts use
    val progressDialog get() = currentDialog
    /**
     * Alias of the absolute expiry in epoch ms.
     */
    var expiryTime: Long
        get() = expireTime
        set(value) { expireTime = value }
    /**
     * Alias of the remaining ms; onStart recomputes timeLeft from expireTime, so a value written
     * here alone is replaced at the next onStart.
     */
    var validityMillis: Long
        get() = timeLeft
        set(value) { timeLeft = value }
    fun showRetryView() = showRetryDialog()

    /** A new passcode: the countdown starts again from its validity. */
    fun showPasscode() {
        // Checked because this can be called before onViewCreated has started any timer;
        // startTimer also writes the current passcode into tvCode.
        if (this::customTimer.isInitialized) customTimer.cancel()
        startTimer()
    }
}
