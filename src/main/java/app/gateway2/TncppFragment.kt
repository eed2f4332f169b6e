/*
 * Shows a terms and privacy card whose mode comes from the fragment arguments. newInstance stores
 * the update flag, the details and the caller mode in a Bundle. onViewCreated reads them back and
 * writes the mode and details into the shared AnimationModel. It then sets the texts and badge for
 * that mode and subscribes one TncppEventHandler to each model signal.
 */
package app.gateway2

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.BaseBindingFragment
import app.pairing.FunctionObserver
import app.ui.binding.LottieCardBinding
import app.viewmodel.AnimationModel
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.shared.model.TncppDetails

class TncppFragment : BaseBindingFragment<LottieCardBinding, AnimationModel>() {

    companion object {
        private const val CALLED_FROM = "CALLED_FROM"
        private const val TNC_PP_DETAILS = "TNC_PP_DETAILS"
        private const val IS_TC_PP_UPDATED = "IS_TC_PP_UPDATED"
        const val DEFAULT_CALLED_FROM = 0

        @JvmStatic
        fun newInstance(
            isTcPpUpdated: Boolean,
            tncppDetails: TncppDetails?, calledFrom: Int
        ): TncppFragment {
            val fragment = TncppFragment()
            val args = Bundle()
            args.putBoolean(IS_TC_PP_UPDATED, isTcPpUpdated)
            args.putParcelable(TNC_PP_DETAILS, tncppDetails)
            args.putInt(CALLED_FROM, calledFrom)
            fragment.arguments = args
            return fragment
        }

        /**
         * Needs binding to be set, which happens only in onViewCreated; calling it earlier throws
         * because binding is lateinit.
         */
        fun showViews(privacyPolicyFragment2: TncppFragment) {
            privacyPolicyFragment2.binding.iconImage.visibility = View.VISIBLE
            privacyPolicyFragment2.binding.titleText.visibility = View.VISIBLE
            privacyPolicyFragment2.binding.subtitleText.visibility = View.VISIBLE
            privacyPolicyFragment2.binding.actionButton.visibility = View.VISIBLE
        }
    }

    lateinit var binding: LottieCardBinding
    override fun getVariableId(): Int = 41

    override fun getLayoutId(): Int = com.selravik.tradfri.lighting.R.layout.layout_fragment_welcome_new

    /**
     * ViewModelProvider keyed on host2 returns the same AnimationModel for every call while
     * host2's store lives. Each createViewModel call in onViewCreated therefore reaches the
     * instance configured there.
     */
    override fun createViewModel(): AnimationModel =
        ViewModelProvider(host2, AppViewModelFactory.getInstance(application)).get(AnimationModel::class.java)

    var tcPpUpdated = false
    var tncppDetails: TncppDetails? = null

    /**
     * Modes 1 and 2 get their own setup in onViewCreated; 0 and every other value fall into the
     * dismiss branch.
     */
    var calledFrom = 0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = viewDataBinding as LottieCardBinding

        // getBoolean already yields false for a missing key, so the elvis default only covers a
        // null arguments Bundle.
        tcPpUpdated = arguments?.getBoolean(IS_TC_PP_UPDATED) ?: false
        tncppDetails = arguments?.getParcelable(TNC_PP_DETAILS)

        // Updated terms always open in mode 1
        calledFrom = if (tcPpUpdated) {
            1
        } else {
            // getInt likewise gives 0 for a missing key, so DEFAULT_CALLED_FROM is used only when
            // arguments is null. Example: tcPpUpdated true with CALLED_FROM 2 still gives mode 1,
            // which skips the mode-2 texts.
            arguments?.getInt(CALLED_FROM) ?: DEFAULT_CALLED_FROM
        }

        val viewModel = createViewModel()

        viewModel.step = calledFrom
        viewModel.tncppDetails = tncppDetails

        if (calledFrom == 2) {
            viewModel.titleRes.set(com.selravik.tradfri.lighting.R.string.hej_time_flies)
            viewModel.subtitleRes.set(com.selravik.tradfri.lighting.R.string.to_continue_please_review)
            viewModel.badgeRes.set(com.selravik.tradfri.lighting.R.string.these_settings_will_also)
            viewModel.badgeVisibility.set(View.VISIBLE)
            // Only the field that matches the mode is written, and this happens before the
            // observers at the end of this method are attached.
            viewModel.continueEvent.value = null
        } else if (calledFrom == 1) {
            viewModel.badgeVisibility.set(View.GONE)
            viewModel.openEvent.value = null
        } else {
            viewModel.dismissEvent.value = null
        }

        setupActionBar()

        // Each event is handled by the matching handler kind
        createViewModel().nextSignal.observe(viewLifecycleOwner, FunctionObserver(TncppEventHandler(this, 0), 27))
        createViewModel().privacyPolicySignal.observe(viewLifecycleOwner, FunctionObserver(TncppEventHandler(this, 1), 27))
        createViewModel().termsSignal.observe(viewLifecycleOwner, FunctionObserver(TncppEventHandler(this, 2), 27))
        createViewModel().dismissEvent.observe(viewLifecycleOwner, FunctionObserver(TncppEventHandler(this, 3), 27))
        createViewModel().continueEvent.observe(viewLifecycleOwner, FunctionObserver(TncppEventHandler(this, 4), 27))
        createViewModel().openEvent.observe(viewLifecycleOwner, FunctionObserver(TncppEventHandler(this, 5), 27))
        // Handler kinds 0 to 6 follow the order of the signals observed here. Each observer is
        // bound to viewLifecycleOwner, so it stops when the view is destroyed.
        createViewModel().stepTwoSignal.observe(viewLifecycleOwner, FunctionObserver(TncppEventHandler(this, 6), 27))
    }
}
