package app.tempdialog

/**
 * apiRequest has no default and comes after defaulted parameters, so callers must pass it by name
 * or supply every parameter before it.
 */
data class SmartAssistantModel(val integrationType: String, var integrationState: Int = 1900,
                               var accessTokenFailure: Boolean = false, var apiRequest: Int,
                               var apiStatus: Int = 1346, var responseCode: Int = 0)
