/*
 * Row holder for SpeakerListAdapter. It finds the name, checkbox, divider and container once, then
 * sends each tap on the checkbox or container to the adapter's presenter together with the tapped
 * RemoteEntry.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.BaseViewHolder;
import state.RemoteEntry;

import com.selravik.tradfri.lighting.R;

public final class SpeakerViewHolder extends BaseViewHolder implements View.OnClickListener {
    public final SpeakerListAdapter adapter;
    public final RelativeLayout container;
    public final CheckBox checkBox;
    public final TextView nameText;
    public final View divider;

    public SpeakerViewHolder(@NonNull final SpeakerListAdapter speakerListAdapter, @NonNull View view) {
        super(view);
        this.adapter = speakerListAdapter;
        this.nameText = view.findViewById(R.id.speakerAccessoryName);
        divider = view.findViewById(R.id.divider);
        this.checkBox = view.findViewById(R.id.speakerAccessoryCheckbox);
        this.container = view.findViewById(R.id.speakerAccessoriesContainer);
        this.checkBox.setOnClickListener(this);
        this.container.setOnClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        RemoteEntry entry;
        switch (view.getId()) {
            case R.id.speakerAccessoryCheckbox:
                // The checkbox has already flipped when this runs, so the negation passes on its
                // state from before the tap. Entries are taken by adapter position.
                entry = (RemoteEntry) this.adapter.accessories.get(getAdapterPosition());
                this.adapter.presenter.onSpeakerToggled(!((CompoundButton) view).isChecked(), entry);
                return;
            case R.id.speakerAccessoriesContainer:
                // A container tap does not flip the checkbox, so its state is read as is; both
                // branches report the state from before the tap.
                boolean isChecked = ((CheckBox) view.findViewById(R.id.speakerAccessoryCheckbox)).isChecked();
                entry = (RemoteEntry) this.adapter.accessories.get(getAdapterPosition());
                this.adapter.presenter.onSpeakerToggled(isChecked, entry);
                return;
        }
    }
}
