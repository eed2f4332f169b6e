/*
 * Models a country with its name, code and language list, filled by Gson from the langs,
 * CountryName and CountryCode JSON keys and passed between Android components as a Parcelable.
 * writeToParcel writes the language count, each Languages entry through its own writeToParcel,
 * then name and code. createFromParcel must read them back in exactly that order, using the count
 * to know how many entries to rebuild.
 */
package com.selravik.tradfri.lighting.shared.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Country(@SerializedName("langs") val listOfLanguages:ArrayList<Languages> ,
                   @SerializedName("CountryName") val countryName: String ,
                   @SerializedName("CountryCode") val countryCode: String)
    :Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        dest!!.writeInt(listOfLanguages.size)
        listOfLanguages.forEach { it.writeToParcel(dest , flags) }
        dest.writeString(countryName)
        dest.writeString(countryCode)
    }

    companion object CREATOR : Parcelable.Creator<Country>{
        override fun createFromParcel(source: Parcel?): Country = with(source) {
            val size = source!!.readInt()
            val list = ArrayList<Languages>(size)
            // A count of 2 reads two Languages records before the two strings, so the Languages
            // read and write formats must stay in step with each other.
            for (i in 0 until size){
                list.add(Languages.CREATOR.createFromParcel(source))
            }
            val name = source.readString()
            val code = source.readString()
            Country(list,name!!,code!!)
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }
}
