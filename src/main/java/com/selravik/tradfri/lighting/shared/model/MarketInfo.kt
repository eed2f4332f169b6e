/*
 * Wraps the country list parsed by Gson and flattens it into a Parcel as a count followed by each
 * Country's own parcel data. The Parcel constructor reads that count and then calls Country's
 * creator once per entry, so both sides must keep this layout.
 */
package com.selravik.tradfri.lighting.shared.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MarketInfo(
    @SerializedName("listOfCountries") val listOfCountries: ArrayList<Country>
) : Parcelable {
    constructor(parcel: Parcel) : this(
            arrayListOf<Country>().apply {
                    var tempSize = parcel.readInt()
                    // The post-decrement runs the loop exactly tempSize times, so a count of 2
                    // reads two countries and a count of 0 or less yields an empty list.
                    while(tempSize-->0){
                            add(Country.CREATOR.createFromParcel(parcel))
                    }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The size must come before the items, because the reader has no other way to know
            // where the list ends.
            parcel.writeInt(listOfCountries.size)
            listOfCountries.forEach {
                    it.writeToParcel(parcel,flags)
            }
    }

    override fun describeContents(): Int {
            return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketInfo> {
            override fun createFromParcel(parcel: Parcel): MarketInfo {
                    return MarketInfo(parcel)
            }

            override fun newArray(size: Int): Array<MarketInfo?> {
                    return arrayOfNulls(size)
            }
    }

}
