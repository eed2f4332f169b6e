/*
 * An InputFilter that strips every % from newly inserted text and returns null, which keeps the
 * input unchanged, when there is none; inserting 5%0 yields 50.
 */
package app.pairing3;

import android.text.InputFilter;
import android.text.Spanned;

public final class PercentInputFilter implements InputFilter {

    @Override
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
        // Only the inserted range start to end is checked, so text already in dest keeps any % it
        // has.
        if (charSequence.subSequence(start, end).toString().contains("%")) {
            String charSequence2 = charSequence.subSequence(start, end).toString();
            return charSequence2.replace("%", "");
        }
        return null;
    }
}
