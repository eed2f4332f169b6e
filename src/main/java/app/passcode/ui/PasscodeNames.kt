package app.passcode.ui

import app.analytics.AppDataModel
import app.ui.binding.HeaderPasscodeBinding
import app.ui.binding.SigningStepBinding

// The passcode rows' names for their bindings' views and the stored config

internal val HeaderPasscodeBinding.rootLayout get() = rootView

internal val SigningStepBinding.rootLayout get() = rootView
internal val SigningStepBinding.headerDesc get() = tvHeaderDesc
internal val SigningStepBinding.signStatusTitle get() = tvSignStatusTitle
internal val SigningStepBinding.signStatusDesc get() = tvSignStatusDesc
internal val SigningStepBinding.dottedLine get() = viewDottedLine
internal val SigningStepBinding.blueLine get() = viewBlueLine
internal val SigningStepBinding.doneIcon get() = ivDone
internal val SigningStepBinding.circleView get() = ivCircle
internal val SigningStepBinding.signButton get() = btnSign

internal val AppDataModel.config get() = configDetails

/** The enable step's failure state: retry enabled, the reset button shown, a label of 0 keeps its text. */
object ActionUtils {
    @JvmStatic
    fun updateResetView(holder: CognitoViewHolder, stringId: Int, mask: Int) = holder.showFailedState(stringId, true, true)
}

/** The reset wording the failed enable step shows (1 or 2), kept in the shared integration state. */
internal val app.state2.ToggleState.resetType get() = status
