/*
 * Parcelable holder for a selected color: its string, hue, saturation and temperature. CREATOR
 * reads the fields back in the same order that writeToParcel writes them, and a null string
 * becomes an empty one.
 */
package app.data2

import android.os.Parcel
import android.os.Parcelable

import app.qualadex.ParcelableCreator

data class SelectedColorDataModel(
    var color: String,
    var hue: Float,
    var sat: Float,
    var temp: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.color)
        out.writeFloat(this.hue)
        out.writeFloat(this.sat)
        out.writeInt(this.temp)
    }

    /**
     * The no-argument form uses -1 for hue, saturation and temp, with an empty color string.
     */
    constructor() : this("", -1f, -1f, -1)

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<SelectedColorDataModel> =
            ParcelableCreator(SelectedColorDataModel::class.java) { source ->
                val text = source.readString()
                val f1 = source.readFloat()
                val f2 = source.readFloat()
                // The temperature is read in the argument list as the fourth value, matching the
                // write order.
                SelectedColorDataModel(text ?: "", f1, f2, source.readInt())
            }
    }
}
