/*
 * Routes one-argument callbacks for the device edit screen to behaviour chosen by `$id`, which is
 * fixed at construction, so one class can serve as many different listeners and observers. Each
 * branch works through the EditDeviceFragment's binding, cache manager and host. The argument t is
 * cast to a type that depends on the branch (HSGroup, Boolean, String or LogDataModel), so passing
 * the wrong kind of value for an id throws ClassCastException. Branches 0, 8 and 10 hand a Bundle
 * and an event name to host.handleEvent and skip the call when host is null.
 */
package app.pairing3

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.catalog.DeviceOnboarding
import app.layout.LightingUtils
import app.model3.LogDataModel
import app.state2.DeviceIcons
import app.state2.DeviceNameResolver
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.HSGroup
import com.selravik.tradfri.lighting.shared.model.LogModel
import kotlin.jvm.internal.Lambda

/**
 * Implements Function1 so an instance can be passed wherever an (Any?) -> Unit is expected.
 */
class SoundRemoteCallbacks(private val instance: EditDeviceFragment, private val `$id`: Int) : Lambda<Unit>(1),
    Function1<Any?, Unit> {

    override fun invoke(t: Any?) {
        // Ids 0 to 11 each have their own branch; any other value, including a negative one, falls
        // to the else branch, which expects t to be a device type String.
        when (`$id`) {
            0 -> {
                val bundle = Bundle()
                // A null pairedAccId is sent as INSTANCE_ID 0.
                bundle.putInt("INSTANCE_ID", instance.pairedAccId?.toInt() ?: 0)
                instance.host?.handleEvent(bundle, "CLASSIC_JOIN_DONE_CLICKED")
            }
            1 -> {
                // t must be an HSGroup for this id.
                val group = t as HSGroup

                val roomText = instance.binding.valueEditText

                val name = DeviceNameResolver.getGroupDisplayName(instance.context, group)

                // The display name is lowercased with currentLocale, so locale-specific casing
                // rules apply; the container is shown after the text is set.
                roomText.setText(name.lowercase(instance.currentLocale))
                instance.binding.containerLayout.visibility = View.VISIBLE
            }
            2 -> instance.binding.run {
                // Both the focus handler and the editor-action handler are built from the same
                // binding and the same id, 1.
                nameEditText.onFocusChangeListener = BindingFocusListener(instance.binding, 1)
                nameEditText.setOnEditorActionListener(EditorActionHandler(instance.binding, 1))
            }
            // t must be a Boolean; true shows the edit icon and false hides it (gone).
            3 -> LightingUtils.setVisibleOrGone(instance.binding.ivEditIcon, t as Boolean)
            4 -> {
                val name = t as String

                val viewModel = instance.createViewModel()

                var containsName = false

                // Checks every cached accessory except the one being paired and stops at the first
                // whose display name matches; for example, typing "lamp" matches an accessory
                // shown as "Lamp", because the lowercased name is compared ignoring case.
                for (accessory in instance.cacheManager.getAllAccessories() as List<HSAccessory>) {
                    if (accessory.instanceId == instance.pairedAccId) continue

                    val accessoryName = DeviceNameResolver.getAccessoryDisplayName(instance.requireContext(), accessory)

                    if (name.equals(accessoryName.lowercase(instance.currentLocale), true)) {
                        containsName = true
                        break
                    }
                }

                val hasFocus = instance.binding.nameEditText.hasFocus()

                // Three outcomes, tested in this order: blank hint text (after trimming) sets the
                // enter-name error with busyText true and busyVisible false; a duplicate clears
                // deleteEvent and sets busyText true and busyVisible false; a unique name sets
                // busyText false and busyVisible true. The blank check wins over a duplicate.
                if (viewModel.hintText.value?.toString().orEmpty().trim().isEmpty()) {
                    viewModel.busyText.value = true
                    viewModel.errorLiveData.value = R.string.please_enter_device_name
                    viewModel.busyVisible.value = false
                } else if (containsName) {
                    viewModel.deleteEvent.value = null
                    viewModel.busyText.value = containsName
                    viewModel.busyVisible.value = !containsName
                } else {
                    viewModel.busyText.value = containsName
                    viewModel.busyVisible.value = !containsName
                }

                // Runs in all three cases, with the focus state read before the flags were
                // changed.
                viewModel.updateNameState(hasFocus)
            }
            5 -> {
                // Shows the keyboard for the name field, then moves focus to it.
                LightingUtils.showKeyboard(instance.binding.nameEditText)

                instance.binding.nameEditText.requestFocus()
            }
            6 -> {
                // The typed name is trimmed before it is put into the already-used message.
                instance.binding.labelText.text = String.format(instance.getString(R.string.the_name_is_already_being_used),
                    instance.binding.nameEditText.text.toString().trim())
            }
            7 -> run {
                // t must be a LogDataModel; its three codes go onto a new LogModel, together with
                // a product type index looked up from the paired accessory's device name, and the
                // log is sent through the shared AnalyticsLogger.
                val logData = t as LogDataModel
                val eventCode = logData.eventCode
                val eventTypeCode = logData.eventTypeCode
                val eventSubTypeCode = logData.eventSubTypeCode
                val modelNumber = DeviceOnboarding.getDeviceName(instance.pairedAccId, instance.cacheManager)
                val logModel = LogModel(instance.mActivity)
                logModel.setEventCode(eventCode)
                logModel.setEventTypeCode(eventTypeCode)
                logModel.setEventSubTypeCode(eventSubTypeCode)
                logModel.setProductTypeCode(DeviceOnboarding.getModelIndex(modelNumber))
                AnalyticsLogger.getInstance(instance.mActivity).sendLog(logModel)
            }
            8 -> {
                // t says whether the touch-link flow applies; it is forwarded as
                // IS_TOUCH_LINKING_FLOW alongside the paired id, which may be null.
                val isV2device = t as Boolean
                val params = Bundle()
                params.putString("PAIRED_ACC_ID", instance.pairedAccId)
                params.putBoolean("IS_TOUCH_LINKING_FLOW", isV2device)
                instance.host?.handleEvent(params, "SELECT_ROOM_FRAGMENT")
            }
            9 -> {
                // Sets the progress icon to timeoutSeconds and animates it; 5000 ms later a task
                // posted on animTimeoutHandler sets the progress bar to 100.
                instance.binding.deviceProgressIcon.progress = instance.timeoutSeconds
                val animation: Animation = AnimationUtils.loadAnimation(instance.requireContext(), R.anim.anim_activate_scene)
                instance.binding.deviceProgressIcon.startAnimation(animation)

                instance.binding.deviceProgressIcon.startAnimation(animation)

                instance.animTimeoutHandler.postDelayed({ instance.binding.progressBar.setProgress(100) }, 5000L)
            }
            10 -> {
                val params = Bundle()
                // A null pairedAccId is sent as an empty string, unlike branch 8, which passes
                // null through.
                params.putString("PAIRED_ACC_ID", instance.pairedAccId ?: "")
                instance.host?.handleEvent(params, "NEW_ROOM_FRAGMENT")
            }
            11 -> {
                // Marks the name valid first, then fills the field from the cached accessory; if
                // no accessory is cached, an empty name and an empty model number go to
                // getDisplayName.
                instance.createViewModel().isNameValid = true

                val nameEditText = instance.binding.nameEditText

                val accessory = instance.cacheManager.getAccessory(instance.pairedAccId)

                Logger2.logDebug(instance.TAG)

                val name = accessory?.name ?: ""
                val modelNumber = accessory?.device?.modelNumber
                val displayName = DeviceNameResolver.getDisplayName(instance.mActivity, name, modelNumber ?: "")

                nameEditText.setText(displayName)

                // When the field gets focus the whole name is selected, so typing replaces it.
                nameEditText.setSelectAllOnFocus(true)

                LightingUtils.setVisibleOrGone(instance.binding.ivDeviceIconTop, true)
            }
            else -> {
                // t is a device type String; it picks the top icon, the action bar title and
                // description, and the icon's content description, which is the title plus
                // "_icon".
                val type = t as String

                val drawableId = DeviceIcons.getDrawableResId(89006, type)

                instance.binding.ivDeviceIconTop.setImageDrawable(instance.mActivity.getDrawable(drawableId))

                val modelTitleId = DeviceNameResolver.getModelStringResId(type)

                instance.setActionBarTitleRes(modelTitleId)

                instance.setActionBarInfoDescription(instance.getString(modelTitleId))

                // host!! throws if the fragment has no host at this point.
                val elevation = instance
                    .host!!.resources.getDimension(R.dimen.padding_3)

                instance.binding.ivDeviceIconTop.elevation = elevation

                instance.binding.ivDeviceIconTop.contentDescription = instance.getString(modelTitleId) + "_icon"
            }
        }
    }
}
