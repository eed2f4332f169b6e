/*
 * Binds a plain text row of the legal consent list from the first consentLanguages entry, which
 * must exist.
 */
package app.legal;

import android.widget.TextView;

import app.itemholder.ItemViewHolder;

import app.ui.binding.SimpleLabelBinding;


public final class LegalTextViewHolder extends ItemViewHolder {

    public final LegalConsentAdapter adapter;
    public final SimpleLabelBinding holder;

    public LegalTextViewHolder(LegalConsentAdapter adapter, SimpleLabelBinding holder){
        super(holder.getRoot());
        this.adapter=adapter;
        this.holder = holder;
    }

    @Override
    public void bindItem(int position) {

        TextView title = holder.titleText;
        // Row 0 shows the introduction; every other row this holder binds shows the analytics
        // text.
        if(position==0) {
            title.setText(adapter.consentLanguages.get(0).getIntroduction());
        }
        else {
            title.setText(adapter.consentLanguages.get(0).getAnalyticsText());
        }
    }


}
