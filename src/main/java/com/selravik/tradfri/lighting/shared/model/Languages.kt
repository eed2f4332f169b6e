/*
 * Holds one language entry read by Gson from the JSON keys shown and passes it between Android
 * components as a Parcelable. The Parcel constructor reads three strings and a flag in the same
 * order that writeToParcel writes them. CREATOR builds instances from a Parcel through that
 * constructor.
 */
package com.selravik.tradfri.lighting.shared.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Languages(
    @SerializedName("LnCode") val languageCode: String,
    @SerializedName("Langauge") val languageName: String,
    @SerializedName("IKEAcountryCode") val ikeaCountryCode : String,
    @SerializedName("default") val defaultValue : Boolean
) : Parcelable {
        /**
         * Each readString result is asserted non-null, so a parcel that carries a null string here
         * throws a NullPointerException.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(languageCode)
                parcel.writeString(languageName)
                parcel.writeString(ikeaCountryCode)
                // The flag is written as 1 or 0, and the constructor reads any non-zero int back
                // as true.
                parcel.writeInt(if (defaultValue) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Languages> {
                override fun createFromParcel(parcel: Parcel): Languages {
                        return Languages(parcel)
                }

                override fun newArray(size: Int): Array<Languages?> {
                        return arrayOfNulls(size)
                }
        }

}
