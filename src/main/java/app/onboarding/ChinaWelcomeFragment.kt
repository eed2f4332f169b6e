/*
 * Shows the onboarding welcome screen, with a subtitle chosen by whether the settings already hold
 * a network identity. A button opens the privacy policy and passes that same flag on. On every
 * resume the notice text is rebuilt, with its "click here" phrase turned into a link that raises a
 * terms event on the host. Pausing hides the action bar's left button and info text.
 */
package app.onboarding

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.analytics.FragmentNavigator
import app.analytics.Logger2
import app.filter2.ActionBarFragment
import app.gateway.BaseGatewayActivity
import app.support.TextHelpers
import app.ui.binding.FragmentChinaWelcomePolicyBinding
import app.util.applyClickableSpan
import app.util.AppUtils.hasNetworkIdentity
import com.selravik.tradfri.lighting.R

class ChinaWelcomeFragment : ActionBarFragment(), View.OnClickListener {
    private val TAG = ChinaWelcomeFragment::class.java.canonicalName
    private lateinit var binding: FragmentChinaWelcomePolicyBinding
    private var accepted: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_china_welcome_policy,
            container,
            false
        )
        binding.btViewPrivacyPolicy.setOnClickListener(this)

        // True when a network identity is stored. It picks the greeting here and is later handed
        // to the policy screen as its existing-user flag.
        accepted = hasNetworkIdentity(getSettingsManager())
        if(accepted) {
            binding.tvWellcomeSubText.text =
                context?.getString(R.string.we_hope_you_are_enjoying_the_ikea)
        }
        else {
            binding.tvWellcomeSubText.text =
                context?.getString(R.string.welcome_to_ikea_home_smart_app)
        }
        setupActionBar()
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        leftNavButton?.run {
            visibility = View.GONE
            actionBarInfoText.visibility = View.GONE
        }
    }


    override fun onResume() {
        super.onResume()
        Logger2.logDebug(TAG)
        val tcClickHere = getString(R.string.for_information_on_how_we_process_your)
        binding.tvThanks.text = tcClickHere
        val clickHereValue = getString(R.string.click_here)
        // The phrase is found case-insensitively by lowercasing both strings in the current
        // locale. For example, in "For details, Click Here" the phrase starts at 13 and ends at
        // 23. A missing phrase gives -1, and the text stays plain.
        val startIndexOfClickHere = clickHereValue.lowercase(currentLocale)
            .let { tcClickHere.lowercase(currentLocale).indexOf(it) }
        val endIndexOfClickHere = startIndexOfClickHere + clickHereValue.lowercase(currentLocale).length
        val spn = SpannableString(tcClickHere)
        if (startIndexOfClickHere >= 0) spn.apply {
            applyClickableSpan(
                startIndexOfClickHere,
                requireActivity().resources.getColor(
                    R.color.color_text_CTA, null
                ),
                endIndexOfClickHere, true
            ) {
                // The terms, as the same link on the welcome screen opens them
                host.handleEvent(TextHelpers.bundleWithString("FragmentType", "TERMS_CONDITIONS_FRAGMENT"), "TERMS_CONDITIONS_EVENT")
            }
        }
        binding.tvThanks.apply {
            text = spn
            // LinkMovementMethod is what lets taps on the clickable span reach its handler.
            movementMethod = LinkMovementMethod.getInstance()
        }
        Logger2.logDebug(TAG)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btViewPrivacyPolicy -> {
                // This screen's accepted flag goes in as existingUser, and the policy always
                // starts as not accepted from here.
                val privacyPolicyFragment = PrivacyPolicyFragment.newInstance(accepted, false)
                FragmentNavigator.showFragment(activity as BaseGatewayActivity?, privacyPolicyFragment, true)

            }
            else -> Logger2.logDebug(TAG)
        }
    }
    companion object{
        const val ZERO_VALUE = 0
    }
}
