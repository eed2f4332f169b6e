/*
 * Records the answer for one consent row and mirrors the whole array into the view model. Rows
 * start at adapter position 1, so position 1 writes entry 0.
 */
package app.legal

import android.widget.RadioGroup
import com.selravik.tradfri.lighting.R

class ConsentRadioListener(val owner: LegalConsentAdapter, val position: Int):RadioGroup.OnCheckedChangeListener{
    override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
        owner.selectedConsents[position-1]=i
        owner.viewModel.stepColors=owner.selectedConsents

        val noConsentSelectionScheme = owner.selectedConsents
        val noConsentSelection = ArrayList<Int>()
        for(i1 in noConsentSelectionScheme)
        {
            when(i1){
                R.id.no_consent ->
                noConsentSelection.add(i1)
                else->{}
            }
        }
        // every consent has an answer once no entry is 0
        val index = noConsentSelectionScheme.indexOfFirst { it == 0 }
        // Runs only once every consent is answered. For example, [yes, no] sets progress to
        // no_consent and enables the step, while [yes, 0] changes nothing. progress is yes_consent
        // only when no answer is no_consent.
        if(index<0) {
            owner.viewModel.progress = when(noConsentSelection.isEmpty()){
                true->
                    R.id.yes_consent
                false->
                    R.id.no_consent
            }
            owner.viewModel.stepEnabled.set(true)
        }
    }
}
