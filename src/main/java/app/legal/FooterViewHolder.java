/*
 * Footer row holder; footerText stays null until code outside the constructor assigns it.
 */
package app.legal;

import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.TextView;

public final class FooterViewHolder extends BaseViewHolder{


    public TextView footerText;

    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
