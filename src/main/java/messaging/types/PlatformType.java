/*
 * Platform kinds with fixed numeric codes; getValue returns each constant's number, for example
 * IOS gives 2.
 */
package messaging.types;

import encoding.NumberedEnum;

public enum PlatformType implements NumberedEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);
    public final int value;

    PlatformType(int tag) {
        this.value = tag;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
