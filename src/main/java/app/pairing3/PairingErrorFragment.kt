/*
 * Shows a pairing error screen from a DeviceOnboardingErrorModel passed in the arguments, and
 * routes the view model's events back to this fragment. onViewCreated binds the model, seeds two
 * view model values from it, and then attaches six observers, each a FragmentActionCallback with
 * its own index. Every createViewModel call returns the same StatusViewModel, since
 * ViewModelProvider keeps one instance per owner and class.
 */
package app.pairing3

import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.model3.DeviceOnboardingErrorModel
import app.pairing4.StatusViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ActionCardBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import app.cookies.ObserverAdapter

class PairingErrorFragment : BaseBindingFragment<ActionCardBinding, StatusViewModel>() {

    lateinit var binding: ActionCardBinding

    var pairingErrorData: DeviceOnboardingErrorModel? = DeviceOnboardingErrorModel()

    override fun getVariableId(): Int = 41

    override fun getLayoutId(): Int = R.layout.device_onboarding_error

    override fun createViewModel(): StatusViewModel {
        val factory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(
            this,
            factory
        ).get(
            StatusViewModel::class.java
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding the fragment skips all setup, including the observers.
        binding = viewDataBinding ?: return
        // Replaces the default model; a missing argument leaves it null, and the fallbacks below
        // apply.
        this.pairingErrorData = arguments?.getParcelable("PAIRING_ERROR_DATA")

        binding.buttonModel = pairingErrorData

        setupActionBar()
        createViewModel().let { viewModel ->
            viewModel.logEvent.value = pairingErrorData?.headerTitle ?: R.string.blind
            // Only positive values reach resultEvent, e.g. 2 is posted, while 0 or null posts
            // nothing.
            pairingErrorData?.getHelpTroubleshootType?.takeIf { it > 0 }
                ?.apply {
                    viewModel.resultEvent.value = this
                }
        }
        binding.executePendingBindings()

        with(createViewModel()) {
            clearEvent.observe(viewLifecycleOwner, ObserverAdapter(FragmentActionCallback(this@PairingErrorFragment, 0), 16))
            messageEvent.observe(viewLifecycleOwner, ObserverAdapter(FragmentActionCallback(this@PairingErrorFragment, 1), 16))
            deviceEvent.observe(viewLifecycleOwner, ObserverAdapter(FragmentActionCallback(this@PairingErrorFragment, 2), 16))
            resultEvent.observe(viewLifecycleOwner, ObserverAdapter(FragmentActionCallback(this@PairingErrorFragment, 3), 16))
            stateEvent.observe(viewLifecycleOwner, ObserverAdapter(FragmentActionCallback(this@PairingErrorFragment, 4), 16))
            logEvent.observe(viewLifecycleOwner, ObserverAdapter(FragmentActionCallback(this@PairingErrorFragment, 5), 16))
        }
    }

    override fun isNavigationRoot(): Boolean = true

    companion object {
        const val TAG_ARG = 0
    }
}
