package app.scene.ui;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * An input filter that strips a trailing punctuation character from the scene name.
 */
public final class PunctuationInputFilter implements InputFilter {

    private final CreateSceneFragment fragment;

    public PunctuationInputFilter(CreateSceneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CreateSceneFragment view = this.fragment;
        //List of invalid characters that can not be entered in the name
        String blackList = "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";
        // Only the last inserted character is checked, so pasting "a!b" passes while typing "!" is
        // dropped. The end > 0 guard skips deletions, whose source is empty.
        if (end > 0 && blackList.contains("" + source.charAt(end - 1))) {

            EditText nameEdit = view.sceneNameEdit;
            nameEdit.setText(nameEdit.getText());
            nameEdit.setSelection(nameEdit.getText().length());
            // Keeps the insert minus its last character. Returning null accepts input unchanged.
            return source.subSequence(start, end - 1);
        }
        return null;
    }
}
