/*
 * Holds a row view whose idle_SC_view image, when clicked, asks the controller of the given
 * SyladexListAdapter to show the idle sound remotes dialog.
 */
package app.ui.groups;

import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

public final class IdleViewHolder extends BaseViewHolder implements View.OnClickListener {
    public final SyladexListAdapter callbacks;
    public final View rootView;

    public IdleViewHolder(View view, SyladexListAdapter callbacks) {
        super(view);

        this.callbacks = callbacks;
        this.rootView = view;

        TextView headerText = (TextView) view.findViewById(R.id.speakers_header_text);
        ((ImageView) view.findViewById(R.id.idle_SC_view)).setOnClickListener(this);
    }


    @Override
    public final void onClick(View view) {
        this.callbacks.controller.showIdleSoundRemotesDialog();
    }

}
