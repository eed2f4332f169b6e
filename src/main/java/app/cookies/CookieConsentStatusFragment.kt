/*
 * Builds a consent status screen from the flow number in the arguments and the gateway consent
 * state, then forwards the view model's events to the host. Chosen strings and flags are written
 * into view model fields bound to the layout. Each event stream then gets its own
 * CookieEventHandler, and the kind passed to it picks that handler's branch. The binding is
 * assigned first because kind 4 writes into it.
 */
package app.cookies

import androidx.lifecycle.ViewModelProvider

import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.model2.PrivacySettingsViewModel
import app.model2.TempLogEvent
import app.model2.getGatewayState
import app.pairing.ClickDispatcher
import app.pairing.FunctionObserver
import app.ui.binding.ThreeButtonBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R

class CookieConsentStatusFragment : BaseBindingFragment<ThreeButtonBinding, PrivacySettingsViewModel>() {

    /**
     * Read by CookieEventHandler kind 4. Any access before onViewCreated assigns it throws.
     */
    lateinit var binding: ThreeButtonBinding

    companion object {
        const val DEFAULT_FLAG3 = 0
    }

    override fun getVariableId(): Int = 41
    override fun getLayoutId(): Int = R.layout.cookie_consent_status_fragment
    /**
     * ViewModelProvider scoped to this fragment keeps and returns the same instance on every call,
     * so each createViewModel call below reaches one view model.
     */
    override fun createViewModel(): PrivacySettingsViewModel {
        val factory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, factory).get(PrivacySettingsViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = this.viewDataBinding as ThreeButtonBinding
        setupActionBar()
        val vm = createViewModel()
        // A missing bundle throws. A bundle without the key yields 0, which falls to the else
        // branch.
        val flow = arguments?.getInt("CONSENT_SCREEN_FLOW")
            ?: throw IllegalStateException("Fragment $this does not have any arguments.")
        // These locals point at the view model's fields, so each set below changes state the
        // layout and the observers read.
        val innerWrapperTitle = vm.innerTitleText
        val subTitle = vm.settingsHint
        val imageRes = R.drawable.ic_settings_text
        val visibility = vm.showSharing
        val virtualButton = vm.navButtonVisibility
        val middleText = vm.showNotSharing
        val headerImageBackground = vm.showHeaderImage
        val button = vm.titleText
        val childView = vm.descriptionText
        // Stored before the branch so the view model knows which flow the shown texts belong to.
        vm.consentScreenFlow = flow
        // Consent state: 1 = not shared, 2 = shared
        when (flow) {
            // Flows 2 and 3 show the header image and hide both sharing panels. A gateway state
            // other than 1 or 2 sets only these three flags and leaves every text unchanged.
            2, 3 -> {
                headerImageBackground.set(true)
                middleText.set(false)
                visibility.set(false)
                val gatewayState2 =
                    vm.consentStore.getGatewayState()
                if (gatewayState2 != 1) {
                    if (gatewayState2 == 2) {
                        button.set(R.string.another_user_connected_sharing_)
                        childView.set(R.string.when_ikea_app_was_installed_consent_given_)
                        subTitle.setValue(Pair(R.string.you_can_change_these_settings, imageRes))
                    }
                } else {
                    button.set(R.string.another_user_did_not_consent_)
                    childView.set(R.string.when_ikea_app_was_installed_consent_did_not_given_)
                    subTitle.setValue(Pair(R.string.you_can_change_these_settings, imageRes))
                }
            }
            // Same layout as flows 2 and 3 but with different strings. Only the not-shared case
            // posts TempLogEvent(1295, 2), which kind 6 passes to AnalyticsLogger.logEventCodes.
            6 -> {
                headerImageBackground.set(true)
                middleText.set(false)
                visibility.set(false)
                val gatewayState3 =
                    vm.consentStore.getGatewayState()
                if (gatewayState3 != 1) {
                    if (gatewayState3 == 2) {
                        button.set(R.string.hej_another_user_connected_)
                        childView.set(R.string.your_app_and_gateway_are_set_to_share_)
                        subTitle.setValue(Pair(R.string.you_can_change_these_settings_consent, imageRes))
                    }
                } else {
                    button.set(R.string.hej_another_user_connected_)
                    childView.set(R.string.your_app_and_gateway_are_set_to_not_share_)
                    subTitle.setValue(Pair(R.string.you_can_change_these_settings_consent, imageRes))
                    vm.tempLogEvent.setValue(
                        TempLogEvent(
                            1295,
                            2
                        )
                    )
                }
            }
            // This is the same code ChangesSavedFragment uses to pop back here. State 2 shows the
            // sharing panel and state 1 shows the not-sharing panel. Both set the nav visibility
            // to 0, which is View.VISIBLE.
            10112 -> {
                val gatewayState4 = vm.consentStore.getGatewayState()
                if (gatewayState4 == 2) {
                    button.set(R.string.your_app_and_gateway_share_data_with_server)
                    childView.set(R.string.we_share_data_from_app_)
                    innerWrapperTitle.set(R.string.changes_to_these_settings)
                    middleText.set(false)
                    visibility.set(true)
                    virtualButton.setValue(0)
                } else if (gatewayState4 == 1) {
                    button.set(R.string.your_app_and_gateway_didnt_share_data_)
                    childView.set(R.string.we_donot_share_data_from_app_)
                    innerWrapperTitle.set(R.string.changes_to_these_settings)
                    middleText.set(true)
                    visibility.set(false)
                    virtualButton.setValue(0)
                }
            }
            else -> {
                // 8 is View.GONE. Kind 5 applies it to leftNavButton, so any other flow hides the
                // back button.
                virtualButton.setValue(8)
            }
        }
        // Observers bound to the view lifecycle are removed when the view is destroyed, so a
        // recreated view does not stack duplicate handlers.
        val ownerViewLifecycle = viewLifecycleOwner
        // Kinds 0 to 6 here must match the branches of CookieEventHandler. Pairing a stream with a
        // kind that casts its value to another type throws a ClassCastException.
        createViewModel().cookiePolicyEvent.observe(
            ownerViewLifecycle,
            FunctionObserver(
                CookieEventHandler(
                    this,
                    0
                ), 29
            )
        )
        createViewModel().changesSavedEvent.observe(
            ownerViewLifecycle,
            FunctionObserver(
                CookieEventHandler(
                    this,
                    1
                ), 29
            )
        )
        createViewModel().consentAgreedOrNotEvent.observe(
            ownerViewLifecycle,
            FunctionObserver(
                CookieEventHandler(
                    this,
                    2
                ), 29
            )
        )
        createViewModel().showConsentScreenEvent.observe(
            ownerViewLifecycle,
            FunctionObserver(
                CookieEventHandler(
                    this,
                    3
                ), 29
            )
        )
        // Kind 4 casts this value to a Pair of string and drawable ids, which is the shape the
        // branches above set.
        createViewModel().settingsHint.observe(
            ownerViewLifecycle,
            FunctionObserver(
                CookieEventHandler(
                    this,
                    4
                ), 29
            )
        )
        createViewModel().navButtonVisibility.observe(
            ownerViewLifecycle,
            FunctionObserver(
                CookieEventHandler(
                    this,
                    5
                ), 29
            )
        )
        createViewModel().tempLogEvent.observe(
            ownerViewLifecycle,
            FunctionObserver(
                CookieEventHandler(
                    this,
                    6
                ), 29
            )
        )
    }

    /**
     * Unlike ChangesSavedFragment, this screen keeps the action bar and the left nav button
     * visible. The button's clicks go to a ClickDispatcher.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        actionBarLayout.visibility = View.VISIBLE
        leftNavButton.visibility = View.VISIBLE
        setActionBarTitleRes(R.string.cookies_and_consent_)
        leftNavButton.setOnClickListener(
            ClickDispatcher(
                this,
                25
            )
        )
    }
}
