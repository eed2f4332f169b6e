/*
 * Shows the status screen for one voice-assistant integration and lets the user disable it or ask
 * for a passcode. onCreate reads the integration type, state and response code from the arguments
 * and builds the presenter. onCreateView looks up the layout's views into the binding holder, and
 * onViewCreated fills the button text, icon, title and status from the presenter, then reopens any
 * dialog recorded by onSaveInstanceState. Clicks go to the presenter, which calls back into the
 * show methods; each of them records requestCode and stores its dialog in the single dialog field,
 * which save, restore and dismissDialogAndTimeout read. The broadcast receiver is registered in
 * onResume and unregistered in onPause, and a main-looper handler posts a time-out 20 seconds
 * after a spinner opens.
 */
package app.integration

import android.app.Dialog
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.ui.binding.RoomHeaderBinding as TimerNotLoadingDialogLayoutBinding
import app.dialogs.RetryClickListener
import app.filter2.ActionBarFragment
import app.layout.LightingUtils
import app.layout.SmartAssistantHelper
import app.overscroll.SpanClickListener
import app.scene.CommandRunnable
import app.syladex.ActionReceiver
import app.tempdialog.SmartAssistantDialogModel
import app.typography.DualModeLinkSpan
import app.ui.binding.ClientSettings
import app.util.ViewLookup
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.model.LogModel
import smarthome.AlexaPresenter

