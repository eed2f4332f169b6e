/*
 * Runs the next step after a view animation for several fragments from one
 * Animation.AnimationListener. The constructor's type chooses which fragment target is cast to and
 * which branch runs in each callback. Start mostly sets a flag or shows an icon. End does the main
 * work: moving the discovery screen to its second stage, revealing the QR container, sliding in
 * the terms button, swapping icons, or routing a found accessory to view-model events. Repeat only
 * logs, for the QR case. The listener reads and writes the target fragment's fields directly, so
 * both share that state.
 */
package app.gateway2

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.analytics.Logger2
import app.syladex.SpeakerOnboardedFragment
import app.pairing3.SingleFoundDeviceFragment
import app.pairing3.DeviceOnboardedFragment
import app.util4.AccessoryUtils
import app.model3.AccessorySelection
import app.filter2.ActionBarFragment
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory

/** Animation listener shared by several fragments; [type] selects the fragment it acts on. */
internal class ViewAnimationListener(
    private val target: ActionBarFragment, private val type: Int
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        // type picks the fragment: 0 discovery, 1 QR, 2 terms and privacy, 3 speaker onboarded, 4
        // accessory pairing, and any other value device onboarded. A type that does not match
        // target throws ClassCastException.
        when (type) {
            // Marks that the first discovery animation has begun; the end callback keeps its own
            // flag, showAnimationTwo.
            0 -> {
                (target as GatewayDiscoveryFragment).showAnimationOne = true
            }

            1 -> {
                val fragment = target as GatewayQrFragment
                Logger2.logDebug(fragment.logTag)
            }

            2, 3, 4 -> {}
            else -> {
                // Paired with the default branch of onAnimationEnd, which hides icon2 again, so
                // icon2 is shown while the animation runs.
                val fragment = target as DeviceOnboardedFragment
                fragment.binding.icon2.visibility = View.VISIBLE
            }
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        when (type) {
            0 -> {
                val fragment = target as GatewayDiscoveryFragment
                val tag = fragment.logTag
                Logger2.logDebug(tag)
                // showAnimationTwo makes the switch happen once: on the first end it is false and
                // the views change, and any later end goes straight to the fade-in below.
                if (!fragment.showAnimationTwo) {
                    Logger2.logDebug(tag)

                    // First animation ended: switch to the second animation.
                    fragment.secondCircleImage.visibility = View.GONE
                    fragment.circleImage.visibility = View.VISIBLE
                    fragment.secondCircleImage.animation = fragment.fadeAnimation
                    fragment.cableImage.visibility = View.VISIBLE
                    fragment.lanPowerContainer.animation = fragment.fadeAnimation
                    fragment.lanNormalImage.animation = fragment.fadeAnimation
                    fragment.showAnimationTwo = true
                    Logger2.logDebug(tag)
                }

                // Fade in the next button and the lower container.
                fragment.nextButton.alpha = 0f
                fragment.lowerContainer.alpha = 0f
                fragment.nextButton.visibility = View.VISIBLE
                fragment.lowerContainer.visibility = View.VISIBLE
                // setListener(null) clears any listener left on the view's reused
                // ViewPropertyAnimator by earlier animate calls.
                fragment.nextButton
                    .animate()
                    .alpha(1.0f)
                    .setDuration(300)
                    .setListener(null)
                fragment.lowerContainer
                    .animate()
                    .alpha(1.0f)
                    .setDuration(300)
                    .setListener(null)
            }

            1 -> {
                val fragment = target as GatewayQrFragment
                Logger2.logDebug(fragment.logTag)
                // The container is touched only while the fragment is still added to an activity;
                // showAnimation is cleared either way.
                if (fragment.activity != null && fragment.isAdded) {
                    fragment.lowerContainer.visibility = View.VISIBLE
                }
                fragment.showAnimation = false
            }

            2 -> {
                val fragment = target as TncppFragment
                // The loaded duration is replaced with 1200 ms, and the button is made visible
                // before the animation starts so the movement can be seen.
                val moveAnimation = AnimationUtils.loadAnimation(fragment.activity, R.anim.move_to_top)
                moveAnimation.duration = 1200
                fragment.binding.actionButton.visibility = View.VISIBLE
                fragment.binding.actionButton.startAnimation(moveAnimation)
            }

            3 -> {
                val fragment = target as SpeakerOnboardedFragment
                fragment.binding.animationView.visibility = View.GONE
                fragment.binding.closeIconView.setImageDrawable(
                    fragment.resources.getDrawable(
                        R.drawable.ic_background_signal_repeater_white,
                        null
                    )
                )
                fragment.binding.closeIconView.contentDescription = "DeviceImage"
            }

            4 -> {
                val fragment = target as SingleFoundDeviceFragment
                val viewModel = fragment.createViewModel()
                val accType = fragment.accType
                val accessoryIdEvent = viewModel.accessoryIdEvent
                // Trace: for 22 or 45 with pairedCount 0, the selection is reset to this one
                // accessory and accessoryIdEvent gets its id. For 10 or 39 the same reset happens,
                // but accessoryAddedEvent is set instead. When pairedCount is above 0, all four
                // only post the id, and any other string goes to otherTypeEvent.
                when (accType) {
                    "10", "22", "39", "45" -> {
                        if (viewModel.pairedCount > 0) {
                            accessoryIdEvent.value = viewModel.accessoryId
                        } else {
                            val selectedAccessories = AccessoryUtils.selectedAccessories
                            // selectedAccessories lives on AccessoryUtils, not on the fragment, so
                            // clearing it drops earlier entries before the single accessory is
                            // added.
                            selectedAccessories.clear()
                            val accessoryId = viewModel.accessoryId
                            val accessory: HSAccessory = viewModel.dataManager.getAccessory(accessoryId)
                            selectedAccessories.add(AccessorySelection(accessory, false))
                            if (accType != "22" && accType != "45") {
                                viewModel.accessoryAddedEvent.value = null
                            } else {
                                accessoryIdEvent.value = viewModel.accessoryId
                            }
                        }
                    }

                    else -> viewModel.otherTypeEvent.value = null
                }
            }

            else -> {
                // Resets the onboarding view at the end: result icon shown, icon2 hidden, icon4
                // swapped and the progress bar set back to 0.
                val fragment = target as DeviceOnboardedFragment
                fragment.binding.resultIcon.visibility = View.VISIBLE
                fragment.binding.icon2.visibility = View.GONE
                fragment.binding.icon4.setImageDrawable(
                    fragment.resources.getDrawable(
                        R.drawable.ic_paired_devices_background_outline,
                        null
                    )
                )
                fragment.binding.progressBar.progress = 0
            }
        }
    }

    /**
     * Only the QR case reacts to a repeat, by logging; every other type ignores it.
     */
    override fun onAnimationRepeat(animation: Animation) {
        when (type) {
            1 -> {
                val fragment = target as GatewayQrFragment
                Logger2.logDebug(fragment.logTag)
            }

            else -> {}
        }
    }
}
