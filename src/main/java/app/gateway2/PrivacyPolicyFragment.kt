/*
 * Shows the privacy statement screen. onViewCreated registers a local broadcast receiver, wires
 * the scroll view, and attaches observers to the view model's LiveData. Unless region testing is
 * on, it then starts two five-second timeouts, shows a blocking spinner, and gives the view model
 * its language, country and gateway URL. The two timeouts run on separate main-thread handlers.
 * One hides the policy view and shows the no-data view unless its callbacks are removed first. The
 * other marks the view model busy until the next touch. onDestroyView undoes this setup: it
 * cancels both handlers, dismisses the spinner and unregisters the receiver.
 */
package app.gateway2

import android.app.Dialog
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsLogger
import app.analytics.FeatureFlag
import app.base.BaseBindingFragment
import app.viewmodel2.AppViewModelFactory
import app.layout.LocaleUtility
import app.layout.LightingUtils
import app.legal.PrivacyPolicyAdapter
import app.pairing.ClickDispatcher
import app.pairing.FunctionObserver
import app.ui.binding.ListScreenBinding
import app.viewmodel.PrivacyPolicyViewModel
import com.selravik.tradfri.lighting.R
import pairing.ScreenBroadcastReceiver
import java.util.Locale

class PrivacyPolicyFragment : BaseBindingFragment<ListScreenBinding, PrivacyPolicyViewModel>() {
    /**
     * A new dialog is created on each showSpinner call. Because it is lateinit, onDestroyView
     * checks isInitialized before touching it.
     */
    lateinit var spinnerDialog: Dialog
    @JvmField
    var isUpdated: Boolean = false

    var retryCount = 0

    lateinit var apiTimeoutHandler: Handler
    lateinit var visibilityTimeoutHandler: Handler
    lateinit var adapter: PrivacyPolicyAdapter

    lateinit var mBroadcastReceiver: ScreenBroadcastReceiver

    /**
     * Each read calls createViewModel, but ViewModelProvider returns the instance already held in
     * this fragment's store, so every read sees the same view model.
     */
    private val viewModel: PrivacyPolicyViewModel
        get() = createViewModel()
    lateinit var binding: ListScreenBinding

    override fun getLayoutId(): Int {
        return R.layout.fragment_privacy_policy
    }

    override fun createViewModel(): PrivacyPolicyViewModel {
        val factory = AppViewModelFactory.getInstance(application)
        val provider = ViewModelProvider(this, factory)
        val vm = provider.get(PrivacyPolicyViewModel::class.java)
        return vm
    }

    override fun getVariableId(): Int {
        return 34
    }

    var tcPpUpdated: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logs event 1292 with the flow type. The fallback of 1 applies only when arguments is
        // null; a bundle without FLOW_TYPE gives 0 from getInt.
        AnalyticsLogger.getInstance(host).logEventCodes(
            1292,
            arguments?.getInt("FLOW_TYPE") ?: 1
        )

