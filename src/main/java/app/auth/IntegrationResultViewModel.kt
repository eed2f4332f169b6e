/*
 * Shows the result card after an assistant integration is removed or reset. A caller sets
 * integrationType, setupStage and isBulkDevice, then calls renderSuccessState or
 * updateVisibilityForFailure. Those methods set the observable flags and resource ids the binding
 * reads, post title and text events, and log a Triple through updateSetupState. Many public names
 * are aliases that return the same objects. On success the persisted app state and the ToggleState
 * counters are cleared.
 */
package app.auth

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData

import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.state2.ToggleState

class IntegrationResultViewModel(
    val appDataManager: AppDataManager,
    val apiManager: GatewayController,
    val dataManager: GatewayRepository
) : BaseViewModel() {

    /**
     * Must be set before any result is shown, because updateSetupState reads it even when
     * isBulkDevice replaces it with "BOTH". Only "ALEXA" and "GOOGLE_HOME" are told apart; any
     * other value counts as both.
     */
    lateinit var integrationType: String
    /**
     * 3 selects the removal texts and event 1286, 1 selects event 1285, and any other value
     * selects the reset texts and event 1284.
     */
    var setupStage = 0
    var testValue = false
    /**
     * Makes the logged type "BOTH" and selects the plural texts.
     */
    var isBulkDevice = false
    val heading = MutableLiveData<Int>()
    val subLabel = MutableLiveData<Int>()
    val extra = MutableLiveData<Any>()
    val isHeaderVisible = ObservableBoolean(false)
    val isMessageVisible = ObservableBoolean(false)
    val isProgressVisible = ObservableBoolean(false)
    val isButtonVisible = ObservableBoolean(false)
    val iconRes = ObservableInt()
    val footButtonContent = ObservableInt()
    val clearEvent = SingleLiveEvent<Any?>()

    init {
        SingleLiveEvent<Any?>()
    }

    val onFinishEvent = SingleLiveEvent<Any?>()
    val dismissEvent = SingleLiveEvent<Any?>()
    val option = ObservableField<Any?>()
    val optionTitle = ObservableField<Any?>()
    val optionMessage = ObservableField<Any?>()
    val interEvent = SingleLiveEvent<Any?>()
    val onGroupUpdated = SingleLiveEvent<Any?>()
    val initState = SingleLiveEvent<Any?>()

    // The status card's binding reads the model's state under these names: the title and its key,
    // the button's text and visibility, the text's visibility and key, the image, its key and
    // visibility, the spinner, and the button's two events (done, or try again after a failure)
    @JvmField val statusLiveData: MutableLiveData<Int> = heading
    /**
     * These are the same objects under other names, and the names do not match their targets.
     * progressVisible is the button flag, iconVisible the spinner flag and imageVisible the header
     * flag.
     */
    @JvmField val labelState = optionTitle
    @JvmField val progressState = footButtonContent
    @JvmField val visibleState = isMessageVisible
    @JvmField val imageResState = iconRes
    @JvmField val progressVisible = isButtonVisible
    @JvmField val descriptionState = optionMessage
    @JvmField val iconVisible = isProgressVisible
    @JvmField val imageVisible = isHeaderVisible
    @JvmField val contentDescState = option
    /**
     * Set false by renderSuccessState and true by updateVisibilityForFailure.
     */
    @JvmField var failed = false
    /**
     * myEvent fires onGroupUpdated, the same object as retryEvent. myFailureEvent fires initState,
     * the same object as failureEvent.
     */
    @JvmField val myEvent = EventTrigger(onGroupUpdated)
    @JvmField val myFailureEvent = EventTrigger(initState)

    /** A button's event, as the binding fires it. */
    class EventTrigger(val event: SingleLiveEvent<Any?>) {
        fun trigger(value: Any?) = event.setValue(value)
    }

    // The progress screen's names for the same states, events and texts
    val errorVisible get() = isMessageVisible
    val retryVisible get() = isButtonVisible
    val successVisible get() = isHeaderVisible
    /**
     * Writing through either name changes setupStage or isBulkDevice directly, and so changes the
     * texts and the logged triple.
     */
    var resetOrRemoveMode: Int
        get() = setupStage
        set(value) { setupStage = value }
    var hasOtherIntegration: Boolean
        get() = isBulkDevice
        set(value) { isBulkDevice = value }
    val imageKey get() = option
    val titleKey get() = optionTitle
    val descriptionKey get() = optionMessage
    val completeEvent get() = clearEvent
    val titleEvent get() = heading
    val descriptionEvent get() = subLabel
    val imageEvent get() = extra
    val retryEvent get() = onGroupUpdated
    val failureEvent get() = initState
    val networkErrorEvent get() = dismissEvent
    val exitEvent get() = onFinishEvent
    val resultEvent get() = interEvent
    /** The remove/reset result under the names the gateway broadcasts and the time-out use. */
    val stopCountdownEvent get() = dismissEvent
    val gatewayRepository get() = dataManager
    /**
     * Both the removal failure and refresh show the same failure state.
     */
    fun onRemoveFailed() = updateVisibilityForFailure()
    fun refresh() = updateVisibilityForFailure()
    fun onCertificateRemoved() = renderSuccessState()

    /** Logs the removal or reset step's status (1 started, 2 done, 3 failed). */
    fun setProgressStep(status: Int) = updateSetupState(status)

    /** A reset provisions the gateway's certificate again before the integration comes back. */
    fun provisionCertificate() {
        // The gateway id here comes from getGatewayDetails. Nothing here handles the fetch result.
        val configDetails = appDataManager.getAppData().configDetails
        apiManager.fetchCertificate(configDetails.certificateUrl, configDetails.apiKey, dataManager.getGatewayDetails().gwUniqueId)
    }

    fun renderSuccessState() {
        // Persisted state is cleared first: alexaApisStatus 0, googleHomeStatus 1504, auth state
        // null. Then ToggleState's flowCode and viewMode are reset before the card's flags are
        // set.
        val manager = appDataManager
        val appState = manager.getAppData()
        appState.alexaApisStatus = 0
        appState.googleHomeStatus = 1504
        manager.saveAppState(appState)
        clearEvent.value = null
        manager.setAuthState(null)
        ToggleState.getInstance().flowCode = 0
        ToggleState.getInstance().viewMode = 0
        testValue = true
        failed = false
        isMessageVisible.set(true)
        isButtonVisible.set(true)
        isProgressVisible.set(false)
        isHeaderVisible.set(true)
        footButtonContent.set(R.string.done_)
        // interEvent carries the button text id that was just set.
        interEvent.value = footButtonContent.get()
        iconRes.set(R.drawable.success)
        dismissEvent.value = null
        // Success logs status 2 and failure logs status 3. For example, setupStage 3 with a bulk
        // device posts Triple(1286, 3, 2).
        updateSetupState(2)
        // Removal posts a heading plus extra as Pair(message, info); reset posts a heading and
        // subLabel. For example, setupStage 3, not bulk, with integrationType "GOOGLE_HOME" picks
        // integration_removed, not_able_to_control_using_home and use_this_smart_assistant_enable.
        if (setupStage == 3) {
            heading.value = if (isBulkDevice) R.string.integrations_removed else R.string.integration_removed
            val message = if (isBulkDevice) R.string.you_will_not_be_able else if (integrationType == "ALEXA") R.string.not_able_to_control_using_amazon else R.string.not_able_to_control_using_home
            val info = if (isBulkDevice) R.string.to_use_smart_assistants_enable else R.string.use_this_smart_assistant_enable
            this.extra.value = Pair(message, info)
        } else {
            heading.value = R.string.reset_successful_
            val message = if (isBulkDevice) R.string.to_control_your_enabling else if (integrationType == "ALEXA") R.string.control_your_ikea_devices_using_alexa_enable else R.string.to_control_your_home_smart_devices_enable
            subLabel.value = message
        }
    }

    /**
     * The result goes to onFinishEvent, also exposed as exitEvent. For example, setupStage 0 with
     * integrationType "ALEXA", not bulk, and status 3 posts Triple(1284, 1, 3).
     */
    fun updateSetupState(status: Int) {
        // Determine the Setup Event Type:
        val setupEventType: Int
        when (setupStage) {
            1 -> {
                setupEventType = 1285
            }

            3 -> {
                setupEventType = 1286
            }

            else -> {
                setupEventType = 1284
            }
        }

        // Determine Integration Type:
        var type = integrationType
        if (isBulkDevice) {
            type = "BOTH"
        }

        // Determine Integration Sub-Type:
        val integrationSubType: Int
        when (type) {
            "ALEXA" -> {
                integrationSubType = 1
            }

            "GOOGLE_HOME" -> {
                integrationSubType = 2
            }

            else -> {
                integrationSubType = 3
            }
        }

        // Post Result:
        onFinishEvent.value = Triple(
            setupEventType,
            integrationSubType,
            status
        )
    }

    fun updateVisibilityForFailure() {
        // Uses the same visibility flags as success but with the failure icon and the try-again
        // text. It logs status 3 before the heading and text are chosen from setupStage and
        // isBulkDevice.
        testValue = false
        failed = true
        isMessageVisible.set(true)
        isButtonVisible.set(true)
        isProgressVisible.set(false)
        isHeaderVisible.set(true)
        iconRes.set(R.drawable.failure)
        footButtonContent.set(R.string.try_again_)
        interEvent.value = footButtonContent.get()
        updateSetupState(3)
        heading.value = R.string.oops_something_went_wrong
        if (setupStage == 3) {
            subLabel.value = if (isBulkDevice) R.string.unable_to_remove_integrations else R.string.we_are_unable_to_try_again
        } else {
            subLabel.value =
                if (isBulkDevice) R.string.we_are_unable_to_reset_integrations else R.string.we_are_unable_to_reset_integration
        }
    }
}
