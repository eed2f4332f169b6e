/*
 * Carries one assign-scene click across a Parcel as four ints: the event type, the accessory
 * instance id, the scene id and the shortcut action id. writeToParcel and CREATOR must keep the
 * same field order, because the reader takes the ints back by position.
 */
package app.scene2

import android.os.Parcel
import android.os.Parcelable

data class AssignSceneClickModel constructor(
    val eventType: Int,
    val instanceId: Int,
    val sceneID: Int,
    val shortcutActionId: Int,
) : Parcelable {

    /** The accessory's instance id, as the assign screen's timeout reads it. */
    @JvmField
    val position: Int = instanceId

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the four readInt calls in createFromParcel. position is not
     * written because the constructor rebuilds it from instanceId.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(eventType)
        out.writeInt(instanceId)
        out.writeInt(sceneID)
        out.writeInt(shortcutActionId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssignSceneClickModel> =
            object : Parcelable.Creator<AssignSceneClickModel> {
                override fun createFromParcel(source: Parcel): AssignSceneClickModel {
                    return AssignSceneClickModel(
                        source.readInt(),
                        source.readInt(),
                        source.readInt(),
                        source.readInt()
                    )
                }

                override fun newArray(size: Int): Array<AssignSceneClickModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
