/*
 * Shows the pairing error screen and sets a PairingViewModel into the matching error state.
 * onActivityCreated reads the accessory type and input instance id from the arguments, then sets
 * the icon. It next attaches fourteen observers that route each LiveData through ObserverAdapter
 * to a ViewActionLambda branch, numbered 0 to 13. Finally it writes values into those LiveData,
 * and which ones it writes depends on whether the device is missing and on the type. onResume and
 * onPause add a repeat trigger of joinStarted and the closing of any showing dialog.
 */
package app.pairing3

import app.state2.DeviceIcons
import android.app.Dialog
import android.os.Bundle
import app.base.BaseBindingFragment
import app.ui.binding.ButtonBarBinding
import com.selravik.tradfri.lighting.R
import app.model3.LogDataModel
import app.viewmodel2.AppViewModelFactory
import app.cookies.ObserverAdapter
import androidx.lifecycle.ViewModelProvider
import app.pairing4.PairingViewModel

class ErrorDeviceFragment  : BaseBindingFragment<ButtonBarBinding, PairingViewModel>() {

    /**
     * Dismissed in onPause only while showing, so no dialog stays up over a paused screen.
     */
    @JvmField
    var errorDialog: Dialog? = null
    /**
     * Replaced in onActivityCreated by the argument, which is null when the key is absent.
     */
    @JvmField
    var pairedAccessoryType: String? = ""
    /**
     * Copied into viewModel.touchLinkCount, where any positive value makes errorText false.
     */
    var inputInstanceId = 0

    lateinit var binding: ButtonBarBinding

    override fun onPause() {
        super.onPause()
        errorDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onResume() {
        super.onResume()

        // Whenever isEnabled holds on resume, joinStarted fires again, which reaches
        // ViewActionLambda branch 7.
        createViewModel().apply {
            if (isEnabled.get()) {
                joinStarted.setValue(null)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_error_device
    }

    override fun getVariableId(): Int {
        return 41
    }

    /**
     * The provider is scoped to this fragment, so repeated calls return the same PairingViewModel
     * for the fragment's life.
     */
    override fun createViewModel(): PairingViewModel {
        return ViewModelProvider(this, AppViewModelFactory.getInstance(application)).get(PairingViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a binding, setup stops here and the lateinit binding stays unassigned.
        val displayBinding = viewDataBinding ?: return

        binding = displayBinding

        pairedAccessoryType = arguments?.getString("PAIRED_ACCESSORY_TYPE")
        // Bundle.getInt already yields 0 for a missing key, so DEFAULT_INSTANCE_ID applies only
        // when there are no arguments at all.
        inputInstanceId = arguments?.getInt("INPUT_INSTANCE_ID") ?: DEFAULT_INSTANCE_ID
        setupActionBar()

        val drawableResId = DeviceIcons.getDrawableResId(89005, pairedAccessoryType)
        binding.icon.setImageDrawable(mActivity.getDrawable(drawableResId))

        val viewModel = createViewModel()
        // Branch numbers do not follow line order; for example commandEvent maps to 0 and
        // pairingStarted to 5.
        viewModel.pairingStarted.observe(viewLifecycleOwner, ObserverAdapter(ViewActionLambda(this, 5), 12))
        viewModel.pairingDone.observe(viewLifecycleOwner, ObserverAdapter(ViewActionLambda(this, 6), 12))
        viewModel.joinStarted.observe(viewLifecycleOwner, ObserverAdapter(ViewActionLambda(this, 7), 12))
        viewModel.finishEvent.observe(viewLifecycleOwner, ObserverAdapter(ViewActionLambda(this, 8), 12))
        viewModel.joinDone.observe(viewLifecycleOwner, ObserverAdapter(ViewActionLambda(this, 9), 12))
        viewModel.joinFailed.observe(viewLifecycleOwner, ObserverAdapter(ViewActionLambda(this, 10), 12))
        viewModel.pairingFailed.observe(viewLifecycleOwner, ObserverAdapter(ViewActionLambda(this, 11), 12))
        viewModel.resetDone.observe(viewLifecycleOwner, ObserverAdapter(ViewActionLambda(this, 12), 12))
        viewModel.updateDone.observe(viewLifecycleOwner, ObserverAdapter(ViewActionLambda(this, 13), 12))
        viewModel.commandEvent.observe(viewLifecycleOwner, ObserverAdapter(ViewActionLambda(this, 0), 12))
        viewModel.errorText.observe(viewLifecycleOwner, ObserverAdapter(ViewActionLambda(this, 1), 12))
        viewModel.sensorRead.observe(viewLifecycleOwner, ObserverAdapter(ViewActionLambda(this, 2), 12))
        viewModel.updateStarted.observe(viewLifecycleOwner, ObserverAdapter(ViewActionLambda(this, 3), 12))
        viewModel.resetStarted.observe(viewLifecycleOwner, ObserverAdapter(ViewActionLambda(this, 4), 12))

        // False after recreation from saved state, which keeps the finish event below from being
        // logged twice.
        val firstSetup = savedInstanceState == null
        val type = pairedAccessoryType
        viewModel.touchLinkCount = inputInstanceId
        viewModel.outputType = type ?: ""
        // The event is logged only when the fragment is created for the first time
        if (firstSetup) {
            viewModel.finishEvent.setValue(LogDataModel(1218, 4, 0, 8))
        }
        // Missing device: pairing is cleared, and errorText is true only when touchLinkCount is 0
        // or less (inputInstanceId 2 gives false). The early return skips the generic message.
        if (viewModel.isDeviceMissing()) {
            viewModel.resetStarted.setValue(null)
            viewModel.clearPairing()
            viewModel.errorText.setValue(!(viewModel.touchLinkCount > 0))
            viewModel.errorVisible.set(true)
            viewModel.sensorRead.setValue(R.string.oops_we_couldnot_find_your)
            return
        }
        // Type "35", in any case, also clears pairing; every other type posts the same message
        // without clearing. A null type compares as not equal.
        if (type.equals("35", ignoreCase = true)) {
            viewModel.clearPairing()
            viewModel.updateStarted.setValue(R.string.oops_sorry_we_couldnt_find_your_)
            return
        }
        viewModel.updateStarted.setValue(R.string.oops_sorry_we_couldnt_find_your_)
    }

    override fun isNavigationRoot(): Boolean {
        return true
    }

    companion object {
        const val DEFAULT_INSTANCE_ID = 0
    }
}
