/*
 * Binds one legal link row by mapping the adapter position into the links list, after skipping one
 * leading row and all privacy statements. The title is shown underlined, with a click listener
 * that gets the state, position, view and the constant 1.
 */
package app.legal;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.selravik.tradfri.lighting.shared.model.LegalDataModel;

import app.ui.binding.SingleTextBinding;
import app.itemholder.ItemViewHolder;

public final class LinkViewHolder extends ItemViewHolder {

    public final PrivacyPolicyAdapter state;
    public final SingleTextBinding binding;

    @Override
    public final void bindItem(int position) {
        TextView textView = binding.titleText;
        LegalDataModel.Documents.Links links;
        // Example: with 3 privacy statements, position 4 reads links index 4 - (1 + 3) = 0.
        links = state.links.get(position - (1 + state.privacyStatements.size()));
        textView.setText(links.getTitle());
        textView.setPaintFlags(binding.titleText.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new LegalLinkListener(state, position, textView, 1));

    }

    public LinkViewHolder(PrivacyPolicyAdapter centralPlug, SingleTextBinding singleTextBinding) {
        super(singleTextBinding.getRoot());
        state = centralPlug;
        binding = singleTextBinding;
    }
}
