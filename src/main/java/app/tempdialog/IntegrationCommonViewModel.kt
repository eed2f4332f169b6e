package app.tempdialog

import android.os.Parcel
import android.os.Parcelable
import app.ui.ModelParcelCreator
import com.selravik.tradfri.lighting.R

data class IntegrationCommonViewModel(val title: Int, var titleDescription: Int, val description: Int,
                                      var isGoogle: Boolean = false,
                                      val googleSignDesc: Int = R.string.by_signing_in_auth_desc) : Parcelable {


    /** The status text and the second assistant's extra line, under the names its view model uses. */
    var textRes: Int
        get() = titleDescription
        set(value) { titleDescription = value }
    var showInfo: Boolean
        get() = isGoogle
        set(value) { isGoogle = value }

    /** The step's heading line, as the passcode rows read it. */
    val heading get() = titleDescription
    var messageRes: Int
        get() = titleDescription
        set(value) { titleDescription = value }

    companion object {
        @JvmField
        val CREATOR = ModelParcelCreator(6)
    }

    /**
     * The field order here must match the order the creator reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(title)
        parcel.writeInt(titleDescription)
        parcel.writeInt(description)
        // Boolean is stored as an int: 1 for true, 0 for false.
        parcel.writeInt(if (isGoogle) 1 else 0)
        parcel.writeInt(googleSignDesc)
    }

    override fun describeContents(): Int {
        return 0
    }
}
