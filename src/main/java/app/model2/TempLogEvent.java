/*
 * Holds an immutable pair of integer codes with value semantics: two instances are equal exactly
 * when both codes match, and the hash mixes both codes.
 */
package app.model2;


public final class TempLogEvent {

    public final int eventCode;
    public final int eventTypeCode;

    public TempLogEvent(int eventCode, int eventTypeCode) {
        this.eventCode = eventCode;
        this.eventTypeCode = eventTypeCode;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TempLogEvent) {
                TempLogEvent tempLogEvent = (TempLogEvent) other;
                if (this.eventCode == tempLogEvent.eventCode) {
                    if (this.eventTypeCode == tempLogEvent.eventTypeCode) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Weights the event code by 31 and adds the type code, since Integer.hashCode returns the
        // int itself; codes 2 and 5 hash to 2*31+5 = 67.
        return Integer.hashCode(this.eventTypeCode) + (Integer.hashCode(this.eventCode) * 31);
    }

    @Override
    public String toString() {
        int i = this.eventCode;
        return ("TempLogModel(eventCode=" + i + ", eventTypeCode=" + this.eventTypeCode + ")");
    }
}
