package app.gateway2

import app.pairing4.ScanViewModel
import app.ui.binding.ButtonLayoutBinding
import app.ui.binding.SearchFormBinding

// The views and events ViewAnimationListener reads, under the names the screens' bindings and view models hold them.

internal val ButtonLayoutBinding.animationView get() = iconView
internal val SearchFormBinding.resultIcon get() = icon5
/** An accessory paired through an input device goes straight on to its edit screen. */
internal val ScanViewModel.pairedCount get() = inputInstanceId
internal val ScanViewModel.accessoryIdEvent get() = notificationProgressbarTimeout
internal val ScanViewModel.accessoryAddedEvent get() = notificationProgressbarVisibility
internal val ScanViewModel.otherTypeEvent get() = errorViewVisibility
