/*
 * Runs a deferred command against a fragment. commandId picks the fragment type and the branch,
 * and arg carries a tag. Kinds 2 and 5 translate the tag through a lookup table into a code the
 * presenter reports. Kind 3 finishes a disable flow, kind 4 reports a fixed code for each tag, and
 * any other kind refreshes one list row.
 */
package app.scene

import app.integration.AlexaIntegrationFragment
import app.integration.DisableSmartAssistantFragment
import app.integration.GoogleHomeStepsFragment
import app.integration.PasscodeStepsFragment
import app.integration.SmartAssistantFragment
import com.selravik.tradfri.lighting.R

/**
 * commandId decides which type fragment is cast to. A fragment of another type throws
 * ClassCastException.
 * The player's audio-focus and library runnables once merged under kinds 0 and 1 had no app caller.
 */
class CommandRunnable(val fragment: Any?, val arg: Int, val commandId: Int) :
    Runnable {
    override fun run() {
        val tag = arg
        // Any commandId other than 2 to 5, including 0 and 1, takes the last branch, where arg is
        // used as an adapter position for notifyItemChanged.
        when (commandId) {
            2 -> {
                val presenter = (fragment as AlexaIntegrationFragment).getPresenter()
                // Tags outside the table map to 0, and a 0 code reports nothing, so an unknown tag
                // is dropped. For example, tag 1201 becomes 1704 and is reported with the
                // "0_timeout" text.
                val code = when (tag) {
                    1105 -> 1706
                    1201 -> 1704
                    1202 -> 1702
                    1203 -> 1710
                    1204 -> 1708
                    1205 -> 1711
                    else -> 0
                }
                if (code != 0) {
                    presenter.reportError(code, "0_timeout")
                }
            }
            3 -> {
                (fragment as DisableSmartAssistantFragment).let {
                    // When the context is null nothing runs, not even hideLoading. Tags other than 1108
                    // and 1109 only hide the loading indicator.
                    if (it.context != null) {
                        it.hideLoading()
                        val presenter = it.mPresenter
                        when (tag) {
                            1108 -> {
                                presenter.handleDisableResult(true)
                            }
                            1109 -> {
                                // Tag 1109 sets the presenter state to 3 and then asks the
                                // presenter's view for an error dialog with id 1104 and the retry
                                // strings.
                                presenter.setState(3)
                                presenter.view.showErrorDialog(
                                    1104,
                                    R.string.something_went_wrong,
                                    R.string.please_try_again
                                )
                            }
                        }
                    }
                }
            }
            4 -> (fragment as PasscodeStepsFragment).let {
                val presenter = it.presenterPasscode
                // Only tags 1200 to 1204 report anything, and any other tag falls through the when
                // with no effect.
                when (tag) {
                    1200 -> {
                        presenter.reportError(1709)
                    }
                    1201 -> {
                        presenter.reportError(1706)
                    }
                    1202 -> {
                        presenter.reportError(1704)
                    }
                    1203 -> {
                        presenter.reportError(1701)
                    }
                    1204 -> {
                        presenter.reportError(1702)
                    }
                }
            }
            5 -> {
                val presenter = (fragment as GoogleHomeStepsFragment).getPresenter()
                // This follows the scheme of kind 2 but uses its own table and passes no text.
                // Here 1203 maps to 1712 rather than 1710, and 1204 has no entry, so it maps to 0
                // and nothing is reported.
                val code = when (tag) {
                    1105 -> 1706
                    1205 -> 1711
                    1201 -> 1704
                    1202 -> 1702
                    1203 -> 1712
                    else -> 0
                }
                if (code != 0) {
                    presenter.reportError(code)
                }
            }
            else -> (fragment as SmartAssistantFragment).listAdapter.notifyItemChanged(tag)
        }
    }
}
