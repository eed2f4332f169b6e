/*
 * Holds the icon, name and divider views of one adapter row and fills the name text by putting the
 * accessory's resolved display name into a format string resource, using the adapter's source
 * object as the Android context.
 */
package app.adapter;

import app.ui.BaseViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;

import app.state2.DeviceNameResolver;

/**
 * ViewHolder that shows an accessory icon, name text, and divider.
 */
public final class AccessoryNameHolder extends BaseViewHolder {

    public final MultiTypeAdapter adapter;
    public final ImageView iconView;
    public final TextView nameText;
    public final View divider;

    public AccessoryNameHolder(MultiTypeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.iconView = (ImageView) view.findViewById(R.id.iv_accessory);
        this.nameText = (TextView) view.findViewById(R.id.tv_accessory_name);
        this.divider = view.findViewById(R.id.divider);
    }

    public final void bindName(int resId, HSAccessory accessory) {
        // The adapter's source must be a Context, or this cast throws ClassCastException.
        Context context = (Context) this.adapter.source;
        String displayName = DeviceNameResolver.getAccessoryDisplayName(context, accessory);
        // The pattern should take one string argument; e.g. "Remove %s?" with the name "Lamp"
        // gives "Remove Lamp?".
        String text = String.format(context.getString(resId), displayName);
        this.nameText.setText(text);
    }
}
