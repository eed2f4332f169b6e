/*
 * Describes one step page: a view type, title, note and description resources, images, a list of
 * DeviceMultiViewModel tiles, an InstructionUIDetailsModel and a raw resource id, and carries it
 * across a Parcel. writeToParcel writes the scalar fields first, then the tile count and each
 * tile, then the nested model, then jsonRaw. CREATOR reads the same sequence into locals, rebuilds
 * the list, and ends with the nested model and jsonRaw. spannedText is declared outside the
 * primary constructor, so it is not written to the Parcel and plays no part in equals, hashCode or
 * copy.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import app.qualadex.ParcelableCreator
import com.selravik.tradfri.lighting.R
import java.util.ArrayList

/**
 * descriptionResId is the only constructor parameter without a default, so every caller must
 * supply it.
 */
data class DeviceModel(
    val viewType: Int = 2,
    @JvmField
    val titleResId: Int = 0,
    @JvmField
    val noteResId: Int = 0,
    @JvmField
    val descriptionResId: Int,
    val imageJson: String = "",
    @JvmField
    val image: Int = 0,
    val primaryDrawableResId: Int = R.drawable.ic_pair_24_px_regular_lm,
    val secondaryDrawableResId: Int = R.drawable.ic_pair_24_px_regular_lm,
    val deviceMultiViewModelList: ArrayList<DeviceMultiViewModel> = ArrayList(),
    val model: InstructionUIDetailsModel = InstructionUIDetailsModel(),
    val jsonRaw: Int = R.raw.pair_sr
) : Parcelable {
    /**
     * A step page as the onboarding flows build it: the decompiled default-argument call, where bit n
     * of defaultsMask leaves parameter n at its default (viewType 2 plays [jsonRaw], 1 shows [image], 0
     * the tile list).
     */
    constructor(viewType: Int, titleResId: Int, descriptionResId: Int, image: Int, tiles: ArrayList<DeviceMultiViewModel>?,
                model: InstructionUIDetailsModel?, jsonRaw: Int, defaultsMask: Int) : this(
        if (defaultsMask and 1 != 0) 2 else viewType, titleResId, 0, descriptionResId, "", image,
        deviceMultiViewModelList = tiles ?: ArrayList(), model = model ?: InstructionUIDetailsModel(),
        jsonRaw = if (defaultsMask and 1024 != 0) R.raw.pair_sr else jsonRaw)

    /**
     * Starts empty on every new instance, including those built by CREATOR or copy, so any text
     * set here must be set again after the object is rebuilt.
     */
    var spannedText: SpannableStringBuilder = SpannableStringBuilder()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.viewType)
        out.writeInt(this.titleResId)
        out.writeInt(this.noteResId)
        out.writeInt(this.descriptionResId)
        out.writeString(this.imageJson)
        out.writeInt(this.image)
        out.writeInt(this.primaryDrawableResId)
        out.writeInt(this.secondaryDrawableResId)
        // The count comes before the tiles so CREATOR knows how many to read. With two tiles this
        // writes 2 and then six ints, three for each DeviceMultiViewModel.
        out.writeInt(deviceMultiViewModelList.size)
        for (deviceMultiViewModel in deviceMultiViewModelList) {
            deviceMultiViewModel.writeToParcel(out, flags)
        }
        model.writeToParcel(out, flags)
        out.writeInt(this.jsonRaw)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceModel> = ParcelableCreator(DeviceModel::class.java){ src: Parcel ->
            val viewType = src.readInt()
            val titleResId = src.readInt()
            val noteResId = src.readInt()
            val descriptionResId = src.readInt()
            val imageJson = src.readString() ?: ""
            val image = src.readInt()
            val primaryDrawableResId = src.readInt()
            val secondaryDrawableResId = src.readInt()
            val deviceMultiViewModelCount = src.readInt()
            // The list is presized to the count just read. The loop must consume exactly that many
            // tiles before the nested model is read, or every later field is read from the wrong
            // position.
            val deviceMultiViewModels = ArrayList<DeviceMultiViewModel>(deviceMultiViewModelCount)
            for(i in 0 until deviceMultiViewModelCount) {
                val deviceMultiViewModel = DeviceMultiViewModel.CREATOR.createFromParcel(src)
                deviceMultiViewModels.add(deviceMultiViewModel)
            }
            DeviceModel(
                viewType = viewType,
                titleResId = titleResId,
                noteResId = noteResId,
                descriptionResId = descriptionResId,
                imageJson = imageJson,
                image = image,
                primaryDrawableResId = primaryDrawableResId,
                secondaryDrawableResId = secondaryDrawableResId,
                deviceMultiViewModelList = deviceMultiViewModels,
                model = InstructionUIDetailsModel.CREATOR.createFromParcel(src),
                jsonRaw = src.readInt()
            )
        }
    }
}
