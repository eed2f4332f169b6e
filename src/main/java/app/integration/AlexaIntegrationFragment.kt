/*
 * Drives a step-by-step integration screen that uses the Amazon identity RequestContext and an
 * AppAuth AuthorizationService, all backed by one shared AlexaIntegrationPresenter. onViewCreated
 * observes twenty-one presenter LiveData events and, on first creation, seeds the presenter with
 * five steps. Lifecycle callbacks pair up: onCreate builds the AuthorizationService that onDestroy
 * disposes, onResume registers the local broadcast receiver that onPause unregisters, and onPause
 * cancels any time-out posted by scheduleTimeout. Dialog state moves from onPause, or from the
 * saved bundle, through dialogShowing and dialogType into onResume, which re-triggers the matching
 * presenter event. An authorization code passed in the arguments is consumed once and handed to
 * the presenter's appLinkEvent.
 */
package app.integration

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.auth.AlexaIntegrationPresenter
import app.integration.AlexaIntegrationLambda as AlexaIntegrationEventHandler
import net.openid.appauth.AuthorizationService
import app.base.BaseBindingFragment
import app.typography.FunctionObserverAdapter as ObserverAdapter
import app.scene.CommandRunnable
import app.syladex.ActionReceiver
import app.tempdialog.IntegrationCommonViewModel
import app.tempdialog.IntegrationStepsAdapterModel
import app.tempdialog.SmartAssistantDialogModel
import app.ui.binding.FragmentStepsIntegrationBinding
import androidx.lifecycle.ViewModelProvider
import app.viewmodel2.AppViewModelFactory
import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.model.LogModel

class AlexaIntegrationFragment : BaseBindingFragment<FragmentStepsIntegrationBinding, AlexaIntegrationPresenter>(), View.OnClickListener {

    /**
     * Main-looper handler created in onCreate and read through mHandler.
     */
    var mainHandler: Handler? = null
    /**
     * The one dialog this screen tracks; onPause dismisses it and records whether it was showing.
     */
    var dialog14: Dialog? = null
    /**
     * Set by onPause or restored from saved state; when true, onResume replays the event chosen by
     * dialogType.
     */
    var dialogShowing = false
    /**
     * Codes 1101 to 1105 each select a branch in onResume; the default 0 matches none, so nothing
     * is replayed.
     */
    var dialogType = DEFAULT_DIALOG_TYPE
    /**
     * Set in onViewCreated from the base class binding.
     */
    var binding60: FragmentStepsIntegrationBinding? = null
    /**
     * Built in onCreate with key 18; registered in onResume and unregistered in onPause.
     */
    lateinit var mBroadcastReceiver: ActionReceiver
    lateinit var authService: AuthorizationService
    lateinit var requestContext: RequestContext
    /**
     * Holds the delayed CommandRunnable posted by scheduleTimeout; onPause clears all of its
     * callbacks, so no time-out fires while the screen is paused.
     */
    lateinit var timeoutHandler: Handler

