/*
 * Holds a button title string resource, an OnboardingAction, a FragmentManager pop-back-stack tag
 * and flag, and an optional OnboardingLogModel, and carries them across a Parcel. writeToParcel
 * writes the fields in declaration order and passes the nested action and log model to their own
 * writers. CREATOR reads them back in that same order, so the two sides must change together.
 */
package app.model3

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.FragmentManager
import app.qualadex.ParcelableCreator
import com.selravik.tradfri.lighting.R

data class ButtonActions(
    @JvmField
    val title: Int = R.string.try_again_,
    val popBackStackTag: String = "",
    val action: OnboardingAction = OnboardingAction("", null),
    val popBackStackType: Int = FragmentManager.POP_BACK_STACK_INCLUSIVE,
    val onBoardingLogModel: OnboardingLogModel? = null
) : Parcelable {
    /** The decompiled default-argument call: arguments left at their defaults come as null. */
    constructor(title: Int, popBackStackTag: String?, action: OnboardingAction?, onBoardingLogModel: OnboardingLogModel?, defaultsMask: Int = 0) :
        this(title, popBackStackTag ?: "", action ?: OnboardingAction("", null), FragmentManager.POP_BACK_STACK_INCLUSIVE, onBoardingLogModel)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.title)
        out.writeString(this.popBackStackTag)
        this.action.writeToParcel(out, flags)
        out.writeInt(this.popBackStackType)
        // The nullable log model is copied to a local so the null test and the write see one
        // value. A 0 marks it absent and a 1 comes before its fields, which matches the readInt()
        // == 0 test in CREATOR.
        val onboardingLogModel = this.onBoardingLogModel
        if (onboardingLogModel == null) {
            out.writeInt(0)
            return
        }
        out.writeInt(1)
        onboardingLogModel.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonActions> = ParcelableCreator(ButtonActions::class.java){ src: Parcel ->
            ButtonActions(
                title = src.readInt(),
                popBackStackTag = src.readString() ?: "",
                action = OnboardingAction.CREATOR.createFromParcel(src),
                popBackStackType = src.readInt(),
                onBoardingLogModel = if (src.readInt() == 0) null else OnboardingLogModel.CREATOR.createFromParcel(src)
            )
        }
    }
}
