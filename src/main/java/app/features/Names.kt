package app.features

import app.qualadex.FeatureData
import app.ui.binding.AdapterSelectRoomBinding
import app.ui.binding.IconTextBinding
import app.ui.binding.MediaCardBinding
import app.pairing4.RemoteSelectionViewModel
import app.model3.NamedTypeEntry
import ui.callback.IntCallback

// Names these lists call for members that stand under other names.

/** The remote list's row (MultiTypeAdapter mode 4) is the MultiTypeViewHolder of its binding. */
typealias FeatureViewHolder = MultiTypeViewHolder

internal val FeatureData.productKey get() = productId
internal val FeatureData.key get() = featureKey
internal val FeatureData.type get() = mediaType
internal val FeatureData.imageRes get() = mediaResId

internal val MediaCardBinding.tileAnimationView get() = animationView

internal var IconTextBinding.stateModel: IntCallback?
    get() = callback
    set(value) = setCallback(value)
internal var IconTextBinding.listModel: NamedTypeEntry?
    get() = entry
    set(value) = setEntry(value)
internal var IconTextBinding.badgeCount: Int?
    get() = position
    set(value) = setPosition(value)
internal var IconTextBinding.settingsModel: RemoteSelectionViewModel?
    get() = viewModel
    set(value) = setViewModel(value)
internal val IconTextBinding.titleText get() = title

internal val AdapterSelectRoomBinding.cbSelectRoom get() = radioButton
