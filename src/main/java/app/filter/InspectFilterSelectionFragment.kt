/*
 * Shows filter-expiry details for an accessory, wiring a view model's LiveData to
 * FilterResultLambda and other listeners, and deriving starting values from the
 * FILTER_QUALITY_PROGRESS argument. onCreate builds the snooze receiver, onResume registers it for
 * action.snooze.filter, and onPause unregisters it and dismisses any shown dialog, so the receiver
 * only listens while the fragment is resumed. onActivityCreated registers every observer before it
 * sets the view model's values, so those values are delivered once the view starts. The
 * months-used count picks the illustration, which expiry LiveData gets set and which button labels
 * show.
 */
package app.filter

import android.content.IntentFilter

import android.app.Dialog
import android.os.Bundle
import app.base.BaseBindingFragment
import app.filter.viewmodel.FilterExpiryDetailViewModel
import app.layout.LightingUtils
import app.pairing.FunctionObserver
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.DetailScrollBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.Stv
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlin.math.roundToInt

class InspectFilterSelectionFragment : BaseBindingFragment<DetailScrollBinding, FilterExpiryDetailViewModel>() {

    lateinit var binding: DetailScrollBinding
    var dialog: Dialog? = null
    var accessory: HSAccessory? = null
    /**
     * lateinit: this is set in onCreate, which runs before onResume and onPause use it.
     */
    lateinit var broadcastReceiver: FilterSnoozeReceiver
    /** The reminder-extended dialog and the binding under the names its listeners use. */
    var dialog5: Dialog? get() = dialog; set(value) { dialog = value }
    val binding7: DetailScrollBinding get() = binding

    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.new_fragment_inspect_filter_selection
    }

    override fun onActivityCreated(p0: Bundle?) {
        super.onActivityCreated(p0)
        binding = viewDataBinding as DetailScrollBinding
        setupActionBar()
        accessory = arguments?.getSerializable("SELECTED_HSACCESSORY") as HSAccessory?
        val filterExpiryDetailViewModel = createViewModel()

        filterExpiryDetailViewModel.filterUsage.observe(getViewLifecycleOwner(), LightObserver(this, 1))
        filterExpiryDetailViewModel.filterRuntimeDays.observe(getViewLifecycleOwner(), FunctionObserver(FilterResultLambda(this, 3), 13))
        filterExpiryDetailViewModel.lifetimeDays.observe(getViewLifecycleOwner(), FunctionObserver(FilterResultLambda(this, 4), 13))
        filterExpiryDetailViewModel.expiredState.observe(getViewLifecycleOwner(), FunctionObserver(FilterResultLambda(this, 5), 13))
        filterExpiryDetailViewModel.monthOptions.observe(getViewLifecycleOwner(), FunctionObserver(FilterResultLambda(this, 6), 13))
        filterExpiryDetailViewModel.stepLabel.observe(getViewLifecycleOwner(), FunctionObserver(GatewayBroadcastReceiver, 13))
        filterExpiryDetailViewModel.replaceHint.observe(getViewLifecycleOwner(), FunctionObserver(FilterResultLambda(this, 7), 13))
        filterExpiryDetailViewModel.expiryEvent.observe(getViewLifecycleOwner(), FunctionObserver(FilterResultLambda(this, 8), 13))
        filterExpiryDetailViewModel.filterWarning.observe(getViewLifecycleOwner(), FunctionObserver(FilterResultLambda(this, 9), 13))
        filterExpiryDetailViewModel.filterStatus.observe(getViewLifecycleOwner(), FunctionObserver(FilterResultLambda(this, 0), 13))
        filterExpiryDetailViewModel.filterLabel.observe(getViewLifecycleOwner(), FunctionObserver(FilterResultLambda(this, 1), 13))
        filterExpiryDetailViewModel.filterTip.observe(getViewLifecycleOwner(), FunctionObserver(FilterResultLambda(this, 2), 13))

        val scrollView = binding.scrollView
        val viewTreeObserver = scrollView.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutDispatcher(this, 3))
        var selectedAccessory: Stv? = null
        filterExpiryDetailViewModel.apply {
            accessory = this@InspectFilterSelectionFragment.accessory
            // Defaults to 0 when the argument or the whole arguments bundle is missing. Every
            // branch below keys off this value.
            filterMonthsUsed = arguments?.getInt("FILTER_QUALITY_PROGRESS") ?: 0

            // Integer division pairs the month counts. 2 or 3 gives 1 and the grid_a icon, 4 or 5
            // gives 2 and grid_d, and 0, 1 or 6 and up give grid_f.
            val i = (filterMonthsUsed) / 2

            val filterIcon = when (i) {
                1 -> {
                    R.drawable.ic_filter_grid_a
                }
                2 -> {
                    R.drawable.ic_filter_grid_d
                }
                else -> {
                    R.drawable.ic_filter_grid_f
                }
            }
            illustrationIcon.set(filterIcon)
            // Only the first Stv of the accessory is used. With no accessory or no list,
            // selectedAccessory stays null and the apply block below is skipped.
            accessory?.stvList?.let {
                selectedAccessory = it[0]
            }

            when {
                // Up to 4 months, the state comes from the Stv; beyond that, only the expired tip
                // is set. Because filterMonthsUsed is an Int, this split matches the < 5 test
                // further down.
                filterMonthsUsed <= 4 -> {

                    selectedAccessory?.apply {
                        if (isFilterLifetimeExpired) {
                            // Example: with 2 months used and totalFilterLifetime 172800, progress
                            // is 86400 / 172800 * 100 = 50. With 3 or 4 months used, the value
                            // 43200 gives 25.
                            val partialFilterLifetime =
                                    if (filterMonthsUsed < 3) 86400 else 43200
                            // Progress in percent of the total filter lifetime
                            val progress = (partialFilterLifetime.toFloat() /
                                    totalFilterLifetime.toFloat() * 100f).roundToInt()
                            // Gives 2 when fewer than 3 months are used (86400 / 43200) and 1
                            // otherwise (43200 / 43200).
                            val repPositionFromMonth = (if (filterMonthsUsed >= 3) 43200 else 86400) / 43200
                            filterLabel.setValue(Pair(progress, repPositionFromMonth))
                        } else {
                            when {
                                // Values below 1440 post the today string. Otherwise
                                // LightingUtils.splitDuration splits the time left, and the result
                                // is posted as the status.
                                timeLeftForNextReminder < 1440 -> filterWarning.setValue(
                                    R.string.today)
                                else -> {
                                    filterExpiryDetailViewModel.filterStatus.setValue(LightingUtils.splitDuration(timeLeftForNextReminder))
                                }
                            }
                        }
                    }
                }
                else -> {
                    filterTip.setValue(R.string.your_filter_has_expired_)
                }
            }
            // Under 5 months, the menu is hidden and the buttons read OK and change selection.
            // From 5 months on, the menu shows with the view online and exit labels.
            if (filterMonthsUsed < 5) {
                menuVisibility.set(false)
                okLabel.set(R.string.ok_sentence_case)
                exitButtonLabel.set(R.string.change_selection)
            } else {
                menuVisibility.set(true)
                okLabel.set(R.string.view_online)
                exitButtonLabel.set(R.string.exit_the_guide)
            }
        }
    }

    override fun createViewModel(): FilterExpiryDetailViewModel {
        return ViewModelProvider(this, AppViewModelFactory.getInstance(application)).get(
            FilterExpiryDetailViewModel::class.java)
    }

    override fun onCreate(p0: Bundle?) {
        super.onCreate(p0)
        broadcastReceiver = FilterSnoozeReceiver(this, 28)
    }

    override fun onPause() {
        super.onPause()
        // Dismissed on pause so the dialog does not stay shown over a paused fragment.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }

        // Unregisters from the same application-context LocalBroadcastManager that onResume
        // registered with.
        val broadcastManager = LocalBroadcastManager.getInstance(hostActivity.applicationContext)
        broadcastManager.unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        val filterExpiryDetailViewModel = createViewModel()
        // Month options are reloaded on a resume only while the view model reports the filter as
        // expired.
        if (filterExpiryDetailViewModel.filterExpired) {
            filterExpiryDetailViewModel.loadMonthOptions()
        }
        val intentFilter = IntentFilter("action.snooze.filter")
        val broadcastManager = LocalBroadcastManager.getInstance(hostActivity.applicationContext)
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter)
    }

    override fun setupActionBar() {
        super.setupActionBar()
        LightingUtils.setVisibleOrGone(mLeftNavigationBtn, true)
        mLeftNavigationBtn.setImageResource(R.drawable.ic_arrow_back_black)
        mLeftNavigationBtn.contentDescription = "navigate_back_btn"
        mLeftNavigationBtn.setOnClickListener(DialogButtonListener(this, 0))
        val title = hostActivity.getString(R.string.inspect_filter_)
        showActionBarInfo(title)
        setActionBarInfoDescription(title)
    }

    companion object {

        const val NO_FILTER_TAB = 0
    }
}
