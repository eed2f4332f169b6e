/*
 * Shows the result of a filter inspection for one accessory. It reads the accessory and a quality
 * progress value from the arguments and wires observers on the FilterExpiryViewModel. From the
 * progress value and the accessory's first Stv it picks the grid image, the subtitle and the
 * button labels. Observers close the screen, exit the guide, open a purchase link, log events, or
 * show a reminder-extended dialog. The dialog is dismissed in onPause, and a local snooze receiver
 * is registered in onResume and unregistered in onPause.
 */
package app.filter

import android.content.IntentFilter

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsLogger
import app.analytics.FragmentNavigator
import app.base.BaseBindingFragment
import app.filter.viewmodel.FilterExpiryViewModel
import app.layout.LightingUtils
import app.pairing.ClickDispatcher
import app.ui.binding.ScrollCardBinding
import app.ui.binding.RoomHeaderBinding as TimerDialogBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.Stv
import java.util.Locale
import kotlin.math.roundToInt

class InspectFilterResultFragment : BaseBindingFragment<ScrollCardBinding, FilterExpiryViewModel>() {
    /**
     * Created in onCreate, so it exists before onResume registers it and onPause unregisters it.
     */
    lateinit var broadcastReceiver: FilterSnoozeReceiver
    lateinit var binding: ScrollCardBinding
    /**
     * Null until the first monthOptions value arrives, and kept for reuse after that.
     */
    var loadingDialog: Dialog? = null


