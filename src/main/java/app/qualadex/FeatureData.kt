package app.qualadex

import android.os.Parcel
import android.os.Parcelable

/**
 * One what's-new entry: a product card on the home screen, whose [expandedData] are the pages the
 * feature pager shows for it, or one such page.
 */
class FeatureData(
    @JvmField val productId: String?,
    @JvmField val featureKey: String?,
    @JvmField val analyticsLabel: String?,
    /** 1 plays [mediaResId] as an animation; any other value shows it as a drawable. */
    @JvmField val mediaType: Int,
    @JvmField val mediaResId: Int,
    @JvmField val title: String?,
    @JvmField val description: String?,
    @JvmField val url: String?,
    @JvmField val expandedData: ArrayList<FeatureData> = ArrayList()
) : Parcelable {

    constructor(source: Parcel) : this(
        source.readString(), source.readString(), source.readString(), source.readInt(), source.readInt(),
        source.readString(), source.readString(), source.readString(), source.createTypedArrayList(CREATOR) ?: ArrayList()
    )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(productId)
        out.writeString(featureKey)
        out.writeString(analyticsLabel)
        out.writeInt(mediaType)
        out.writeInt(mediaResId)
        out.writeString(title)
        out.writeString(description)
        out.writeString(url)
        out.writeTypedList(expandedData)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FeatureData> = ParcelableCreator(FeatureData::class.java) { FeatureData(it) }
    }
}
