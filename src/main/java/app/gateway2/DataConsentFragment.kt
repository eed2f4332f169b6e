/*
 * Shows the cookies-and-consent screen: a list of legal consents backed by a ConsentViewModel. On
 * view creation it registers a receiver for the completed texts and wires each view-model LiveData
 * to a DataConsentUiHandler branch or to DataConsentListObserver. It then either sets the gateway
 * URL for the gateway's country or, with region testing on, replays the view model's cached
 * default items. Each request shows a non-cancelable spinner with a 5-second timeout that reveals
 * the no-data view, whose button retries. With region testing on, onCreate first asks for a
 * region, and the chosen code starts the request.
 */
package app.gateway2

import android.app.Dialog
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.FeatureFlag
import app.base.BaseBindingFragment
import app.layout.LightingUtils
import app.layout.LocaleUtility
import app.legal.LegalConsentAdapter
import app.pairing.FunctionObserver
import app.filter2.StringCallback
import app.ui.binding.ButtonListBinding
import app.viewmodel.ConsentViewModel
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import pairing.ScreenBroadcastReceiver
import java.util.Locale
import android.widget.LinearLayout

class DataConsentFragment : BaseBindingFragment<ButtonListBinding, ConsentViewModel>() {

    /**
     * Replaced on each showSpinner call, so onDestroyView can dismiss only the latest dialog.
     */
    lateinit var spinnerDialog: Dialog
    /**
     * The step to start at, read from the CALLING_TO argument in onCreateView; it stays 0 when
     * there are no arguments or the key is absent.
     */
    var callingTo: Int = DEFAULT_CALLING_TO
    lateinit var adapter: LegalConsentAdapter
    /**
     * Main-looper handler holding the spinner timeout. It is created in onViewCreated, and
     * showSpinner needs it.
     */
    lateinit var apiTimeoutHandler: Handler
    lateinit var binding: ButtonListBinding
    /**
     * Listens for ACTION_COMPLETE_PP_CC_DATA; it is registered in onViewCreated and unregistered
     * in onDestroyView.
     */
    lateinit var mBroadcastReceiver: ScreenBroadcastReceiver

    public override fun getVariableId(): Int {
        return 10
    }

    override fun getLayoutId(): Int {
        return R.layout.data_consent_fragment
    }

