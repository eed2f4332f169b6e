package app.qualadex

import android.os.Parcel
import android.os.Parcelable

/**
 * Creator of one parcelable type: [read] reads it back in the order the type writes itself, and [cls]
 * allocates its arrays. (Each type that shared the merged creator now passes its own reader.)
 */
@Suppress("UNCHECKED_CAST")
class ParcelableCreator<T>(private val cls: Class<T>, private val read: (Parcel) -> T) : Parcelable.Creator<T> {

  override fun createFromParcel(source: Parcel): T = read(source)

  override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(cls, size) as Array<T?>
}
