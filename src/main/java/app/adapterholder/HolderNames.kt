package app.adapterholder

import app.display.DisplayItem
import app.logfilter.MessageInfo
import app.model3.DeviceModel
import app.model3.DeviceMultiViewModel
import app.cookies.SettingsFragment
import app.ui.binding.CategoryItemBinding
import app.ui.binding.ImageTextBinding
import app.ui.binding.ItemIconBinding
import app.ui.binding.TwoTextBinding
import feature.FeatureAdapter

// The adapters keep their rows in untyped fields; the rows read them as the lists they hold.
internal operator fun Any?.get(index: Int): Any? = (this as List<*>)[index]

internal val Any?.size: Int get() = (this as Collection<*>).size

// The bindings' variables as the rows set them.
internal var TwoTextBinding.viewData: MessageInfo?
    get() = mViewData
    set(value) = setViewData(value)

internal var ImageTextBinding.viewData: DisplayItem?
    get() = mViewData
    set(value) = setViewData(value)

internal var CategoryItemBinding.favorite: Boolean?
    get() = mFavorite
    set(value) = setFavorite(value)

internal var CategoryItemBinding.gateway: SettingsFragment?
    get() = mGateway
    set(value) = setGateway(value)

internal var ItemIconBinding.cardInfo: DeviceMultiViewModel?
    get() = mCardInfo
    set(value) = setCardInfo(value)

// A step's instruction text and its inline icons.
internal val DeviceModel.textRes: Int get() = descriptionResId
internal val DeviceModel.iconRes: Int get() = primaryDrawableResId
internal val DeviceModel.secondIconRes: Int get() = secondaryDrawableResId

/** A multi-view row's tiles. */
@Suppress("UNCHECKED_CAST")
internal fun FeatureAdapter(viewType: Int, tiles: ArrayList<DeviceMultiViewModel>) = FeatureAdapter(viewType, tiles as ArrayList<Any>)
