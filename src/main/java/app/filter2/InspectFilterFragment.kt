/*
 * Shows a paged guide for reaching an accessory's filter, then sends the user on to the
 * inspect-filter or install-filter page. onViewCreated reads the accessory and a selection key
 * from the arguments and reduces the accessory type to "38" or "34". It then observes eight
 * LiveData fields of the view model and fills the shared DeviceOnboarding.steps list with three
 * steps for that type. Finally it hands the list to the view model, which drives the pager.
 * isNavigationRoot turns a back press into a move to the previous page on any page after the
 * first.
 */
package app.filter2

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.R
import app.base.BaseBindingFragment
import app.colorpresets.PresetListViewModel
import app.util4.AccessoryUtils
import app.layout.LocaleUtility
import app.analytics.Logger2
import app.cookies.ObserverAdapter
import app.catalog.DeviceOnboarding
import app.model3.InstructionUIDetailsModel as ButtonDisplayOptions
import app.model3.ButtonDisplayOptions as ButtonTextModel
import app.model3.DeviceModel as InstructionUIDetailsModel
import app.pager.PageChangeCallback
import app.ui.binding.PagerBinding
import app.viewmodel2.AppViewModelFactory
import java.util.Locale

class InspectFilterFragment : BaseBindingFragment<PagerBinding, PresetListViewModel>() {
    val logTag: String? = InspectFilterFragment::class.java.canonicalName
    lateinit var hsAccessory: HSAccessory
    lateinit var accessoryType: String

    /**
     * Overwritten in onViewCreated with the SELECTION_KEY argument. navigateToFilterPage
     * dereferences it with !!, so that argument must be present before the guide finishes.
     */
    var selectionKey: String? = ""
    lateinit var binding: PagerBinding

    override fun getVariableId(): Int {
        // data binding variable id of the view model
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.manage_inspect_filter_fragment
    }

