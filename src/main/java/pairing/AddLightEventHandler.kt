/*
 * Turns each view-model event of AddLightInstructionFragment into a host event. The field chooses
 * the branch, and the fragment registers one handler per LiveData with fields 0 to 5. Branches
 * that build a new Bundle copy instanceId and accessoryType, which the fragment set in its
 * onCreate. Branches 1 and 4 pass the fragment's own arguments on unchanged. The fallback branch
 * instead treats the message as a string resource id and uses it for the action bar title and info
 * description.
 */
package pairing

import android.os.Bundle

class AddLightEventHandler(private val fragment2: AddLightInstructionFragment, private val field: Int
) : Function1<@ParameterName(name = "message") Any?, Unit> {
    override fun invoke(message: Any?) {
        when(this.field){
            0->{
                if (fragment2.host != null) {
                    val bundle: Bundle = Bundle()
                    bundle.putInt("INPUT_INSTANCE_ID", fragment2.instanceId)
                    fragment2.host.handleEvent(bundle, "PAIRING_LIGHT_DO_LATER")
                }
            }
            1 -> {
                fragment2.host?.handleEvent(fragment2.arguments, "DO_LATER_FOR_BLIND_SCREEN")
            }
            2 -> {
                if (fragment2.host != null) {
                    val bundle: Bundle = Bundle()
                    bundle.putString("PAIR_ACCESSORY_TYPE", fragment2.accessoryType)
                    bundle.putInt("INPUT_INSTANCE_ID", fragment2.instanceId)
                    fragment2.host.handleEvent(bundle, "ADD_LIGHT_FLOW")
                }
            }
            3 -> {
                if (fragment2.host != null) {
                    val bundle: Bundle = Bundle()
                    bundle.putString("PAIR_ACCESSORY_TYPE", fragment2.accessoryType)
                    var remoteControlId: String?
                    remoteControlId = fragment2.arguments?.getString("PAIRED_ACC_ID") ?: ""
                    bundle.putString("PAIRED_ACC_ID", remoteControlId)
                    fragment2.host.handleEvent(bundle, "SHOW_EXISTING_REMOTES_WITH_ADD_GROUP")
                }
            }
            4 -> {
                fragment2.host.handleEvent(fragment2.arguments, "SHOW_OCR_ONBOARDING_FRAGMENT")
            }
            else -> {
                val defaultTitleResId = message as Int
                fragment2.setActionBarTitleRes(defaultTitleResId)
                fragment2.setActionBarInfoDescription(fragment2.getString(defaultTitleResId))
            }
        }
    }
}
