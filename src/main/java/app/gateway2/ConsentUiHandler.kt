/*
 * Runs one of the privacy-policy screen's actions, picked by the arity value given at
 * construction, so one class can sit behind many observers and click handlers. The argument's type
 * depends on the branch: a URL/title pair, a Boolean, a URL string, a visibility int or a consent
 * index. Branches send navigation events to the host as a Bundle plus event name, update fragment
 * state or views, or drive the scroll-down and enter animations. Any value outside 0 to 12 only
 * clears the visibility timeout.
 */
package app.gateway2

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.animation.AnimationUtils
import app.layout.LightingUtils
import com.selravik.tradfri.lighting.R

/**
 * Lambda/listener extracted from PrivacyPolicyFragment.
 */
class ConsentUiHandler(private val fragment: PrivacyPolicyFragment, private val arity: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (arity) {
            0 -> {
                // The pair holds the URL first and the title second; each cast throws if that
                // element is not a String.
                val pair = p1 as Pair<*, *>
                val bundle = Bundle()
                bundle.putString("LOAD_URL", pair.first as String)
                bundle.putString("TITLE", pair.second as String)
                fragment.host.handleEvent(bundle, "SHOW_LEGAL_WEBVIEW")
            }
            1 -> {
                fragment.tcPpUpdated = p1 as Boolean
            }
            2 -> {
                fragment.binding.button.setEnabled(p1 as Boolean)
            }
            3 -> {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(p1 as String)))
            }
            4 -> {
                fragment.binding.container.setVisibility((p1 as Int))
            }
            5 -> {
                // A null or zero value leaves the adapter untouched, so zero never becomes the
                // selected consent.
                val num = (p1 as Int?)
                if (num != null && num != 0) {
                    val adapter = fragment.adapter
                    adapter.selectedConsent = num!!
                    adapter.notifyDataSetChanged()
                }
            }
            6 -> {
                fragment.clearVisibilityTimeout()
                // retryCount serves as the running scroll offset here. Each call adds to the
                // previous value, so repeated calls move further down.
                val currentY = fragment.retryCount
                val activity = fragment.host
                val height: Int
                // From API 30 on, the height is the window bounds minus the top and bottom system
                // bar insets; older versions read heightPixels of the default display.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val currentWindowMetrics = activity.getWindowManager().getCurrentWindowMetrics()
                    val systemBarInsets = currentWindowMetrics.getWindowInsets()
                        .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                    height =
                        currentWindowMetrics.getBounds().height() - systemBarInsets.top - systemBarInsets.bottom
                } else {
                    val displayMetrics: DisplayMetrics
                    displayMetrics = DisplayMetrics()
                    activity.getWindowManager().getDefaultDisplay()
                        .getMetrics(displayMetrics)
                    height = displayMetrics.heightPixels
                }
                // Scroll offset: half the usable screen height above the scroll button, added to the previous offset
                fragment.retryCount =
                    (height / 2
                            - fragment.getResources()
                        .getDimension(R.dimen.margin_bottom_scroll_btn).toInt()
                            + currentY)
                // For example, a usable height of 2000 px and a 100 px margin give an offset of
                // 900 on the first call and 1800 on the second.
                fragment.binding.nestedScrollView.scrollTo(0, fragment.retryCount)
            }
            7 -> {
                val bundle = Bundle()
                bundle.putString(
                    "COUNTRY_CODE",
                    LightingUtils.resolveSupportedCountry(
                        fragment.context,
                        fragment.cacheManager.getGatewayDetails()
                    )
                )
                fragment.host.handleEvent(bundle, "CONNECT_GATEWAY_BUTTON_CLICKED")
            }
            8 -> {
                val bundle = Bundle()
                val it: Bundle? = fragment.getArguments()
                // Without arguments the flow type defaults to 1. With arguments but no FLOW_TYPE
                // key, getInt yields 0.
                bundle.putInt(
                    "FLOW_TYPE",
                    if (it != null) it.getInt("FLOW_TYPE") else 1
                )
                fragment.host.handleEvent(bundle, "SHOW_TERMS_CONDITION_INFORMATION")
            }
            9 -> {
                val updatedTc = Bundle()
                updatedTc.putString("FragmentType", "CONNEPRIVACY_POLICY_FRAGMENTCT_CLOUD_FRAGMENT")
                fragment.host.handleEvent(updatedTc, "TERMS_CONDITIONS_EVENT")
            }
            10 -> {
                fragment.startVisibilityTimeout()
            }
            11 -> {
                fragment.animateExit()
            }
            12 -> {
                // Runs the enter-from-right animation for 800 ms. Its mode-1 listener shows the
                // arrow Lottie animation and sets the view model flag when the animation ends.
                val loadAnimation = AnimationUtils.loadAnimation(fragment.activity, R.anim.enter_from_right)
                loadAnimation.setDuration(800L)
                loadAnimation.setAnimationListener(ConsentAnimationListener(fragment, 1))
                fragment.binding.frameLayout.startAnimation(loadAnimation)
            }
            else -> {
                fragment.clearVisibilityTimeout()
            }
        }
    }
}
