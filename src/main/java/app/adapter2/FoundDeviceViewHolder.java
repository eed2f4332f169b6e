/*
 * Holds a found-device row and looks up its text view once, at construction, so binding code can
 * set the text without searching the view tree again.
 */
package app.adapter2;

import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

public final class FoundDeviceViewHolder extends BaseViewHolder {

    public final TextView foundDeviceText;

    public FoundDeviceViewHolder(View view) {
        super(view);
        foundDeviceText = (TextView) view.findViewById(R.id.foundDeviceTV);
    }
}
