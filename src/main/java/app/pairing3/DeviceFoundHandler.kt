/*
 * Runs one UI reaction of a SingleFoundDeviceFragment, picked by the index fixed at construction,
 * so each instance serves a single event source. The argument p1 means something different in each
 * branch: it is ignored, or it is a String id, name or type, or a LogDataModel. Some branches
 * change the fragment's binding views and animations. Others write the fragment's view model
 * LiveData, or build a Bundle and pass it to fragment.host.handleEvent with a destination key to
 * navigate. All state is read from the fragment at call time, so the handler itself holds nothing
 * but the fragment and the index.
 */
package app.pairing3

import app.catalog.DeviceOnboarding
import app.state2.DeviceIcons
import app.state2.DeviceNameResolver
import com.selravik.tradfri.lighting.ipso.HSAccessory
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.os.bundleOf
import com.selravik.tradfri.lighting.R
import app.model3.LogDataModel
import app.analytics.Logger2
import app.layout.LightingUtils

class DeviceFoundHandler(private val fragment: SingleFoundDeviceFragment, private val index: Int) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Indices 0 to 9 have their own branch, and every other value falls to the else branch,
        // which returns to the device list.
        when (index) {
            // Switches to name entry: prefills the resolved display name, then cross-fades the
            // found tick out and the name row in, each over 300 ms.
            0 -> {
                fragment.actionBarInfoText.visibility = View.VISIBLE
                fragment.createViewModel().isScanning = true
                val binding = fragment.binding
                val nameInput = binding.nameInput
                LightingUtils.showKeyboard(nameInput)
                val accessory = fragment.getCacheManager().getAccessory(fragment.accessoryID)
                Logger2.logDebug(fragment.logTag)
                // If the accessory is missing from the cache, both the name and the model number
                // become empty strings before they reach DeviceNameResolver.
                val name = accessory?.getName() ?: ""
                val modelNumber = accessory?.getDevice()?.getModelNumber() ?: ""
                nameInput.setText(DeviceNameResolver.getDisplayName(fragment.mActivity, name, modelNumber))
                // Set before requestFocus so that the focus gained next selects the whole
                // prefilled name, and typing replaces it.
                nameInput.setSelectAllOnFocus(true)
                nameInput.requestFocus()
                LightingUtils.setVisibleOrGone(binding.flDeviceIconTop, true)
                LightingUtils.setVisibleOrGone(binding.flDeviceContainer, false)
                LightingUtils.setVisibleOrGone(binding.tvDeviceStatus, false)
                // The tick is reset to fully opaque and visible first, so the fade always starts
                // from alpha 1 even if an earlier run left it at 0.
                binding.ivDeviceFoundTick.alpha = 1f
                binding.ivDeviceFoundTick.visibility = View.VISIBLE
                // setListener(null) drops any listener left on the view's reused animator by an
                // earlier animation.
                binding.ivDeviceFoundTick.animate()
                    .alpha(0.0f).setDuration(300).setListener(null)
                binding.llDeviceName.alpha = 0.0f
                binding.llDeviceName.visibility = View.VISIBLE
                binding.llDeviceName.animate()
                    .alpha(1f).setDuration(300).setListener(null)
            }
            1 -> {
                // p1 must be the accessory id as a String. An empty id does nothing; otherwise the
                // edit screen opens with that id and the fragment's inputInstanceId.
                val acc = p1 as String
                if (acc.isNotEmpty()) {
                    val args = bundleOf("PAIRED_ACC_ID" to acc)
                    args.putInt("INPUT_INSTANCE_ID", fragment.inputInstanceId)
                    fragment.host.handleEvent(args, "DEVICE_EDIT_FRAGMENT")
                }
            }
            // Validates a name: p1 is the entered text, and the result is pushed into view model
            // LiveData rather than returned.
            2 -> {
                val viewModel = fragment.createViewModel()
                val enteredName = p1 as String
                var sameTextFound = false
                // Checks whether another accessory already shows the entered name
                val instances = fragment.getCacheManager().getAllAccessories() as List<HSAccessory>
                // The accessory being named is skipped so its own current name never counts as a
                // clash. The loop stops at the first match, so "Desk lamp" against another
                // accessory shown as "DESK LAMP" sets sameTextFound.
                for (i in instances.indices) {
                    if (instances[i].instanceId != fragment.accessoryID && enteredName.equals(
                            DeviceNameResolver.getAccessoryDisplayName(
                                fragment.requireContext(), instances[i]
                            )
                                .lowercase(fragment.currentLocale),
                            ignoreCase = true
                        )
                    ) {
                        sameTextFound = true
                        break
                    }
                }
                val titleVisibility = viewModel.titleText
                val buttonVisibility = viewModel.buttonVisible
                val listVisibility = viewModel.listVisible
                // The blank test reads viewModel.statusText, trimmed, not enteredName. A blank
                // value hides the list, shows the button, posts please_enter_device_name to
                // progressVisible and sets titleText to false.
                if (viewModel.statusText.getValue().toString().trim().isEmpty()) {
                    listVisibility.setValue(false)
                    buttonVisibility.setValue(true)
                    viewModel.progressVisible.setValue(R.string.please_enter_device_name)
                    titleVisibility.setValue(false)
                } else {
                    // A duplicate fires closeEvent and gives buttonVisible true and titleText
                    // false; a unique name gives the reverse. listVisible is true in both cases.
                    if (sameTextFound) {
                        viewModel.closeEvent.setValue(null)
                    }
                    buttonVisibility.setValue(sameTextFound)
                    listVisibility.setValue(true)
                    titleVisibility.setValue(!sameTextFound)
                }
            }
            3 -> {
                // Puts the trimmed text of the name input into the already-in-use format string.
                fragment.binding.subtitle.text = String.format(
                    fragment.getString(R.string.the_name_is_already_being_used),
                    fragment.binding.nameInput.text.toString().trim()
                )
            }
            4 -> {
                // p1 must be a LogDataModel, or the cast throws ClassCastException; its three
                // codes go straight to fragment.logEvent.
                p1 as LogDataModel
                fragment.logEvent(
                    p1.eventCode,
                    p1.eventTypeCode,
                    p1.eventSubTypeCode
                )
            }
            5 -> {
                // Indices 5 and 6 differ only in the destination: choosing an existing room or
                // creating a new one.
                val args = bundleOf("PAIRED_ACC_ID" to fragment.accessoryID)
                fragment.host?.handleEvent(args, "SELECT_ROOM_FRAGMENT")
            }
            6 -> {
                val args = bundleOf("PAIRED_ACC_ID" to fragment.accessoryID)
                fragment.host?.handleEvent(args, "NEW_ROOM_FRAGMENT")
            }
            // Shows the found state: the tick and the status fade in, the top icon is hidden, and
            // the icon background becomes transparent.
            7 -> {
                val binding = fragment.binding
                val status = binding.tvDeviceStatus
                val tick = binding.ivDeviceFoundTick
                LightingUtils.setVisibleOrGone(tick, true)
                LightingUtils.setVisibleOrGone(binding.flDeviceIconTop, false)
                LightingUtils.setVisibleOrGone(status, true)
                binding.deviceIcon.setBackgroundColor(
                    fragment.mActivity.getColor(android.R.color.transparent)
                )
                tick.startAnimation(
                    AnimationUtils.loadAnimation(
                        fragment.mActivity,
                        R.anim.anim_fade_in
                    )
                )
                status.startAnimation(
                    AnimationUtils.loadAnimation(
                        fragment.mActivity,
                        R.anim.anim_fade_in
                    )
                )
                // After animTimeoutMillis, fragment.onTimeout runs on animTimeoutHandler, which
                // moves on from this state without user input.
                fragment.animTimeoutHandler.postDelayed(
                    { fragment.onTimeout() }, fragment.animTimeoutMillis
                )
                fragment.logEvent(1218, 2, 0)
            }
            8 -> {
                // Shows the name row and the top icon at once, with no animation, unlike the fade
                // in branch 0.
                fragment.actionBarInfoText.visibility = View.VISIBLE
                fragment.binding.let {
                    LightingUtils.setVisibleOrGone(it.flDeviceIconTop, true)
                    LightingUtils.setVisibleOrGone(it.llDeviceName, true)
                    LightingUtils.setVisibleOrGone(it.flDeviceContainer, false)
                }
            }
            9 -> {
                p1 as String
                // p1 is a type string. Types starting with "10", "39" or "22" (such as "3905")
                // take their icon via 89006 and the name from DeviceOnboarding; any other type
                // uses 89005 with p1 itself.
                val icon =
                    if (p1.startsWith("10") || p1.startsWith("39") || p1.startsWith("22")) {
                        DeviceIcons.getDrawableResId(
                            89006,
                            DeviceOnboarding.getDeviceName(fragment.accessoryID, fragment.getCacheManager())
                        )
                    } else {
                        DeviceIcons.getDrawableResId(89005, p1)
                    }
                // The same drawable id goes to both the main and the secondary icon.
                fragment.binding.deviceIcon.setImageDrawable(fragment.mActivity.getDrawable(icon))
                fragment.binding.secondaryDeviceIcon.setImageDrawable(fragment.mActivity.getDrawable(icon))
            }
            else -> {
                val logTag = fragment.logTag
                Logger2.logDebug(logTag)
                // The list screen receives the accessory type and a marker naming this screen as
                // the caller.
                val args = Bundle().apply {
                    putString("PAIRED_ACCESSORY_TYPE", fragment.accType)
                    putString("CALLED_FROM", "FOUND_DEVICE_FRAGMENT")
                }
                fragment.host
                    .handleEvent(args, "DEVICE_FOUND_LIST_FRAGMENT")
                Logger2.logDebug(logTag)
            }
        }
    }
}
