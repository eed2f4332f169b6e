/*
 * Header row holder; headerText stays null until code outside the constructor assigns it.
 */
package app.legal;

import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.TextView;

public final class HeaderViewHolder extends BaseViewHolder {

    public TextView headerText;

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
