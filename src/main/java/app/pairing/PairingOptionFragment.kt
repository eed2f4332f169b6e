/*
 * Shows the choice of how to connect an accessory of a given type and passes the user's pick
 * onward. newInstance stores the type in the arguments. onActivityCreated reads it back, fills the
 * view model's title and prompt text for types "10", "22" and "45", sets up the action bar and
 * subscribes six view-model states to PairingFlowAction callbacks. createViewModel is called many
 * times, but ViewModelProvider scoped to this fragment returns the same instance each time, so
 * every call sees the same text and states.
 */
package app.pairing

import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.data.device.IntegrationSetupViewModel
import app.support.TextHelpers
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ListRowBaseBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R

class PairingOptionFragment :
    BaseBindingFragment<ListRowBaseBinding, IntegrationSetupViewModel>() {

    /**
     * Set from the arguments in onActivityCreated, and an empty string when the argument is
     * missing.
     */
    lateinit var accessoryType: String
    lateinit var binding3: ListRowBaseBinding

    override fun createViewModel(): IntegrationSetupViewModel {
        val application = this.application
        val factory = AppViewModelFactory.getInstance(application)
        val includedLayouts = ViewModelProvider(this, factory)
        val viewModel =
            includedLayouts.get(IntegrationSetupViewModel::class.java)
        return viewModel
    }

    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_pairing_option
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // binding3 must be assigned before setupActionBar runs below, because that method reads
        // its titleText view. binding!! throws if the base class has not created the binding yet.
        binding3 = binding!!
        val args = arguments
        var type = args?.getString("PAIR_ACCESSORY_TYPE")
        if (type == null) {
            type = ""
        }
        accessoryType = type
        val viewModel = createViewModel()
        val noRemoteText = viewModel.noRemoteText
        val remoteSensorText = viewModel.remoteSensorText
        val connectPrompt = viewModel.connectPrompt
        val titleText = viewModel.titleText
        viewModel.label = accessoryType
        // Matches by hash first and then by equals, which rules out other strings with the same
        // hash: "10" hashes to 49*31+48 = 1567, "22" to 1600 and "45" to 1665. Any other type,
        // including the empty default, leaves the four text fields as the view model holds them.
        // "22" and "45" get the same outlet strings.
        when (accessoryType.hashCode()) {
            1567 -> {
                if (!accessoryType.equals("10")) {
                } else {
                    titleText.set(R.string.driver)
                    connectPrompt.set(R.string.how_do_you_want_to_connect_yo)
                    remoteSensorText.set(R.string.connect_driver_with_remote_sensor)
                    noRemoteText.set(R.string.connect_driver_without_remote_sensor)
                }
            }
            1600 -> {
                if (!accessoryType.equals("22")) {
                } else {
                    titleText.set(R.string.outlet)
                    connectPrompt.set(R.string.how_do_you_want_to)
                    remoteSensorText.set(R.string.if_you_want_to_connect_your_outlet_with)
                    noRemoteText.set(R.string.if_you_want_to_connect_your_outlet_without)
                }
            }
            1665 -> {
                if (!accessoryType.equals("45")) {
                } else {
                    titleText.set(R.string.outlet)
                    connectPrompt.set(R.string.how_do_you_want_to)
                    remoteSensorText.set(R.string.if_you_want_to_connect_your_outlet_with)
                    noRemoteText.set(R.string.if_you_want_to_connect_your_outlet_without)
                }
            }
        }
        // Runs after the when because it reads titleText for the action bar title.
        setupActionBar()
        val headerState = createViewModel().headerState
        // Each state is observed with the view lifecycle owner and maps to one event index: header
        // to 0, signing to 1, cognito to 2, link to 3, active to 4 and complete to 5.
        headerState.observe(
            getViewLifecycleOwner(),
            FunctionObserver(PairingFlowAction(this, 0), 1)
        )
        val signingState = createViewModel().signingState
        signingState.observe(
            getViewLifecycleOwner(),
            FunctionObserver(PairingFlowAction(this, 1), 1)
        )
        val cognitoState = createViewModel().cognitoState
        cognitoState.observe(
            getViewLifecycleOwner(),
            FunctionObserver(PairingFlowAction(this, 2), 1)
        )
        val linkState = createViewModel().linkState
        linkState.observe(
            getViewLifecycleOwner(),
            FunctionObserver(PairingFlowAction(this, 3), 1)
        )
        val activeState = createViewModel().activeState
        activeState.observe(
            getViewLifecycleOwner(),
            FunctionObserver(PairingFlowAction(this, 4), 1)
        )
        var observable = createViewModel().completeState
        observable.observe(
            getViewLifecycleOwner(),
            FunctionObserver(PairingFlowAction(this, 5), 1)
        )
    }

    override fun setupActionBar() {
        super.setupActionBar()
        leftNavButton.setVisibility(View.VISIBLE)
        leftNavButton.setContentDescription("navigate_back")
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black)
        leftNavButton.setOnClickListener(ClickDispatcher(this, 1))
        // titleText holds a string resource id. Its text plus "_header", or plus "_title", becomes
        // the content description of the header and of the title view.
        setActionBarTitleRes(createViewModel().titleText.get())
        setActionBarInfoDescription(getString(createViewModel().titleText.get()) + "_header")
        val textView = binding3.titleText
        TextHelpers.setDescriptionConcat(getString(createViewModel().titleText.get()), "_title", textView)
    }

    companion object {
        @JvmStatic
        fun newInstance(type: String): PairingOptionFragment {
            var f = PairingOptionFragment()
            var args = Bundle()
            args.putString("PAIR_ACCESSORY_TYPE", type)
            f.arguments = args
            return f
        }
    }
}
