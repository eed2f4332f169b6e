/*
 * Parses a Format line of comma-separated field names, recording the column positions of start,
 * end, style and text plus the total field count. parseFormat is the entry point. matchesFlags
 * compares those stored ints against bit flags held in startIndex, so it reads startIndex
 * differently from the parser.
 */
package app.ui;

import android.text.TextUtils;

public final class SsaEventFormat {
    public int endIndex;
    /**
     * Total number of fields, counting unrecognised ones.
     */
    public int fieldCount;
    public int startIndex;
    /**
     * Stays -1 when no style column is found.
     */
    public int styleIndex;
    public int textIndex;

    public static SsaEventFormat parseFormat(final String s) {
        d8.a_2.g(s.startsWith("Format:"));
        // substring(7) skips the seven characters of "Format:". An empty remainder splits into no
        // fields and yields null.
        final String[] split = TextUtils.split(s.substring(7), ",");
        int startIndex = -1;
        int endIndex = -1;
        int textIndex = -1;
        int styleIndex = -1;
        for (int j = 0; j < split.length; j++) {
            // Each trimmed name passes through p5.c_2.u1 and the result is matched against the
            // four keys. A repeated key keeps its last position, and other keys are skipped.
            final String key = p5.c_2.u1(split[j].trim());
            switch (key) {
                case "end":
                    endIndex = j;
                    break;
                case "text":
                    textIndex = j;
                    break;
                case "start":
                    startIndex = j;
                    break;
                case "style":
                    styleIndex = j;
                    break;
                default:
                    break;
            }
        }
        // Start, end and text are required, but style is optional. For keys layer, start, end,
        // style, text the result holds start 1, end 2, style 3, text 4 and fieldCount 5.
        if (startIndex != -1 && endIndex != -1 && textIndex != -1) {
            final SsaEventFormat format = new SsaEventFormat();
            format.startIndex = startIndex;
            format.endIndex = endIndex;
            format.styleIndex = styleIndex;
            format.textIndex = textIndex;
            format.fieldCount = split.length;
            return format;
        }
        return null;
    }

    // startIndex holds the flag bits here; each nibble allows greater (1), equal (2) or less (4).
    public boolean matchesFlags() {
        final int startIndex = this.startIndex;
        // A nibble is tested only when nonzero, and the first failing nibble returns false.
        if ((startIndex & 0x7) != 0x0) {
            final int textIndex = this.textIndex;
            final int endIndex = this.endIndex;
            int flagAlignLeft;
            // textIndex 5 and endIndex 3 give code 1, so a nibble of 0x1 passes and 0x6 fails.
            if (textIndex > endIndex) {
                flagAlignLeft = 1;
            }
            else if (textIndex == endIndex) {
                flagAlignLeft = 2;
            }
            else {
                flagAlignLeft = 4;
            }
            if ((startIndex & flagAlignLeft) == 0x0) {
                return false;
            }
        }
        if ((startIndex & 0x70) != 0x0) {
            final int textIndex = this.textIndex;
            final int styleIndex = this.styleIndex;
            int textStyleOrder;
            if (textIndex > styleIndex) {
                textStyleOrder = 1;
            }
            else if (textIndex == styleIndex) {
                textStyleOrder = 2;
            }
            else {
                textStyleOrder = 4;
            }
            // The code is shifted into the second nibble to test text against style.
            if ((startIndex & textStyleOrder << 4) == 0x0) {
                return false;
            }
        }
        if ((startIndex & 0x700) != 0x0) {
            final int fieldCount = this.fieldCount;
            final int endIndex = this.endIndex;
            int countEndOrder;
            if (fieldCount > endIndex) {
                countEndOrder = 1;
            }
            else if (fieldCount == endIndex) {
                countEndOrder = 2;
            }
            else {
                countEndOrder = 4;
            }
            // The third nibble compares fieldCount with endIndex.
            if ((startIndex & countEndOrder << 8) == 0x0) {
                return false;
            }
        }
        if ((startIndex & 0x7000) != 0x0) {
            final int fieldCount = this.fieldCount;
            final int styleIndex = this.styleIndex;
            int countStyleOrder;
            if (fieldCount > styleIndex) {
                countStyleOrder = 1;
            }
            else if (fieldCount == styleIndex) {
                countStyleOrder = 2;
            }
            else {
                countStyleOrder = 4;
            }
            // The fourth nibble compares fieldCount with styleIndex.
            if ((startIndex & countStyleOrder << 12) == 0x0) {
                return false;
            }
        }
        // When every nibble is zero, no test applies and the result is true.
        return true;
    }
}
