/*
 * Row holder for a household entry: it shows the household name and, when the row's info icon is
 * tapped, shows a fixed message dialog through the owning fragment.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.scene.SceneController;
import app.scene.ui.SceneAccessoriesFragment;
import app.ui.BaseViewHolder;

import com.selravik.tradfri.lighting.R;

public final class HouseholdViewHolder extends BaseViewHolder implements View.OnClickListener {
    public final MultiTypeAdapter3 adapter;
    public final TextView householdNameText;

    public HouseholdViewHolder(@NonNull MultiTypeAdapter3 adapter, @NonNull View view) {
        super(view);
        this.adapter = adapter;
        this.householdNameText = view.findViewById(R.id.house_hold_name);
        // Only the info icon is wired; taps elsewhere on the row do nothing in this holder.
        view.findViewById(R.id.house_hold_info_icon).setOnClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        final MultiTypeAdapter3 adapter = this.adapter;
        switch (view.getId()) {
            // The adapter's helper must be a SceneController whose owner is a
            // SceneAccessoriesFragment, or these casts throw at runtime.
            case R.id.house_hold_info_icon:
                ((SceneAccessoriesFragment) ((SceneController) adapter.helper).owner).showMessageDialog(R.string.you_can_only_select_speakers);
        }
    }
}
