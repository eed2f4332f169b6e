package app.legal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.itemholder.ItemViewHolder
import app.ui.BaseViewHolder
import app.ui.Refreshable
import app.ui.binding.DualTextBinding
import app.ui.binding.RadioOptionsBinding
import app.ui.binding.SingleTextBinding
import app.viewmodel.PrivacyPolicyViewModel
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.model.LegalDataModel

/**
 * Privacy statement adapter: the statement's sections in the first language given, one consent
 * row, then the links.
 */
class PrivacyPolicyAdapter(
    @JvmField val viewModel: PrivacyPolicyViewModel,
    @JvmField val languages: List<LegalDataModel.Documents.PrivacyLanguages>
) : Refreshable() {

    @JvmField
    val privacyStatements: ArrayList<LegalDataModel.Documents.PrivacyLanguages.PrivacyStatementText> =
        languages[0].privacyStatementText

    @JvmField
    val links: ArrayList<LegalDataModel.Documents.Links> = languages[0].links

    /** The consent option chosen (a radio button id), 0 while none is. */
    @JvmField
    var selectedConsent = 0

    override fun getItemCount(): Int = privacyStatements.size + 1 + links.size

    override fun getItemViewType(position: Int): Int = when {
        position < privacyStatements.size -> 0
        position == privacyStatements.size -> 1
        else -> 2
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder as ItemViewHolder).bindItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> PrivacyStatementViewHolder(this,
                DataBindingUtil.inflate<DualTextBinding>(inflater, R.layout.privacy_statement_view, parent, false))
            1 -> ConsentViewHolder(this,
                DataBindingUtil.inflate<RadioOptionsBinding>(inflater, R.layout.privacy_consent_selection_view, parent, false))
            else -> LinkViewHolder(this,
                DataBindingUtil.inflate<SingleTextBinding>(inflater, R.layout.privacy_hyperlink_view, parent, false))
        }
    }
}
