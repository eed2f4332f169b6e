package com.selravik.tradfri.lighting.shared.model;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.chrono.ISOChronology;

/**
 * Model with DST related methods
 */
public class DstDateTimeModel {

    /**
     * Assigned by the field initializer, which runs before the constructor body; the constructor
     * relies on that when it reads this.zone.
     */
    private DateTimeZone zone = DateTimeZone.getDefault();
    private DateTime inDst;

    /**
     * Initialize model
     */
    public DstDateTimeModel() {
        DateTimeZone baseZone = DateTimeZone.UTC;
        long currentTimeMillis = System.currentTimeMillis();
        ISOChronology chronology = ISOChronology.getInstance(baseZone);
        // Built from the current time at construction and not refreshed; later calls see the
        // instant from when this object was made.
        DateTime now = new DateTime(currentTimeMillis, chronology);
        DateTimeZone zone = this.zone;
        // setZone does not recompute inDst, so a later zone change leaves inDst as it was built
        // here.
        inDst = new DateTime(now, zone);
    }

    public DateTime getInDst() {
        return inDst;
    }

    public DateTimeZone getZone() {
        return zone;
    }

    /**
     * @return True if both offsets of the zone agree at the instant of inDst
     */
    public boolean isCurrentDateInStandardPeriod() {
        DateTimeZone zone = this.zone;
        // inDst must be non-null; after setInDst(null) this call throws NullPointerException.
        long millis = inDst.getMillis();
        return zone.getOffset(millis) == zone.getStandardOffset(millis);
    }

    /**
     * @return True if both offsets of the zone agree at the given instant
     */
    public boolean isDateInStandardPeriod(long dateInMilliseconds) {
        DateTimeZone zone = this.zone;
        long millis = dateInMilliseconds;

        return zone.getOffset(millis) == zone.getStandardOffset(millis);
    }

    public void setInDst(DateTime inDst) {
        this.inDst = inDst;
    }

    public void setZone(DateTimeZone zone) {
        this.zone = zone;
    }
}