    /** The steps' adapter, the open dialog and the main-thread handler under the names the screen's actions use. */
    lateinit var integrationStepsAdapter: app.steps.IntegrationStepsAdapter
    var createdDialog14: Dialog?
        get() = dialog14
        set(value) { dialog14 = value }
    /**
     * Throws a NullPointerException if read before onCreate assigns mainHandler.
     */
    val mHandler: Handler get() = mainHandler!!
    var currentDialog: Dialog?
        get() = dialog14
        set(value) { dialog14 = value }


    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_steps_integration
    }

    /**
     * ViewModelProvider returns the same presenter instance for this fragment on every call, so
     * the many createViewModel calls below all share one presenter and its state.
     */
    override fun createViewModel(): AlexaIntegrationPresenter {
        val factory: AppViewModelFactory = AppViewModelFactory.getInstance(application)
        val taskViewModel: AlexaIntegrationPresenter =
            ViewModelProvider(this, factory).get(AlexaIntegrationPresenter::class.java)
        return taskViewModel
    }

    /**
     * Creates every lateinit field except integrationStepsAdapter, so none of them may be read
     * before onCreate; both handlers run on the main looper.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestContext = RequestContext.create(requireContext())
        timeoutHandler = Handler(Looper.getMainLooper())
        mainHandler = Handler(Looper.getMainLooper())
        authService = AuthorizationService(mActivity)
        mBroadcastReceiver = ActionReceiver(this, 18)
    }


    /**
     * If no installed activity can handle the intent, the ActivityNotFoundException message is
     * logged as a stack trace and the screen stays as it is.
     */
    fun startAuthorizationActivity(authorizationIntent: Intent) {
        try {
            startActivity(authorizationIntent)
        } catch (e: ActivityNotFoundException) {
            val analyticsLogger =
                AnalyticsLogger.getInstance(mActivity)
            analyticsLogger.logStackTrace("Start activity for authorization code: " + e.message)
        }
    }

    /**
     * Packs the three codes and the optional payload into a LogModel and sends it through the
     * shared AnalyticsLogger; a null payload is passed on unchanged.
     */
    fun logEvent(eventCode: Int, eventTypeCode: Int, eventSubTypeCode: Int, responsePayload: String?) {
        val analyticsTracker = LogModel(mActivity)
        analyticsTracker.setEventCode(eventCode)
        analyticsTracker.setEventTypeCode(eventTypeCode)
        analyticsTracker.setEventSubTypeCode(eventSubTypeCode)
        analyticsTracker.setResponsePayload(responsePayload)
        AnalyticsLogger.getInstance(mActivity).sendLog(analyticsTracker)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the AuthorizationService created in onCreate.
        authService.dispose()
    }

    override fun onPause() {
        super.onPause()
        if (dialog14 != null) {
            // Records the dialog's visibility before dismissing it, so onResume can bring the same
            // dialog back through its event.
            dialogShowing = dialog14?.isShowing!!
            dialog14?.dismiss()
        }
        // Passing null removes every pending callback and message, including any time-out from
        // scheduleTimeout.
        timeoutHandler.removeCallbacksAndMessages(null)
        LocalBroadcastManager.getInstance(mActivity)
            .unregisterReceiver(mBroadcastReceiver)

    }

    override fun onResume() {
        super.onResume()
        // The Amazon identity RequestContext needs onResume forwarded to it.
        requestContext.onResume()
        val taskViewModel: AlexaIntegrationPresenter = createViewModel()
        // Runs only when a dialog was showing at pause time or in the saved state. Setting a
        // LiveData to null dispatches null to the observer attached to it in onViewCreated, while
        // code 1104 calls showResetOptions directly.
        if (dialogShowing) {
            when (dialogType) {
                1101 -> {
                    taskViewModel.nullEvent.value = null
                }
                1102 -> {
                    taskViewModel.stepEventB.value = null
                }
                1103 -> {
                    taskViewModel.completeEvent.value = null
                }
                1104 -> {
                    taskViewModel.showResetOptions()
                }
                1105 -> {
                    taskViewModel.resumeEvent.value = null
                }

            }

        }

        // Reads the third step, which is built with status 1141. If that step now holds 1143 and
        // the gateway's alexaPairStatus is 1, the integration is completed and the hint is shown.
        // The list must hold at least three entries, as the five-entry list built in onViewCreated
        // does.
        if (taskViewModel.integrationStepsAdapterModelListData[2].status == 1143
            && taskViewModel.dataManager.gatewayDetails.alexaPairStatus == 1
        ) {
            taskViewModel.completeIntegration()
            taskViewModel.showSmootherHint()
        }
        Logger2.logDebug("e")
        // The receiver is registered for these seven actions on every resume and removed on every
        // pause, so broadcasts are handled only while the screen is resumed.
        val intentFilter = IntentFilter()
        intentFilter.addAction("action.update.gateway.detail.status")
        intentFilter.addAction("action.alexa.cognito_id.received")
        intentFilter.addAction("action.product.integration.failed")
        intentFilter.addAction("ACTION_CERTIFICATE_RECEIVED_SUCCESSFULLY")
        intentFilter.addAction("ACTION_ALEXA_APP2APP_LINKING_CODE")
        intentFilter.addAction("ACTION_GET_INTEGRATION_SUCCESS")
        intentFilter.addAction("ACTION_ENABLE_ALEXA_INTEGRATION_SUCCESS")
        LocalBroadcastManager.getInstance(mActivity)
            .registerReceiver(mBroadcastReceiver, intentFilter)
        Logger2.logDebug("e")
    }

    /**
     * Bundles dialogType and dialogShowing into one parcelable under DIALOG_TYPE, which
     * onViewCreated reads back.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        SmartAssistantDialogModel().also {
            it.dialogType = dialogType
            it.isDialogShowing = dialogShowing
        }.also {
            savedInstanceState.putParcelable("DIALOG_TYPE", it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding60 = binding as FragmentStepsIntegrationBinding
        setupActionBar()
        // Each LiveData gets its own observer: an adapter around a handler made with this fragment
        // and a distinct key from 0 to 20. Observers are tied to the view lifecycle, so they are
        // removed when the view is destroyed.
        createViewModel().messageEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 10)))
        createViewModel().introEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 13)))
        createViewModel().cognitoEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 14)))
        createViewModel().pairedEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 15)))
        createViewModel().appLinkEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 16)))
        createViewModel().authEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 17)))
        createViewModel().resetEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 18)))
        createViewModel().exitEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 19)))

        createViewModel().stepStatusEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 20)))

        createViewModel().stepsEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 0)))

        createViewModel().retryEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 1)))

        createViewModel().nullEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 2)))
        createViewModel().optionsEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 3)))
        createViewModel().stepsLiveData.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 4)))

        createViewModel().completeEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 5)))

        createViewModel().resumeEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 6)))

        createViewModel().hintEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 7)))

        createViewModel().stepEventA.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 8)))
        createViewModel().stepEventB.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 9)))

        createViewModel().stepEventC.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 11)))

        createViewModel().failureEvent.observe(viewLifecycleOwner, ObserverAdapter(AlexaIntegrationEventHandler(this, 12)))

        // handle arguments
        val arguments = arguments
        // Steps are seeded only when arguments exist. With no saved state a fresh five-step list
        // is built; otherwise the presenter survives recreation and just refreshes the states of
        // the list it already holds.
        if (arguments != null) {
            if (savedInstanceState == null) {
                val model: AlexaIntegrationPresenter = createViewModel()
                val steps: ArrayList<IntegrationStepsAdapterModel> = ArrayList()
                // The first entry has no text view model. The other four carry title and detail
                // strings, with 0 where a string is absent, plus a status and a distinct id from
                // 1130 to 1134.
                steps.add(
                    IntegrationStepsAdapterModel(
                        null as IntegrationCommonViewModel?,
                        1145,
                        1130
                    )
                )
                steps.add(
                    IntegrationStepsAdapterModel(
                        IntegrationCommonViewModel(R.string.sign_in_with_amazon, R.string.you_successfully_signin, R.string.follow_the_step_to),
                        1142,
                        1131,
                    )
                )

                steps.add(
                    IntegrationStepsAdapterModel(
                        IntegrationCommonViewModel(R.string.enable_support_alexa, R.string.enable_gateway, 0),
                        1141,
                        1132,
                    )
                )

                steps.add(
                    IntegrationStepsAdapterModel(
                        IntegrationCommonViewModel(R.string.link_alexa, R.string.for_a_smoother_experience_, 0),
                        1141,
                        1133,
                    )
                )

                steps.add(
                    IntegrationStepsAdapterModel(
                        IntegrationCommonViewModel(R.string.integration_active, 0, 0),
                        1141,
                        1134,
                    )
                )

                // introEvent is set first, dispatching the title string to the observer with key
                // 13 before the steps are assigned and refreshed.
                model.introEvent.value = R.string.amazon_alexa_
                model.integrationStepsAdapterModelListData = steps
                model.refreshStepStates()
            } else {
                createViewModel().refreshStepStates()
            }
            val authorizationCode = arguments.getString("AUTHORIZATION_CODE")
            if (authorizationCode != null) {
                // Clearing the argument consumes the code, so a later onViewCreated for the same
                // fragment does not send it again.
                arguments.putString("AUTHORIZATION_CODE", null)
                val model = createViewModel()
                // Runs in this order: two events are logged around resetting the pending step,
                // then stepStatusEvent 1205 and finally the code itself reach their observers,
                // keys 20 and 16.
                model.sendEvent(1288, 10, 2)
                model.resetPendingStep()
                model.sendEvent(1289, 10, 1)
                model.stepStatusEvent.value = 1205
                model.appLinkEvent.value = authorizationCode
            }
        }

        // Restores the dialog state saved by onSaveInstanceState; a missing parcelable leaves the
        // defaults in place.
        savedInstanceState?.let {
            val smartAssistantDialogModel =
                it.getParcelable<SmartAssistantDialogModel>("DIALOG_TYPE")
            if (smartAssistantDialogModel != null) {
                dialogShowing = smartAssistantDialogModel.isDialogShowing
                dialogType = smartAssistantDialogModel.dialogType
            }
        }
    }


    /**
     * The back button forwards the back-key event to the activity. The settings icon logs event
     * 1257 and sets resetEvent to 544, which is dispatched to the observer with key 18. Any other
     * view just flushes Logger2.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.left_navigation_btn -> mActivity.handleEvent(
                null,
                "EVENT_BACK_KEY_PRESSED"
            )
            R.id.settingIconLayout -> {
                val model = createViewModel()
                model.sendEvent(1257, 1, 0)
                model.resetEvent.value = 544
            }
            else -> Logger2.flush()
        }
    }

    /**
     * Both buttons route their clicks to onClick on this fragment.
     */
    override fun setupActionBar() {
        super.setupActionBar()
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

    companion object {
        const val DEFAULT_DIALOG_TYPE: Int = 0
        /**
         * Posts a CommandRunnable with the fragment and sec after a fixed 10000 ms, so the delay
         * is 10 seconds whatever sec is; onPause cancels it.
         */
        fun scheduleTimeout(fragment: AlexaIntegrationFragment, sec: Int) {
            Logger2.logDebug("e")
            fragment.timeoutHandler.postDelayed(CommandRunnable(fragment, sec, 2), 10000L)
        }
    }

    /** The steps' view model, as the time-outs name it. */
    fun getPresenter() = createViewModel()
}
