/*
 * Holds a title resource, device and onboarding type strings, flow, help type and display order,
 * and carries them across a Parcel in declaration order. CREATOR reads them back in the same
 * order.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable
import app.qualadex.ParcelableCreator

/**
 * genericDeviceType and onboardingType have no defaults, and flow is the only var, so flow is the
 * one field that can change after the object is built.
 */
class OnboardingLogModel(
    val title: Int = 0,
    val genericDeviceType: String,
    val onboardingType: String,
    var flow: String = "",
    val getHelpType: String = "",
    val displayOrder: Int = 0
) : Parcelable {
    /** The decompiled default-argument call: arguments left at their defaults come as 0 or null. */
    constructor(title: Int, displayOrder: Int, defaultsMask: Int, genericDeviceType: String, onboardingType: String,
                flow: String?, getHelpType: String?) :
        this(title, genericDeviceType, onboardingType, flow ?: "", getHelpType ?: "", displayOrder)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.title)
        out.writeString(this.genericDeviceType)
        out.writeString(this.onboardingType)
        // Strings are written as they are, and CREATOR turns a null read into an empty string, so
        // every string field comes back non-null.
        out.writeString(this.flow)
        out.writeString(this.getHelpType)
        out.writeInt(this.displayOrder)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnboardingLogModel> = ParcelableCreator(OnboardingLogModel::class.java){ source: Parcel ->
            OnboardingLogModel(
                title = source.readInt(),
                genericDeviceType = source.readString() ?: "",
                onboardingType = source.readString() ?: "",
                flow = source.readString() ?: "",
                getHelpType = source.readString() ?: "",
                displayOrder = source.readInt()
            )
        }
    }
}
