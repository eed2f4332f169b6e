/*
 * Bundles an image resource, an errorMessage and headerTitle resource, a required primary
 * ButtonActions, optional secondary and tertiary ButtonActions, a troubleshoot type and an
 * optional help OnboardingLogModel. writeToParcel writes them in declaration order and passes each
 * ButtonActions and the log model to its own writer. CREATOR reads the same sequence back. Each
 * optional part is preceded by a 0/1 presence int, but the primary action has none, so both sides
 * must keep these markers in the same positions.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable
import app.qualadex.ParcelableCreator
import com.selravik.tradfri.lighting.R

data class DeviceOnboardingErrorModel(
    @JvmField
    val deviceImage: Int = R.drawable.ic_bulb_icon_64_black,
    @JvmField
    val errorMessage: Int = R.string.oops_we_couldnot_find_your,
    val headerTitle: Int = R.string.blind,
    @JvmField
    val primaryAction: ButtonActions = ButtonActions(),
    @JvmField
    val secondaryAction: ButtonActions? = null,
    @JvmField
    val tertiaryAction: ButtonActions? = null,
    val getHelpTroubleshootType: Int = 0,
    val getHelpLogModel: OnboardingLogModel? = null
) : Parcelable {
    /** The decompiled default-argument call: arguments left at their defaults come as null. */
    constructor(deviceImage: Int, errorMessage: Int, headerTitle: Int, primaryAction: ButtonActions, secondaryAction: ButtonActions?,
                tertiaryAction: ButtonActions?, getHelpTroubleshootType: Int, getHelpLogModel: OnboardingLogModel?, defaultsMask: Int) :
        this(if ((defaultsMask and 1) != 0) R.drawable.ic_bulb_icon_64_black else deviceImage,
            if ((defaultsMask and 2) != 0) R.string.oops_we_couldnot_find_your else errorMessage,
            if ((defaultsMask and 4) != 0) R.string.blind else headerTitle,
            if ((defaultsMask and 8) != 0) ButtonActions() else primaryAction,
            secondaryAction, tertiaryAction, getHelpTroubleshootType, getHelpLogModel)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.deviceImage)
        out.writeInt(this.errorMessage)
        out.writeInt(this.headerTitle)
        // The primary action is never null, so it is written with no marker and CREATOR reads it
        // directly.
        this.primaryAction.writeToParcel(out, flags)
        // Copying each nullable field to a local lets the smart cast hold between the null test
        // and the write.
        val secondaryAction = this.secondaryAction
        if (secondaryAction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            secondaryAction.writeToParcel(out, flags)
        }
        // For example, with secondaryAction null and tertiaryAction set, the stream holds 0, then
        // 1 followed by the tertiary action's fields, then getHelpTroubleshootType.
        val tertiaryAction = this.tertiaryAction
        if (tertiaryAction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            tertiaryAction.writeToParcel(out, flags)
        }
        out.writeInt(this.getHelpTroubleshootType)
        val getHelpLogModel = this.getHelpLogModel
        if (getHelpLogModel == null) {
            out.writeInt(0)
            // Returning after the 0 marker ends the stream, because nothing follows the log model.
            return
        }
        out.writeInt(1)
        getHelpLogModel.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceOnboardingErrorModel> = ParcelableCreator(DeviceOnboardingErrorModel::class.java){ source: Parcel ->
            DeviceOnboardingErrorModel(
                deviceImage = source.readInt(),
                errorMessage = source.readInt(),
                headerTitle = source.readInt(),
                primaryAction = ButtonActions.CREATOR.createFromParcel(source),
                secondaryAction = if(source.readInt() == 0) null else ButtonActions.CREATOR.createFromParcel(source),
                tertiaryAction = if(source.readInt() == 0) null else ButtonActions.CREATOR.createFromParcel(source),
                getHelpTroubleshootType = source.readInt(),
                getHelpLogModel = if(source.readInt() == 0) null else OnboardingLogModel.CREATOR.createFromParcel(source)
            )
        }
    }
}
