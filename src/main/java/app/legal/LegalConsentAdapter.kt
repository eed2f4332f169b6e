/*
 * Lays out the consent screen from the first language entry in a fixed order. Position 0 is a text
 * row, positions 1 to n are consent selection rows, n+1 is another text row, and the link rows
 * follow. selectedConsents keeps one checked radio id per consent, with 0 for unanswered. The row
 * holders and their listeners read and write it through this adapter.
 */
package app.legal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.itemholder.ItemViewHolder
import app.ui.BaseViewHolder
import app.ui.Refreshable
import app.ui.binding.RadioOptionsBinding
import app.ui.binding.SimpleLabelBinding
import app.ui.binding.SingleTextBinding
import app.viewmodel.ConsentViewModel
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.model.LegalDataModel

/**
 * Consent Data Adapter
 */
       class LegalConsentAdapter(val viewModel: ConsentViewModel, val consentDataList: List<LegalDataModel.Documents.ConsentLanguages>)
    : Refreshable()
{

    /**
     * Links of the first language entry, one per trailing row.
     */
    @JvmField
    val links:ArrayList<LegalDataModel.Documents.Links>

    /**
     * Consent texts of the first language entry; the size sets how many selection rows there are.
     */
    @JvmField
    val cookieConsents:ArrayList<LegalDataModel.Documents.ConsentText>

    /** The consent texts by language, as the text rows read them. */
    @JvmField
    val consentLanguages: List<LegalDataModel.Documents.ConsentLanguages> = consentDataList

    /**
     * One entry per consent, all 0 until answered; the consent listener replaces entries with
     * radio button ids.
     */
    var selectedConsents:IntArray

    /**
     * consentDataList must not be empty, or index 0 throws.
     */
    init {
        cookieConsents=consentDataList[0].cookieConsents
        selectedConsents= IntArray(cookieConsents.size) {0}
        links=consentDataList[0].links
    }
    override fun getItemCount(): Int {
         // Two text rows plus one row per consent and per link; 3 consents and 2 links give 7
         // rows.
         return cookieConsents.size+2+links.size
     }

    /**
     * With 3 consents: position 0 gives 2, 1 to 3 give 1, 4 gives 2, and 5 and above give 3.
     */
    override fun getItemViewType(position: Int): Int {
        return when(position){
            0-> 2
            cookieConsents.size +1->2
            else-> if (position <= cookieConsents.size) 1 else 3
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int)
    {
        val consentViewHolder = holder as ItemViewHolder
        consentViewHolder.bindItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder
    {
        // Any view type other than 2 or 1 gets a link holder.
        when(viewType)
        {
            2->{
                val binding=DataBindingUtil.inflate<SimpleLabelBinding>(LayoutInflater.from(parent.context),
                    R.layout.data_consent_textfield, parent, false)

                return LegalTextViewHolder(this,binding)
            }
            1->{
                val binding=DataBindingUtil.inflate<RadioOptionsBinding>(LayoutInflater.from(parent.context),
                    R.layout.privacy_consent_selection_view, parent, false)

                return ConsentSelectionViewHolder(this,binding)
            }

            else->
            {
                val binding = DataBindingUtil.inflate<SingleTextBinding>(LayoutInflater.from(parent.context),
                    R.layout.privacy_hyperlink_view, parent, false)
                return LegalLinkViewHolder(this, binding)
            }
        }


    }


}
