/*
 * Wraps one list item as an untyped payload, a mutable status and a view type, and writes them to
 * a Parcel; adapterCallback and item both return the payload, and state returns status.
 */
package app.tempdialog

import android.os.Parcel
import android.os.Parcelable
import app.ui.ModelParcelCreator

data class IntegrationStepsAdapterModel(val data: Any?, var status: Int, val viewType: Int) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = ModelParcelCreator(7)
    }

    /** The step's texts, under the name the rows read. */
    val adapterCallback get() = data
    val item get() = data
    val state get() = status

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(data)
        parcel.writeInt(status)
        parcel.writeInt(viewType)
    }
}
