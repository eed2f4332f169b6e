/*
 * Routes clicks from back arrows and one info icon to the right behaviour. A numeric kind, fixed
 * at construction, picks a branch, and an untyped target is cast by that branch to the class it
 * expects. Most kinds send the host a back-key event with no arguments. Kind 4 opens a generic
 * explanation screen about scenes, kind 13 applies a text filter, and kind 14 shows the power-on
 * tooltip beside an image. Each fragment builds one listener per button with its own kind, so the
 * kind and the target's class must match or the cast in onClick throws ClassCastException.
 */
package app.syladex

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.dialogs.PowerOnBehaviourFragment
import app.filter.ui.FilterLifeFragment
import app.filter2.ActionBarFragment
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.model3.WhatIsDataModel
import app.pairing3.ControlScenesFragment
import app.pairing3.DevicesNeededForBlindFragment
import app.pairing3.OnboardingBaseFragment
import app.pairing3.OnboardingFragment
import app.pairing3.SelectDeviceFeatureFragment
import app.pairing3.SelectProductFragment
import app.pairing3.SelectRemoteFragment
import app.pairing3.SelectRemoteWithGroupFragment
import app.pairing3.WhatIsGenericFragment
import app.pairing3.YoutubeVideoFragment
import app.timer.FooterViewHolder
import app.ui.binding.AbstractImageBinding
import com.selravik.tradfri.lighting.R
import app.gateway.BaseGatewayActivity

/**
 * kind selects the branch in onClick and target is the object that branch needs; the primary
 * constructor is private, so listeners are built only through the three secondary constructors
 * below.
 */
