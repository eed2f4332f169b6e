/*
 * Pairs an HSAccessory with a selected flag so the pair can cross a Parcel, and writeToParcel and
 * CREATOR must keep the same field order.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable
import app.qualadex.ParcelableCreator
import com.selravik.tradfri.lighting.ipso.HSAccessory

class AccessorySelection(
    @JvmField
    var accessory: HSAccessory,
    var selected: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(this.accessory)
        // The flag is written as 1 or 0, and CREATOR treats any positive int as true; the
        // accessory before it must be Serializable, because CREATOR casts readSerializable back to
        // HSAccessory.
        out.writeInt(if (this.selected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccessorySelection> = ParcelableCreator(AccessorySelection::class.java){ src: Parcel ->
            AccessorySelection(
                accessory = src.readSerializable() as HSAccessory,
                selected = src.readInt() > 0
            )
        }
    }
}
