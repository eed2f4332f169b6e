/*
 * Keeps one assistant integration's state, request value, status, response code and token-failure
 * flag, where only integrationType and apiRequest lack defaults. Each property below is an alias
 * that reads and writes one of those constructor fields, so either name changes the same value.
 */
package app.tempdialog

data class SmartAssistantModel(val integrationType: String, var integrationState: Int = 1900,
                               var accessTokenFailure: Boolean = false, var apiRequest: Int,
                               var apiStatus: Int = 1346, var responseCode: Int = 0) {
    // The same values under the names the assistants' presenter uses
    var connectionState: Int
        get() = apiStatus
        set(value) { apiStatus = value }
    var state: Int
        get() = integrationState
        set(value) { integrationState = value }
    var resultCode: Int
        get() = responseCode
        set(value) { responseCode = value }
    var stopped: Boolean
        get() = accessTokenFailure
        set(value) { accessTokenFailure = value }
    var endTimeStamp: Int
        get() = apiRequest
        set(value) { apiRequest = value }
}
