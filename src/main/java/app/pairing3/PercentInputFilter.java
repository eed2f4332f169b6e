package app.pairing3;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter applied to typed text.
 */
public final class PercentInputFilter implements InputFilter {

    @Override
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
        if (ci.j_2.h0(charSequence.toString(), "%")) {
            String charSequence2 = charSequence.toString();
            return ci.j_2.A0(charSequence2, "%", "");
        }
        // Per the InputFilter contract, null keeps the inserted text as typed; a returned value
        // replaces it.
        return null;
    }
}
