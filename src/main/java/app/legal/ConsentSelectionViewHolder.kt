/*
 * Binds consent row position, where rows 1 to n map to cookieConsents[position-1]. It fills the
 * yes and no texts and descriptions, and restores the radio choice from the adapter's
 * selectedConsents. A fresh ConsentRadioListener is attached only after that restore.
 */
package app.legal

import android.view.View
import android.widget.RadioButton
import app.itemholder.ItemViewHolder
import app.layout.getColorCompat
import app.pairing.ClickDispatcher
import app.ui.binding.RadioOptionsBinding
import com.selravik.tradfri.lighting.R

/**
 * Consent Selection Holder
 */
class ConsentSelectionViewHolder(val owner: LegalConsentAdapter,
                                 val binding: RadioOptionsBinding): ItemViewHolder(binding.root)
{

    var expanded=true

    /**
     * Expects 1 <= position <= cookieConsents.size, or the lookup throws.
     */
    override fun bindItem(position: Int) {
        val data = owner.cookieConsents[position - 1]

        val radioGroup =binding.radioGroup
        val yesTextView = binding.secondRadio
        val noTextView=binding.firstRadio
        binding.thirdLabel.text=data.consentYesTextDesc
        val showLess=binding.secondLabel
        yesTextView.text=data.consentYesText
        noTextView.text=data.consentNoText
        val noTextView2=binding.firstLabel

        noTextView2.text=data.consentNoTextDesc
        noTextView2.setTextColor(noTextView2.context.getColorCompat(R.color.color_text_secondary))

        noTextView2.visibility = View.VISIBLE
        // The listener is detached first, so restoring the stored check does not fire the previous
        // listener, which may hold another row's position.
        radioGroup.setOnCheckedChangeListener(null)
        if(owner.selectedConsents[position-1]!= 0)
        {
              // The stored value is a RadioButton id; the !! throws if that id is not in this
              // group.
              radioGroup.findViewById<RadioButton>(owner.selectedConsents[position-1])!!.isChecked=true
        }
        else
        {
            // 0 marks an unanswered consent.
            radioGroup.clearCheck()
        }
        showLess.visibility = View.VISIBLE
        showLess.setText(R.string.show_less)
        showLess.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow_with_text, 0)
        // The container is hidden only on the last consent row; with 3 consents, rows 1 and 2 show
        // it and row 3 hides it.
        if(position<owner.cookieConsents.size){
            binding.container.visibility=View.VISIBLE
        } else {
            binding.container.visibility=View.GONE
        }
        showLess.setOnClickListener(ClickDispatcher(this, 21))
        radioGroup.setOnCheckedChangeListener(ConsentRadioListener(owner, position))

    }
}
