/*
 * Shows the name-edit step for a paired accessory, whose id arrives in the arguments under
 * "PAIRED_ACC_ID". onActivityCreated attaches eleven observers to the DeviceNameViewModel, each an
 * ObserverAdapter around a PairingStepLambda whose index picks the handled event. It then seeds
 * the view model by setting nameText and posting a series of events, so those observers react as
 * soon as the view lifecycle is active. Each createViewModel call returns the same fragment-scoped
 * instance, so all observers and writes share one state.
 */
package app.pairing3

import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import com.selravik.tradfri.lighting.R
import app.ui.binding.EditTextFormBinding
import app.cookies.ObserverAdapter
import app.base.BaseBindingFragment
import app.viewmodel2.AppViewModelFactory
import app.catalog.DeviceOnboarding
import app.pairing4.DeviceNameViewModel

class BlindEditFragment : BaseBindingFragment<EditTextFormBinding, DeviceNameViewModel>() {

    lateinit var binding: EditTextFormBinding
    val classTag: String? = BlindEditFragment::class.java.canonicalName
    var accessoryId: String = ""

    override fun getVariableId(): Int = 41

    override fun getLayoutId(): Int = R.layout.fragment_blind_edit

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Without a data binding the method stops here, so binding stays uninitialised and no
        // observer is attached.
        val dataBinding = viewDataBinding ?: return
        binding = dataBinding
        val args = arguments
        // A missing argument bundle or key leaves the id empty rather than null.
        accessoryId = args?.getString("PAIRED_ACC_ID") ?: ""
        setupActionBar()
        this.createViewModel().nameLiveData.observe(viewLifecycleOwner, ObserverAdapter(PairingStepLambda(this, 2), 8))

        this.createViewModel().backEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepLambda(this, 3), 8))

        this.createViewModel().deleteEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepLambda(this, 4), 8))

        this.createViewModel().saveEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepLambda(this, 5), 8))

        this.createViewModel().editEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepLambda(this, 6), 8))

        this.createViewModel().cancelEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepLambda(this, 7), 8))

        this.createViewModel().confirmEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepLambda(this, 8), 8))

        this.createViewModel().createEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepLambda(this, 9), 8))

        this.createViewModel().resultEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepLambda(this, 10), 8))

        this.createViewModel().skipEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepLambda(this, 0), 8))

        this.createViewModel().doneEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepLambda(this, 1), 8))

        // Values are set only after every observer is attached, so each posted event reaches a
        // handler.
        val vm = createViewModel()
        val id = accessoryId
        val dataManager = vm.dataManager
        vm.nameText = id
        if (vm.isBusy) {
            // re-post the current name so that observers are notified again
            val name = vm.nameLiveData
            name.setValue("${name.value} ")
        } else {
            vm.cancelEvent.setValue(null)
        }
        // The confirm event carries the device type code looked up from the accessory id through
        // the data manager.
        vm.confirmEvent.setValue(DeviceOnboarding.getDeviceTypeCode(vm.nameText, dataManager))
        vm.resultEvent.setValue(null)
        // isNameValid is only ever set to true here, so the first pass on a view model fires
        // skipEvent and any later pass on the same instance fires doneEvent.
        if (!vm.isNameValid) {
            vm.isNameValid = true
            vm.skipEvent.setValue(null)
        } else {
            vm.doneEvent.setValue(null)
        }
        // The title switches to the done string only when the accessory already belongs to a
        // group.
        if (dataManager.getGroupForAccessory(vm.nameText) != null) {
            vm.titleRes.set(R.string.done_)
        }
    }

    override fun createViewModel(): DeviceNameViewModel {
        val factory = AppViewModelFactory.getInstance(this.application)
        return ViewModelProvider(this, factory).get(DeviceNameViewModel::class.java)
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