    override fun createViewModel(): PresetListViewModel {
        return ViewModelProvider(
            this,
            AppViewModelFactory.getInstance(application)
        )
            .get(PresetListViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        // If no binding exists, the rest of setup is skipped and hsAccessory and accessoryType
        // stay uninitialized.
        binding = viewDataBinding
            ?: return

        // The cast is non-null, so a missing SELECTED_HSACCESSORY argument throws here.
        hsAccessory =
            arguments?.getSerializable("SELECTED_HSACCESSORY") as HSAccessory
        selectionKey = arguments?.getString("SELECTION_KEY")

        // Any type other than "38" becomes "34", so exactly one of the two step lists below is
        // always built.
        accessoryType =
            if (AccessoryUtils.getAccessoryType(hsAccessory) == "38") "38" else "34"

        binding.vpOnboarding.childCount
        binding.vpOnboarding.currentItem
        Logger2.logDebug(logTag)

        binding.vpOnboarding.registerOnPageChangeCallback(
            PageChangeCallback(this, 1)
        )

        Logger2.logDebug(logTag)
        // Each LiveData is observed for the view's lifecycle through a FilterBindingObserver given
        // this fragment and its own index from 0 to 7. The observers are removed when the view is
        // destroyed.
        val viewModel: PresetListViewModel = createViewModel()
        viewModel.presetList.observe(viewLifecycleOwner, ObserverAdapter(FilterBindingObserver(this, 0), 2))
        viewModel.indicatorRotation.observe(viewLifecycleOwner, ObserverAdapter(FilterBindingObserver(this, 1), 2))
        viewModel.titleLive.observe(viewLifecycleOwner, ObserverAdapter(FilterBindingObserver(this, 2), 2))
        viewModel.selectionLive.observe(viewLifecycleOwner, ObserverAdapter(FilterBindingObserver(this, 3), 2))
        viewModel.addLive.observe(viewLifecycleOwner, ObserverAdapter(FilterBindingObserver(this, 4), 2))
        viewModel.messageLive.observe(viewLifecycleOwner, ObserverAdapter(FilterBindingObserver(this, 5), 2))
        viewModel.confirmLiveEvent.observe(viewLifecycleOwner, ObserverAdapter(FilterBindingObserver(this, 6), 2))
        viewModel.cancelLiveEvent.observe(viewLifecycleOwner, ObserverAdapter(FilterBindingObserver(this, 7), 2))

        //For filter step
        val viewModel2 = createViewModel()
        val type = accessoryType
        val isRtl = LocaleUtility.isRtl(Locale.getDefault())

        // steps and pageStates are shared objects. Both are cleared first so that entries from an
        // earlier pass do not end up in this guide.
        val steps = DeviceOnboarding.steps
        steps.clear()
        DeviceOnboarding.pageStates.clear()
        if (type == "34") {
            steps.add(
                InstructionUIDetailsModel(
                    1, 0, R.string.note_your_filter_may_be_,
                    R.drawable.ic_power_off_stv_new, null,
                    ButtonDisplayOptions(ButtonTextModel(0, R.string.i_have_access, 19), 1), 0, 1494
                )
            )
            val buttonOptions = ButtonDisplayOptions(ButtonTextModel(0, 0, 55), 1)
            steps.add(
                InstructionUIDetailsModel(
                    0, 0, R.string.locate_the_four_locks, 0, null, buttonOptions,
                    R.raw.tt_filter, 503
                )
            )
            steps.add(
                InstructionUIDetailsModel(
                    1, 0, R.string.now_lift_pre_filter,
                    R.drawable.ic_lift_pre_filter_new, null,
                    ButtonDisplayOptions(ButtonTextModel(0, 0, 55), 1), 0, 1494
                )
            )
        } else if (type == "38") {
            steps.add(
                InstructionUIDetailsModel(
                    1, 0, R.string.note_your_filter_may_be,
                    R.drawable.ic_power_off_stv_new, null,
                    ButtonDisplayOptions(ButtonTextModel(0, R.string.i_have_access, 19), 1), 0, 1494
                )
            )
            val buttonOptions = ButtonDisplayOptions(ButtonTextModel(0, 0, 55), 1)
            steps.add(
                InstructionUIDetailsModel(
                    0, 0, R.string.locate_the_four_locks, 0, null, buttonOptions,
                    R.raw.sa_filter, 503
                )
            )
            steps.add(
                InstructionUIDetailsModel(
                    1, 0, R.string.now_lift_pre_filter,
                    R.drawable.ic_lift_pre_filter_new, null,
                    ButtonDisplayOptions(ButtonTextModel(0, 0, 55), 1), 0, 1494
                )
            )
        }
        // ViewModelProvider returns the instance already stored for this fragment, so viewModel2
        // is the same object as viewModel. This presetList update therefore reaches the observer
        // registered with index 0.
        viewModel2.pageState = steps
        viewModel2.presetList.value = steps

        if (isRtl) {
            // In right-to-left locales the indicator is turned 180 degrees; otherwise its value is
            // left as it was.
            viewModel2.indicatorRotation.value = 180f
        }
        viewModel2.updateSelectedPreset()
    }

    /**
     * Uses manage_filter as both the title and its description, wires the back arrow to the
     * activity's back handling, and shows the info image on the settings icon.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        val actionBarTitle = hostActivity.getString(R.string.manage_filter)
        showActionBarInfo(actionBarTitle)
        setActionBarInfoDescription(actionBarTitle)
        setLeftNavigationButton(R.drawable.ic_arrow_back_black) { hostActivity.onBackPressed() }
        navBackgroundView.contentDescription = "navigate_back_btn"
        navBackgroundView.visibility = View.VISIBLE
        settingIcon.setImageResource(R.drawable.ic_info_reachable)
        settingIconLayout.contentDescription = "help_info_btn"
    }

    /** The guide's last page is done (its continue button) or skipped: on to the chosen page. */
    fun onFlowFinished() = navigateToFilterPage()

    // The pager's continue button and its label.
    val actionButton get() = binding.button
    val actionLabel get() = binding.label

    /**
     * A key containing INSPECT_FILTER, such as "INSPECT_FILTER_X", leads to INSPECT_FILTER_PAGE,
     * and every other key leads to INSTALL_FILTER_PAGE. Both routes pass the accessory under
     * SELECTED_HSACCESSORY.
     */
    fun navigateToFilterPage() {
        if (selectionKey!!.contains("INSPECT_FILTER")) {
            val bundle = Bundle()
            bundle.putSerializable("SELECTED_HSACCESSORY", hsAccessory)
            hostActivity.handleEvent(bundle, "INSPECT_FILTER_PAGE")
        } else {
            val bundle = Bundle()
            bundle.putSerializable("SELECTED_HSACCESSORY", hsAccessory)
            hostActivity.handleEvent(bundle, "INSTALL_FILTER_PAGE")
        }
    }

    /**
     * On the first page this returns false. On any later page it sets messageLive to one less than
     * the current page (page 2 sets 1), which reaches the observer registered with index 5, and
     * returns true.
     */
    override fun isNavigationRoot(): Boolean {
        val viewModel2 = createViewModel()
        val currentItem: Int = binding.vpOnboarding.currentItem

        if (currentItem == INITIAL_PAGE) {
            return false
        } else viewModel2.messageLive.setValue(currentItem - 1)

        return true
    }

    companion object {
        /**
         * Index of the pager's first page.
         */
        const val INITIAL_PAGE = 0
    }

}
