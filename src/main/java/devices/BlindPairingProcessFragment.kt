/*
 * Shows the first blind pairing step and passes every navigation to the host as a named event. The
 * button opens the get-started blind pairing screen, and a step change opens the onboarding
 * screen. A page change asks for help on that page, and going back moves the pager one page left
 * until page 0, which reports false.
 */
package devices

import app.pairing3.OnboardingBaseFragment
import android.os.Bundle
import android.view.View
import app.support.TextHelpers
import com.selravik.tradfri.lighting.R

class BlindPairingProcessFragment : OnboardingBaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        populateSteps(1, "24")
    }

    override fun initContent() {
        val deviceTitle: String = host!!.getString(R.string.blind)
        showActionBarInfo(deviceTitle)
        setActionBarInfoDescription(deviceTitle)
    }

    override fun onBindViews() {
        host!!.handleEvent(null, "SHOW_GET_STARTED_BLIND_PAIRING_SCREEN")
    }

    override fun onPageChanged(position: Int) {
        val bundle = TextHelpers.bundleWithInt(position, "TroubleshootType")
        host!!.handleEvent(bundle, "GET_HELP_LEARN_MORE")
    }

    override fun isPageValid(currentPage: Int): Boolean {
        if (currentPage == 0) {
            return false
        }
        binding!!.viewPager.setCurrentItem(currentPage - 1, true)
        return true
    }

    override fun onStepChanged() {
        host!!.handleEvent(null, "SHOW_SR_ONBOARDING_FRAGMENT")
    }
}
