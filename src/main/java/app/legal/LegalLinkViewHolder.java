/*
 * Binds a legal link row: an underlined title whose clicks go to a LegalLinkListener.
 */
package app.legal;

import android.graphics.Paint;
import android.widget.TextView;

import app.itemholder.ItemViewHolder;

import app.ui.binding.SingleTextBinding;


public final class LegalLinkViewHolder extends ItemViewHolder {

    public final LegalConsentAdapter adapter;
    public final SingleTextBinding holder;

    public LegalLinkViewHolder(LegalConsentAdapter adapter, SingleTextBinding holder){
        super(holder.getRoot());
        this.adapter=adapter;
        this.holder = holder;
    }

    @Override
    public void bindItem(int position) {
        TextView title = holder.titleText;
        // Link rows come after the cookie consent rows and two other rows, so with 3 consents, row
        // 5 shows links.get(0).
        title.setText(adapter.links.get(position- (adapter.cookieConsents.size()+2)).getTitle());
        // OR-ing keeps the existing paint flags.
        title.setPaintFlags(title.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        title.setOnClickListener(new LegalLinkListener(adapter, position, title, 0));
    }

}
