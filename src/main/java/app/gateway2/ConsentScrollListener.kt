/*
 * Handles two events on the privacy-policy screen. As a string callback, it takes a chosen country
 * code, shows the spinner and starts the visibility timeout, then gives the consent view model the
 * update flag, language and country and sets the API manager's gateway URL for that country. As a
 * scroll listener, it waits until the user scrolls down to the end of the text. It then enables
 * the button if the terms were updated, removes the touch listener, stops the timeout and plays
 * the exit animation.
 */
package app.gateway2

import androidx.core.widget.NestedScrollView
import app.analytics.Logger2
import app.filter2.StringCallback
import app.layout.LightingUtils
import app.layout.LocaleUtility
import java.util.Locale

/**
 * Lambda/listener extracted from PrivacyPolicyFragment.
 */
class ConsentScrollListener(private val fragment: PrivacyPolicyFragment) : StringCallback,
    NestedScrollView.OnScrollChangeListener {
    override fun onItemSelected(str: String?) {
        Logger2.flush()
        var str2: String? = str
        // An empty code falls back to the country of the connected gateway
        if (str2!!.isEmpty()) {
            str2 = LightingUtils.resolveSupportedCountry(
                fragment.context,
                fragment.cacheManager.getGatewayDetails()
            )
        }
        fragment.startVisibilityTimeout()
        fragment.showSpinner()
        val arguments: Boolean = fragment.arguments?.getBoolean("IS_TC_PP_UPDATED") ?: false
        val consentViewModel = fragment.createViewModel()
        val it: Locale
        // The China region always uses the zh/cn locale. Elsewhere the current locale's language
        // and country are passed through LocaleUtility.findLocale.
        if (fragment.host.isChinaRegion()) {
            it = Locale("zh", "cn")
        } else {
            val currentLocale = fragment.getCurrentLocale()
            it = LocaleUtility.findLocale(
                fragment.requireContext(),
                currentLocale.language,
                currentLocale.country
            )
        }
        val language: String
        language = it.language
        // Only the language of the chosen locale is stored; the view model's country comes from
        // the code, not from the locale.
        consentViewModel.isTcPpUpdated = arguments
        consentViewModel.language = language
        consentViewModel.countryCode = str2!!
        consentViewModel.apiManager.setGatewayUrl(str2)
    }

    override fun onScrollChange(nestedScrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The end is reached once scrollY is at least the last child's height minus the viewport
        // height. For example, 3000 px of content in a 1000 px view triggers at scrollY 2000. The
        // scrollY > oldScrollY check makes only downward movement count.
        if (nestedScrollView.getChildAt(
                nestedScrollView.getChildCount() - 1
            ) != null
            && scrollY >= nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1)
                .getMeasuredHeight() - nestedScrollView.getMeasuredHeight()
            && scrollY > oldScrollY
        ) {
            if (fragment.tcPpUpdated) {
                fragment.binding.button.setEnabled(true)
            }
            // Once the end is reached, the touch listener is dropped, leaving later touches to the
            // scroll view itself.
            fragment.binding.nestedScrollView.setOnTouchListener(null)
            fragment.isUpdated = true
            fragment.clearVisibilityTimeout()
            fragment.animateExit()
        }
    }
}
