/*
 * Handles clicks on a privacy policy dialog. Action 0 clears stored preferences and cache for
 * existing users, then dismisses the dialog and opens ChinaThanksFragment with the existing-user
 * flag. Any other action only dismisses the dialog.
 */
package app.onboarding

import android.os.Bundle
import android.view.View
import app.analytics.FragmentNavigator
import app.gateway.BaseGatewayActivity

class DialogClickListener(
    val host: PrivacyPolicyFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Stored data is wiped before the dialog closes and navigation starts, and only
                // when the host marks the user as existing.
                if (host.existingUser) {
                    host.settingsManager.prefs.edit().clear().apply()
                    host.cacheManager.clearAll()
                }

                host.alertDialog.dismiss()
                val fragment = ChinaThanksFragment()
                val bundle = Bundle().apply {
                    putBoolean("EXISTING_USER", host.existingUser)
                }
                fragment.setArguments(bundle)
                FragmentNavigator.openFragment(host.activity as BaseGatewayActivity, fragment, false)
            }
            else -> host.alertDialog.dismiss()
        }
    }
}
