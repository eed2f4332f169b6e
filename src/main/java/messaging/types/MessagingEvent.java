/*
 * Messaging event kinds with fixed numeric codes; getValue returns each constant's number, for
 * example MESSAGE_OPEN gives 2.
 */
package messaging.types;

import encoding.NumberedEnum;

public enum MessagingEvent implements NumberedEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int value;

    MessagingEvent(int tag) {
        this.value = tag;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
