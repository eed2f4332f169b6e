/*
 * Builds the edit-device form for a paired accessory: the accessory id and instance id come from
 * the fragment arguments, and the rest of the form comes from a fragment-scoped
 * GroupNameViewModel. onActivityCreated first registers observers on the view model's LiveData
 * fields, then writes the starting values into those fields so each one is delivered to its
 * observer. A main-thread Handler is created in onCreate and cleared in onPause, so onCreate must
 * run before onPause touches it.
 */
package app.pairing3

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.base.BaseBindingFragment
import app.cookies.ObserverAdapter
import app.pairing4.GroupNameViewModel
import app.catalog.DeviceOnboarding
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.EditFormBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSGroup

class EditDeviceFragment : BaseBindingFragment<EditFormBinding, GroupNameViewModel>() {


    /**
     * Starts as "" but is overwritten from the arguments, and becomes null when the
     * "PAIRED_ACC_ID" key is absent.
     */
    var pairedAccId: String? = ""

    lateinit var animTimeoutHandler: Handler
    val timeoutSeconds = 25
    val TAG: String? = EditDeviceFragment::class.java.canonicalName
    /**
     * Stays 0 unless the arguments carry a positive "INPUT_INSTANCE_ID"; only a value above 0 puts
     * the form in name-field mode.
     */
    private var instanceId = DEFAULT_VALUE
    private var formBinding: EditFormBinding? = null
    override fun getVariableId(): Int = 41

    override fun getLayoutId(): Int = R.layout.fragment_edit_device


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the base class has not produced a binding by this point.
        formBinding = binding!!
        arguments?.getString("PAIRED_ACC_ID").also { pairedAccId = it }
        // Bundle.getInt returns 0 for a missing key, so a missing key and an explicit 0 are
        // treated the same way.
        instanceId = arguments?.getInt("INPUT_INSTANCE_ID") ?: DEFAULT_VALUE
        setupActionBar()


        // These observers are tied to the fragment's view lifecycle. The values
        // assigned further down reach these handlers.
        createViewModel().hintText.observe(viewLifecycleOwner, ObserverAdapter(SoundRemoteCallbacks(this, 4), 11))
        createViewModel().resultEvent.observe(viewLifecycleOwner, ObserverAdapter(SoundRemoteCallbacks(this, 5), 11))
        createViewModel().deleteEvent.observe(viewLifecycleOwner, ObserverAdapter(SoundRemoteCallbacks(this, 6), 11))
        createViewModel().finishEvent.observe(viewLifecycleOwner, ObserverAdapter(SoundRemoteCallbacks(this, 7), 11))
        createViewModel().saveEvent.observe(viewLifecycleOwner, ObserverAdapter(SoundRemoteCallbacks(this, 8), 11))
        createViewModel().doneEvent.observe(viewLifecycleOwner, ObserverAdapter(SoundRemoteCallbacks(this, 9), 11))
        createViewModel().editEvent.observe(viewLifecycleOwner, ObserverAdapter(SoundRemoteCallbacks(this, 10), 11))
        createViewModel().cancelEvent.observe(viewLifecycleOwner, ObserverAdapter(SoundRemoteCallbacks(this, 11), 11))
        createViewModel().confirmEvent.observe(viewLifecycleOwner, ObserverAdapter(SoundRemoteCallbacks(this, 12), 11))
        createViewModel().createEvent.observe(viewLifecycleOwner, ObserverAdapter(SoundRemoteCallbacks(this, 0), 11))
        createViewModel().backEvent.observe(viewLifecycleOwner, ObserverAdapter(SoundRemoteCallbacks(this, 1), 11))
        createViewModel().skipEvent.observe(viewLifecycleOwner, ObserverAdapter(SoundRemoteCallbacks(this, 2), 11))
        createViewModel().nextDisabled.observe(viewLifecycleOwner, ObserverAdapter(SoundRemoteCallbacks(this, 3), 11))


        // Each createViewModel call asks the same fragment-scoped provider, so this is the
        // instance whose fields are observed above.
        val viewModel = createViewModel()
        val dataManager = viewModel.dataManager
        val fg: HSGroup?
        viewModel.nameText = pairedAccId ?: ""
        if (instanceId > DEFAULT_VALUE) viewModel.nameField.set(true) else viewModel.nameField.set(false)
        // The accessory id stored in nameText is used as the lookup key for its group.
        fg = dataManager.getGroupForAccessory(viewModel.nameText)
        // The group is only pushed when both conditions hold: the fragment has a positive instance
        // id and the accessory has a group.
        if (viewModel.nameField.get() == true && fg != null) {
            viewModel.backEvent.value = fg
        }
        if (viewModel.isNameValid) {
            viewModel.hintText.value = "${viewModel.hintText.value} "
        } else {
            viewModel.cancelEvent.value = null
        }
        // The device name is worked out from the accessory id and the cached data.
        viewModel.confirmEvent.value =
            DeviceOnboarding.getDeviceName(viewModel.nameText, dataManager)
        viewModel.nextDisabled.value = true
        viewModel.skipEvent.value = null
    }

    /**
     * Scoping the provider to this fragment means repeated calls return one shared instance until
     * the fragment is destroyed.
     */
    public override fun createViewModel(): GroupNameViewModel {
        val factory = AppViewModelFactory.getInstance(application)
        val activityViewModel = ViewModelProvider(this, factory)
        return activityViewModel.get(GroupNameViewModel::class.java)
    }


    override fun onCreate(save: Bundle?) {
        super.onCreate(save)
        animTimeoutHandler = Handler(Looper.getMainLooper())
    }

    override fun onPause() {
        super.onPause()
        // Passing null removes every pending callback and message on this handler, so nothing
        // queued runs after the fragment leaves the foreground.
        animTimeoutHandler.removeCallbacksAndMessages(null) // stops timer
    }

    override fun isNavigationRoot(): Boolean {
        return true
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }
}
