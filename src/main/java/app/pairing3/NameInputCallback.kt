/*
 * Handles observer callbacks for DeviceOnboardedFragment, with index choosing the event. Index 0
 * checks the typed name against the other accessories' display names and sets the view model's
 * error, hint and Done state. Indexes 1, 2 and 3 fill, focus and explain the name input, while 4,
 * 5 and the default case run the tick, icon and progress visuals. Index 6 attaches the input's
 * focus and editor listeners, and 7 builds the bundle for the host's next action.
 */
package app.pairing3

import android.os.Bundle
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import app.state2.DeviceNameResolver
import app.layout.LightingUtils
import app.gateway2.ViewAnimationListener

/**
 * Observer callbacks of [DeviceOnboardedFragment]; [index] selects the handled event.
 */
class NameInputCallback(
    @JvmField val fragment: DeviceOnboardedFragment,
    @JvmField val index: Int
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (index) {
            0 -> {
                // Validates the entered name against the names of the other accessories
                val newName = o as String
                val viewModel = fragment.createViewModel()
                var nameTaken = false
                // The accessory being renamed is skipped, so keeping its current name is never a
                // clash. For example, typing "kitchen lamp" while another accessory shows "Kitchen
                // Lamp" sets nameTaken.
                for (accessory in fragment.cacheManager.getAllAccessories() as List<HSAccessory>) {
                    if (accessory.instanceId == fragment.accessoryID) {
                        continue
                    }
                    val displayName = DeviceNameResolver.getAccessoryDisplayName(fragment.context, accessory)
                    val lowerName = displayName.lowercase(fragment.currentLocale)
                    if (newName.equals(lowerName, ignoreCase = true)) {
                        nameTaken = true
                        break
                    }
                }
                // Focus is read before any LiveData changes and is passed to updateValidation at
                // the end.
                val hasFocus = fragment.binding.searchInput.hasFocus()
                // A valid name shows the Done button (syladexErrors), an error shows the hint (busyVisible)
                val validation = viewModel.syladexErrors
                val nameError = viewModel.busyVisible
                // Emptiness is checked on nameLiveData, not on the callback value. A
                // whitespace-only name counts as empty, and this branch wins over a clash found
                // above.
                if (viewModel.nameLiveData.value?.toString().orEmpty().trim().isEmpty()) {
                    nameError.value = true
                    viewModel.syladexStatus.value = R.string.please_enter_device_name
                    validation.value = false
                } else {
                    if (nameTaken) {
                        // A clash also emits null on failedEvent, in addition to showing the hint.
                        viewModel.failedEvent.value = null
                    }
                    nameError.value = nameTaken
                    validation.value = !nameTaken
                }
                viewModel.updateValidation(hasFocus)
            }
            1 -> {
                fragment.createViewModel().isBusy = true
                val view = fragment.binding.searchInput
                val accessory = fragment.cacheManager.getAccessory(fragment.accessoryID)
                val hostActivity = fragment.hostActivity
                // A missing accessory gives an empty name and model number, so the display name is
                // built from empty strings.
                val name = accessory?.name ?: ""
                val modelNumber = accessory?.device?.modelNumber
                view.setText(DeviceNameResolver.getDisplayName(hostActivity, name, modelNumber ?: ""))
                // With the whole text selected on focus, typing replaces the prefilled name.
                view.setSelectAllOnFocus(true)
            }
            2 -> {
                LightingUtils.showKeyboard(fragment.binding.searchInput)
                fragment.binding.searchInput.requestFocus()
            }
            3 -> {
                val view = fragment.binding.label
                val template = fragment.getString(R.string.the_name_is_already_being_used)
                // The message shows the trimmed current input, so " Desk " appears as "Desk".
                view.text = String.format(
                    template,
                    fragment.binding.searchInput.text.toString().trim()
                )
            }
            4 -> {
                val view = fragment.binding.ivDeviceFoundTick
                val animation = AlphaAnimation(0.0f, 1.0f)
                // Fades the tick from fully transparent to opaque over 1000 ms, and the listener
                // is tagged with index 5.
                animation.duration = 1000L
                animation.setAnimationListener(ViewAnimationListener(fragment, 5))
                view.startAnimation(animation)
            }
            5 -> {
                fragment.binding.icon4.setImageDrawable(
                    fragment.resources.getDrawable(
                        R.drawable.ic_paired_devices_background_outline,
                        null
                    )
                )
            }
            6 -> {
                val binding = fragment.binding
                val text = binding.searchInput
                text.setOnFocusChangeListener(BindingFocusListener(binding, 2))
                text.setOnEditorActionListener(EditorActionHandler(binding, 2))
            }
            7 -> {
                val bundle = Bundle()
                bundle.putInt("INSTANCE_ID", fragment.accessoryID.toInt())
                // The optional keys are added only when their values are non-empty, so receivers
                // must allow them to be absent.
                if (fragment.pairingInputType != "") {
                    bundle.putString("PAIRING_INPUT_TYPE", fragment.pairingInputType)
                }
                if (fragment.moveAccessoryID != "") {
                    bundle.putString("PAIRED_ACC_ID", fragment.moveAccessoryID)
                }
                // Any nonzero calledFrom is sent as the fixed value 10131, together with the
                // accessory's group.
                if (fragment.calledFrom != 0) {
                    bundle.putInt("CALLED_FROM", 10131)
                    bundle.putSerializable(
                        "SELECTED_GROUP",
                        fragment.cacheManager.getGroupForAccessory(fragment.accessoryID)
                    )
                }
                fragment.host.handleEvent(bundle, fragment.ctaAction)
            }
            else -> {
                fragment.binding.deviceProgressIcon.setProgress(25)
                val context = fragment.context
                val view = fragment.binding.deviceProgressIcon
                val animation = AnimationUtils.loadAnimation(context, R.anim.anim_activate_scene)
                view.startAnimation(animation)
                fragment.binding.deviceProgressIcon.startAnimation(animation)
                // After 5000 ms, null is posted to spinnerEvent through the fragment's
                // animTimeoutHandler.
                fragment.animTimeoutHandler.postDelayed({ fragment.createViewModel().spinnerEvent.value = null }, 5000L)
            }
        }
    }
}
