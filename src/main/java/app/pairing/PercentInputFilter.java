/*
 * Keeps percent signs out of a text field, and every mode behaves the same way. Returning null
 * tells the field to accept the inserted text as typed, so only text that contains '%' is
 * replaced, with those characters removed. Example: pasting "50%" inserts "50", while typing "5"
 * is left alone.
 */
package app.pairing;

import android.text.InputFilter;
import android.text.Spanned;

public final class PercentInputFilter implements InputFilter {

    public final int mode;

    public PercentInputFilter(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        switch (mode) {
            case 0:
                return source.subSequence(start, end).toString().contains("%")
                        ? source.subSequence(start, end).toString().replace("%", "")
                        : null;

            case 1:
                return source.subSequence(start, end).toString().contains("%")
                        ? source.subSequence(start, end).toString().replace("%", "")
                        : null;

            case 2:
                return source.subSequence(start, end).toString().contains("%")
                        ? source.subSequence(start, end).toString().replace("%", "")
                        : null;

            default:
                return source.subSequence(start, end).toString().contains("%")
                        ? source.subSequence(start, end).toString().replace("%", "")
                        : null;
        }
    }
}
