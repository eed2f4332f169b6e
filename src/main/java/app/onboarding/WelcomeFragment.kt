/*
 * Shows the get-started screen with two agreement checkboxes and three texts holding tappable
 * links to the terms and privacy policy screens. onViewCreated reads the launch flags from the
 * arguments, fills the view model with title, message and prompt state, and builds the link spans.
 * The initial setup and every checkbox change recompute agreeEnabled from both boxes together.
 * Tapping the get-started button resets the started flag, records the app version, saves gateway
 * acceptance in the app state and sends the host a connect event.
 */
package app.onboarding

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CompoundButton
import app.analytics.Logger2 as DebugLog
import app.analytics.FragmentNavigator
import app.base.BaseBindingFragment
import app.gateway.BaseGatewayActivity
import app.layout.LightingUtils
import app.state2.ToggleState
import app.support.TextHelpers
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.SettingsRowBinding
import app.util.AppUtils
import app.util.applyClickableSpan
import com.selravik.tradfri.lighting.R

class WelcomeFragment : BaseBindingFragment<SettingsRowBinding, WelcomeViewModel>(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Set from the EXISTING_USER argument in onViewCreated, and passed on to PrivacyPolicyFragment
     * when its link is tapped.
     */
    var existingUser: Boolean = false
    var tcUpdated: Boolean = false
    lateinit var binding: SettingsRowBinding

    override fun getVariableId(): Int {
        return 15
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_china_get_started
    }

    /**
     * A ViewModelProvider scoped to this fragment returns the same instance for the same class, so
     * the repeated createViewModel calls below all update one view model.
     */
    override fun createViewModel(): WelcomeViewModel {
        return ViewModelProvider(this).get(WelcomeViewModel::class.java)
    }

    override fun onPause() {
        super.onPause()
        // The nav views are hidden only when the action bar views exist.
        if (leftNavButton != null) {
            leftNavButton.visibility = View.GONE
            actionBarInfoText.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = viewDataBinding!!
        binding.actionButton.setOnClickListener(this)
        // Both flags default to false when the key is missing. The cast requires that the fragment
        // was given arguments.
        existingUser = arguments?.getBoolean("EXISTING_USER", false) as Boolean
        tcUpdated = arguments?.getBoolean("TC_UPDATED", false) as Boolean

        val welcomeViewModel = createViewModel()
        welcomeViewModel.existingUser.set(existingUser)
        // The terms prompt appears only for an existing user whose terms are not yet updated. For
        // example, existingUser true and tcUpdated false gives true, and a new user never sees it.
        welcomeViewModel.showTcPrompt.set(existingUser && !tcUpdated)
        welcomeViewModel.tcUpdated.set(tcUpdated)
        if (welcomeViewModel.existingUser.get()) {
            welcomeViewModel.titleRes.set(R.string.thank_you)
            welcomeViewModel.messageRes.set(R.string.if_you_would_ike_to_review_the)
        } else {
            welcomeViewModel.titleRes.set(R.string.thanks)
            welcomeViewModel.messageRes.set(R.string.now_you_can_connect_your_app)
        }

        setupActionBar()
        binding.primaryCheckBox.setOnCheckedChangeListener(this)
        binding.secondaryCheckBox.setOnCheckedChangeListener(this)
        binding.actionButton.setOnClickListener(this)

        DebugLog.logDebug("vb.b")

        val viewModel = createViewModel()
        // Sets the starting state from the current boxes, and onCheckedChanged keeps it in sync
        // afterwards.
        if (binding.primaryCheckBox.isChecked && binding.secondaryCheckBox.isChecked) {
            viewModel.agreeEnabled.set(true)
        } else {
            viewModel.agreeEnabled.set(false)
        }

        val simpleText = String.format("%s %s", getString(R.string.i_agree_to_the), getString(R.string.terms_conditions))
        val spannableText = getString(R.string.terms_conditions)
        val spannableTextSpannableString = SpannableString(simpleText)

        val startPositionOfClickableText = simpleText.lowercase(locale).indexOf(spannableText.lowercase(locale))
        val endPositionOfClickableText = spannableText.length + startPositionOfClickableText

        val btText = getString(R.string.i_have_read_and_accepted)
        val policyText = getString(R.string.privacy_policy_)
        val btTextSpannableString = SpannableString(btText)
        val startPosition = btText.lowercase(locale).indexOf(policyText.lowercase(locale))
        val endPosition = policyText.length + startPosition
        if (startPosition >= 0) {
            applyClickableSpan(
                spannableText = btTextSpannableString,
                start = startPosition,
                colors = LightingUtils.getColorCompat(hostContext.applicationContext, R.color.color_text_CTA),
                end = endPosition,
                isSetUnderlined = true,
                {
                    if (host != null) {
                        // Passes the primary checkbox's current state, along with existingUser, to
                        // the privacy policy screen.
                        val privacyPolicyFragment = PrivacyPolicyFragment.newInstance(existingUser, binding.primaryCheckBox.isChecked)
                        FragmentNavigator.openFragment(activity as BaseGatewayActivity, privacyPolicyFragment, true)
                    }
                }
            )

        }

        if (startPositionOfClickableText >= 0) {
            applyClickableSpan(
                spannableText = spannableTextSpannableString,
                start = startPositionOfClickableText,
                colors = LightingUtils.getColorCompat(hostContext.applicationContext, R.color.color_text_CTA),
                end = endPositionOfClickableText,
                isSetUnderlined = true,
                {
                    if (host != null) {
                        // Terms navigation is left to the host, which receives the fragment type
                        // in a bundle instead of a direct fragment open.
                        host.handleEvent(TextHelpers.bundleWithString("FragmentType", "TERMS_CONDITIONS_FRAGMENT"), "TERMS_CONDITIONS_EVENT")
                    }
                }
            )
        }

        binding.footerView.text = spannableTextSpannableString
        // LinkMovementMethod lets taps reach the ClickableSpans. Without it the links are drawn
        // but do nothing.
        binding.footerView.movementMethod = LinkMovementMethod.getInstance()
        binding.statusView.text = btTextSpannableString
        binding.statusView.movementMethod = LinkMovementMethod.getInstance()

        val privacyPolicy = getString(R.string.for_information_on_how_we_process_your)
        val privacyPolicyLink = getString(R.string.click_here)

        val ppSpannableString = SpannableString(privacyPolicy)
        val start = privacyPolicy.lowercase(locale).indexOf(privacyPolicyLink.lowercase(locale))
        val end = privacyPolicyLink.length + start
        // If the "click here" text is not found in the sentence, the label is shown as plain text
        // with no link.
        if (start >= 0) {
            applyClickableSpan(
                spannableText = ppSpannableString,
                start = start,
                colors = LightingUtils.getColorCompat(hostContext.applicationContext, R.color.color_text_CTA),
                end = end,
                isSetUnderlined = true,
                {
                    if (host != null) {
                        host.handleEvent(TextHelpers.bundleWithString("FragmentType", "TERMS_CONDITIONS_FRAGMENT"), "TERMS_CONDITIONS_EVENT")
                    }
                }
            )
        }
        binding.labelView.text = ppSpannableString
        binding.labelView.movementMethod = LinkMovementMethod.getInstance()
        DebugLog.logDebug("vb.b")
    }

    /**
     * The changed box and its new value are ignored and both boxes are read, because agreement
     * needs both checked.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val viewModel = createViewModel()
        if (binding.primaryCheckBox.isChecked && binding.secondaryCheckBox.isChecked) {
            viewModel.agreeEnabled.set(true)
        } else {
            viewModel.agreeEnabled.set(false)
        }
    }

    override fun onClick(view: View?) {
        val viewId = view?.id

        // Clicks from any view other than btGetStarted are only logged.
        if (viewId == null || viewId != R.id.btGetStarted) {
            DebugLog.logDebug("vb.b")
            return
        }

        // The started flag is reset before the version lookup, so it stays reset even when
        // getVersionName throws NameNotFoundException and PREV_APP_VERSION is not written.
        try {
            ToggleState.getInstance().isStarted = false
            settingsManager.putString("PREV_APP_VERSION", AppUtils.getVersionName(context))
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Acceptance is saved to the app state before the host is told to connect.
        val appData = settingsManager.appState
        appData.gatewayAccepted = true
        settingsManager.saveAppState(appData)

        val bundle = Bundle().apply {
            // The country code is fixed to cn for this flow.
            putString("COUNTRY_CODE", "cn")
        }
        host.handleEvent(bundle, "CONNECT_GATEWAY_BUTTON_CLICKED")
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // The left nav button is hidden once the base setup has run, and onPause hides it again.
        leftNavButton.visibility = View.GONE
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
