/*
 * Binds the consent row of the privacy policy list from the first language's consent text in the
 * shared adapter state: the yes text goes on the second radio button, the no text on the first,
 * and each description on its own label. When that consent text is null, the radio group is hidden
 * and the view model's updatedText is set to true instead. A listener built from the state and
 * this holder is attached in both cases.
 */
package app.legal;

import android.view.View;
import android.widget.RadioButton;

import com.selravik.tradfri.lighting.shared.model.LegalDataModel;

import app.ui.binding.RadioOptionsBinding;
import app.itemholder.ItemViewHolder;

public final class ConsentViewHolder extends ItemViewHolder {

    public final PrivacyPolicyAdapter state;
    public final RadioOptionsBinding binding;

    @Override
    public final void bindItem(int position) {
        LegalDataModel.Documents.ConsentText consentText = state.languages.get(0).getConsentText();
        if (consentText != null) {
            binding.secondRadio.setText(consentText.getConsentYesText());
            binding.firstRadio.setText(consentText.getConsentNoText());
            binding.thirdLabel.setText(consentText.getConsentYesTextDesc());
            binding.firstLabel.setText(consentText.getConsentNoTextDesc());

            // selectedConsent is used as the view id of a button inside radioGroup; zero means no
            // stored choice, so no button is checked.
            if (state.selectedConsent != 0) {
                ((RadioButton) binding.radioGroup.findViewById(state.selectedConsent)).setChecked(true);
            }
        } else {
            binding.radioGroup.setVisibility(View.GONE);
            state.viewModel.updatedText.setValue(Boolean.TRUE);
        }

        binding.radioGroup.setOnCheckedChangeListener(new ConsentOptionListener(state, this));
    }

    public ConsentViewHolder(PrivacyPolicyAdapter centralPlug, RadioOptionsBinding radioOptionsBinding) {
        super(radioOptionsBinding.getRoot());
        state = centralPlug;
        binding = radioOptionsBinding;
    }
}