    var accessory: HSAccessory? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_inspect_filter_selection
    }

    override fun createViewModel(): FilterExpiryViewModel {
        val appViewModelFactory = AppViewModelFactory.getInstance(appContext)
        return ViewModelProvider(this, appViewModelFactory).get(FilterExpiryViewModel::class.java)
    }

    override fun getVariableId(): Int {
        return 41
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding = viewDataBinding!!
        var stv: Stv? = null
        // Null when the argument is missing, in which case no Stv is found and no Stv-based
        // subtitle is set.
        accessory = arguments?.getSerializable("SELECTED_HSACCESSORY") as HSAccessory?

        createViewModel().filterUsage.observe(viewLifecycleOwner, FilterStateObserver(this, 0))

        // Each createViewModel() call goes through ViewModelProvider with this fragment as owner,
        // so every call returns the same FilterExpiryViewModel.
        createViewModel().filterRuntimeDays.observe(viewLifecycleOwner) { hostActivity.closeCurrentScreen() }

        createViewModel().lifetimeDays.observe(viewLifecycleOwner) { FilterGuide.exit(hostActivity) }

        createViewModel().expiredState.observe(viewLifecycleOwner) { state ->
            val buyUri = LightingUtils.parseUri(state as String)
            LightingUtils.openUri(hostActivity, buyUri)
            AnalyticsLogger.getInstance(requireContext()).logEvent(1265, 3)
        }

        createViewModel().monthOptions.observe(viewLifecycleOwner) { args ->
            val options = args as ArrayList<*>
            // The options are a month string and a string resource id, which are joined with a
            // space into the text shown in the subtitle.
            val month = options[0] as String

            val monthValue = month + " " + getString(options[1] as Int)
            val dialog = loadingDialog
            // The first value only builds and stores the dialog. Later values reuse it, dismissing
            // it first if it is showing and then showing it again.
            if (dialog == null) {
                // filterExpired is true whenever the dialog is about to be shown, and onResume
                // uses it to decide whether to refresh the filter state.
                createViewModel().filterExpired = true
                val mainText = getString(R.string.reminder_extended)
                val subText = String.format(Locale.getDefault(), getString(R.string.based_on_your_usage_), monthValue)
                val activity = requireActivity()
                val closeListener = ClickDispatcher(this, 11)
                val newDialog = Dialog(activity, R.style.DialogThemeFade)
                val dialogBinding = DataBindingUtil.inflate<TimerDialogBinding>(LayoutInflater.from(activity),
                        R.layout.timer_not_loading_dialog_layout, null, false)
                dialogBinding.closeButton.setOnClickListener(closeListener)
                dialogBinding.titleText.text = mainText
                dialogBinding.messageText.text = subText
                newDialog.setContentView(dialogBinding.root)
                // Back presses and outside taps cannot cancel the dialog, so it closes only
                // through the close button's listener.
                newDialog.setCancelable(false)
                newDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                loadingDialog = newDialog
            } else {
                if (dialog.isShowing) {
                    createViewModel().filterExpired = false
                    loadingDialog?.dismiss()
                }
                createViewModel().filterExpired = true
                loadingDialog?.show()
            }


            LightingUtils.showDialog(requireActivity(), loadingDialog)
        }

        createViewModel().filterLogEvent.observe(viewLifecycleOwner, FilterEventLogger.ACTION_FIRST)

        createViewModel().replaceHint.observe(viewLifecycleOwner) { FilterGuide.exit(hostActivity) }

        createViewModel().cardElevation.observe(viewLifecycleOwner) { resource -> binding.cardView.elevation = hostActivity.resources.getDimension(resource!!) }

        // filterWarning, filterStatus, filterLabel and filterTip all write the same subtitleText.
        // The setup below sets at most one of them per run.
        createViewModel().filterWarning.observe(viewLifecycleOwner) { resource ->
            binding.subtitleText.text = Html.fromHtml(String.format(Locale.getDefault(), hostActivity.getString(R.string.your_filter_seems_to_be_ok), hostActivity.getString(resource!!)), 0)
        }

        createViewModel().filterStatus.observe(viewLifecycleOwner) { days ->
            val timeLeft = LightingUtils.formatDuration(days, requireContext())
            binding.subtitleText.text = Html.fromHtml(String.format(Locale.getDefault(), hostActivity.getString(R.string.your_filter_seems_to_be_ok), timeLeft), 0)
        }


        createViewModel().filterLabel.observe(viewLifecycleOwner) { label ->
            val left = quantityText((label.second as Number).toInt(), hostActivity.getString(R.string.month), hostActivity.getString(R.string.months))
            binding.subtitleText.text = Html.fromHtml(String.format(Locale.getDefault(), hostActivity.getString(R.string.based_on_this_selection_), label.first, left), 0)
        }


        createViewModel().filterTip.observe(viewLifecycleOwner) { id -> binding.subtitleText.text = Html.fromHtml(hostActivity.getString(id!!), 0) }

        binding.scrollView.viewTreeObserver.addOnGlobalLayoutListener(FilterLayoutListener(this, 1))

        val filterViewModel = createViewModel()
        // Falls back to 0 when there are no arguments.
        val progress = arguments?.getInt("FILTER_QUALITY_PROGRESS") ?: 0
        filterViewModel.accessory = accessory
        filterViewModel.qualityProgress = progress
        // Progress 1 maps to grid A, 2 maps to grid D, and every other value, including the
        // default 0, maps to grid F.
        filterViewModel.gridImage.set(when (progress) {
            1 -> R.drawable.ic_filter_grid_a
            2 -> R.drawable.ic_filter_grid_d
            else -> R.drawable.ic_filter_grid_f
        })
        val hsAccessory = filterViewModel.accessory
        if (hsAccessory != null) {
            val stvList = hsAccessory.stvList
            if (stvList != null) {
                // Only the first Stv is used, and an empty list throws IndexOutOfBoundsException.
                stv = stvList[0]
            }
        }
        if (filterViewModel.qualityProgress <= 4) {
            if (stv != null) {
                if (!stv.isFilterLifetimeExpired) {
                    // Less than a day (in minutes) until the next reminder
                    if (stv.timeLeftForNextReminder < 1440) {
                        filterViewModel.filterWarning.value = R.string.today
                    } else {
                        filterViewModel.filterStatus.value = LightingUtils.splitDuration(stv.timeLeftForNextReminder)
                    }
                } else {
                    // Extension as a share of the total filter lifetime, in percent, and in months
                    val percent = ((if (filterViewModel.qualityProgress < 3) 86400 else 43200).toFloat() / stv.totalFilterLifetime * 100.0f).roundToInt()
                    // Progress below 3 uses 86400 and 2 months, and progress 3 or 4 uses 43200 and
                    // 1 month. For example, 86400 over a totalFilterLifetime of 518400 is 16.67
                    // percent, which rounds to 17.
                    val months = (if (filterViewModel.qualityProgress >= 3) 43200 else 86400) / 43200
                    filterViewModel.filterLabel.value = Pair(percent, months)
                }
            }
        } else {
            filterViewModel.filterTip.value = R.string.your_filter_has_expired_
        }
        val secondaryButtonRes = filterViewModel.secondaryButtonRes
        val primaryButtonRes = filterViewModel.primaryButtonRes
        val showExpiredState = filterViewModel.showExpiredState
        // This matches the earlier check of 4 or less. Progress 5 and above shows the expired
        // state with view-online and exit-guide buttons.
        if (filterViewModel.qualityProgress < 5) {
            showExpiredState.set(false)
            primaryButtonRes.set(R.string.ok_sentence_case)
            secondaryButtonRes.set(R.string.change_selection)
            return
        }
        showExpiredState.set(true)
        primaryButtonRes.set(R.string.view_online)
        secondaryButtonRes.set(R.string.exit_the_guide)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        broadcastReceiver = FilterSnoozeReceiver(this, 27)
    }

    override fun onPause() {
        super.onPause()

        val dialog = loadingDialog
        // A showing dialog is dismissed on pause, but loadingDialog keeps the instance so later
        // values can show it again.
        if (dialog != null && dialog.isShowing) {
            loadingDialog?.dismiss()
        }
        LocalBroadcastManager.getInstance(host2.applicationContext).unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()

        val filterViewModel = createViewModel()
        if (filterViewModel.filterExpired) {
            filterViewModel.refreshFilterState()
        }

        val filter = IntentFilter("action.snooze.filter")
        // Because registration is paired with the unregister in onPause, the receiver hears the
        // snooze action only while the fragment is resumed.
        LocalBroadcastManager.getInstance(host2.applicationContext).registerReceiver(broadcastReceiver, filter)
    }
    companion object {
        const val NO_SELECTION = 0
    }
}
