/*
 * Runs as a LiveData observer callback: invoke ignores its argument and uses from to pick one
 * action. Each branch casts fragment to the type it expects (SoundRemoteFragment,
 * SpeakerSectionFragment, SpeakerOnboardingFragment or SceneStepFragment), so from must match the
 * fragment passed in or the cast throws. Most branches navigate through hostActivity to a named
 * destination, some with a bundle. Cases 7 and 8 start and end the speaker search of
 * SpeakerOnboardingFragment.
 */
package app.syladex

import android.os.Bundle
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.Logger2
import app.base.BaseBindingFragment
import app.model3.WhatIsDataModel
import app.pairing3.ControlScenesFragment as SceneStepFragment
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager

/**
 * Handles an observed event on [fragment]; [from] selects which action runs.
 */
class NavigationAction(private val from: Int, private val fragment: Any) : (Unit?) -> Unit {

    /**
     * The argument is never read; only the fact that the event fired matters.
     */
    override fun invoke(dataSourceHolder: Unit?) {
        when (from) {
            // Opens product selection preset to accessory type "40", flagged as the
            // speaker-management flow.
            0 -> with(fragment as SoundRemoteFragment) {
                val bundle = Bundle()
                bundle.putString("PAIR_ACCESSORY_TYPE", "40")
                bundle.putBoolean("MANAGE_SPEAKER_FLOW", true)
                hostActivity.navigate(
                    bundle,
                    "SELECT_PRODUCT_FRAGMENT"
                )
            }

            5 -> with(fragment as SpeakerSectionFragment) {
                hostActivity.navigate(
                    null,
                    "OPEN_SPEAKER_SECTION"
                )
            }

            1 -> with(fragment as SoundRemoteFragment) {
                hostActivity.navigate(
                    null,
                    "ADD_SOUND_REMOTE_LATER"
                )
            }

            // Fills a WhatIsDataModel with four resource ids and passes it as a parcelable to the
            // generic info screen.
            2 -> with(fragment as SoundRemoteFragment) {
                val whatIsDataModel = WhatIsDataModel()
                whatIsDataModel.titleResId = R.string.sound_remote_
                whatIsDataModel.imageResId = R.drawable.ic_sound_remote_info
                whatIsDataModel.headingResId = R.string.what_is_a_sound_remote_
                whatIsDataModel.descriptionResId = R.string.the_symfonisk_sound_remote

                val bundle = Bundle()
                bundle.putParcelable("WHAT_IS_GENERIC_DATA", whatIsDataModel)
                hostActivity.navigate(
                    bundle,
                    "WHAT_IS_GENERIC_FRAGMENT"
                )
            }

            // Passes an empty bundle rather than null to the destination.
            3 -> with(fragment as SoundRemoteFragment) {
                val bundle = Bundle()
                hostActivity.navigate(
                    bundle,
                    "SELECT_SOUND_REMOTE_FRAGMENT"
                )
            }

            6 -> (fragment as SpeakerOnboardingFragment).hostActivity.navigateBack()

            4 -> (fragment as SpeakerSectionFragment).hostActivity.navigateBack()

            // Registers groupsReceiver for the groups-data broadcast, then shows the loading
            // dialog, or flushes the log if there is no dialog. It then asks the group manager to
            // refresh. The receiver is registered before the refresh is requested, and
            // SpeakerOnboardingFragment.onPause unregisters it.
            7 -> with(fragment as SpeakerOnboardingFragment) {
                val intentFilter = IntentFilter()
                intentFilter.addAction("action.syladex.groups.data")
                LocalBroadcastManager.getInstance(hostActivity)
                    .registerReceiver(groupsReceiver, intentFilter)
                loadingDialog?.show() ?: Logger2.flush()
                // Fallback: if nothing clears the handler first, onViewReady runs after 10000 ms
                // (10 seconds) whether or not groups have arrived.
                handler.postDelayed({ (fragment as BaseBindingFragment<*, *>).onViewReady() }, 10000L)
                (syladexManager() as SyladexGroupManager).scheduleRefresh(true, true)
            }

            8 -> with(fragment as SpeakerOnboardingFragment) {
                dismissLoadingDialog()
                // Passing null removes every pending callback and message on this handler,
                // including the 10-second fallback posted by case 7.
                handler.removeCallbacksAndMessages(null)
                hostActivity.navigate(
                    null,
                    "SYLADEX_SPEAKER_LISTING"
                )
            }

            // 9 opens ASSIGN_SCENE, and every value not listed, such as 10, falls to
            // ADD_SCENES_LATER.
            9 -> (fragment as SceneStepFragment).hostActivity.navigate(null, "ASSIGN_SCENE")

            else -> (fragment as SceneStepFragment).hostActivity.navigate(null, "ADD_SCENES_LATER")
        }
    }
}
