/*
 * Holds three Int text fields, a passcode and two long timings, and writes them to a Parcel; the
 * extra properties store nothing of their own and read or write the same backing fields.
 */
package app.tempdialog

import android.os.Parcel
import android.os.Parcelable
import app.ui.ModelParcelCreator

data class GeneratePasscodeModel(val title: Int,
                                 val description: Int,
                                 val buttonText: Int,
                                 var passCode: Int = 0,
                                 var expire: Long = 0L,
                                 var endTime: Long = 0L) : Parcelable {


    /** The passcode, its validity in ms, when it expires and what is left, under the names the rows use. */
    val passcode get() = passCode
    var validityDuration: Long
        get() = expire
        set(value) { expire = value }
    /**
     * validityDuration and remainingTime both read and set expire, so changing one changes the
     * other.
     */
    var remainingTime: Long
        get() = expire
        set(value) { expire = value }
    var expiryTime: Long
        get() = endTime
        set(value) { endTime = value }

    companion object {
        @JvmField
        val CREATOR = ModelParcelCreator(5)
    }

    /**
     * Values go out in constructor order, ints then longs, and whatever reads this Parcel must
     * take them back in that exact order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(title)
        parcel.writeInt(description)
        parcel.writeInt(buttonText)
        parcel.writeInt(passCode)
        parcel.writeLong(expire)
        parcel.writeLong(endTime)
    }

    override fun describeContents(): Int {
        return 0
    }
}
