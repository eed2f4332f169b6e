/*
 * Immutable pair of long indents, firstLine and restLine, compared field by field through
 * h2.l_2.a; Default builds both fields from p5.c_2.h0(0).
 */
package app.brush;

public final class TextIndent {
    public static final TextIndent Default = new TextIndent(p5.c_2.h0(0), p5.c_2.h0(0));
    public final long firstLine;
    public final long restLine;

    public TextIndent(long firstLine, long restLine) {
        this.firstLine = firstLine;
        this.restLine = restLine;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextIndent)) {
            return false;
        }
        TextIndent textIndent = (TextIndent) obj;
        long otherFirstLine = textIndent.firstLine;
        // firstLine is checked first, and restLine is compared only when firstLine matches.
        if (!h2.l_2.a(this.firstLine, otherFirstLine)) {
            return false;
        }
        return h2.l_2.a(this.restLine, textIndent.restLine);
    }

    @Override
    public final int hashCode() {
        h2.m_2[] units = h2.l_2.a;
        // Hash is 31 times Long.hashCode(firstLine) plus Long.hashCode(restLine).
        int i = Long.hashCode(this.firstLine) * 31;
        return Long.hashCode(this.restLine) + i;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TextIndent(firstLine=");
        // Each long is rendered through h2.l_2.d rather than printed as a raw number.
        sb.append(h2.l_2.d(this.firstLine));
        sb.append(", restLine=");
        sb.append(h2.l_2.d(this.restLine));
        sb.append(')');
        return sb.toString();
    }
}
