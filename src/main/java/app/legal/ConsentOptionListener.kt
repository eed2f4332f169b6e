/*
 * Handles a check change in a consent row of a PrivacyPolicyAdapter. It stores the checked id on
 * both the adapter and its view model, posts whether yes_consent is checked to two LiveData
 * fields, and shows firstLabel only while no_consent is checked.
 */
package app.legal

import android.view.View
import android.widget.RadioGroup
import com.selravik.tradfri.lighting.R

class ConsentOptionListener(val owner: PrivacyPolicyAdapter, val parent: ConsentViewHolder): RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
        val that=owner
        val binding = parent.binding
        owner.selectedConsent = i
        that.viewModel.selectedIndex = i
        val flag = (that.selectedConsent == R.id.yes_consent)
        that.viewModel.versionText.setValue(flag)
        that.viewModel.updatedText.setValue(flag)
        // Any other id, such as -1 after the group is cleared, leaves firstLabel's visibility
        // unchanged.
        when(that.selectedConsent)
        {
            R.id.no_consent->{
                binding.firstLabel.visibility=View.VISIBLE
            }
            R.id.yes_consent->{
                binding.firstLabel.visibility=View.GONE
            }
        }

    }
}
