/*
 * Parcelable holder for one color setting. writeToParcel writes the seven fields in a fixed order,
 * and CREATOR must read them back in exactly that order, or the values shift into the wrong
 * fields. A null string read back becomes an empty string.
 */
package app.data2

import android.os.Parcel
import android.os.Parcelable

import app.qualadex.ParcelableCreator

data class ColorSettingDataModel(
    @JvmField
    var color: String,
    var hue: Float,
    var sat: Float,
    var temp: Int,
    @JvmField
    var displayName: String,
    var onOff: Boolean,
    var brightness: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.color)
        out.writeFloat(this.hue)
        out.writeFloat(this.sat)
        out.writeInt(this.temp)
        out.writeString(this.displayName)
        // Parcel has no boolean write here, so onOff travels as 1 or 0; any nonzero value reads
        // back as true.
        out.writeInt(if (this.onOff) 1 else 0)
        out.writeInt(this.brightness)
    }

    /**
     * The no-argument form uses -1 for hue, saturation and temp, empty strings, off and brightness
     * 0.
     */
    constructor() : this("", -1f, -1f, -1, "", false, 0)

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<ColorSettingDataModel> =
            ParcelableCreator(ColorSettingDataModel::class.java) { source ->
                val text = source.readString()
                val f1 = source.readFloat()
                val f2 = source.readFloat()
                val i1 = source.readInt()
                val text2 = source.readString()
                val isChecked = source.readInt() != 0
                // Brightness is read inside the argument list, after isChecked, which keeps it
                // last as in writeToParcel.
                ColorSettingDataModel(text ?: "", f1, f2, i1, text2 ?: "", isChecked, source.readInt())
            }
    }
}
