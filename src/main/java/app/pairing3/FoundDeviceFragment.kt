package app.pairing3

import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseBindingFragment
import app.cookies.ObserverAdapter
import app.layout.LightingUtils
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.pairing4.ListViewModel
import app.syladex.ActionReceiver
import app.state2.DeviceNameResolver
import app.state2.ToggleState
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.DeviceListBinding
import app.util.AppUtils
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R

class FoundDeviceFragment :
    BaseBindingFragment<DeviceListBinding, ListViewModel?>() {
    private var calledFrom: String? = ""
    private lateinit var broadcastReceiver: ActionReceiver
    lateinit var accType: String
    private lateinit var animTimeoutHandler: Handler
    override fun getLayoutId(): Int {
        return R.layout.fragment_found_list
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // CALLED_FROM must be present: the later calledFrom!! checks throw when the argument is
        // missing.
        calledFrom = arguments?.getString("CALLED_FROM")
        // A missing accessory type becomes an empty string, which setupActionBar passes on to the
        // name lookup.
        accType = arguments?.getString("PAIRED_ACCESSORY_TYPE") ?: ""
        // Runs only after binding and accType are assigned, because setupActionBar reads both
        // lateinit fields.
        setupActionBar()
        // Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed, not
        // the fragment.
        createViewModel().clearEvent.observe(
            viewLifecycleOwner,
            ObserverAdapter(DeviceFoundCallback(this, 1), 14)
        )
        createViewModel().countLiveData.observe(viewLifecycleOwner, ObserverAdapter(DeviceFoundCallback(this, 2), 14))
        createViewModel().itemsChanged.observe(viewLifecycleOwner, ObserverAdapter(DeviceFoundCallback(this, 3), 14))
        createViewModel().selectEvent.observe(viewLifecycleOwner, ObserverAdapter(DeviceFoundCallback(this, 4), 14))
        createViewModel().loadFinished.observe(viewLifecycleOwner, ObserverAdapter(DeviceFoundCallback(this, 5), 14))
        createViewModel().refreshEvent.observe(viewLifecycleOwner, ObserverAdapter(DeviceFoundCallback(this, 6), 14))
        createViewModel().backEvent.observe(viewLifecycleOwner, ObserverAdapter(DeviceFoundCallback(this, 7), 14))
        createViewModel().loadStarted.observe(viewLifecycleOwner, ObserverAdapter({ _: Any? -> }, 14))
        createViewModel().retryEvent.observe(viewLifecycleOwner, ObserverAdapter(DeviceFoundCallback(this, 8), 14))
        createViewModel().doneEvent.observe(viewLifecycleOwner, ObserverAdapter(DeviceFoundCallback(this, 0), 14))
        val viewModel = createViewModel()
        // selectedId must be set before refreshItems so the refresh uses the paired accessory
        // type.
        viewModel.selectedId = accType
        viewModel.refreshItems()
        // The found-device caller posts refreshEvent; every other caller posts backEvent instead.
        if (calledFrom!!.contains("FOUND_DEVICE_FRAGMENT")) {
            viewModel.refreshEvent.setValue(null)
        } else {
            viewModel.backEvent.setValue(null)
        }

        val text = String.format(
            "%s %s",
            this.getString(R.string.dont_see_your_device_get),
            this.getString(R.string.get_help)
        )
        binding.subtitleView.text = text

        // Both strings are lowercased with the same locale so the link text is found regardless of
        // case.
        val clickablePart = getString(R.string.get_help).lowercase(currentLocale)
        val lowerFullText = text.lowercase(currentLocale)
        val start = lowerFullText.indexOf(clickablePart)
        // With a 10-character first string, "%s %s" puts the link text at index 11, so end is 11
        // plus its length.
        val end = start + clickablePart.length
        val spannableString = SpannableString(text)

        if (start >= 0) {
            // The "get help" words open the pairing help.
            val linkColor = ContextCompat.getColor(requireContext(), R.color.color_text_CTA)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = DeviceFoundCallback(this@FoundDeviceFragment, 4).invoke(null)
                override fun updateDrawState(ds: TextPaint) { ds.color = linkColor; ds.isUnderlineText = false }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.subtitleView.text = spannableString
        // Without LinkMovementMethod a ClickableSpan in a TextView does not receive taps.
        binding.subtitleView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment so onResume and onPause register and unregister the same
        // receiver instance.
        broadcastReceiver = ActionReceiver(this, 4)
        animTimeoutHandler = Handler(Looper.getMainLooper())
    }

    override fun onPause() {
        super.onPause()
        // Drops every pending callback and message so nothing posted runs while the fragment is
        // paused.
        animTimeoutHandler.removeCallbacksAndMessages(null)
        val localBroadcastManager = LocalBroadcastManager.getInstance(
            hostActivity.applicationContext
        )
        // Pairs with the registration in onResume; the receiver is only active while resumed.
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }

    public override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction("action.new.accessory.paired")
        intentFilter.addAction("action.time.out")
        val localBroadcastManager = LocalBroadcastManager.getInstance(
            hostActivity.applicationContext
        )
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter)
        val viewModel = createViewModel()
        // Updates only if the stored timestamp is older than the view model timeout and the
        // found-device flow opened this screen.
        if (AppUtils.isTimeoutElapsed(
                ToggleState.getInstance().timestampMillis,
                viewModel.timeoutMillis
            )
            && calledFrom!!.contains("FOUND_DEVICE_FRAGMENT")
        ) {
            viewModel.apiManager.startScan()
            // Resetting the shared timestamp stops further updates until the timeout elapses
            // again.
            ToggleState.getInstance().timestampMillis = System.currentTimeMillis()
        }
    }

    override fun isNavigationRoot(): Boolean = true

    public override fun setupActionBar() {
        super.setupActionBar()
        val resId = DeviceNameResolver.getModelStringResId(
            accType
        )

        setActionBarTitleRes(resId)
        setActionBarInfoDescription(getString(resId))
        val name = getString(resId)
        // Every content description is the model name plus a fixed suffix, so the views stay
        // distinguishable.
        binding.titleView.contentDescription = name + "_DeviceFound"
        binding.footerView.contentDescription = name + "_Searching_progress"
        binding.subtitleView.contentDescription = name + "_CantSee_help"
        binding.actionButton.contentDescription = name + "_FoundDevice_btn"
    }

    public override fun createViewModel(): ListViewModel {
        val factory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, factory).get(
            ListViewModel::class.java
        )
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun getVariableId(): Int = 41
}
