/*
 * Holds three int ids for one tile (image, description and product name) and carries them across a
 * Parcel as three ints in that order.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable
import app.qualadex.ParcelableCreator

data class DeviceMultiViewModel(
    @JvmField
    val image: Int,
    @JvmField
    val description: Int,
    val productName: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR reads the ints back in the same order, and DeviceModel's tile loop relies on each
     * tile taking exactly three ints.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.image)
        out.writeInt(this.description)
        out.writeInt(this.productName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceMultiViewModel> = ParcelableCreator(DeviceMultiViewModel::class.java){ src: Parcel ->
            DeviceMultiViewModel(
                image = src.readInt(),
                description = src.readInt(),
                productName = src.readInt()
            )
        }
    }
}