class NavigationClickListener private constructor(
    val kind: Int,
    val target: Any
) : View.OnClickListener {

    /**
     * The owner argument is never read; this form always produces kind 14, so a click shows the
     * power-on tooltip for the binding's image.
     */
    constructor(binding: AbstractImageBinding, owner: FooterViewHolder) : this(14, binding)

    /** The power-on list's incompatible-group info button passes its binding with kind 14. */
    constructor(binding: AbstractImageBinding, kind: Int) : this(kind, binding)

    /**
     * The host becomes the target, so kind must name the branch whose cast fits the host's class,
     * for example 0 for SpeakerAlreadyOnboardedFragment or 1 for SpeakerOnboardingErrorFragment.
     */
    constructor(host: ActionBarFragment, kind: Int) : this(kind, host)

    /**
     * Every branch casts target first, so a kind paired with the wrong target type fails here,
     * when the view is clicked, rather than when the listener is built.
     */
    override fun onClick(view: View) {
        when (kind) {
            // Kinds 0 to 3, 5 to 12 and every unlisted kind differ only in the cast: each sends
            // EVENT_BACK_KEY_PRESSED to the fragment's host with a null bundle.
            0 -> {
                val fragment = target as SpeakerAlreadyOnboardedFragment
                fragment.host.navigate(null, "EVENT_BACK_KEY_PRESSED")
            }
            1 -> {
                val fragment = target as SpeakerOnboardingErrorFragment
                fragment.host.navigate(null, "EVENT_BACK_KEY_PRESSED")
            }
            2 -> {
                val fragment = target as SpeakerOnboardingFragment
                fragment.host.navigate(null, "EVENT_BACK_KEY_PRESSED")
            }
            3 -> {
                val fragment = target as OnboardingBaseFragment
                fragment.host.navigate(null, "EVENT_BACK_KEY_PRESSED")
            }
            4 -> {
                val fragment = target as ControlScenesFragment
                // Kind 4 fills a parcelable model with the scenes title, illustration, heading and
                // description and enables the tap-here link, then passes it under
                // WHAT_IS_GENERIC_DATA while navigating to WHAT_IS_GENERIC_FRAGMENT.
                val dataModel = WhatIsDataModel()
                dataModel.titleResId = R.string.scenes
                dataModel.imageResId = R.drawable.ic_illustration
                dataModel.headingResId = R.string.about_scenes
                dataModel.descriptionResId = R.string.scenes_give_you_the_ability_to_create
                dataModel.enableTapHereLink = true
                val bundle = Bundle()
                bundle.putParcelable("WHAT_IS_GENERIC_DATA", dataModel)
                fragment.host.navigate(bundle, "WHAT_IS_GENERIC_FRAGMENT")
            }
            5 -> {
                val fragment = target as OnboardingFragment
                fragment.host.navigate(null, "EVENT_BACK_KEY_PRESSED")
            }
            6 -> {
                val fragment = target as DevicesNeededForBlindFragment
                fragment.host.navigate(null, "EVENT_BACK_KEY_PRESSED")
            }
            7 -> {
                val fragment = target as SelectDeviceFeatureFragment
                fragment.host.navigate(null, "EVENT_BACK_KEY_PRESSED")
            }
            8 -> {
                val fragment = target as SelectProductFragment
                fragment.host.navigate(null, "EVENT_BACK_KEY_PRESSED")
            }
            9 -> {
                val fragment = target as SelectRemoteFragment
                fragment.host.navigate(null, "EVENT_BACK_KEY_PRESSED")
            }
            10 -> {
                val fragment = target as SelectRemoteWithGroupFragment
                fragment.host.navigate(null, "EVENT_BACK_KEY_PRESSED")
            }
            11 -> {
                val fragment = target as YoutubeVideoFragment
                fragment.host.navigate(null, "EVENT_BACK_KEY_PRESSED")
            }
            12 -> {
                val fragment = target as WhatIsGenericFragment
                fragment.host.navigate(null, "EVENT_BACK_KEY_PRESSED")
            }
            13 -> {
                val fragment = target as FilterLifeFragment
                // Kind 13 reads the fragment's input field and passes that text, together with the
                // fragment's selected accessory, to the view model's applyFilter.
                val viewModel = fragment.createViewModel()
                val input = fragment.binding.inputField
                // Surrounding whitespace is removed, so an entry of "  abc " is filtered as "abc"
                // and a blank entry becomes an empty string.
                val text = input.text.toString().trim()
                viewModel.applyFilter(fragment.selectedAccessory, text)
            }
            14 -> {
                val binding = target as AbstractImageBinding
                val imageView = binding.imageView
                // Tablets get a wider tooltip, stretched full width in landscape
                if (LightingUtils.isTablet(imageView.context)) {
                    // The margin and the width below both depend on the same landscape check, so
                    // the two values always change together.
                    val context = imageView.context
                    // In landscape the width is MATCH_PARENT with padding_240; in portrait it is
                    // WRAP_CONTENT with padding_2.
                    val margin = if (LightingUtils.isLandscapeTablet(context)) R.dimen.padding_240 else R.dimen.padding_2
                    val width = if (LightingUtils.isLandscapeTablet(context)) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                    // The view's context is cast to BaseGatewayActivity. Any other context throws here.
                    CommonHelpers.buildTooltip(
                        context as BaseGatewayActivity,
                        imageView,
                        context.getString(R.string.the_power_on_setting_is_n),
                        width,
                        margin,
                        R.dimen.tooltip_margin_end,
                        R.dimen.padding_18,
                        R.dimen.padding_18,
                        R.dimen.tooltip_max_width
                    ).show()
                } else {
                    // Phones always pass -1, the value of ViewGroup.LayoutParams.MATCH_PARENT,
                    // with padding_15 and padding_6 margins and the minimum tooltip width instead
                    // of the maximum; the same activity cast applies.
                    val context = imageView.context
                    CommonHelpers.buildTooltip(
                        context as BaseGatewayActivity,
                        imageView,
                        context.getString(R.string.the_power_on_setting_is_n),
                        -1,
                        R.dimen.padding_15,
                        R.dimen.padding_6,
                        R.dimen.padding_18,
                        R.dimen.padding_18,
                        R.dimen.tooltip_min_width
                    ).show()
                }
            }
            else -> {
                // Any kind outside 0 to 14 lands here and expects a PowerOnBehaviourFragment
                // target.
                val fragment = target as PowerOnBehaviourFragment
                fragment.host.navigate(null, "EVENT_BACK_KEY_PRESSED")
            }
        }
    }
}
