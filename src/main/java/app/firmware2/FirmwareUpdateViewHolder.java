/*
 * Caches the views of the firmware update card: title and subtitle, the update button, the details
 * texts, a progress spinner and a refresh arrow with its container. The constructor also fixes the
 * button's label and look, so binding code only toggles content and visibility.
 */
package app.firmware2;

import app.ui.BaseViewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

public final class FirmwareUpdateViewHolder extends BaseViewHolder {
    public final TextView subtitleText;
    public final Button updateButton;
    public final TextView updateDetailsText;
    public final TextView showDetailsText;
    public final ProgressBar progressSpinner;
    public final ImageView refreshArrow;
    public final ViewGroup refreshContainer;
    public final TextView titleText;

    public FirmwareUpdateViewHolder(View view) {
        super(view);
        this.titleText = (TextView) view.findViewById(R.id.text1);
        this.subtitleText = (TextView) view.findViewById(R.id.text2);
        this.updateButton = (Button) view.findViewById(R.id.update_button);
        this.updateDetailsText = (TextView) view.findViewById(R.id.update_details);
        this.showDetailsText = (TextView) view.findViewById(R.id.show_details);
        this.progressSpinner = (ProgressBar) view.findViewById(R.id.update_firmware_spinner);
        this.refreshArrow = (ImageView) view.findViewById(R.id.img_refresh_arrow);
        this.refreshContainer = (ViewGroup) view.findViewById(R.id.img_refresh_container);
        // Label is set in code, overriding any text in the layout.
        this.updateButton.setText(R.string.update_);
        // A null StateListAnimator removes the default pressed-state elevation animation, so the
        // button stays flat when pressed.
        this.updateButton.setStateListAnimator(null);
    }
}
