package app.syladex

import android.content.IntentFilter
import android.os.Bundle
import android.widget.ImageView
import app.base.BaseBindingFragment
import app.base.SingleLiveEvent
import app.filter2.ActionBarFragment
import app.gateway.BaseGatewayActivity
import app.lighting.state.GroupIconState
import app.ui.binding.ActionPanelBinding
import app.ui.binding.ButtonLayoutBinding
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import com.selravik.tradfri.lighting.shared.syladex.SyladexOAuthViewType

// The speaker screens' members under the names the screens call.

/** The inflated binding of a screen, as its subclasses read it. */
internal val BaseBindingFragment<*, *>.dataBinding get() = viewDataBinding

/** The host activity that takes the screens' events. */
internal val ActionBarFragment.fragmentListener: BaseGatewayActivity get() = hostActivity
internal val ActionBarFragment.navigator: BaseGatewayActivity get() = hostActivity
internal fun BaseGatewayActivity.handleExit(bundle: Bundle?, event: String) = handleEvent(bundle, event)

/** The action bar's right button shows its icon itself. */
internal val ActionBarFragment.rightNavIcon: ImageView get() = rightNavButton
internal fun ActionBarFragment.setActionBarTitle(titleRes: Int) = setActionBarTitleRes(titleRes)

/** The speakers' group manager. */
internal fun ActionBarFragment.getSyladexGroupManager() = networkManager
internal fun ActionBarFragment.syladexManager() = networkManager

/** Looks for the speaker groups on the network again. */
internal fun SpeakerListFragment.loadGroups() = (getSyladexGroupManager() as SyladexGroupManager).refreshGroups(false)

/** The gateway's state, read when it reports a change. */
internal val SpeakerListViewModel.repository get() = dataManager

/** The speakers are on the gateway: the list hands on to the onboarded screen. */
internal val SpeakerListViewModel.refreshEvent get() = errorState

internal object FragmentTransitionHelper {
    fun createFilter(action: String) = IntentFilter(action)
}

/** The screens of the speaker onboarding: the link, the find button, the found speakers and their picture. */
@Suppress("UNCHECKED_CAST")
internal val GroupIconState.navigateToSyladexAppLink get() = dimmer as SingleLiveEvent<Unit>
@Suppress("UNCHECKED_CAST")
internal val GroupIconState.findYourSpeakersBtn get() = name as SingleLiveEvent<Unit>
@Suppress("UNCHECKED_CAST")
internal val GroupIconState.syladexFound get() = sceneList as SingleLiveEvent<Unit>
internal val GroupIconState.groupsReceivedEvent get() = syladexFound
internal fun GroupIconState.refresh() = applyGroupIcon()

internal val ButtonLayoutBinding.ivDeviceFoundTick get() = iconView

/** The sound remote's speaker screen: the layout behind the texts, the what-is link, add later and the picture. */
internal val ActionPanelBinding.backgroundImageView get() = container
internal val ActionPanelBinding.infoTextTextView get() = textView
internal val ActionPanelBinding.btnAddLaterSpeaker get() = primaryButton
internal val ActionPanelBinding.speakerImageView get() = iconView

/** NavigationAction's sound remote screen. */
internal typealias SoundRemoteFragment = SoundRemoteSpeakerFragment

internal fun SyladexOAuthViewModel.setViewType(viewType: SyladexOAuthViewType) = setScreenType(viewType)

internal fun SyladexOAuthFragment.Companion.broadcastExitEvents(host: SyladexOAuthFragment) = host.broadcastExitEvents()

/** The screen's view model, which the gateway's next status answers. */
internal val SyladexOAuthFragment.repository get() = createViewModel()
internal fun SyladexOAuthViewModel.notifyLoading() {
    isRelinkRequested = true
}

internal fun app.data3.GatewayRepository.isConnected() = isGatewayConnected()

/** Notes the onboarding screen in the log as it opens. */
internal fun SpeakerOnboardingFragment.showSyladexOnboarding() = app.analytics.Logger2.logDebug(javaClass.canonicalName)

/** NavigationAction's end of the speaker onboarding, which opens the speaker section. */
internal typealias SpeakerSectionFragment = SpeakerOnboardedFragment