        if (FeatureFlag.REGION_TESTING.enabled) showRegionSelectionDialog(ConsentScrollListener(this))
    }

    /**
     * Passing null as the token removes every pending runnable and message on this handler.
     */
    fun clearVisibilityTimeout() {
        visibilityTimeoutHandler.removeCallbacksAndMessages(null)
    }

    fun showSpinner() {
        // With no activity, this returns before creating the dialog or posting the timeout, so
        // spinnerDialog can stay uninitialized.
        val activity = activity ?: return
        spinnerDialog = Dialog(activity, R.style.DialogThemeFade)
        // Not cancelable, so neither back presses nor outside touches dismiss it; the timeout
        // below is one way it closes.
        spinnerDialog.setCancelable(false)
        spinnerDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val view = View.inflate(activity, R.layout.dialog_spinner_blue, null)
        spinnerDialog.setContentView(view)
        spinnerDialog.show()
        // No statement in time: the error view offers a retry
        apiTimeoutHandler.postDelayed({
            spinnerDialog.dismiss()
            binding.viewPp.visibility = View.GONE
            binding.viewNoData.rootLayout.visibility = View.VISIBLE
        }, 5000L)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing pending runnables keeps them from touching binding and the view model after the
        // view is gone.
        apiTimeoutHandler.removeCallbacksAndMessages(null)
        clearVisibilityTimeout()
        if (::spinnerDialog.isInitialized && spinnerDialog.isShowing) spinnerDialog.dismiss()
        // Registered in onViewCreated and removed here, so broadcasts arrive while the view lives.
        // Skipped when the fragment is already detached.
        if (context != null)
            LocalBroadcastManager.getInstance(host)
                .unregisterReceiver(mBroadcastReceiver)
    }


    fun startVisibilityTimeout() {
        // Cancelling any pending run first means repeated calls restart the five-second wait
        // instead of stacking runs.
        clearVisibilityTimeout()
        // Untouched for a while: the arrow comes in until the next touch
        visibilityTimeoutHandler.postDelayed({
            viewModel.isBusy = true
            viewModel.networkErrorEvent.setValue(null)
        }, 5000L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = viewDataBinding as ListScreenBinding

        val arguments = arguments
        // Falls back to false when there are no arguments; getBoolean also returns false for a
        // missing key.
        val isTcPpUpdated = arguments?.getBoolean("IS_TC_PP_UPDATED") ?: false
        // Handlers and the receiver must exist before the timeouts below are posted.
        apiTimeoutHandler = Handler(Looper.getMainLooper())
        mBroadcastReceiver = ScreenBroadcastReceiver(this, 12)
        // Registered before the policy is asked for below, so an answer that comes at once is not missed
        LocalBroadcastManager.getInstance(host)
            .registerReceiver(mBroadcastReceiver, IntentFilter("ACTION_COMPLETE_PP_CC_DATA"))
        setupActionBar()

        // Created before the touch listener and startVisibilityTimeout below, both of which use
        // it.
        visibilityTimeoutHandler = Handler(Looper.getMainLooper())

        binding.apply {
            this.nestedScrollView.setOnScrollChangeListener(ConsentScrollListener(this@PrivacyPolicyFragment))
            // A touch before an update tells the view model (and, after a pause, ends it); on an
            // update it stops the pending timeout. The view still handles the touch.
            this.nestedScrollView.setOnTouchListener { _, _ ->
                if (!isUpdated) {
                    viewModel.backEvent.postValue(true)
                    if (viewModel.isBusy) {
                        viewModel.errorEvent.postValue(true)
                        viewModel.isBusy = false
                    }
                } else {
                    clearVisibilityTimeout()
                }
                false
            }

            (errorLayout.actionButton as AppCompatButton)
                .setOnClickListener(ClickDispatcher(this@PrivacyPolicyFragment, 23))
        }
        // Each observer is bound to viewLifecycleOwner. It is removed when the view is destroyed
        // and added fresh on the next onViewCreated, so observers never pile up across view
        // recreations.
        val acceptEvent = viewModel.acceptEvent
        acceptEvent.observe(viewLifecycleOwner, FunctionObserver(ConsentUiHandler(this, 6), 26))
        val declineEvent = viewModel.declineEvent
        declineEvent.observe(viewLifecycleOwner, FunctionObserver(ConsentUiHandler(this, 7), 26))
        val learnMoreEvent = viewModel.learnMoreEvent
        learnMoreEvent.observe(viewLifecycleOwner, FunctionObserver(ConsentUiHandler(this, 8), 26))
        val cookiesEvent = viewModel.cookiesEvent
        cookiesEvent.observe(viewLifecycleOwner, FunctionObserver(ConsentUiHandler(this, 9), 26))
        val backEvent = viewModel.backEvent
        backEvent.observe(viewLifecycleOwner, FunctionObserver(ConsentUiHandler(this, 10), 26))
        val errorEvent = viewModel.errorEvent
        errorEvent.observe(viewLifecycleOwner, FunctionObserver(ConsentUiHandler(this, 11), 26))
        val networkErrorEvent = viewModel.networkErrorEvent
        networkErrorEvent.observe(viewLifecycleOwner, FunctionObserver(ConsentUiHandler(this, 12), 26))
        val retryEvent = viewModel.retryEvent
        retryEvent.observe(viewLifecycleOwner, FunctionObserver(ConsentUiHandler(this, 13), 26))
        val policySections = viewModel.policySections
        policySections.observe(viewLifecycleOwner, FunctionObserver(TermsListObserver(this), 26))
        val titleText = viewModel.titleText
        titleText.observe(viewLifecycleOwner, FunctionObserver(ConsentUiHandler(this, 0), 26))
        val versionText = viewModel.versionText
        versionText.observe(viewLifecycleOwner, FunctionObserver(ConsentUiHandler(this, 1), 26))
        val updatedText = viewModel.updatedText
        updatedText.observe(viewLifecycleOwner, FunctionObserver(ConsentUiHandler(this, 2), 26))
        val closeEvent = viewModel.closeEvent
        closeEvent.observe(viewLifecycleOwner, FunctionObserver(ConsentUiHandler(this, 3), 26))
        val loadingState = viewModel.loadingState
        loadingState.observe(viewLifecycleOwner, FunctionObserver(ConsentUiHandler(this, 4), 26))
        val policyContent = viewModel.policyContent
        policyContent.observe(viewLifecycleOwner, FunctionObserver(ConsentUiHandler(this, 5), 26))


        if (FeatureFlag.REGION_TESTING.enabled) {
            // Replays the cached data instead of loading it again
            val restoredModel = viewModel
            // Only a non-empty cache is replayed. The stored values reach the observers above once
            // the view lifecycle becomes active.
            if (restoredModel.cachedSections.isNotEmpty()) {
                restoredModel.loadingState.value = 0
                restoredModel.policySections.value = restoredModel.cachedSections
                restoredModel.policyContent.value = restoredModel.cachedContent
            }
            // Returns whether or not the cache was replayed, so under the flag no timeout, spinner
            // or locale setup runs.
            return
        }

        // The visibility timeout starts before the spinner and its API timeout; both wait five
        // seconds on separate handlers.
        startVisibilityTimeout()
        showSpinner()

        val details = cacheManager.getGatewayDetails()
        // The country resolved from the gateway details becomes both the view model's country code
        // and the key for its gateway URL.
        val firstCountry = LightingUtils.resolveSupportedCountry(context, details)

        val vm = viewModel
        // The China region always uses the zh/cn locale. Elsewhere, LocaleUtility matches the
        // device's language and country to a locale.
        val locale: Locale = if (host.isChinaRegion()) {
            Locale("zh", "cn")
        } else {
            val currentLocale = getCurrentLocale()
            LocaleUtility.findLocale(requireContext(), currentLocale.language, currentLocale.country)
        }

        // Only the language part of the chosen locale reaches the view model; the country comes
        // from the gateway details instead.
        val language = locale.language
        vm.isTcPpUpdated = isTcPpUpdated
        vm.language = language
        vm.countryCode = firstCountry
        vm.apiManager.setGatewayUrl(firstCountry)
    }

    fun animateExit() {
        val exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.exit_to_right)
        // Replaces the duration from the animation resource with 800 ms.
        exitAnimation.duration = 800
        binding.frameLayout.startAnimation(exitAnimation)

        exitAnimation.setAnimationListener(ConsentAnimationListener(this, 0))
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // The title comes from a string resource, and the info description is a fixed key.
        setActionBarTitleRes(R.string.privacy_statement)
        setActionBarInfoDescription("PrivacyPolicy_header")
    }
}
