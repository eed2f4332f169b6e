/*
 * Shows the instructions after an accessory has been added and offers the follow-up actions.
 * onCreate copies the arguments built by newInstance into instanceId and accessoryType.
 * onActivityCreated then subscribes an AddLightEventHandler to each of six view-model events and
 * fills the view model's bound resources according to the accessory type code. The handlers read
 * instanceId and accessoryType back from this fragment, so onCreate must run before any event
 * fires.
 */
package pairing

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.base.BaseBindingFragment
import app.ui.binding.ButtonTextBinding
import app.pairing.FunctionObserver
import app.viewmodel2.AppViewModelFactory
import app.belbelix.BelbeLixViewModel
import com.selravik.tradfri.lighting.R

class AddLightInstructionFragment : BaseBindingFragment<ButtonTextBinding, BelbeLixViewModel>() {

var instanceId: Int = 0

var accessoryType: String = ""
override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)


    // getInt also returns 0 for a missing key, so without arguments or without INPUT_INSTANCE_ID
    // the id is 0 either way.
    instanceId = if ((arguments!= null)) arguments!!.getInt("INPUT_INSTANCE_ID") else 0
    accessoryType = arguments?.getString("PAIR_ACCESSORY_TYPE") ?: ""
}

override fun isNavigationRoot(): Boolean {
    return true
}

override fun getVariableId(): Int {
    return 41
}

/**
 * Get the layout id of this page
 */
override fun getLayoutId(): Int {
    return R.layout.fragment_add_light_instruction
}

override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // The action bar is set up before the observers are attached, so a later closeEvent value can
    // still overwrite its title.
    setupActionBar()

    //Navigation Listeners
    createViewModel().messageEvent.observe(viewLifecycleOwner,
            FunctionObserver((AddLightEventHandler(this, 0)), 14))
    createViewModel().navigateEvent.observe(viewLifecycleOwner,
            FunctionObserver((AddLightEventHandler(this, 1)), 14))
    createViewModel().retryEvent.observe(viewLifecycleOwner,
            FunctionObserver((AddLightEventHandler(this, 2)), 14))
    createViewModel().finishEvent.observe(viewLifecycleOwner,
            FunctionObserver((AddLightEventHandler(this, 3)), 14))
    createViewModel().errorEvent.observe(viewLifecycleOwner,
            FunctionObserver((AddLightEventHandler(this, 4)), 14))
    createViewModel().closeEvent.observe(viewLifecycleOwner,
            FunctionObserver((AddLightEventHandler(this, 5)), 14))

    // ViewModelProvider caches the instance per owner and class, so this call and the ones above
    // all return the same view model.
    val setupViewModel = createViewModel()
    val title: String = accessoryType
    val stringValues = setupViewModel.iconRes
    val descriptionRes = setupViewModel.addLightRes
    val button2Text = setupViewModel.addedTitleRes
    // title1 is the closeEvent LiveData. Setting it below fires the field-5 handler observed
    // above, which uses the resource id as the action bar title and description.
    val title1 = setupViewModel.closeEvent

    // The raw accessory type code is stored as the status message before any resource is chosen.
    setupViewModel.statusMessage = title
    // Only the codes "10", "24" and "39" change anything here. Any other code, including the empty
    // default, leaves the view model's values as they were and sets no title.
    when (title) {

        "10" -> {

            button2Text.set(R.string.great_you_have_added_your_remote_driver)
            descriptionRes.set(R.string.add_driver)
            stringValues.set(R.drawable.ic_driver_group_regular)
            title1.setValue(R.string.driver)
        }
        "24" -> {
            button2Text.set(R.string.do_you_want_to_control_your_blind)
            descriptionRes.set(R.string.add_remote)
            // Only this branch gives the do-it-later option a label and makes it visible.
            setupViewModel.laterRes.set(R.string.I_will_do_it_later)
            stringValues.set(R.drawable.ic_blind_with_remote)
            title1.setValue(R.string.blind)
            setupViewModel.laterVisible.set(true)
        }
        "39" -> {
            // For this code only the title changes, and it changes through closeEvent.
            title1.setValue( R.string.light)
        }
    }
}

/**
 * Need to create a view model for the current fragment
 *
 * @return - view model
 */
override fun createViewModel(): BelbeLixViewModel {
    val factory = AppViewModelFactory.getInstance(application)
    // Scoped to this fragment as owner, while ClassicInstructionFragment scopes its view model to
    // the activity.
    return ViewModelProvider(this, factory).get(BelbeLixViewModel::class.java)
}

companion object {
    /**
     * remoteControlAccId may be null, in which case handler branch 3 sends an empty string in its
     * place.
     */
    fun newInstance(instanceId: Int, accType: String, remoteControlAccId: String?): AddLightInstructionFragment {
        // Fragment
        val fragment: AddLightInstructionFragment = AddLightInstructionFragment()

        // Arguments
        val bundle: Bundle = Bundle()
        bundle.putString("PAIR_ACCESSORY_TYPE", accType)
        bundle.putInt("INPUT_INSTANCE_ID", instanceId)
        bundle.putString("PAIRED_ACC_ID", remoteControlAccId)
        fragment.arguments = bundle

        return fragment
    }
}
}
