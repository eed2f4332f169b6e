/*
 * Builds the update info card once: the detail text is filled and the close image hidden at
 * construction, and only the two link texts are kept.
 */
package app.firmware2;

import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

public final class UpdateInfoViewHolder extends BaseViewHolder {
    public final TextView learnMoreText;
    public final TextView checkUpdateText;

    public UpdateInfoViewHolder(VersionDetailsAdapter versionDetailsAdapter, View view) {
        super(view);
        TextView textView = (TextView) view.findViewById(R.id.detail_text);
        this.learnMoreText = (TextView) view.findViewById(R.id.learn_more_text);
        this.checkUpdateText = (TextView) view.findViewById(R.id.check_update_text);
        ((ImageView) view.findViewById(R.id.close_image)).setVisibility(View.INVISIBLE);
        // String.format with the default locale puts "8.0" into the resource's format specifier.
        textView.setText(String.format(versionDetailsAdapter.context.getResources().getString(R.string.to_receive_future_app_updated_you), "8.0"));
    }
}
