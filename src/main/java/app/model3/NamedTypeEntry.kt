package app.model3

import android.os.Parcel
import android.os.Parcelable
import app.qualadex.ParcelableCreator

/**
 * A name with its sort order, type and flags.
 */
class NamedTypeEntry(
    @JvmField
    val name: String,
    @JvmField
    val sortOrder: Int,
    val type: String,
    @JvmField
    val flags: Int
) : Parcelable {
    /** The fields are plain (the bindings read them); Java callers such as AppUtils still read these two through getters. */
    fun getName(): String = name
    fun getFlags(): Int = flags

    override fun describeContents(): Int {
        return 0
    }

    /**
     * this.flags is the entry's own field, while the parameter holds Parcelable's write flags.
     * Order: name, sortOrder, type, flags. Null strings read back as empty.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
        out.writeInt(this.sortOrder)
        out.writeString(this.type)
        out.writeInt(this.flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NamedTypeEntry> = ParcelableCreator(NamedTypeEntry::class.java){ source: Parcel ->
            NamedTypeEntry(
                name = source.readString() ?: "",
                sortOrder = source.readInt(),
                type = source.readString() ?: "",
                flags = source.readInt()
            )
        }
    }
}
