/*
 * Collects a filter quality value from a seek bar. The seek bar reports through the
 * IndicatorCallback methods, which pass the progress to the view model. The view model's
 * sliderPositions stream then hands the value to the host in a bundle under a fixed event name.
 * After the first layout, a GlobalLayoutDispatcher of kind 0 posts an elevation resource id, which
 * the sliderFilterLive observer applies to the card.
 */
package app.filter

import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import app.base.BaseBindingFragment
import app.ui.binding.SeekBarScrollBaseBinding
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar
import com.selravik.tradfri.lighting.ipso.HSAccessory
import app.pairing.FunctionObserver
import app.viewmodel2.AppViewModelFactory
import app.ui.indicator.IndicatorCallback
import app.ui.indicator.IndicatorState
import java.util.Locale
import app.layout.LocaleUtility
import app.filter.viewmodel.FilterSliderViewModel

class InspectFilterSliderFragment : BaseBindingFragment<SeekBarScrollBaseBinding, FilterSliderViewModel>(), IndicatorCallback {

    private var accessory: HSAccessory? = null
    lateinit var binding: SeekBarScrollBaseBinding

    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_inspect_filter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding = viewDataBinding!!
        // Stays null if the argument is missing, and that null is then forwarded unchanged in the
        // handoff bundle.
        accessory = arguments?.getSerializable("SELECTED_HSACCESSORY") as HSAccessory?

        val vm = createViewModel()
        vm.sliderPositions.observe(getViewLifecycleOwner(),
            FunctionObserver({ pos ->
                val progress = pos as Int
                // These three keys are the ones FilterTabsFragment reads, so renaming one breaks
                // the handoff. The tab is always DEFAULT_FILTER_TAB.
                val bundle = Bundle()
                bundle.putInt("FILTER_QUALITY_PROGRESS", progress)
                bundle.putInt("SELECTED_FILTER_TAB", DEFAULT_FILTER_TAB)
                bundle.putSerializable("SELECTED_HSACCESSORY", accessory)

                // If host is null the event is dropped without error.
                host?.handleEvent(bundle, "HELP_SUPPORT_SELECTION_FLOW_SETUP")
            }, 6)
        )

        createViewModel().sliderFilterLive.observe(getViewLifecycleOwner(),
            FunctionObserver({ elevation ->
                binding.cardView.setElevation(
                    host.getResources().getDimension(elevation as Int)
                )
            }, 6)
        )

        val seekBar = binding.seekBar
        // Reverses the seek bar direction when the default locale reads right to left.
        seekBar.setR2L(LocaleUtility.isRtl(Locale.getDefault()))
        seekBar.setOnSeekChangeListener(this)
        // The dispatcher removes itself after its first pass, so this measures the layout only
        // once per onActivityCreated.
        binding.scrollView.viewTreeObserver.addOnGlobalLayoutListener(
            GlobalLayoutDispatcher(this, 0)
        )
    }

    override fun createViewModel(): FilterSliderViewModel {
        val appViewModelFactory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, appViewModelFactory).get(FilterSliderViewModel::class.java)
    }

    override fun bindSeekbar(view: IndicatorSeekbar) {
    }

    override fun updateState(state: IndicatorState?) {
        val vm: FilterSliderViewModel = createViewModel()
        // The cast throws when state is null, because state?.progress then yields null, and null
        // cannot be cast to the non-null Int.
        vm.setFilterSlider(state?.progress as Int)
    }

    override fun release() {
    }

    companion object {
        const val DEFAULT_FILTER_TAB = 0
    }
}
