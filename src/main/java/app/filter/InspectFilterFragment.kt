/*
 * Drives the filter-inspection slider screen. onActivityCreated takes the binding, sets up the
 * action bar, and reads the selected HSAccessory from the arguments. It then ties
 * FilterSliderViewModel LiveData to the IndicatorSeekbar: the slider positions set tick count and
 * labels, and the live filter value sets the progress. User changes come back through
 * IndicatorCallback.updateState into setFilterSlider. Every createViewModel call returns the same
 * fragment-scoped view model, built by AppViewModelFactory.
 */
package app.filter

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.base.BaseBindingFragment
import app.filter.viewmodel.FilterSliderViewModel
import app.layout.LightingUtils
import app.layout.LocaleUtility
import app.pairing.ClickDispatcher
import app.pairing.FunctionObserver
import app.ui.binding.RangeSeekbarBinding
import app.ui.indicator.IndicatorCallback
import app.ui.indicator.IndicatorState
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar
import com.selravik.tradfri.lighting.ipso.HSAccessory
import java.util.Locale

class InspectFilterFragment : BaseBindingFragment<RangeSeekbarBinding, FilterSliderViewModel>(), IndicatorCallback {
    lateinit var binding5: RangeSeekbarBinding
    var accessory: HSAccessory? = null

    // data-binding variable id of the view model
    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_inspect_filter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only valid after super.onActivityCreated has created the binding.
        binding5 = binding!!
        setupActionBar()
        // A missing arguments bundle or key leaves accessory null; a stored value of another type
        // throws ClassCastException.
        accessory = arguments?.getSerializable("SELECTED_HSACCESSORY") as HSAccessory?
        createViewModel().getSliderPositions().observe(viewLifecycleOwner, FunctionObserver({ listOfPair: List<Pair<Int, String>> ->
            binding5.seekbar.setTickCount(listOfPair.size)
            // The positions list must not be empty, or the [0] lookup throws. For example,
            // [(0,"1"),(1,"2"),(2,"3")] gives 3 ticks, min text "1", max text "3", and tick texts
            // ["1","2","3"]; the Int halves are not used here.
            binding5.seekbar.setMinMaxText(listOfPair[0].second, listOfPair[listOfPair.size - 1].second)
            binding5.seekbar.setIndicatorTextStringFormat("%TICK_TEXT%")
            binding5.seekbar.setDecimalScale(0)
            binding5.seekbar.setTickTextsArray(listOfPair.map { (_, second) -> second }
                        .toTypedArray())
            Unit
        }, 12))
        // Each emitted value becomes the seekbar progress as a float, which moves the thumb to
        // that tick.
        createViewModel().getSliderFilterLive().observe(viewLifecycleOwner, FunctionObserver({ integer: Int ->
           binding5.seekbar.setProgress(integer.toFloat())
            Unit
        }, 12))
        // The confirm button sends the chosen position on to the inspection's result (kind 0), and
        // the content's layout lifts the slider when it scrolls (kind 1).
        createViewModel().sliderPositions.observe(viewLifecycleOwner) { FilterQualityCallbacks(this, 0)(it) }
        createViewModel().sliderFilterLive.observe(viewLifecycleOwner) { FilterQualityCallbacks(this, 1)(it) }
        val seekbar = binding5.seekbar
        // The slider runs right-to-left when the default locale is a right-to-left language.
        seekbar.setR2L(LocaleUtility.isRtl(Locale.getDefault()))
        // Seek changes are reported to this fragment's IndicatorCallback methods, and updateState
        // is the one that acts on them.
        seekbar.setOnSeekChangeListener(this)
        // The listener is called on every global layout pass of the content view, not once.
        binding5.contentView.viewTreeObserver.addOnGlobalLayoutListener(LayoutChangeListener(this, 2))
    }

    override fun createViewModel(): FilterSliderViewModel {
        val viewModelFactory = AppViewModelFactory.getInstance(getApplication())
        return ViewModelProvider(this, viewModelFactory).get(FilterSliderViewModel::class.java)
    }

    /**
     * No setup is needed when the seekbar is bound.
     */
    override fun bindSeekbar(seekbar: IndicatorSeekbar) {}

    override fun updateState(state: IndicatorState?) {
        val viewModel = createViewModel()
        // state must be non-null with an Int progress; otherwise the cast throws before the view
        // model is touched.
        viewModel.setFilterSlider(state?.progress as Int)
    }

    override fun release() {}

    public override fun setupActionBar() {
        super.setupActionBar()
        // Throws NullPointerException if the base class has not provided the left nav button.
        val leftRoundImage = leftNavButton!!
        LightingUtils.setVisibleOrGone(leftRoundImage, true)
        leftRoundImage.setImageResource(R.drawable.ic_arrow_back_black)
        leftRoundImage.setContentDescription("navigate_back_btn")
        leftRoundImage.setOnClickListener(ClickDispatcher(this, ACTION_BACK_BUTTON))
        // One string serves as both the visible info text and its description.
        val inspectFilterText = hostActivity.getString(R.string.inspect_filter_)
        showActionBarInfo(inspectFilterText)
        setActionBarInfoDescription(inspectFilterText)
    }

    companion object {
        private const val ACTION_BACK_BUTTON = 14
    }
}
