/*
 * Wraps several unrelated deferred actions in one Runnable: the integer type picks a branch in
 * run, which casts first and second to the types that branch expects. A caller pairing the wrong
 * objects with a type therefore fails with a ClassCastException when the task runs, not when it is
 * built. The branches cover registering a gateway or posting a cognito id for the Alexa and Google
 * Home passcode flows, reacting to Alexa authorization results, advancing the Google Home steps
 * view model, finishing a scheduled job, and showing a read-more control on a description item.
 */
package app.integration

import android.app.job.JobParameters
import android.app.job.JobService
import android.text.Layout
import android.view.View
import android.widget.TextView
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import app.databinding.DescriptionItemBinding
import app.holder.ItemHolder
import app.model.DescriptionItem
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.selravik.tradfri.lighting.shared.model.ConfigDetails

/** Deferred task; [type] selects which work runs on [first] and [second]. */
class PasscodeTaskRunnable(
    val type: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    /**
     * Builds the type 7 task, with the binding as first and the item as second; type 7, like any
     * value outside 0 to 6, reaches the else branch.
     */
    constructor(
        binding: DescriptionItemBinding,
        holder: ItemHolder,
        item: DescriptionItem
    ) : this(7, binding, item)

    override fun run() {
        when (type) {
            0 -> {
                val fragment = first as GeneratePasscodeFragment
                val passCode = second as String?
                val presenter = fragment.mPresenter
                // A null passcode throws here, before anything is logged or registered.
                val code = passCode!!
                presenter.view.logEvent(1254, 7, 1)
                val appDataManager = presenter.appDataManager
                presenter.gatewayController.registerGateway(
                    "ALEXA",
                    code,
                    appDataManager.appState.configDetails.passCodeUrl,
                    appDataManager.appState.configDetails.region
                )
                fragment.logEvent(1253, 1, 2)
            }

            1 -> {
                val fragment = first as PasscodeStepsFragment
                val passCode = second as String
                val presenter = fragment.presenterPasscode
                val appDataManager = presenter.appDataManager
                val gatewayController = presenter.gatewayController
                val presenterView = presenter.view
                // Entry 3 is read first, so the list needs at least four entries. When entry 3
                // holds 1142, the passcode registers the gateway directly; otherwise entry 2
                // decides whether the cognito id is posted.
                if (presenter.passcodeAdapterModelListData[3].status == 1142) {
                    if (!presenter.isStatusShown) {
                        presenterView.showStatus(1200)
                    }
                    // This branch logs event 1255 where the matching Alexa branch of type 2 logs
                    // 1254.
                    presenterView.logEvent(1255, 7, 1, null)
                    gatewayController.registerGateway(
                        "GOOGLE_HOME",
                        passCode,
                        appDataManager.appState.configDetails.passCodeUrl,
                        appDataManager.appState.configDetails.region
                    )
                } else {
                    if (presenter.passcodeAdapterModelListData[2].status != 1144 &&
                        presenter.passcodeAdapterModelListData[2].status != 1142
                    ) {
                        // Leaves without logging or any network call when entry 2 holds neither
                        // 1144 nor 1142.
                        return
                    }
                    presenterView.showStatus(1202)
                    val configDetails: ConfigDetails = appDataManager.appState.configDetails
                    // Marks step 3 with value 1 before posting the cognito id for the current
                    // gateway's unique id.
                    presenter.updateStep(3, 1)
                    gatewayController.postGoogleCognitoId(
                        configDetails.cognitoIdPostUrl,
                        passCode,
                        presenter.gatewayManager.currentGateway().gwUniqueId
                    )
                }
            }

            2 -> {
                val authorizeResult = first as AuthorizeResult
                // Unlike the other branches, the authorization result comes first and the fragment
                // second.
                val fragment = second as PasscodeStepsFragment
                val accessToken = authorizeResult.accessToken
                if (accessToken != null) {
                    fragment.logEvent(1253, 1, 2, null)
                    val presenter = fragment.presenterPasscode
                    val appDataManager = presenter.appDataManager
                    val gatewayController = presenter.gatewayController
                    val presenterView = presenter.view
                    if (presenter.passcodeAdapterModelListData[3].status == 1142) {
                        if (!presenter.isStatusShown) {
                            presenterView.showStatus(1200)
                        }
                        presenterView.logEvent(1254, 7, 1, null)
                        gatewayController.registerGateway(
                            "ALEXA",
                            accessToken,
                            appDataManager.appState.configDetails.passCodeUrl,
                            appDataManager.appState.configDetails.region
                        )
                    } else {
                        if (presenter.passcodeAdapterModelListData[2].status != 1144 &&
                            presenter.passcodeAdapterModelListData[2].status != 1142
                        ) {
                            return
                        }
                        val appState = appDataManager.appState
                        presenterView.showStatus(1202)
                        presenter.updateStep(3, 1)
                        gatewayController.postAlexaCognitoId(
                            appState.configDetails.cognitoIdPostUrl,
                            accessToken,
                            presenter.gatewayManager.currentGateway().gwUniqueId
                        )
                    }
                } else {
                    // A missing token is only logged here; no presenter call is made, unlike type
                    // 5, which also calls authorizeFailed.
                    fragment.logEvent(1253, 1, 3, "2 Access token is null")
                }
            }

            3 -> {
                val fragment = first as GoogleHomeStepsFragment
                val accessToken = second as String?
                val viewModel = fragment.createViewModel()
                viewModel.logEvent(1299, 16, 2)
                // The step status is written before currentStepLiveData is set, so an observer of
                // the step that reads the list already finds 1143; the access token is published
                // last.
                viewModel.integrationStepsAdapterModelListData[3].status = 1143
                viewModel.currentStepLiveData.value = 3
                viewModel.logEvent(1297, 16, 1)
                viewModel.navigationLiveData.value = 1205
                viewModel.accessTokenLiveData.value = accessToken
            }

            4 -> {
                val fragment = first as SmartAssistantFragment
                val error = second as AuthError?
                fragment.mPresenter.authorizeFailed()
                // A null error logs a null message through the safe call.
                fragment.logEvent(1253, 1, 3, error?.message)
            }

            5 -> {
                val authorizeResult = first as AuthorizeResult
                val fragment = second as SmartAssistantFragment
                val accessToken = authorizeResult.accessToken
                if (accessToken != null) {
                    // On success the token goes to the presenter before the success event is
                    // logged.
                    fragment.mPresenter.getAlexaAccessToken(accessToken)
                    fragment.logEvent(1253, 1, 2, null)
                } else {
                    fragment.mPresenter.authorizeFailed()
                    fragment.logEvent(1253, 1, 3, "1 Access token is null")
                }
            }

            6 -> {
                val service: JobService = first as JobInfoSchedulerService
                val parameters = second as JobParameters?
                service.jobFinished(parameters, false)
            }

            else -> {
                val binding = first as DescriptionItemBinding
                val item = second as DescriptionItem
                val view: TextView = binding.descriptionText
                // Single-line text skips all of this, leaving the button's visibility untouched.
                if (view.lineCount > 1) {
                    // Offer the expand control once the last visible line is ellipsized.
                    val layout: Layout? = view.layout
                    if (layout != null && layout.lineCount > 0 &&
                        layout.getEllipsisCount(layout.lineCount - 1) > 0
                    ) {
                        item.isExpandable = true
                    }
                    // Visibility follows the item's flag rather than this measurement alone, so an
                    // item marked expandable earlier keeps the button even when nothing is
                    // ellipsized now.
                    binding.readMoreButton.visibility =
                        if (item.isExpandable) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
