/*
 * Holds the header, description and the two action buttons of the update-failed card.
 */
package app.firmware2;

import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

public final class UpdateFailViewHolder extends BaseViewHolder {
    public final TextView failHeaderText;
    public final TextView failDescText;
    public final Button tryAgainButton;
    public final Button notNowButton;

    public UpdateFailViewHolder(View view) {
        super(view);
        this.tryAgainButton = (Button) view.findViewById(R.id.try_again_button);
        this.notNowButton = (Button) view.findViewById(R.id.not_now_button);
        this.failHeaderText = (TextView) view.findViewById(R.id.updateFailHeader);
        this.failDescText = (TextView) view.findViewById(R.id.updateFailDesc);
        // Both buttons lose their StateListAnimator, so neither lifts when pressed.
        this.tryAgainButton.setStateListAnimator(null);
        this.notNowButton.setStateListAnimator(null);
    }
}
