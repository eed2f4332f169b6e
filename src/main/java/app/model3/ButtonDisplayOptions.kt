/*
 * Holds three string resource ids and three display flags for a button area and carries them
 * across a Parcel as six ints in declaration order. CREATOR reads them in that same order, so a
 * new field must go into writeToParcel and CREATOR at the same position.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable
import app.qualadex.ParcelableCreator
import com.selravik.tradfri.lighting.R

/**
 * All fields are read-only, so changing an option means building a new instance.
 */
class ButtonDisplayOptions(
    @JvmField
    val titleResId: Int = R.string.next_,
    @JvmField
    val noteResId: Int = R.string.add_signal_repeater_,
    @JvmField
    val descriptionResId: Int = R.string.i_will_do_it_later,
    @JvmField
    val hasDivider: Boolean = false,
    @JvmField
    val isEnabled: Boolean = false,
    @JvmField
    val isVisible: Boolean = false
) : Parcelable {
    /** The decompiled default-argument call: bit n of defaultsMask leaves parameter n at its default. */
    constructor(titleResId: Int, descriptionResId: Int, defaultsMask: Int) : this(
        if (defaultsMask and 1 != 0) R.string.next_ else titleResId, R.string.add_signal_repeater_,
        if (defaultsMask and 4 != 0) R.string.i_will_do_it_later else descriptionResId,
        defaultsMask and 8 == 0, defaultsMask and 16 == 0, defaultsMask and 32 == 0)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.titleResId)
        out.writeInt(this.noteResId)
        out.writeInt(this.descriptionResId)
        // Booleans are written as 1 or 0, and CREATOR treats any positive value as true. For
        // example, 1, 1, 0 in the last three slots gives hasDivider and isEnabled true and
        // isVisible false.
        out.writeInt(if (this.hasDivider) 1 else 0)
        out.writeInt(if (isEnabled) 1 else 0)
        out.writeInt(if (this.isVisible) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonDisplayOptions> = ParcelableCreator(ButtonDisplayOptions::class.java){ src: Parcel ->
            ButtonDisplayOptions(
                titleResId = src.readInt(),
                noteResId = src.readInt(),
                descriptionResId = src.readInt(),
                hasDivider = (src.readInt() > 0),
                isEnabled = (src.readInt() > 0),
                isVisible = (src.readInt() > 0)
            )
        }
    }
}
