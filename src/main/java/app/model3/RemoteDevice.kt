/*
 * Parcelable holder of display resource ids plus a type string and a product name. It is written
 * to a parcel and read back field by field in one fixed order.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable
import com.selravik.tradfri.lighting.R
import app.qualadex.ParcelableCreator

class RemoteDevice(val titleResId: Int, @JvmField val imageResId: Int, @JvmField val headingResId: Int, @JvmField val descriptionResId: Int, val type: String, val productName: String) : Parcelable {

    /**
     * This shorter form fixes the title to R.string.select_your_remote and the product name to an
     * empty string.
     */
    constructor(imageResId: Int, headingResId: Int, descriptionResId: Int, type: String): this(R.string.select_your_remote, imageResId, headingResId, descriptionResId, type, "")

    override fun describeContents(): Int { return 0 }

    /**
     * The order here must match CREATOR: four ints (title, image, heading, description), then
     * type, then productName.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {

        with(out) {
            writeInt(titleResId)
            writeInt(imageResId)
            writeInt(headingResId)
            writeInt(descriptionResId)
            writeString(type)
            writeString(productName)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RemoteDevice> = ParcelableCreator(RemoteDevice::class.java) { source ->
            val id1 = source.readInt()
            val id2 = source.readInt()
            val id3 = source.readInt()
            val id4 = source.readInt()
            val text = source.readString()
            // A null string read from the parcel becomes an empty string, because type and
            // productName are non-null.
            RemoteDevice(id1, id2, id3, id4, text ?: "", source.readString() ?: "")
        }
    }
}
