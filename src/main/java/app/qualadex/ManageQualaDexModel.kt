package app.qualadex

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.selravik.tradfri.lighting.R

/**
 * Row for one device category. The count defaults to 0 and its content description to empty; the
 * other descriptions must be supplied by the caller.
 */
data class ManageQualaDexModel(
    val category: DeviceCategory,
    @StringRes val accessoryNameResId: Int,
    @DrawableRes val accessoryIconRsId: Int,
    val accessoryCount: Int = 0,
    @StringRes val backwardCompatibleVersion : Int = R.string.tradfri_version_1_3,
    val accessoryIconContentDescription : String,
    val accessoryNameContentDescription : String,
    val accessoryCountContentDescription : String = "",
    val arrowContentDescription : String,
)
