/*
 * Watches the mood name field. It clamps the input to 50 bytes and removes a leading space, then
 * checks that the trimmed name is not blank and not used by another user mood in the group. It
 * writes the result into the adapter's draft (cache, flag and holder), and the adapter and the
 * done button read it back from there. The done button's look is updated at once through
 * updateDoneButton.
 */
package app.moods;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.layout.LightingUtils;
import app.pairing.PercentInputFilter;
import app.ui.BaseViewHolder;
import app.util2.QrCodeState;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.Scene;

import java.nio.charset.Charset;

public final class NameViewHolder extends BaseViewHolder implements TextWatcher {
    public final MoodListAdapter adapter;
    public final EditText nameEditText;
    public final ImageView moodImageView;
    public final TextView nameErrorView;

    public NameViewHolder(MoodListAdapter a, View v) {
        super(v);
        adapter = a;
        nameEditText = (EditText) v.findViewById(R.id.edit_text_mood_name);
        moodImageView = (ImageView) v.findViewById(R.id.img_mood_view);
        nameErrorView = (TextView) v.findViewById(R.id.mood_name_error);
        this.nameEditText.addTextChangedListener(this);
        this.nameEditText.setFilters(new InputFilter[] {new PercentInputFilter(1)});
        // The editor action returns false, so the keyboard's default action for the field still
        // runs.
        this.nameEditText.setOnEditorActionListener(new NoOpEditorActionListener());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        MoodListAdapter q = adapter;
        QrCodeState d = q.draft;
        Context c = q.context;
        // Before anything is typed, an empty change does nothing; this covers the bind setting an
        // empty or null cached name.
        if (c == null || q.moodName.length() == 0 && editable.length() == 0) {
            return;
        }
        q.moodName = editable.toString();
        String name = nameEditText.getText().toString().trim();
        // draft.source is the id of the mood being edited, so renaming a mood to its own current
        // name is allowed.
        String primary = (String) d.source;
        // Another user-created mood (not an IKEA mood) already uses this name
        boolean matches = false;
        for (Object item : q.scenes) {
            Scene scene = (Scene) item;
            // The scene whose id equals draft.source is left out. Names are compared trimmed and
            // case-insensitively.
            if (scene.getIkeaMoods() == 0 && !scene.getInstanceId().equalsIgnoreCase(primary)
                    && LightingUtils.getSceneDisplayName(c, scene).equalsIgnoreCase(name)) {
                matches = true;
                break;
            }
        }
        // The trimmed name is cached even when it is invalid, so a rebind shows exactly what was
        // typed.
        d.cache = name;
        // A blank name and a duplicate name both set the error flag; the duplicate message takes
        // priority when both apply.
        if (editable.toString().trim().length() == 0 || matches) {
            this.nameErrorView.setVisibility(View.VISIBLE);
            if (matches) {
                this.nameErrorView.setText(R.string.please_pick_another_name_this_);
            } else {
                this.nameErrorView.setText(R.string.please_enter_a_mood_name);
            }
            d.flag = true;
            // The message text is kept so that onBindViewHolder can show it again after the row is
            // recycled.
            d.holder = this.nameErrorView.getText().toString().trim();
            q.updateDoneButton(false);
        } else {
            q.updateDoneButton(true);
            this.nameErrorView.setVisibility(View.INVISIBLE);
            d.holder = "";
            d.flag = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Any leading space makes the field reset to the trimmed text, e.g. " Dim" becomes "Dim";
        // the watcher stays attached, so this call runs again with the new text.
        if (charSequence.toString().startsWith(" ")) {
            this.nameEditText.setText(charSequence.toString().trim());
            return;
        }

        // Names are limited to 50 bytes; longer input falls back to the last name that fit
        int length = charSequence.toString().getBytes(Charset.defaultCharset()).length;
        // Length counts bytes in the default charset, so a multi-byte character uses several of
        // the 50. lastValidName is recorded whenever the name fits in 50 bytes; otherwise it keeps
        // its previous value, which is initially empty.
        if (length <= 50) {
            adapter.lastValidName = charSequence.toString().trim();
            return;
        }
        if (length > 50) {
            // The watcher is detached while the text is restored, so the restore does not re-enter
            // this method; the caret then goes to the end.
            this.nameEditText.removeTextChangedListener(this);
            this.nameEditText.setText(adapter.lastValidName);
            this.nameEditText.setSelection(adapter.lastValidName.length());
            this.nameEditText.addTextChangedListener(this);
        }
    }
}
