/*
 * Represents a time zone whose offset, daylight savings and abbreviation are fixed at
 * construction, so every method taking an instant ignores it.
 */
package timezone;

import datetime.Zone;

public final class FixedOffsetZone extends Zone {
    public final String abbreviation;
    public final int standardOffset;
    public final int dstSavings;

    public FixedOffsetZone(String id, int standardOffset, int dstSavings, String abbreviation) {
        super(id);
        this.abbreviation = abbreviation;
        this.standardOffset = standardOffset;
        this.dstSavings = dstSavings;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FixedOffsetZone) {
            FixedOffsetZone fixedOffsetZone = (FixedOffsetZone) obj;
            // Equality compares id, DST savings and standard offset but not the abbreviation, so
            // zones differing only in abbreviation are equal.
            if (this.id.equals(fixedOffsetZone.id) && this.dstSavings == fixedOffsetZone.dstSavings
                    && this.standardOffset == fixedOffsetZone.standardOffset) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String getAbbreviation(long instant) {
        return this.abbreviation;
    }

    @Override
    public final int getOffset(long instant) {
        // Returns the standard offset alone; dstSavings is not added in.
        return this.standardOffset;
    }

    @Override
    public final int hashCode() {
        // Mixes the same three fields equals compares, so equal zones hash alike; e.g. offset 2
        // and savings 1 give 62 + id hash + 37.
        return (this.standardOffset * 31) + (this.id.hashCode() + (this.dstSavings * 37));
    }

    @Override
    public final int getStandardOffset(long instant) {
        return this.standardOffset;
    }

    @Override
    public final int getDstSavings(long instant) {
        return this.dstSavings;
    }

    @Override
    public final boolean isFixed() {
        return true;
    }

    @Override
    public final long nextTransition(long instant) {
        // Returning the given instant unchanged signals that no transition exists after it.
        return instant;
    }

    @Override
    public final long previousTransition(long instant) {
        return instant;
    }
}
