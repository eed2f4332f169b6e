package com.selravik.tradfri.lighting.shared.model;

import java.util.concurrent.atomic.AtomicReference;

import wi.b_2;
import wi.e_2;
import wi.h_2;
import wi.s_2;

import yi.t_2;

/**
 * Model with DST related methods
 */
public class DstDateTimeModel {

    /**
     * Assigned by the field initializer, which runs before the constructor body; the constructor
     * relies on that when it reads this.zone.
     */
    private h_2 zone = h_2.e();
    private b_2 inDst;

    /**
     * Initialize model
     */
    public DstDateTimeModel() {
        s_2 baseZone = h_2.k;
        AtomicReference utilsReference = e_2.a;
        long currentTimeMillis = System.currentTimeMillis();
        t_2 chronology = t_2.H0(baseZone);
        // Built from the current time at construction and not refreshed; later calls see the
        // instant from when this object was made.
        b_2 now = new b_2(currentTimeMillis, chronology);
        h_2 zone = this.zone;
        // setZone does not recompute inDst, so a later zone change leaves inDst as it was built
        // here.
        inDst = new b_2(now, zone);
    }

    public b_2 getInDst() {
        return inDst;
    }

    public h_2 getZone() {
        return zone;
    }

    /**
     * @return True if both offsets of the zone agree at the instant of inDst
     */
    public boolean isCurrentDateInStandardPeriod() {
        h_2 zone = this.zone;
        // inDst must be non-null; after setInDst(null) this call throws NullPointerException.
        long millis = inDst.i;
        return zone.h(millis) == zone.k(millis);
    }

    /**
     * @return True if both offsets of the zone agree at the given instant
     */
    public boolean isDateInStandardPeriod(long dateInMilliseconds) {
        h_2 zone = this.zone;
        long millis = dateInMilliseconds;

        return zone.h(millis) == zone.k(millis);
    }

    public void setInDst(b_2 inDst) {
        this.inDst = inDst;
    }

    public void setZone(h_2 zone) {
        this.zone = zone;
    }
}
