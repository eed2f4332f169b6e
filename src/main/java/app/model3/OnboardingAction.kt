/*
 * Pairs an action string with an optional Bundle and carries them across a Parcel, the string
 * first and the Bundle second.
 */
package app.model3

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.qualadex.ParcelableCreator

data class OnboardingAction(
    val action: String,
    val actionData: Bundle?
) : Parcelable {
    /** The screens build an action as (data, event name). */
    constructor(data: Bundle?, event: String) : this(event, data)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.action)
        // A null Bundle passes through writeBundle and comes back null from readBundle, so
        // actionData can still be null after the trip.
        out.writeBundle(this.actionData)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnboardingAction> = ParcelableCreator(OnboardingAction::class.java){ src: Parcel ->
            OnboardingAction(
                action = src.readString() ?: "",
                actionData = src.readBundle()
            )
        }
    }
}
