package analytics

import app.integration.GeneratePasscodeFragment

/**
 * The passcode screen's analytics events: code, type and sub-type go to the screen's own log
 * (a LogModel through the analytics logger) with no payload; [mask] names the arguments its
 * callers left at their defaults.
 */
object EventLogger {
    @JvmStatic
    fun log(fragment: GeneratePasscodeFragment, eventCode: Int, typeCode: Int, subTypeCode: Int, mask: Int) =
        fragment.logEvent(eventCode, typeCode, subTypeCode, null)

    @JvmStatic
    fun trackEvent(fragment: GeneratePasscodeFragment, eventCode: Int, typeCode: Int, subTypeCode: Int, mask: Int) =
        log(fragment, eventCode, typeCode, subTypeCode, mask)
}
