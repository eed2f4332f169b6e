/*
 * Speaker onboarding screen that searches for speaker groups and routes on the result.
 * onViewCreated links three LiveData fields of the view model to NavigationAction cases 6, 7 and
 * 8, binds the icon LiveData to the image view, and then refreshes the view model. Case 7 starts
 * the search: it registers groupsReceiver, shows the loading dialog, requests a group refresh and
 * schedules onViewReady as a 10-second fallback. onViewReady then either signals syladexFound,
 * which leads through case 8 to the speaker listing, or opens the error screen.
 */
package app.syladex

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseBindingFragment
import app.layout.LightingUtils.observeLiveData
import app.lighting.state.GroupIconState
import app.typography.FunctionObserverAdapter
import app.ui.binding.ButtonImageTextBinding
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import com.selravik.tradfri.syladex.controlapi.groups.GetGroupsData
import com.selravik.tradfri.syladex.controlapi.groups.Group

open class SpeakerOnboardingFragment :
        BaseBindingFragment<ButtonImageTextBinding, GroupIconState>() {

    lateinit var binding: ButtonImageTextBinding
    /**
     * One instance per fragment, so the receiver registered in NavigationAction case 7 is the same
     * object that onPause unregisters.
     */
    val groupsReceiver = ActionReceiver(this, 1)

    override fun createViewModel(): GroupIconState {
        return ViewModelProvider(this).get(GroupIconState::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_speaker_onboarding
    }

    override fun getVariableId(): Int {
        // data binding variable id of the view model
        return 41
    }

    /**
     * Groups count as found only when groupsData is non-null and its groups array is non-null and
     * non-empty. Null data, null groups or an empty array all open the error screen.
     */
    override fun onViewReady() {
        dismissLoadingDialog()
        // is there any syladex speaker
        val mGroupsData: GetGroupsData? =
                (syladexManager() as SyladexGroupManager).groupsData
        var foundSyladex = false
        if (mGroupsData?.groups != null) {
            val syladexGroups: Array<Group> = mGroupsData.groups
            if (syladexGroups.isNotEmpty()) {
                foundSyladex = true
            }
        }
        if (foundSyladex) {
            val viewModel = createViewModel()
            // Setting syladexFound triggers NavigationAction 8. That dismisses the dialog, cancels
            // the pending 10-second task and opens the speaker listing. The value set is not read.
            viewModel.syladexFound.value = null
        } else {
            hostActivity.navigate(null, "EVENT_SYLADEX_ONBOARDING_ERROR_FRAGMENT")
        }
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(groupsReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding, the method returns before the action bar, observers and refresh are
        // set up.
        binding = dataBinding as ButtonImageTextBinding?
            ?: return
        setupActionBar()
        binding.label.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        // Each observeLiveData call links one LiveData to the NavigationAction case numbered
        // beside it, with this fragment as the target that the case casts.
        val viewModel = createViewModel()
        observeLiveData(
            this,
            viewModel.navigateToSyladexAppLink,
            NavigationAction(
                6,
                this
            )
        )
        observeLiveData(
            this,
            viewModel.findYourSpeakersBtn,
            NavigationAction(
                7,
                this
            )
        )
        observeLiveData(
            this,
            viewModel.syladexFound,
            NavigationAction(
                8,
                this
            )
        )
        val Compose_Button = viewModel.icon
        // The icon value is cast to Int and used as a drawable resource id, so any other value
        // type throws here.
        Compose_Button.observe(viewLifecycleOwner, FunctionObserverAdapter({ image: Any? -> binding.icon.setImageResource(image as Int) }, 7))
        showSyladexOnboarding()
        // createViewModel returns the stored instance, so this refresh runs on the same view model
        // observed above.
        createViewModel().refresh()
    }

    override fun setupActionBar() {
        super.setupActionBar()

        navBackgroundView.contentDescription = "navigate_back"
        setActionBarTitleRes(R.string.speaker_)
        setActionBarInfoDescription(getString(R.string.speaker_))
        setLeftNavigationButton(R.drawable.ic_arrow_back_black, NavigationClickListener(this, 2))
    }

}
