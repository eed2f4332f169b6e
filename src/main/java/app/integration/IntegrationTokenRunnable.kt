/*
 * Continues the Amazon authorization flow against AlexaIntegrationFragment's view model, in one of
 * two ways fixed by which public constructor built the runnable. Mode 0 takes the access token
 * from the result and, depending on the statuses stored in the integration steps list, links the
 * account, checks integration status or posts a cognito id. Mode 1 shows a toast with the
 * signed-in user's email and advances steps 1 and 2. It then posts a cognito id or starts
 * certificate provisioning. Both modes change step data held in the view model that other screens
 * observe.
 */
package app.integration

import android.widget.Toast
import com.selravik.tradfri.lighting.R
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import app.analytics.Logger2
import app.auth.AlexaIntegrationPresenter

/**
 * mode is set by which public constructor is used: AuthorizeResult first gives 0, fragment first gives 1.
 */
class IntegrationTokenRunnable private constructor(
    val mode: Int,
    val authorizeResult: AuthorizeResult,
    val fragment: AlexaIntegrationFragment,
    val authToken: String
) : Runnable {

    constructor(authorizeResult: AuthorizeResult, fragment: AlexaIntegrationFragment, authToken: String) : this(0, authorizeResult, fragment, authToken)

    constructor(fragment: AlexaIntegrationFragment, authorizeResult: AuthorizeResult, authToken: String) : this(1, authorizeResult, fragment, authToken)

    override fun run() {
        val accessToken: String?
        val presenter: AlexaIntegrationPresenter
        val email: String
        when (mode) {
            0 -> {
                accessToken = authorizeResult.accessToken
                // A null access token only logs a failure event; no view model state is changed.
                if (accessToken != null) {
                    fragment.logEvent(1253, 1, 2, null)
                    presenter = fragment.createViewModel()
                    val appDataManager = presenter.appDataManager
                    val stepStatusLiveData = presenter.stepStatusEvent
                    presenter.exitEvent.setValue(null)
                    // Step 3 at status 1143 is checked before step 2. If neither condition
                    // matches, nothing follows the exit event.
                    if (presenter.integrationStepsAdapterModelListData[3].status == 1143) {
                        presenter.sendEvent(1289, 8, 2)
                        // A non-empty authToken links the account using the config's link URL and
                        // region. An empty one instead queries the integration status for the
                        // gateway's unique id.
                        if (authToken.isNotEmpty()) {
                            presenter.sendEvent(1290, 1, 1)
                            stepStatusLiveData.setValue(1203)
                            presenter.apiManager.linkAccount(authToken, "ALEXA", accessToken, appDataManager.appState.configDetails.enableAlexaLinkUrl, appDataManager.appState.configDetails.region)
                        } else {
                            presenter.sendEvent(1287, 1, 1)
                            stepStatusLiveData.setValue(1204)
                            presenter.apiManager.checkIntegrationStatus("ALEXA", presenter.dataManager.getGatewayDetails().gwUniqueId, accessToken, appDataManager.appState.configDetails.integrationStatusUrl)
                        }
                    } else if (presenter.integrationStepsAdapterModelListData[2].status == 1144 || presenter.integrationStepsAdapterModelListData[2].status == 1143) {
                        // Reached when step 3 is not 1143 but step 2 is 1144 or 1143; the access
                        // token is posted as the cognito id.
                        presenter.sendEvent(1289, 7, 2)
                        presenter.postCognitoId(accessToken)
                    }
                } else {
                    fragment.logEvent(1253, 1, 3, "2 Access token is null")
                }
            }
            else -> {
                Logger2.logDebug("e")
                email = authorizeResult.user.userEmail
                Toast.makeText(fragment.host, fragment.getString(R.string.you_signin_with) + " " + email, Toast.LENGTH_SHORT).show()
                presenter = fragment.createViewModel()
                val state1 = presenter.stepsLiveData
                // Step 1 becomes 1145 and step 2 becomes 1143, and stepsLiveData is posted with
                // each index right after its change.
                presenter.integrationStepsAdapterModelListData[1].status = 1145
                state1.setValue(1)
                presenter.integrationStepsAdapterModelListData[2].status = 1143
                state1.setValue(2)
                presenter.sendEvent(1258, 1, 1)
                // With certificateProvisioned equal to 1, the authToken is posted as the cognito
                // id. Any other value starts provisioning instead.
                if (presenter.dataManager.getGatewayDetails().certificateProvisioned == 1) {
                    presenter.postCognitoId(authToken)
                } else {
                    presenter.provisionCertificate()
                }
                fragment.logEvent(1249, 1, 2, null)
            }
        }
    }
}
