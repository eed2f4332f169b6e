/*
 * Row holder for a speaker in a list backed by a MultiTypeAdapter3. It reports each tap on the row
 * or its checkbox to the adapter's SceneController helper, together with the row's RemoteEntry.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.scene.SceneController;
import app.ui.BaseViewHolder;
import state.RemoteEntry;

import com.selravik.tradfri.lighting.R;

import java.util.List;

public final class SpeakerAccessoryViewHolder extends BaseViewHolder implements View.OnClickListener {
    public final MultiTypeAdapter3 adapter;
    public final TextView nameText;
    public final CheckBox checkBox;
    public final View divider;

    public SpeakerAccessoryViewHolder(@NonNull MultiTypeAdapter3 multiTypeAdapter3, @NonNull View view) {
        super(view);
        this.adapter = multiTypeAdapter3;
        this.nameText = view.findViewById(R.id.speakerAccessoryName);
        this.checkBox = view.findViewById(R.id.speakerAccessoryCheckbox);
        RelativeLayout container = view.findViewById(R.id.speakerAccessoriesContainer);
        this.divider = view.findViewById(R.id.divider);
        this.checkBox.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        RemoteEntry entry;
        MultiTypeAdapter3 multiTypeAdapter3 = this.adapter;
        switch (view.getId()) {
            case R.id.speakerAccessoryCheckbox:
                // A checkbox flips itself before this listener runs, so the negation passes the
                // state the box had before the tap. The entry is looked up by layout position in
                // the adapter's items.
                entry = (RemoteEntry)((List)multiTypeAdapter3.items).get(this.getLayoutPosition());
                ((SceneController)multiTypeAdapter3.helper).onSpeakerToggled(!((CompoundButton)view).isChecked(), entry);
                break;
            case R.id.speakerAccessoriesContainer:
                // A container tap leaves the checkbox alone, so its current state is also the
                // state before the tap; both branches therefore report the same kind of value.
                boolean isChecked = ((CheckBox)view.findViewById(R.id.speakerAccessoryCheckbox)).isChecked();
                entry = (RemoteEntry)((List)multiTypeAdapter3.items).get(this.getLayoutPosition());
                ((SceneController)multiTypeAdapter3.helper).onSpeakerToggled(isChecked, entry);
                break;
        }
    }
}
