/*
 * Hosts an OAuth sign-in flow whose current screen lives in the view model's screenTypeLiveData, a
 * StateFlow that the Compose content collects to draw either a login WebView or one of several
 * guide and error screens. onViewCreated reads the starting type from the arguments and seeds the
 * view model only if it has no type yet, then observes six view-model streams and passes each to
 * SyladexOAuthResultHandler. Buttons and the back key move between screens by setting the view
 * model's type. A local broadcast receiver is registered on every resume and unregistered on every
 * pause.
 */
package app.syladex

import android.app.Dialog
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseBindingFragment
import app.ui.binding.ComposeBinding as FragmentSyladexOauthIntegrationBinding
import app.syladex.SyladexOAuthContent as CommonHelpers
import app.layout.LightingUtils as SpinnerUtils
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.syladex.SyladexOAuthIntegrationStatus
import com.selravik.tradfri.lighting.shared.syladex.SyladexOAuthViewType
import pairing.ScreenBroadcastReceiver
import java.util.UUID

class SyladexOAuthFragment : BaseBindingFragment<FragmentSyladexOauthIntegrationBinding, SyladexOAuthViewModel>() {

    companion object {
        const val DEFAULT_FLAG = 0

        /** The sign-in screen, opening on the given screen type. */
        fun createFragment(screenType: SyladexOAuthViewType) = SyladexOAuthFragment().apply {
            // The key must match the one read in onViewCreated; the enum value is stored as a
            // Serializable.
            arguments = Bundle().apply { putSerializable("BUNDLE_KEY_SCREEN_TYPE", screenType) }
        }

        @Composable
        fun composeContent(fragment: SyladexOAuthFragment, screenTypeState: State<SyladexOAuthViewType?>) {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // Each change to the collected screen type re-runs this when; null and the two
                // ONLY_ login types draw nothing, because the fragment maps the ONLY_ types to the
                // plain login type before they reach the view model.
                when (screenTypeState.value) {
                    SyladexOAuthViewType.SYLADEX_LOGIN_WEB_VIEW -> {
                        // createViewModel returns the same fragment-scoped instance on every call,
                        // so all screens share one state.
                        fragment.createViewModel().apply {
                            // Every composition of this branch starts a fresh attempt: a new
                            // random state token, loading on, an empty auth code and INITIATED
                            // status.
                            stateTokenState.value = UUID.randomUUID().toString()
                            isLoadingState.value = true
                            authCodeState.value = ""
                            statusState.value = SyladexOAuthIntegrationStatus.INITIATED
                            // stateTokenLiveData is the same object as stateTokenState, so the URL
                            // carries the UUID set just above, along with the client id, scope and
                            // redirect URI from oauthInfo.
                            val url = "https://api.syladex.com/login/v3/oauth?client_id=" + oauthInfo.clientId + "&response_type=code&state=" + stateTokenLiveData.value + "&scope=" + oauthInfo.scope + "&redirect_uri=" + oauthInfo.redirectUri
                            // The fragment's single WebView instance is reused, and the loading
                            // flow is passed in so the helper can show progress.
                            CommonHelpers.webViewWithProgress(
                                url,
                                fragment.webView,
                                isLoading
                            )
                        }
                    }
                    SyladexOAuthViewType.GUIDE_ERROR_GENERATE_TOKEN -> {
                        // The three error screens differ only in their strings; the go-back and
                        // retry callbacks are the same for each.
                        CommonHelpers.failureContent(
                            stringResource(R.string.did_not_go_as_planned),
                            stringResource(R.string.try_again_to_signin),
                            stringResource(R.string.go_back),
                            stringResource(R.string.try_again),
                            fragment::onPauseAction,
                            fragment::onResumeAction
                        )
                    }
                    SyladexOAuthViewType.GUIDE_INFO -> {
                        CommonHelpers.syladexSetupContent(fragment::onPauseAction, fragment::onResumeAction)
                    }
                    SyladexOAuthViewType.GUIDE_ERROR_SESSION_EXPIRE -> {
                        CommonHelpers.failureContent(
                            stringResource(R.string.session_expire_error_title),
                            stringResource(R.string.session_expire_error_description),
                            stringResource(R.string.go_back),
                            stringResource(R.string.sign_in_again),
                            fragment::onPauseAction,
                            fragment::onResumeAction
                        )
                    }
                    SyladexOAuthViewType.GUIDE_ERROR_INFO -> {
                        CommonHelpers.failureContent(
                            stringResource(R.string.access_token_expire_error_title),
                            stringResource(R.string.access_token_expire_error_description),
                            stringResource(R.string.go_back),
                            stringResource(R.string.sign_in_now),
                            fragment::onPauseAction,
                            fragment::onResumeAction
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * canonicalName can be null, for example for local or anonymous classes; the tag then falls
     * back to an empty string.
     */
    val className: String = SyladexOAuthFragment::class.java.canonicalName ?: ""
    val screenTag get() = className

    /**
     * Closes both the base class's loading dialog and the spinner dialog below.
     */
    fun hideProgress() {
        dismissLoadingDialog()
        dismissSpinnerDialog()
    }
    /**
     * Holds the pending auto-dismiss timer for the spinner, so showing or dismissing the spinner
     * can cancel it.
     */
    var dialogHandler: Handler? = null
    var spinnerDialog: Dialog? = null
    var pendingDialog: Dialog? = null
    lateinit var screenType: SyladexOAuthViewType
    lateinit var binding: FragmentSyladexOauthIntegrationBinding
    lateinit var webView: WebView

    public override fun getLayoutId(): Int {
        return R.layout.syladex_oauth_integration_fragment
    }


    override fun createViewModel(): SyladexOAuthViewModel {
        val factory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, factory).get(SyladexOAuthViewModel::class.java)
    }

    /**
     * Only a dialog that is still showing is dismissed; that also clears the reference and cancels
     * the pending timer.
     */
    fun dismissSpinnerDialog() {
        val dialog = spinnerDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
            spinnerDialog = null
            dialogHandler?.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Any spinner already showing is replaced, never stacked.
     */
    fun showSpinnerDialog() {
        createViewModel().isSpinnerShowing = true
        if (spinnerDialog?.isShowing == true) {
            spinnerDialog?.dismiss()
            spinnerDialog = null
        }
        spinnerDialog = Dialog(requireActivity(), R.style.DialogThemeFade)
        // Not cancelable, so only dismissSpinnerDialog, hideProgress or the timer can close it.
        spinnerDialog?.setCancelable(false)
        spinnerDialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val inflate = View.inflate(context, R.layout.dialog_spinner_blue, null)
        SpinnerUtils.showSpinner(context, inflate.findViewById(R.id.spinnerView))
        spinnerDialog?.setContentView(inflate)
        spinnerDialog?.show()
        // Cancels the previous timer before arming a new one, so only the latest spinner's
        // 10-second timeout is pending.
        dialogHandler?.removeCallbacksAndMessages(null)
        dialogHandler = Handler()
        dialogHandler?.postDelayed({ dismissSpinnerDialog() }, 10000)
        repository.notifyLoading()
    }

    /**
     * set delete Icon visibility
     * @param visibility
     */
    fun setDeleteIconVisibility(visibility: Int) {
        // The icon and its surrounding layout are shown or hidden together.
        deleteIcon.visibility = visibility
        settingIconLayout.visibility = visibility
        deleteIcon.setImageResource(R.drawable.ic_remote_delete_24_px_regular)
        deleteIcon.contentDescription = "del_icon"
        // Tapping the icon acts like a back press.
        deleteIcon.setOnClickListener { onBackAction() }
    }

    private fun onBackAction() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Passed next to the go-back label on the error screens and to the setup screen; leaving sends
     * two exit events.
     */
    private fun onPauseAction() {
        broadcastExitEvents()
    }

    /** The sign-in (and try-again) button opens the login page. */
    private fun onResumeAction() {
        createViewModel().setViewType(SyladexOAuthViewType.SYLADEX_LOGIN_WEB_VIEW)

    }

    /**
     * Sends the login-exit event first and then the speaker-listing exit event, both with a null
     * payload.
     */
    fun broadcastExitEvents() {
        baseActivity.handleExit(
            null,
            "EXIT_SYLADEX_OAUTH_LOGIN"
        )
        baseActivity.handleExit(
            null,
            "EXIT_SYLADEX_SPEAKER_LISTING"
        )
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the receiver is registered only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(baseActivity).unregisterReceiver(oauthReceiver)
        // The delete icon is hidden on every pause and shown again in onResume when the type calls
        // for it.
        setDeleteIconVisibility(View.GONE)

    }

    /**
     * Created once per fragment instance and registered again on each resume.
     */
    val oauthReceiver: ScreenBroadcastReceiver = ScreenBroadcastReceiver(this, 29)


    override fun onResume() {
        super.onResume()

        val intentFilter = IntentFilter()
        // Only these two local broadcast actions reach the receiver.
        intentFilter.addAction("action.update.gateway.detail.status")
        intentFilter.addAction("action.syladex.group.update")
        LocalBroadcastManager.getInstance(baseActivity).registerReceiver(oauthReceiver, intentFilter)

        // This checks the argument type, not the view model's current screen, so the delete icon
        // shows only when the fragment was opened on one of these two error types.
        when (screenType) {
            SyladexOAuthViewType.GUIDE_ERROR_GENERATE_TOKEN, SyladexOAuthViewType.GUIDE_ERROR_SESSION_EXPIRE -> {
                setDeleteIconVisibility(View.VISIBLE)
            }

            else -> {}
        }
    }

    /**
     * Clears the in-progress flag and any pending failure, and sets the status to FAILURE.
     */
    override fun onViewReady() {
        val viewModel = createViewModel()
        viewModel.apply {
            isLoginInProgress = false
            failureEvent.value = null
            statusState.value = SyladexOAuthIntegrationStatus.FAILURE
        }
    }

    override fun getVariableId(): Int {
        return 41
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This requires that the fragment was built by createFragment; with no argument, casting
        // null to the non-null type throws.
        screenType = arguments?.getSerializable("BUNDLE_KEY_SCREEN_TYPE") as SyladexOAuthViewType

        // Without a binding, the rest of setup is skipped, including the WebView, the Compose
        // content and the observers.
        binding = viewDataBinding ?: return

        webView = WebView(requireContext()).apply {

            settings.javaScriptEnabled = true
            settings.builtInZoomControls = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.setSupportZoom(true)
            settings.setSupportMultipleWindows(true)

            setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)

            // webViewCallbacks is a property initialised when the fragment is constructed, so it
            // is ready here.
            webViewClient = ScreenWebViewClient(webViewCallbacks)

        }

        // The view model outlives view recreation, so a type already set, such as the login page
        // after the user tapped sign in, is kept rather than reset to the argument.
        if (createViewModel().screenTypeLiveData.value == null) {
            when (screenType) {
                // The two ONLY_ types open straight on the login page; every other type is shown
                // as given, for example GUIDE_INFO opens the setup guide.
                SyladexOAuthViewType.ONLY_SYLADEX_LOGIN_WEB_VIEW_GENERATE_TOKEN,
                SyladexOAuthViewType.ONLY_SYLADEX_LOGIN_WEB_VIEW_SESSION_EXPIRE -> {
                    createViewModel().setScreenType(SyladexOAuthViewType.SYLADEX_LOGIN_WEB_VIEW)
                }

                else -> {
                    val viewModel = createViewModel()
                    viewModel.setScreenType(screenType)
                }
            }
        }

        binding.composeView.setContent {

            composeContent(this, createViewModel().screenTypeLiveData.collectAsState())

        }

        setupActionBar()

        showLoadingDialog()

        val viewModel = createViewModel()

        // Each stream goes to SyladexOAuthResultHandler under its own index (login 0, refresh 1,
        // failure 2, speaker list 3, auth code 4, status 5); observing with viewLifecycleOwner
        // ends delivery when the view is destroyed.
        viewModel.loginEvent.observe(viewLifecycleOwner) { value ->
            handleLoginEvent(value)
        }

        viewModel.refreshEvent.observe(viewLifecycleOwner) { value ->
            handleRefreshEvent(value)
        }

        viewModel.failureEvent.observe(viewLifecycleOwner) { value ->
            handleFailureEvent(value)
        }

        viewModel.speakerListEvent.observe(viewLifecycleOwner) { value ->
            handleSpeakerListEvent(value)
        }

        viewModel.authCodeLiveData.observe(viewLifecycleOwner) { value ->
            handleAuthCodeEvent(value)
        }

        viewModel.statusLiveData.observe(viewLifecycleOwner) { value ->
            handleStatusEvent(value)
        }
    }


    private fun handleLoginEvent(value: Any?) {
        SyladexOAuthResultHandler(this, 0).invoke(value)
    }


    private fun handleRefreshEvent(value: Any?) {
        SyladexOAuthResultHandler(this, 1).invoke(value)
    }


    private fun handleFailureEvent(value: Any?) {
        SyladexOAuthResultHandler(this, 2).invoke(value)
    }


    private fun handleSpeakerListEvent(value: Any?) {
        SyladexOAuthResultHandler(this, 3).invoke(value)
    }


    private fun handleAuthCodeEvent(value: Any?) {
        SyladexOAuthResultHandler(this, 4).invoke(value)
    }


    private fun handleStatusEvent(value: Any?) {
        SyladexOAuthResultHandler(this, 5).invoke(value)
    }

    val webViewCallbacks = SyladexOAuthWebCallbacks(this)

    override fun setupActionBar() {
        super.setupActionBar()
        leftNavButton.contentDescription = "navigate_back"
        setActionBarTitle(R.string.speaker_)
        setActionBarInfoDescription(getString(R.string.speaker_))
        setLeftNavigationButton(R.drawable.ic_arrow_back_black) {
            onBackAction()
        }

        // The ONLY_ login types hide the whole action bar, so the web page appears without a
        // header.
        when (screenType) {
            SyladexOAuthViewType.ONLY_SYLADEX_LOGIN_WEB_VIEW_GENERATE_TOKEN, SyladexOAuthViewType.ONLY_SYLADEX_LOGIN_WEB_VIEW_SESSION_EXPIRE -> {
                actionBarLayout.visibility = View.GONE
            }

            else -> {}
        }
    }

    /**
     * Always returns true, so the base class never handles back itself; web history is walked
     * first, page by page.
     */
    override fun isNavigationRoot(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
        } else if (createViewModel().screenTypeLiveData.value == SyladexOAuthViewType.SYLADEX_LOGIN_WEB_VIEW) {
            when (screenType) {
                SyladexOAuthViewType.ONLY_SYLADEX_LOGIN_WEB_VIEW_GENERATE_TOKEN, SyladexOAuthViewType.ONLY_SYLADEX_LOGIN_WEB_VIEW_SESSION_EXPIRE -> {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }

                else -> {
                    val viewModel = createViewModel()

                    viewModel.setScreenType(
                        screenType
                    )
                }
            }
        } else {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        return true
    }
}
