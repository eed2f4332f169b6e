/*
 * Dispatches a click to one of many screens, using an integer kind fixed at construction. Each
 * kind casts target to the class it expects, so a listener created with a mismatched target throws
 * a ClassCastException on click. Most kinds send EVENT_BACK_KEY_PRESSED to the fragment's host.
 * Others dismiss a dialog and clear its visibility flag, reset filter view-model state before
 * going back, show a spinner and set a gateway URL, or toggle a consent row between expanded and
 * collapsed. Any kind outside 0 to 28 calls onBackClicked on a SoundRemoteSpeakerFragment.
 */
package app.pairing

import android.view.View
import app.adapter.AirViewHolder
import app.analytics.FragmentNavigator
import app.base.BaseBindingFragment
import app.cookies.CookieConsentStatusFragment
import app.cookies.CookiesPolicyFragment
import app.cookies.LanguageFragment
import app.cookies.NeedHelpFragment
import app.filter.FilterInstructionFragment
import app.filter.GenericFilterFragment
import app.filter.HelpSupportFragment
import app.filter.FilterTabsFragment
import app.filter.InspectFilterFragment
import app.filter.InspectFilterResultFragment
import app.filter.InstallFilterFragment
import app.filter.ManageFilterFragment
import app.gateway.GatewayEventReceiver
import app.gateway2.PrivacyPolicyFragment
import app.gateway2.TermsConditionsFragment
import app.gateway2.WebViewFragment
import app.legal.ConsentSelectionViewHolder
import app.scene.ui.MigrationMoodListFragment
import app.syladex.SoundRemoteSpeakerFragment
import app.timer.SmartTasksFragment
import app.timer.TimersFragment
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity
import feature.FeatureListFragment
import pairing.AddAccessoryFragment
import pairing.BlindPairingFragment
import pairing.BlindSafetyFragment
import pairing.InputDeviceSelectFragment

// Shared click listener; [kind] selects which screen's action runs on [target].
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as AddDeviceFragment).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            1 -> (target as PairingOptionFragment).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            // Instead of the host, this goes through the class-level BaseBindingFragment.closeHost
            // with the fragment's selected id.
            2 -> BaseBindingFragment.closeHost((target as SmartTasksFragment).getSelectedId())
            3 -> (target as TimersFragment).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            // Passes the clicked view on to the view holder's own onClick.
            4 -> (target as AirViewHolder).onClick(view)
            5 -> (target as MigrationMoodListFragment).spinnerDialog.dismiss()
            // Calls onBackPressed on the host rather than sending the back-key event.
            6 -> (target as FeatureListFragment).host.onBackPressed()
            7 -> (target as FilterInstructionFragment).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            8 -> (target as GenericFilterFragment).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            9 -> (target as HelpSupportFragment).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            10 -> {
                val fragment = target as FilterTabsFragment
                // selectedIndex is set to true before the back event is sent to the host.
                fragment.createViewModel().selectedIndex.setValue(true)
                fragment.host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            }
            11 -> {
                val fragment = target as InspectFilterResultFragment
                // loadingDialog2 may be null, in which case dismissal is skipped. Then
                // filterExpired and appDataManager are cleared to false before navigating back
                // through FragmentNavigator.
                fragment.loadingDialog2?.dismiss()
                val viewModel = fragment.createViewModel()
                viewModel.filterExpired = false
                viewModel.appDataManager.setValue(false)
                FragmentNavigator.navigateBack(fragment.host)
            }
            12 -> (target as InstallFilterFragment).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            13 -> (target as ManageFilterFragment).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            14 -> (target as InspectFilterFragment).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            15 -> (target as AddAccessoryFragment).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            16 -> (target as BlindPairingFragment).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            17 -> (target as BlindSafetyFragment).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            18 -> (target as InputDeviceSelectFragment).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            19 -> {
                val activity = target as GatewayDiscoveryActivity
                activity.dialog.dismiss()
                // dialogShown is cleared together with the dismissal, so the activity's flag
                // matches what is on screen.
                activity.dialogShown = false
            }
            20 -> (target as GatewayEventReceiver).activity.genericDialog.dismiss()
            21 -> {
                val holder = target as ConsentSelectionViewHolder
                val binding = holder.binding
                // expanded holds the row state. Collapsing hides thirdLabel and shows the
                // show-more text with a down arrow, while expanding does the reverse with an up
                // arrow, both in the right-hand drawable slot.
                if (holder.expanded) {
                    holder.expanded = false
                    val thirdLabel = binding.thirdLabel
                    val secondLabel = binding.secondLabel
                    thirdLabel.setVisibility(View.GONE)
                    secondLabel.setText(R.string.show_more)
                    secondLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow_with_text, 0)
                } else {
                    holder.expanded = true
                    binding.secondLabel.setText(R.string.show_less)
                    binding.thirdLabel.setVisibility(View.VISIBLE)
                    binding.secondLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow_with_text, 0)
                }
            }
            22 -> (target as WebViewFragment).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            23 -> {
                val fragment = target as PrivacyPolicyFragment
                // The spinner is shown first, then the API manager's gateway URL is set from the
                // view model's country code.
                fragment.showSpinner()
                val viewModel = fragment.createViewModel()
                val apiManager = viewModel.apiManager
                val countryCode = viewModel.countryCode
                apiManager.setGatewayUrl(countryCode)
            }
            24 -> (target as TermsConditionsFragment).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            25 -> (target as CookieConsentStatusFragment).host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            26 -> (target as CookiesPolicyFragment).enableCookiesDialog.dismiss()
            27 -> {
                val fragment = target as LanguageFragment
                fragment.confirmDialog.dismiss()
                // dialogVisible is reset along with the dismissal so the fragment's flag stays in
                // step with the dialog.
                fragment.dialogVisible = false
            }
            // Kinds 26 to 28 only close dialogs and send no host event.
            28 -> (target as NeedHelpFragment).dismissDialog()
            else -> (target as SoundRemoteSpeakerFragment).onBackClicked()
        }
    }
}
