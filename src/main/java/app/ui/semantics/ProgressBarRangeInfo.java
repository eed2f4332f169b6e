/*
 * Describes a progress bar by its value range alone, with the current value and step count fixed
 * at zero, which toString and hashCode build in. Equality compares only the ranges. DEFAULT wraps
 * a freshly built ValueRange.
 */
package app.ui.semantics;

import app.ranges.ValueRange;

public final class ProgressBarRangeInfo {

    public static final ProgressBarRangeInfo DEFAULT = new ProgressBarRangeInfo(new ValueRange());
    public final ValueRange range;

    public ProgressBarRangeInfo(ValueRange range) {
        this.range = range;
        if (Float.isNaN(0.0f)) {
            throw new IllegalArgumentException("current must not be NaN");
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof ProgressBarRangeInfo) {
                ProgressBarRangeInfo progressBarRangeInfo = (ProgressBarRangeInfo) other;
                if (this.range.equals(progressBarRangeInfo.range)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Float.hashCode(0.0f) is 0, so the result reduces to range.hashCode()*31; a range hashing
        // to 2 gives 62.
        return (this.range.hashCode() + (Float.hashCode(0.0f) * 31)) * 31;
    }

    @Override
    public final String toString() {
        return "ProgressBarRangeInfo(current=0.0, range=" + this.range + ", steps=0)";
    }
}
