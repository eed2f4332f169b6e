/*
 * Holds three event codes and a mutable instanceId. equals, hashCode and toString are written by
 * hand so that instanceId, declared outside the constructor, counts in them.
 */
package app.model3

class LogDataModel(
    val eventCode: Int = 1100,
    val eventTypeCode: Int = 1800,
    val eventSubTypeCode: Int = 0,
) {
    /** The decompiled default-argument call: bit n of defaultsMask leaves argument n at its default. */
    constructor(eventCode: Int, eventTypeCode: Int, eventSubTypeCode: Int, defaultsMask: Int) : this(
        if (defaultsMask and 1 != 0) 1100 else eventCode,
        if (defaultsMask and 2 != 0) 1800 else eventTypeCode,
        if (defaultsMask and 4 != 0) 0 else eventSubTypeCode)

    /**
     * instanceId feeds equals and hashCode, so changing it on an object already held in a hashed
     * collection moves that object's hash.
     */
    var instanceId: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogDataModel) return false

        if (eventCode != other.eventCode) return false
        if (eventTypeCode != other.eventTypeCode) return false
        if (eventSubTypeCode != other.eventSubTypeCode) return false
        if (instanceId != other.instanceId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eventCode
        // With the defaults 1100, 1800 and 0, the value before instanceId is 31*(31*1100+1800)+0 =
        // 1112900. The last step adds 31*1112900 = 34499900 to instanceId's hash.
        result = 31 * result + eventTypeCode
        result = 31 * result + eventSubTypeCode
        result = 31 * result + instanceId.hashCode()
        return result
    }

    override fun toString(): String {
        return "LogDataModel(eventCode=$eventCode, eventTypeCode=$eventTypeCode, eventSubTypeCode=$eventSubTypeCode, instanceId=$instanceId)"
    }
}
