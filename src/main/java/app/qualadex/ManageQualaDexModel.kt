/*
 * Holds what one device-category row shows: its category, name and icon resources, an accessory
 * count, a version string resource and accessibility descriptions, each exposed to Java as a
 * field.
 */
package app.qualadex

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.selravik.tradfri.lighting.R

/**
 * Only the count, version and count description have defaults; every other property must be
 * passed.
 */
data class ManageQualaDexModel(
    @JvmField
    val category: DeviceCategory,
    @JvmField
    @StringRes val accessoryNameResId: Int,
    @JvmField
    @DrawableRes val accessoryIconRsId: Int,
    @JvmField
    val accessoryCount: Int = 0,
    @JvmField
    @StringRes val backwardCompatibleVersion : Int = R.string.tradfri_version_1_3,
    @JvmField
    val accessoryIconContentDescription : String,
    @JvmField
    val accessoryNameContentDescription : String,
    @JvmField
    val accessoryCountContentDescription : String = "",
    @JvmField
    val arrowContentDescription : String,
)
