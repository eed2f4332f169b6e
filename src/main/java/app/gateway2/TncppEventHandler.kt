/*
 * Runs one TncppFragment action chosen by the index set at construction, using the invoke argument
 * as the flow type where one is needed. Indices 0 and 1 open the privacy policy marked as not
 * updated or updated, and 2 opens the terms. Index 3 starts the splash animation, and 4 and 5
 * reveal the fragment's views, with 5 also filling the title and subtitle. Any other index opens
 * the cookies consent screen.
 */
package app.gateway2

import android.os.Bundle
import app.filter.ViewAnimatorListener
import app.layout.LocaleUtility
import com.selravik.tradfri.lighting.R

class TncppEventHandler(
    val fragment: TncppFragment,
    val index: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (index) {
            0 -> {
                // A non-Int argument fails at this cast, and a null one fails at the !! below.
                val flowType = p1 as Int?
                val bundle = Bundle()
                bundle.putBoolean("IS_TC_PP_UPDATED", false)
                bundle.putInt("FLOW_TYPE", flowType!!)
                fragment.host.handleEvent(
                    bundle, "SHOW_PRIVACY_POLICY_INFORMATION"
                )
            }
            1 -> {
                val flowType = p1 as Int?
                val bundle = Bundle()
                bundle.putBoolean("IS_TC_PP_UPDATED", true)
                bundle.putInt("FLOW_TYPE", flowType!!)
                fragment.host.handleEvent(
                    bundle, "SHOW_PRIVACY_POLICY_INFORMATION"
                )
            }
            2 -> {
                val flowType = p1 as Int?
                val bundle = Bundle()
                bundle.putInt("FLOW_TYPE", flowType!!)
                fragment.host.handleEvent(
                    bundle, "SHOW_TERMS_CONDITION_INFORMATION"
                )
            }
            3 -> {
                val splashView = fragment.binding.animationView
                LocaleUtility.setupLottieAnimation(splashView, R.raw.splash)
                val animationView = fragment.binding.animationView
                val listener = ViewAnimatorListener(fragment, 2)
                animationView.addAnimatorListener(listener)
            }
            4 -> {
                TncppFragment.showViews(fragment)
            }
            5 -> {
                TncppFragment.showViews(fragment)
                // tncppDetails must be set before this runs, or !! throws.
                fragment.binding.titleText.text = fragment.tncppDetails!!.titleText
                fragment.binding.subtitleText.text = fragment.tncppDetails!!.description
            }
            else -> {
                // The bundle tells the cookies consent screen which caller opened it, through
                // CALLING_TO set to 2.
                fragment.host.handleEvent(Bundle().apply { putInt("CALLING_TO", 2) }, "SHOW_COOKIES_CONSENT_SCREEN")
            }
        }
    }
}
