/*
 * Holds an unreachable-device row. The one-argument constructor sets the illustration on
 * unreachable_img, while the two-argument constructor only does base construction and ignores
 * viewType.
 */
package app.ui.devicelist;

import android.view.View;
import android.widget.ImageView;

import app.ui.BaseViewHolder;

import com.selravik.tradfri.lighting.R;

public final class UnreachableViewHolder extends BaseViewHolder {

    public UnreachableViewHolder(View deviceView) {
        super(deviceView);
        ImageView unreachableImg =
                (ImageView) deviceView.findViewById(R.id.unreachable_img);

        unreachableImg.setImageResource(R.drawable.ic_new_sound_illustration);
    }

    public UnreachableViewHolder(View deviceView, int viewType) {
        super(deviceView);
    }
}
