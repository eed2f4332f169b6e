/*
 * Runs the blind onboarding screen. `onViewCreated` stores `CALLED_FROM` in `calledFrom`, and that
 * value then decides whether pages count as valid and whether the back button shows. Page changes
 * and view binding send events to `host`. Continue sends the `PAIRED_ACC_ID` argument on to the
 * blind edit screen.
 */
package app.pairing3

import android.os.Bundle
import android.view.View
import app.layout.LightingUtils
import app.support.TextHelpers
import com.selravik.tradfri.lighting.R

/**
 * Onboarding screen for pairing a blind.
 */
class BlindFragment: OnboardingBaseFragment() {
    override fun initContent() {
        val title = host.getString(R.string.blind)
        showActionBarInfo(title)
        setActionBarInfoDescription(title)
    }

    var calledFrom = 0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read before `super.onViewCreated` and `setupActionBar` so both see the caller value. It
        // falls back to 0 when there are no arguments or no such key.
        calledFrom = arguments?.getInt("CALLED_FROM") ?: 0
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        populateSteps(3, "24")
    }

    override fun onBindViews() {
        val host = this.host ?: return
        host.handleEvent(arguments, "SHOW_SET_MAX_LENGTH_INST_SCREEN")
    }

    override fun onPageChanged(position: Int) {
        val host = this.host ?: return
        val args = TextHelpers.bundleWithInt(position, "TroubleshootType")
        host.handleEvent(args, "GET_HELP_LEARN_MORE")
    }

    override fun isPageValid(position: Int): Boolean {
        // Pages are valid only for caller 10131. Any other caller, including the default 0, makes
        // every page invalid.
        return (calledFrom == 10131)
    }

    override fun setupActionBar() {
        super.setupActionBar()
        LightingUtils.setVisibleOrGone(mLeftNavigationBtn, calledFrom != 10131)
    }

    override fun onContinue() {
        // When the id is missing or empty, continue does nothing. The `?.toString()` chain turns a
        // missing key into null, and `isNullOrEmpty` treats that as empty.
        if ((!arguments?.get("PAIRED_ACC_ID")?.toString().isNullOrEmpty())) {
            val bundle = Bundle()
            bundle.putString("PAIRED_ACC_ID", arguments?.get("PAIRED_ACC_ID").toString())
            host.handleEvent(bundle, "SHOW_BLIND_EDIT_SCREEN")
        }
    }
}
