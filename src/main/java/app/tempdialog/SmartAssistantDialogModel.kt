/*
 * Records which dialog type is open and whether it is showing, and writes both to a Parcel; the
 * no-argument constructor starts at type -1 with nothing shown.
 */
package app.tempdialog

import android.os.Parcel
import android.os.Parcelable
import app.ui.ModelParcelCreator

data class SmartAssistantDialogModel(var dialogType: Int, var isDialogShowing: Boolean) : Parcelable {
    constructor() : this(-1, false)

    companion object {
        @JvmField
        val CREATOR = ModelParcelCreator(8)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(dialogType)
        parcel.writeInt(if (isDialogShowing) 1 else 0)
    }
}
