/*
 * Shows a thank-you screen after a decline. It inflates its layout, sets up the action bar and
 * picks one of two sub-text strings based on the EXISTING_USER argument.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.filter2.ActionBarFragment
import app.ui.binding.LabelBinding
import com.selravik.tradfri.lighting.R

class ChinaThanksFragment : ActionBarFragment() {
    private lateinit var binding: LabelBinding
    private var existingUser: Boolean = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_china_thanks,
            container,
            false
        )

        // Arguments must be set: with none, the null result fails the cast to Boolean. A missing
        // key gives false, so the new-user text is shown.
        existingUser = arguments?.getBoolean("EXISTING_USER", false) as Boolean

        setupActionBar()
        if (existingUser) {
            binding.tvThanksSubText.text =
                context?.getString(R.string.we_respect_your_decision_to_decline_)

        } else {
            binding.tvThanksSubText.text =
                context?.getString(R.string.we_respect_your_decision_to_decline)
        }

        return binding.root
    }
}
