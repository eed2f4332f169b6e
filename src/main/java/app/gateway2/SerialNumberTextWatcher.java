/*
 * Formats SerialNumberFragment's input into colon-separated pairs while it is in serial-number
 * mode (inputMode 0), and clears the error display on edits in any mode. beforeTextChanged applies
 * the length limit for the current mode, onTextChanged rewrites the text, and afterTextChanged
 * copies the trimmed serial into savedInput. lastText holds the last accepted formatted value,
 * used to notice a deleted colon and to roll back input beyond 12 characters. The watcher detaches
 * itself around each of its own setText calls so those edits do not re-enter it.
 */
package app.gateway2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.analytics.Logger2;
import app.support.TextHelpers;
import com.selravik.tradfri.lighting.R;

public final class SerialNumberTextWatcher implements TextWatcher {
    public final SerialNumberFragment owner;
    /**
     * Null until the first accepted formatting.
     */
    public String lastText;

    public SerialNumberTextWatcher(SerialNumberFragment serialNumberFragment) {
        this.owner = serialNumberFragment;
        this.lastText = null;
    }

    /**
     * Inserts a colon after every two characters; a full 12-character serial drops the trailing one.
     */
    public final String formatSerialNumber(String input) {
        Logger2.logDebug(this.owner.logTag);
        String formatted = "";
        int count = 0;
        // Examples: "AB12C" gives "AB:12:C"; "AB12CD" gives "AB:12:CD:"; "AB12CD34EF56" gives
        // "AB:12:CD:34:EF:56" after the final colon is cut; an empty input gives an empty result.
        for (int index = 0; index < input.length(); index++) {
            formatted = TextHelpers.newBuilderWith(formatted).append(input.charAt(index)).toString();
            count++;
            if (count == 2) {
                formatted = TextHelpers.concat(formatted, ":");
                count = 0;
            }
        }
        if (input.length() == 12) {
            return formatted.substring(0, formatted.length() - 1);
        }
        return formatted;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        SerialNumberFragment owner = this.owner;
        Logger2.logDebug(owner.logTag);
        // savedInput follows only serial-mode text, so typing the security code leaves it as it
        // was.
        if (owner.inputMode == 0 && editable != null) {
            owner.savedInput = editable.toString().trim();
        }
        // Changes arriving while the fragment is not added skip the error reset.
        if (owner.isAdded() && editable != null && editable.length() == 0) {
            // Emptying the field hides the error; INVISIBLE keeps its space.
            owner.errorText.setVisibility(View.INVISIBLE);
            owner.inputField.setBackground(owner.getResources().getDrawable(R.drawable.white_line, null));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        SerialNumberFragment owner = this.owner;
        Logger2.logDebug(owner.logTag);
        int inputMode = owner.inputMode;
        if (inputMode == 0) {
            // The limit is reapplied before every change, from the serial or security-token
            // resource by mode; other modes keep whatever limit is set.
            owner.setMaxLength(owner.inputField, owner.getResources().getInteger(R.integer.max_char_length_serial_number));
        } else if (inputMode == 1) {
            owner.setMaxLength(owner.inputField, owner.getResources().getInteger(R.integer.max_char_length_security_token));
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        SerialNumberFragment owner = this.owner;
        String logTag = owner.logTag;
        Logger2.logDebug(logTag);
        if (owner.isAdded()) {
            if (owner.errorText.getVisibility() == 0) {
                owner.errorText.setVisibility(View.INVISIBLE);
                owner.inputField.setBackground(owner.getResources().getDrawable(R.drawable.white_line, null));
            }
            if (owner.inputMode == 0) {
                String text = owner.inputField.getText().toString().trim();
                // Keeps letters, digits and spaces only, so existing colons are dropped before the
                // pairs are rebuilt.
                String cleaned = text.replaceAll("[^a-zA-Z0-9 ]+", "");
                String formatted = formatSerialNumber(cleaned);
                int selectionStart = owner.inputField.getSelectionStart();
                if (text.length() == 0 || formatted.length() == 0) {
                    // Only a field holding a single non-alphanumeric character, such as ":", is
                    // cleared; other unformattable text is left as typed.
                    if (text.matches("[^a-zA-Z0-9]")) {
                        owner.inputField.removeTextChangedListener(this);
                        owner.inputField.setText("");
                        owner.inputField.addTextChangedListener(this);
                    }
                    return;
                }
                Logger2.logDebug(logTag);
                String previous = this.lastText;
                if (previous != null && previous.length() > 1) {
                    Logger2.logDebug(owner.logTag);
                    int previousColonCount = previous.replaceAll("[^:]", "").length();
                    Logger2.logDebug(owner.logTag);
                    // A separator was deleted: remove the character before the cursor instead
                    if (text.replaceAll("[^:]", "").length() < previousColonCount && selectionStart > 0) {
                        // Example: lastText "AB:12", the colon is deleted so text is "AB12" with
                        // the cursor at 2; formatted "AB:12:" becomes "A" + ":12:", is cleaned to
                        // "A12" and reformatted as "A1:2", so the B before the cursor goes
                        // instead.
                        formatted = formatSerialNumber((formatted.substring(0, selectionStart - 1) + formatted.substring(selectionStart))
                                .replaceAll("[^a-zA-Z0-9 ]+", ""));
                    }
                }
                // Counts colons added by formatting so the cursor moves past them: pasting "AB12"
                // into an empty field leaves the cursor at 4, the difference is 2, and the cursor
                // ends at 6, the end of "AB:12:".
                int lengthDifference = formatted.length() - text.length();
                Logger2.logDebug(logTag);
                owner.inputField.removeTextChangedListener(this);
                // Up to 12 cleaned characters are accepted; a 13th restores lastText with the
                // cursor at its end.
                if (cleaned.length() <= 12) {
                    owner.inputField.setText(formatted);
                    if (selectionStart + lengthDifference >= 0) {
                        owner.inputField.setSelection(Math.min(selectionStart + lengthDifference, formatted.length()));
                    }
                    // Only accepted text becomes lastText, so a rejected edit rolls back to the
                    // previous valid value.
                    this.lastText = formatted;
                } else {
                    owner.inputField.setText(this.lastText);
                    String restored = this.lastText;
                    if (restored != null && restored.length() >= 0) {
                        owner.inputField.setSelection(this.lastText.length());
                    }
                }
                owner.inputField.addTextChangedListener(this);
                Logger2.logDebug(logTag);
            }
        }
    }
}
