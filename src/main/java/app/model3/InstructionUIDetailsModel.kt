/*
 * Pairs a troubleshoot type int with a ButtonDisplayOptions and carries them across a Parcel, the
 * int first and then the options' six ints. CREATOR reads them in that order. DeviceModel nests
 * this model in its own stream, so changing this layout also changes where DeviceModel's jsonRaw
 * is read.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable
import app.qualadex.ParcelableCreator

data class InstructionUIDetailsModel(
    val getHelpTroubleshootType: Int = 0,
    @JvmField
    val buttonActionDetails: ButtonDisplayOptions = ButtonDisplayOptions()
) : Parcelable {
    /** The decompiled default-argument call: arguments left at their defaults come as 0 or null. */
    constructor(buttonActionDetails: ButtonDisplayOptions?, defaultsMask: Int) :
        this(0, buttonActionDetails ?: ButtonDisplayOptions())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.getHelpTroubleshootType)
        buttonActionDetails.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionUIDetailsModel> = ParcelableCreator(InstructionUIDetailsModel::class.java){ src: Parcel ->
            InstructionUIDetailsModel(
                getHelpTroubleshootType = src.readInt(),
                buttonActionDetails = ButtonDisplayOptions.CREATOR.createFromParcel(src)
            )
        }
    }
}
