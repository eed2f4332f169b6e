/*
 * Row holder that looks up the foundDeviceTV text view once at construction, so binding code can
 * set its text without searching.
 */
package app.legal;

import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

public final class FoundDeviceViewHolder extends BaseViewHolder {

    public final TextView foundDeviceText;

    public FoundDeviceViewHolder( View view) {
        super(view);
        foundDeviceText = view.findViewById(R.id.foundDeviceTV);
    }
}