    /**
     * A ViewModelProvider scoped to this fragment returns the same ConsentViewModel on every call,
     * so all the createViewModel() calls share one instance.
     */
    public override fun createViewModel(): ConsentViewModel {
        val builder = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, builder).get(ConsentViewModel::class.java)
    }

    fun showSpinner() {
        // Without an activity, no dialog is shown and no timeout is posted.
        val fragmentActivity = activity ?: return
        spinnerDialog = Dialog(fragmentActivity, R.style.DialogThemeFade)
        // Not cancelable, so back presses and outside taps leave it open; only a dismiss call
        // closes it.
        spinnerDialog.setCancelable(false)
        val dialog2 = spinnerDialog.window
        if (dialog2 != null) {
            dialog2.setBackgroundDrawableResource(android.R.color.transparent)
        }
        val inflate = View.inflate(activity, R.layout.dialog_spinner_blue, null)
        spinnerDialog.setContentView(inflate)
        spinnerDialog.show()
        // Posts the time-out to the main looper, to run 5000 ms after the spinner
        // appears.
        apiTimeoutHandler.postDelayed({
            // The fragment may be detached by then: the UI work needs a context.
            if (context != null) {
                spinnerDialog.dismiss()
                // Removes every pending callback and message on this handler, not only this
                // timeout.
                apiTimeoutHandler.removeCallbacksAndMessages(null)
                (binding.viewNoData.rootLayout as LinearLayout).visibility = View.VISIBLE
            }
        }, 5000L)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // With region testing on, a region is picked before any request. The callback repeats the
        // usual setup with the chosen code instead of the gateway's country.
        if (FeatureFlag.REGION_TESTING.isEnabled) {
            showRegionSelectionDialog(StringCallback { selected ->
                // An empty choice falls back to the gateway's country
                val countryCode = if (selected.isNullOrEmpty()) LightingUtils.resolveSupportedCountry(
                    context, cacheManager.getGatewayDetails()) else selected
                showSpinner()
                val viewModel = createViewModel()
                viewModel.currentStep = callingTo
                viewModel.countryCode = countryCode!!
                viewModel.updateNextButton()
                viewModel.apiManager.setGatewayUrl(viewModel.countryCode)
            })
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Read before super.onCreateView, so the value is in place by the time onViewCreated uses
        // it.
        callingTo = if (getArguments() != null) getArguments()!!.getInt("CALLING_TO") else DEFAULT_CALLING_TO
        return super.onCreateView(layoutInflater, viewGroup, bundle)
    }

    override fun onDestroyView() {
        // Both isInitialized checks cover a view torn down before onViewCreated assigned these
        // fields.
        if (::apiTimeoutHandler.isInitialized) {
            apiTimeoutHandler.removeCallbacksAndMessages(null)
        }
        if (::spinnerDialog.isInitialized && spinnerDialog.isShowing) {
            spinnerDialog.dismiss()
        }
        super.onDestroyView()
        // Listens while the view lives, so the texts' answer also lands while another activity
        // (the terms asked anew) is over this one. Unregistering is skipped without a context.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(host)
                .unregisterReceiver(
                    mBroadcastReceiver
                )
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The handlers below reach views through this field, so it is set before any observer is
        // attached.
        binding = viewDataBinding as ButtonListBinding
        // A new handler for each view instance; onDestroyView clears its callbacks.
        apiTimeoutHandler = Handler(Looper.getMainLooper())
        setupActionBar()
        // Observers are bound to viewLifecycleOwner, so they stop with the view. Which action runs
        // is set by the handler number, not by the LiveData's name: backButtonVisibility goes to
        // branch 1, which opens the legal web view.
        createViewModel().backButtonVisibility.observe(
            viewLifecycleOwner,
            FunctionObserver(DataConsentUiHandler(this, 1), 25)
        )
        createViewModel().skipButtonVisibility.observe(
            viewLifecycleOwner,
            FunctionObserver(DataConsentUiHandler(this, 2), 25)
        )
        createViewModel().stepLabel.observe(
            viewLifecycleOwner,
            FunctionObserver(DataConsentUiHandler(this, 3), 25)
        )
        createViewModel().stepIcon.observe(
            viewLifecycleOwner,
            FunctionObserver(DataConsentUiHandler(this, 4), 25)
        )
        createViewModel().stepError.observe(
            viewLifecycleOwner,
            FunctionObserver(DataConsentUiHandler(this, 5), 25)
        )
        createViewModel().nextButtonVisibility.observe(
            viewLifecycleOwner,
            FunctionObserver(DataConsentUiHandler(this, 6), 25)
        )
        // DataConsentListObserver creates the adapter that branch 0 (stepVisibility) writes its
        // selection into.
        createViewModel().finishedState.observe(
            viewLifecycleOwner,
            FunctionObserver(DataConsentListObserver(this), 25)
        )
        createViewModel().stepLoading.observe(
            viewLifecycleOwner,
            FunctionObserver(DataConsentUiHandler(this, 7), 25)
        )
        createViewModel().stepSubtitle.observe(
            viewLifecycleOwner,
            FunctionObserver(DataConsentUiHandler(this, 8), 25)
        )
        createViewModel().stepVisibility.observe(
            viewLifecycleOwner,
            FunctionObserver(DataConsentUiHandler(this, 0), 25)
        )
        // Registered before the texts are asked for below, so an answer that comes at once is not missed.
        mBroadcastReceiver = ScreenBroadcastReceiver(this, 10)
        val intentFilter = IntentFilter("ACTION_COMPLETE_PP_CC_DATA")
        LocalBroadcastManager.getInstance(host)
            .registerReceiver(mBroadcastReceiver, intentFilter)
        if (FeatureFlag.REGION_TESTING.isEnabled) {
            val viewModel = createViewModel()
            // Only a non-empty cached list is replayed; otherwise the screen waits for the region
            // chosen in onCreate.
            if (viewModel.defaultItems.isNotEmpty()) {
                viewModel.stepSubtitle.value = 0
                viewModel.updateNextButton()
                // The items are set before the selection, because branch 0 writes into the adapter
                // that these items create.
                viewModel.finishedState.value = viewModel.defaultItems
                viewModel.stepVisibility.value = viewModel.defaultSelection
            }
        } else {
            // Without region testing, the request starts at once for the country resolved from the
            // cached gateway details.
            showSpinner()
            val countryCode = LightingUtils.resolveSupportedCountry(
                getContext(),
                cacheManager.getGatewayDetails()
            )
            val viewModel = createViewModel()
            val callingTo = this.callingTo
            val locale: Locale
            if (host.isChinaRegion()) {
                locale = Locale("zh", "cn")
            } else {
                val currentLocale = getCurrentLocale()
                locale = LocaleUtility.findLocale(host, currentLocale.language, currentLocale.country)
            }
            locale.language
            viewModel.currentStep = callingTo
            viewModel.countryCode = countryCode!!
            viewModel.updateNextButton()
            val e1 = viewModel.apiManager
            e1.setGatewayUrl(viewModel.countryCode)
        }
        // The error view's button asks for the texts again
        (binding.header.actionButton as AppCompatButton).setOnClickListener {
            // Retries with the country already in the view model, showing a new spinner and
            // timeout.
            showSpinner()
            createViewModel().apiManager.setGatewayUrl(createViewModel().countryCode)
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setActionBarTitleRes(R.string.cookies_and_consent_)
        setActionBarInfoDescription("Cookies_header")
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black)
        leftNavButton.contentDescription = "navigate_back"
        // The back arrow sends EVENT_BACK_KEY_PRESSED to the host with no bundle.
        leftNavButton.setOnClickListener { host.handleEvent(null, "EVENT_BACK_KEY_PRESSED") }
    }

    companion object {
        const val DEFAULT_CALLING_TO: Int = 0
    }
}
