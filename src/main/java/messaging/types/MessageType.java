/*
 * Message kinds with fixed numeric codes; getValue returns each constant's number, for example
 * TOPIC gives 2.
 */
package messaging.types;

import encoding.NumberedEnum;

public enum MessageType implements NumberedEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    public final int value;

    MessageType(int tag) {
        this.value = tag;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
