/*
 * Mutable data class of four resource ids and two link flags. It is parcelled as six ints in
 * declaration order and rebuilt by CREATOR in the same order.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable
import app.qualadex.ParcelableCreator

data class WhatIsDataModel(var titleResId: Int, var imageResId: Int, var headingResId: Int, var descriptionResId: Int, var enableTapHereLink: Boolean, var lastLineLink: Boolean) : Parcelable {

    /**
     * The no-argument form yields all ids 0 and both flags false.
     */
    constructor(): this(0,0,0,0,false,false)

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out){
            writeInt(titleResId)
            writeInt(imageResId)
            writeInt(headingResId)
            writeInt(descriptionResId)
            // Each flag is stored as an int, 1 for true and 0 for false.
            writeInt(if (enableTapHereLink) 1 else 0)
            writeInt(if (lastLineLink) 1 else 0)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<WhatIsDataModel> = ParcelableCreator(WhatIsDataModel::class.java) { source ->
            val id1 = source.readInt()
            val id2 = source.readInt()
            val id3 = source.readInt()
            val id4 = source.readInt()
            // Any nonzero int reads back as true. The fifth int is enableTapHereLink and the sixth
            // is lastLineLink.
            val firstFlag = source.readInt() != 0
            WhatIsDataModel(id1, id2, id3, id4, firstFlag, source.readInt() != 0)
        }
    } }
