package app.pairing3

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.model3.DeviceOnboardingErrorModel
import com.selravik.tradfri.lighting.R
import app.ui.binding.ActionCardBinding
import app.ui.binding.CardItemBinding
import app.ui.binding.DeviceListBinding
import app.ui.binding.EditFormBinding
import app.ui.binding.ErrorRetryBinding
import app.ui.binding.FormLayoutBinding
import app.ui.binding.IconTextBindingBase
import app.ui.binding.InputRowBinding
import app.ui.binding.FragmentOnboardingDeviceBinding
import app.ui.binding.FragmentOnboardingDeviceInputBinding
import app.ui.binding.RecyclerButtonBinding
import app.ui.binding.SearchFormBinding

// The pairing screens name their bindings' views by the layouts' ids; these are the fields that hold them.

internal val FormLayoutBinding.flDeviceIconTop get() = container
internal val FormLayoutBinding.flDeviceContainer get() = root
internal val FormLayoutBinding.tvDeviceStatus get() = title
internal val FormLayoutBinding.ivDeviceFoundTick get() = icon2
internal val FormLayoutBinding.deviceIcon get() = icon3
internal val FormLayoutBinding.secondaryDeviceIcon get() = icon4
internal val FormLayoutBinding.llDeviceName get() = listContainer

internal val EditFormBinding.viewModel get() = mViewModel
internal val EditFormBinding.deviceProgressIcon get() = progressBar
internal val EditFormBinding.ivEditIcon get() = rightIcon
internal val EditFormBinding.ivDeviceIconTop get() = trailingIcon

internal val SearchFormBinding.deviceProgressIcon get() = progressBar
internal val SearchFormBinding.ivDeviceFoundTick get() = icon2

internal val FragmentOnboardingDeviceBinding.vpOnboarding get() = viewPager
internal val FragmentOnboardingDeviceBinding.indicator get() = pagerIndicator
internal val FragmentOnboardingDeviceBinding.statusLayout get() = pagerContent
internal val FragmentOnboardingDeviceBinding.includeFindingYourDeviceLayout get() = pagerContent
internal val FragmentOnboardingDeviceInputBinding.includeFindingYourDeviceLayout get() = header!!
internal val CardItemBinding.statusIcon get() = imageView

internal val RecyclerButtonBinding.recyclerView get() = recyclerList
internal val InputRowBinding.actionButton get() = button
internal val IconTextBindingBase.tvGenericDesc get() = labelText

internal var ActionCardBinding.buttonModel: DeviceOnboardingErrorModel?
    get() = errorModel
    set(value) { if (this is ErrorRetryBinding) setErrorModel(value) else errorModel = value }

internal val DeviceListBinding.footerContainer get() = footerView
internal val DeviceListBinding.emptyContainer: View? get() = root.findViewById(R.id.get_help_layout)
internal val DeviceListBinding.iconView: ImageView get() = root.findViewById(R.id.notificationImageView)
internal val DeviceListBinding.recyclerView: RecyclerView get() = root.findViewById(R.id.item_device_found_list)
