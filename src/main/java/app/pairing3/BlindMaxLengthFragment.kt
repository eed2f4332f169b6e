/*
 * Shows a blind setup step screen and passes its button and page events to the host. The step
 * layout depends on where the screen was opened from. isCalledFromOnboarding stays false until
 * onViewCreated sets it, and both the step count and the button's action depend on that flag.
 */
package app.pairing3

import android.os.Bundle
import android.view.View
import app.support.TextHelpers
import com.selravik.tradfri.lighting.R

class BlindMaxLengthFragment : OnboardingBaseFragment() {

    private var isCalledFromOnboarding: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // True only when the CALLED_FROM argument is an Int equal to 10121. No arguments, a
        // missing key or a value of another type leaves the flag false.
        isCalledFromOnboarding = arguments?.get("CALLED_FROM") == 10121

        if (isCalledFromOnboarding) {
            populateSteps(5, "24")
        } else {
            populateSteps(4, "24")
        }

    }

    override fun initContent() {
        val deviceTitle: String = host!!.getString(R.string.blind)
        showActionBarInfo(deviceTitle)
        setActionBarInfoDescription(deviceTitle)
    }

    override fun onBindViews() {
        // From onboarding, the button just goes back. Otherwise it opens the edit screen only when
        // a non-empty PAIRED_ACC_ID was passed, and does nothing without one.
        if (isCalledFromOnboarding) {
            host!!.onBackPressed()
        } else if (!arguments?.get("PAIRED_ACC_ID")?.toString().isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("PAIRED_ACC_ID", arguments?.get("PAIRED_ACC_ID").toString())
            host!!.handleEvent(bundle, "SHOW_BLIND_EDIT_SCREEN")
        }
    }

    override fun onPageChanged(position: Int) {
        // Page changes are ignored while no host is attached.
        if (host == null) {
            return
        }
        val bundle = TextHelpers.bundleWithInt(position, "TroubleshootType")
        host!!.handleEvent(bundle, "GET_HELP_LEARN_MORE")
    }

    override fun isPageValid(currentPage: Int): Boolean {
        if (currentPage == 0) {
            return false
        }
        // Moves back one page with animation, so page 3 goes to 2. Page 0 is left alone and
        // reports false.
        binding!!.viewPager.setCurrentItem(currentPage - 1, true)
        return true
    }
}
