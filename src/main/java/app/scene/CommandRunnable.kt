package app.scene

import app.integration.AlexaIntegrationFragment
import app.integration.DisableSmartAssistantFragment
import app.integration.GoogleHomeStepsFragment
import app.integration.PasscodeStepsFragment
import app.integration.SmartAssistantFragment
import com.selravik.tradfri.lighting.R
import app.scene.c_2

/**
 * commandId decides which type fragment is cast to. A fragment of another type throws
 * ClassCastException.
 */
class CommandRunnable(val fragment: Any?, val arg: Int, val commandId: Int) :
    Runnable {
    override fun run() {
        val tag = arg
        when (commandId) {
            0 -> {
                (fragment as c_2).b.let {
                    when (tag) {
                        -3, -2 -> if (tag == -2) {
                            it.c?.let { h ->
                                val cgList = h.i.g()
                                h.i.w0(0, if (cgList) 2 else 1, cgList)
                            }
                            it.b(2)
                        } else {
                            it.b(3)
                        }
                        -1 -> {
                            it.c?.let { h ->
                                val cgList = h.i.g()
                                h.i.w0(-1, if (cgList) 2 else 1, cgList)
                            }
                            it.a()
                        }
                        1 -> {
                            // For tag 1, b runs before w0, the reverse of the -2 and -1 order.
                            it.b(1)
                            it.c?.let { h ->
                                h.i.w0(1, 1, h.i.g())
                            }
                        }
                    }
                }
            }
            1 -> (fragment as y2.b_2).g(tag)
            2 -> {
                val presenter = (fragment as AlexaIntegrationFragment).getPresenter()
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
                    // When D() is null nothing runs, not even hideLoading. Tags other than 1108
                    // and 1109 only hide the loading indicator.
                    if (it.requireContext() != null) {
                        it.hideLoading()
                        val presenter = it.mPresenter
                        when (tag) {
                            1108 -> {
                                presenter.handleDisableResult(true)
                            }
                            1109 -> {
                                presenter.setState(3)
                                (presenter.view as DisableSmartAssistantFragment).showErrorDialog(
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
                // Unlisted tags report nothing.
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
                // This mapping differs from command 2: 1203 yields another code, 1204 is absent,
                // and no timeout reason is passed.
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
            else -> (fragment as SmartAssistantFragment).listAdapter.g(tag)
        }
    }
}