class DisableSmartAssistantFragment : ActionBarFragment(),
    View.OnClickListener {

    /**
     * The dialog most recently opened by a show method; each of them replaces this reference, and
     * onSaveInstanceState and dismissDialogAndTimeout act on whatever it holds.
     */
    var dialog: Dialog? = null
    lateinit var mBroadcastReceiver: ActionReceiver
    /**
     * Copied from the RESPONSE_CODE argument and 0 when that key is absent, since Bundle.getInt
     * defaults to 0; a value of 404 switches the button to the removal texts.
     */
    var responseCode: Int = 0;
    /**
     * Code of the dialog last opened (1102, 1104, 1105, 1107, 1108, 1109 or 1110, as set by the
     * show methods); it is saved as dialogType so onViewCreated can reopen the same dialog.
     */
    var requestCode: Int = 0;
    /**
     * Assigned only inside arguments?.run in onCreate, so the fragment must be created with
     * arguments; otherwise the first read in onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: AlexaPresenter
    /**
     * Filled in onCreateView, so it must not be read before the view exists.
     */
    lateinit var binding: ClientSettings
    /**
     * Runs on the main looper; holds the spinner time-out and is cleared by
     * dismissDialogAndTimeout and onDestroy.
     */
    lateinit var timeoutHandler: Handler


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One receiver per fragment instance, reused by every onResume registration and onPause
        // unregistration.
        mBroadcastReceiver = ActionReceiver(this, 19)
        timeoutHandler = Handler(Looper.getMainLooper())

        // Inside run, this is the Bundle, which is why the fragment is passed to the presenter as
        // this@DisableSmartAssistantFragment.
        arguments?.run {
            // A missing type gives an empty string and a missing state gives INITIAL_STATE (0).
            val DISCONNECTED_DEVICE = getString("INTEGRATION_TYPE", "")
            val DEVICE_STATUS = getInt("INTEGRATION_STATE", INITIAL_STATE)
            responseCode = getInt("RESPONSE_CODE")
            getInt("RESPONSE_CODE")
            Logger2.debug("yd.h")
            // The presenter receives this fragment as its view plus the three managers from the
            // base class; onViewCreated later reads its state, type checks and view.
            mPresenter = AlexaPresenter(this@DisableSmartAssistantFragment,
                    DEVICE_STATUS,
                    DISCONNECTED_DEVICE,
                    getDataManager(),
                    getAppDataManager(),
                    getAPIManager()
                )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_disable_smart_assistant_layout, container, false)
        // Bind the layout's views; a missing one fails with its resource name
        val button = ViewLookup.findChildViewById(view, R.id.btn_disable) as Button?
            ?: throw missingView(view, R.id.btn_disable)
        // The container, lnr1, lnr2 and rlv lookups keep no result; they only make a layout
        // lacking those views fail here.
        ViewLookup.findChildViewById(view, R.id.image_container) as LinearLayout?
            ?: throw missingView(view, R.id.image_container)
        val imageViewLeft = ViewLookup.findChildViewById(view, R.id.image_view_left) as ImageView?
            ?: throw missingView(view, R.id.image_view_left)
        // Kept as a plain View because setStatus only changes its background.
        val statusIcon = ViewLookup.findChildViewById(view, R.id.iv_status)
            ?: throw missingView(view, R.id.iv_status)
        ViewLookup.findChildViewById(view, R.id.lnr1) as LinearLayout?
            ?: throw missingView(view, R.id.lnr1)
        ViewLookup.findChildViewById(view, R.id.lnr2) as LinearLayout?
            ?: throw missingView(view, R.id.lnr2)
        ViewLookup.findChildViewById(view, R.id.rlv) as RelativeLayout?
            ?: throw missingView(view, R.id.rlv)
        val descText = ViewLookup.findChildViewById(view, R.id.tv_desc) as TextView?
            ?: throw missingView(view, R.id.tv_desc)
        val generatePasscodeText = ViewLookup.findChildViewById(view, R.id.tv_generate_passcode) as TextView?
            ?: throw missingView(view, R.id.tv_generate_passcode)
        val statusText = ViewLookup.findChildViewById(view, R.id.tv_status) as TextView?
            ?: throw missingView(view, R.id.tv_status)
        val troubleshootText = ViewLookup.findChildViewById(view, R.id.tv_troubleshoot) as TextView?
            ?: throw missingView(view, R.id.tv_troubleshoot)
        // The inflated root must be a RelativeLayout, or this cast throws ClassCastException.
        val root = view as RelativeLayout
        binding = ClientSettings().apply {
            disableButton = button
            imageView = imageViewLeft
            statusView = statusIcon
            descView = descText
            generatePasscodeView = generatePasscodeText
            statusTextView = statusText
            troubleshootView = troubleshootText
        }
        setupActionBar()
        return root
    }

    /**
     * The message carries the full resource name, in the form package:id/entry, for example ending
     * in id/tv_desc.
     */
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    /**
     * Shows a back arrow and a help icon; both report to this fragment's onClick, which tells them
     * apart by view id. The listener sits on settingIconLayout, not on the icon itself.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        with(leftNavButton) {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_arrow_back_black)
            setOnClickListener(this@DisableSmartAssistantFragment)
            contentDescription = "left_navigation_btn"
        }
        with(settingIconLayout) {
            visibility = View.VISIBLE
            setOnClickListener(this@DisableSmartAssistantFragment)
        }
        with(settingIcon) {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_unknown_icon)
            contentDescription = "get_help"
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter was built with this fragment in onCreate, so its view is this
        // fragment.
        val presenterView = mPresenter.view
        mPresenter.responseCode = responseCode
        // Any code other than 404, including 0 when the argument was missing, gives
        // disable_integration; 404 gives a removal label, plural when the presenter reports
        // several integrations.
        if (responseCode != 404) {
            (presenterView.binding.disableButton as Button).setText(R.string.disable_integration)
        } else {
            if (mPresenter.hasMultipleIntegrations()) {
                (presenterView.binding.disableButton as Button).setText(R.string.remove_integrations)
            } else {
                (presenterView.binding.disableButton as Button).setText(R.string.remove_integration_)
            }
        }
        // Sets the content descriptions, large icon, title and default description per assistant;
        // the state switch below may overwrite the description text.
        if (mPresenter.isAlexa()) {
            (presenterView.binding.statusTextView as TextView).contentDescription = "AlexaIntegration_status"
            (presenterView.binding.descView as TextView).contentDescription = "AlexaIntegration_text"
            (presenterView.binding.generatePasscodeView as TextView).contentDescription = "Alexa_generate_passcode"
            (presenterView.binding.disableButton as Button).contentDescription = "Alexa_disable_btn"
            (presenterView.binding.imageView as ImageView).visibility = View.VISIBLE
            (presenterView.binding.imageView as ImageView).setImageResource(R.drawable.ic_alexa_big)
            presenterView.setActionBarTitleRes(R.string.amazon_alexa_)
            (presenterView.binding.descView as TextView).text = presenterView.getString(R.string.all_set_to_say_alexa)
        } else {
            (presenterView.binding.statusTextView as TextView).contentDescription = "GoogleAssistantIntegration_status"
            (presenterView.binding.descView as TextView).contentDescription = "GoogleAssistantIntegration_text"
            (presenterView.binding.generatePasscodeView as TextView).contentDescription = "GoogleAssistant_generate_passcode"
            (presenterView.binding.disableButton as Button).contentDescription = "GoogleAssistant_disable_btn"
            (presenterView.binding.imageView as ImageView).visibility = View.VISIBLE
            (presenterView.binding.imageView as ImageView).setImageResource(R.drawable.ic_google_icon_big)
            presenterView.setActionBarTitleRes(R.string.google_home_)
            (presenterView.binding.descView as TextView).text = presenterView.getString(R.string.you_are_all_set_to)
        }
        // Integration state reported by the presenter
        when(mPresenter.state) {
            // State 1906 shows the enabled text with the orange circle and the help link.
            1906 -> {
                presenterView.setStatus(presenterView.getString(R.string.integration_enabled), presenterView.host.getDrawable(R.drawable.circular_view_orange))
                presenterView.showHelpLink()
            }
            // State 1905 shows the active text with the plain circle and the help link.
            1905 -> {
                if(mPresenter.isAlexa()) {
                    presenterView.setStatus(presenterView.getString(R.string.integration_active), presenterView.host.getDrawable(R.drawable.circular_view))
                }else {
                    presenterView.setStatus(presenterView.getString(R.string.integration_active), presenterView.host.getDrawable(R.drawable.circular_view))
                }

                presenterView.showHelpLink()
            }
            // States 1908 and 1909 build a two-paragraph description: an issue message the
            // presenter picks from three strings, a blank line, then a singular or plural
            // reassurance. The status turns inactive and orange, and no help link is shown.
            1908,
            1909 -> {
                val errorRes = mPresenter.getIssueMessageRes(
                    R.string.issue_connecting_with_integration_alexa,
                    R.string.issue_connecting_with_integration,
                    R.string.there_was_an_issue_connecting)
                val appendedRes = if(mPresenter.hasMultipleIntegrations()) R.string.dont_worry_you_can_enabling else R.string.dont_worry_you_can_enable_
                (presenterView.binding.descView as TextView).text = presenterView.getString(errorRes) + "\n\n" + presenterView.getString(appendedRes)
                presenterView.setStatus(presenterView.getString(R.string.your_integration_inactive), presenterView.host.getDrawable(R.drawable.circular_view_orange))
            }
            // State 1910 hands an assistant-specific first paragraph to showErrorMessage. Any
            // other state, such as INITIAL_STATE, leaves the views as set above.
            1910 -> {
                if(mPresenter.isAlexa()){
                    presenterView.showErrorMessage(R.string.try_controlling_your_device_amazon_alexa)
                } else{
                    presenterView.showErrorMessage(R.string.try_controlling_your_device_google_home)
                }
            }
        }
        (binding.disableButton as Button).setOnClickListener(this)
        (binding.generatePasscodeView as TextView).setOnClickListener(this)

        // savedInstanceState is non-null only when the fragment is recreated; it holds the model
        // written by onSaveInstanceState.
        savedInstanceState?.run {
            val dialogSavedModel: SmartAssistantDialogModel? = getParcelable("DIALOG_TYPE")
            dialogSavedModel?.run {
                val presenter = mPresenter
                val view = presenter.view
                // A dialog that was already dismissed when state was saved is not reopened, even
                // though its model was stored.
                if (dialogSavedModel.isDialogShowing) {
                    // Re-open the dialog that was showing before the state was saved
                    when(dialogType) {
                        // Sets isDisabling on the presenter before reopening the spinner;
                        // showSpinner also posts a fresh 20-second time-out, so the wait starts
                        // over.
                        1108 -> {
                            presenter.isDisabling = true
                            view.showSpinner(1108, R.string.disabling_integration)
                        }
                        1109 -> view.showSpinner(1109, R.string.getting_the_passcode)
                        1102 -> view.showTimeoutDialog()
                        1104 -> view.showRetryDialog(1104, R.string.something_went_wrong, R.string.please_try_again)
                        // Code 1110 is restored through presenter.setLoading(false) rather than by
                        // calling showDisableErrorDialog again.
                        1110 -> presenter.setLoading(false)
                        1105 -> {
                            if (presenter.isAlexa()) {
                                view.showIntegrationDisabledDialog("Alexa_DisabledAlert", R.string.support_for_alexa, "Alexa_DisabledText", "Alexa_AlertIcon", R.drawable.ic_alexa)
                            } else {
                                view.showIntegrationDisabledDialog("GoogleAssistant_DisabledAlert", R.string.you_will_not_be, "GoogleAssistant_DisabledText", "GoogleAssistant_AlertIcon", R.drawable.google_icon_one)
                            }
                        }
                        // Code 1107 reruns the same presenter path as tapping the disable button.
                        1107 -> presenter.onDisableClicked()
                    }
                }
            }
        }
    }

    /**
     * The description becomes the given error text, a blank line and if_you_are_unable; the status
     * shows the busy text with the orange circle, and the help link appears.
     */
    fun showErrorMessage(errorRes: Int) {
        val appendedRes = R.string.if_you_are_unable
        (binding.descView as TextView).text = getString(errorRes) + "\n\n" + resources.getString(appendedRes)
        setStatus(getString(R.string.the_server_is_busy), host.getDrawable(R.drawable.circular_view_orange))
        showHelpLink()
    }

    /**
     * Used by every status branch; it also hides the passcode link, and a null drawable clears the
     * icon's background.
     */
    fun setStatus(status: String, status_bg: Drawable?) {
        binding.run {
            (generatePasscodeView as TextView).visibility = View.GONE
            (statusTextView as TextView).text = status
            (statusView as View).background = status_bg
        }
    }

    /**
     * Shows a non-cancelable spinner and posts a CommandRunnable 20000 ms later;
     * dismissDialogAndTimeout before then removes it. Each call posts another runnable.
     */
    fun showSpinner(requestCode: Int, loadingMsg: Int) {
        this.requestCode = requestCode
        dialog = Dialog(host, R.style.DialogThemeFade)
        val message = getString(loadingMsg)
        dialog?.run {
           setCancelable(false)
            val view = View.inflate(host, R.layout.dialog_spinner_create_scene, null)
            setContentView(view)
            view.findViewById<TextView>(R.id.progress_message).text = message
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            show()
        }
        // The runnable receives requestCode as a value, so a later showSpinner call does not
        // change the code this one carries.
        timeoutHandler.postDelayed(CommandRunnable(this, requestCode, 3), 20000L)
    }

    /**
     * Builds a non-cancelable dialog with one action button, stores it in dialog and sets its
     * width; requestCode 1102 lets save and restore bring it back.
     */
    fun showTimeoutDialog() {
        requestCode = 1102
        val subtitle = resources.getString(R.string.please_try_again)
        val title = resources.getString(R.string.please_check_your_internet_try)
        val activity = hostActivity()
        val clickListener = DialogActionListener(this, 7)
        val timeoutDialog = Dialog(activity, R.style.DialogThemeFade)
        // Inflated through data binding into the binding type imported under this alias.
        val dialogBinding = DataBindingUtil.inflate<TimerNotLoadingDialogLayoutBinding>(LayoutInflater.from(activity),
            R.layout.timer_not_loading_dialog_layout, null, false)
        dialogBinding.actionButton.setOnClickListener(clickListener)
        dialogBinding.subtitleView.text = subtitle
        dialogBinding.titleView.text = title
        timeoutDialog.setContentView(dialogBinding.root)
        timeoutDialog.setCancelable(false)
        timeoutDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog = timeoutDialog
        LightingUtils.setDialogWidth(hostActivity(), dialog)
    }

    /**
     * The dismiss button gets a DialogActionListener and the retry button a RetryClickListener
     * carrying the same request code that is saved for restoring.
     */
    fun showRetryDialog(requestCode: Int, title: Int, desc: Int) {
        this.requestCode = requestCode
        dialog = SmartAssistantHelper.showTwoButtonDialog(getString(title), getString(desc), host,
            getString(R.string.dismiss_), getString(R.string.retry),
            DialogActionListener(this, 4), RetryClickListener(this, requestCode, 3))
        LightingUtils.setDialogWidth(hostActivity(), dialog)
    }

    /**
     * Uses requestCode 1107 and the fixed description the_integration_will_be; the disable text is
     * passed twice, once as the button label and again as the last argument.
     */
    fun showDisableConfirmDialog(content: String?, title: Int, drawableRes: Int, integrationName: String?) {
        requestCode = 1107
        val cancel = getString(R.string.cancel_)
        val disable = getString(R.string.disable)
        val desc = getString(R.string.the_integration_will_be)
        dialog = SmartAssistantHelper.showDisableConfirmDialog(host, getString(title), desc, drawableRes,
            cancel,
            disable, DialogActionListener(this, 5),
            DialogActionListener(this, 6), content, integrationName,
            disable
        )
        LightingUtils.setDialogWidth(hostActivity(), dialog)
    }

    /**
     * Uses requestCode 1110, which onViewCreated restores through presenter.setLoading(false),
     * with Dismiss and Remove buttons.
     */
    fun showDisableErrorDialog(desc: Int) {
        requestCode = 1110
        dialog = SmartAssistantHelper.showTwoButtonDialog(getString(R.string.error_while_disabling_feature),
            getString(desc), host, getString(R.string.dismiss_), getString(R.string.remove),
            DialogActionListener(this, 1), DialogActionListener(this, 2))
        LightingUtils.setDialogWidth(hostActivity(), dialog)
    }


    /**
     * Uses requestCode 1105 and a single button listener; the width is set against host rather
     * than hostActivity().
     */
    fun showIntegrationDisabledDialog(analyticsTitle: String?, errorRes: Int, analyticsDesc: String?, iconDrawable: String?, drawable: Int) {
        requestCode = 1105
        dialog = SmartAssistantHelper.showIntegrationDisabledDialog(host, getString(R.string.integration_disabled),
            getString(errorRes), drawable, analyticsTitle, iconDrawable, analyticsDesc, DialogActionListener(this, 8))
        LightingUtils.setDialogWidth(host, dialog)
    }

    /**
     * A null view or an unknown id only writes a debug log entry.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.settingIconLayout -> mPresenter.onSettingsClicked()
            // Back sends EVENT_BACK_KEY_PRESSED to the host with no data.
            R.id.left_navigation_btn -> host.sendEvent(null, "EVENT_BACK_KEY_PRESSED")
            R.id.btn_disable -> mPresenter.onDisableClicked()
            R.id.tv_generate_passcode -> mPresenter.onGeneratePasscodeClicked()
            else -> Logger2.debug("yd.h")
        }
    }

    /**
     * Registers with LocalBroadcastManager on the application context for three actions, so the
     * receiver gets them only while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter("action.product.integration.failed").apply {
            addAction("action.update.gateway.detail.status")
            addAction("ACTION_GENERATE_PASSCODE_SUCCESS")
        }
        hostActivity()?.applicationContext?.run {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter)
        }
    }

    /**
     * Mirrors onResume, so a pause and resume cycle never leaves the receiver registered twice.
     */
    override fun onPause() {
        super.onPause()
        hostActivity()?.applicationContext?.run {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver)
        }
    }

    /**
     * Removes any pending spinner time-out so it cannot run after the fragment is destroyed.
     */
    override fun onDestroy() {
        timeoutHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    /**
     * Writes a model only when a dialog exists; for example, a showing 1109 spinner is saved as
     * dialogType 1109 with isDialogShowing true and reopens as that spinner.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        dialog?.run {
            val dialogModel = SmartAssistantDialogModel()
            dialogModel.dialogType = requestCode
            dialogModel.isDialogShowing = isShowing
            outState.putParcelable("DIALOG_TYPE", dialogModel)
        }
    }

    /**
     * Builds having_trouble, a space and get_help_ from HTML, then puts a DualModeLinkSpan over
     * the link text. That text must appear unchanged after HTML parsing, since indexOf returns -1
     * otherwise and setSpan then throws. LinkMovementMethod makes the span respond to taps.
     */
    fun showHelpLink() {
        val link = getString(R.string.get_help_)
        val message: Spanned = Html.fromHtml(getString(R.string.having_trouble) + " " + link, Html.FROM_HTML_MODE_LEGACY)
        val textView = binding.troubleshootView as TextView
        textView.visibility = View.VISIBLE
        val spanClickListener = SpanClickListener(this, 11)
        textView.text = message
        val indexNo: Int = message.indexOf(link)
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Setting the text again as SPANNABLE lets the cast below yield a Spannable that setSpan
        // can change.
        textView.setText(message, TextView.BufferType.SPANNABLE)
        val clickableSpan = DualModeLinkSpan(spanClickListener, 0)
        val spannableString = textView.text as Spannable?
        spannableString?.setSpan(clickableSpan, indexNo, indexNo + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Removes every pending handler callback, including any spinner time-out, after dismissing the
     * current dialog.
     */
    fun dismissDialogAndTimeout() {
        dialog?.dismiss()
        timeoutHandler.removeCallbacksAndMessages(null)
    }





    companion object {
        /**
         * Default when the state argument is missing; it matches no branch of the state switch in
         * onViewCreated.
         */
        const val INITIAL_STATE: Int = 0
    }

    /**
     * Fills one LogModel with the three codes and the payload and sends it through the
     * AnalyticsLogger for the host.
     */
    fun logEvent(pageCaptureCode: Int, typeCode: Int, subTypeCode: Int, payload: String?) {
        val logModel = LogModel(host)
        logModel.apply {
            setEventCode(pageCaptureCode)
            setEventTypeCode(typeCode)
            setEventSubTypeCode(subTypeCode)
            setResponsePayload(payload)
        }
        AnalyticsLogger.getInstance(this@DisableSmartAssistantFragment.host).sendLog(logModel)
    }

    // The dialog and its calls under the names the dialog buttons, receivers and time-outs use
    val dialog15 get() = dialog
    val popupDialog get() = dialog
    fun dismissProgress() = dismissDialogAndTimeout()
    fun hideLoading() = dismissDialogAndTimeout()
    fun showErrorDialog(requestCode: Int, title: Int, desc: Int) = showRetryDialog(requestCode, title, desc)
    fun showDisabledAlert(analyticsTitle: String?, errorRes: Int, analyticsDesc: String?, iconDrawable: String?, drawable: Int) =
        showIntegrationDisabledDialog(analyticsTitle, errorRes, analyticsDesc, iconDrawable, drawable)
}
