/*
 * Shows the speaker-with-sound-remote panel and turns four view-model streams into navigation,
 * with each stream mapped to one NavigationAction code. onViewCreated reads SHOW_BACK_BUTTON from
 * the arguments before it calls setupActionBar, so the back button and the add-later button get
 * opposite visibility from the same flag. isNavigationRoot reads the same flag to decide whether
 * the fragment navigates back itself.
 */
package app.syladex

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.layout.LightingUtils
import androidx.lifecycle.ViewModelProvider
import app.lighting.state.DataViewModel
import app.ui.binding.ActionPanelBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R

class SoundRemoteSpeakerFragment : BaseBindingFragment<ActionPanelBinding, DataViewModel>() {

    /**
     * Starts as false and becomes null when the fragment has no arguments bundle, while a bundle
     * that lacks the key reads as false.
     */
    var showBackButton: Boolean? = false

    lateinit var binding: ActionPanelBinding

    override fun getLayoutId(): Int {
        return R.layout.fragment_control_speaker_with_sound_remote
    }

    override fun getVariableId(): Int {
        return 41
    }

    override fun createViewModel(): DataViewModel {
        val viewModelFactory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, viewModelFactory).get(
            DataViewModel::class.java
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding the rest of the setup is skipped, since most of the later steps touch
        // the binding.
        binding = viewDataBinding ?: return

        showBackButton = arguments?.getBoolean("SHOW_BACK_BUTTON")

        // On phones the background image is cleared and the info text is start-aligned, while
        // tablets keep what the layout sets.
        if (!resources.getBoolean(R.bool.isTablet)) {
            binding.backgroundImageView.background = null
            binding.infoTextTextView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        }

        showBackButton?.let {
            // The add-later button is shown only when no back button is requested; for example, a
            // true flag hides it. A null flag leaves its visibility unchanged.
            LightingUtils.setVisibleOrGone(binding.btnAddLaterSpeaker, !it)
        }
        setupActionBar()

        // OR-ing in the underline flag keeps the paint flags the view already has.
        binding.infoTextTextView.paintFlags =
            binding.infoTextTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        val viewModel = createViewModel()
        // stateB, stateA, stateC and stateD map to NavigationAction codes 0, 1, 2 and 3, through
        // the private handlers below.
        LightingUtils.observeLiveData(this, viewModel.stateB, ::navigateToSoundRemoteOnboarding)
        LightingUtils.observeLiveData(this, viewModel.stateA, ::addLaterClicked)
        LightingUtils.observeLiveData(this, viewModel.stateC, ::soundRemoteLinkClicked)
        LightingUtils.observeLiveData(this, viewModel.stateD, ::pairWithExistingSoundRemote)
        // stateE carries a drawable resource id that is set on the speaker image, and the observer
        // is tied to the view lifecycle.
        viewModel.stateE.observe(viewLifecycleOwner) { image ->
            binding.speakerImageView.setImageResource(image)
        }
        createViewModel().stateE.emit(R.drawable.ic_speaker_remote)
    }

    override fun setupActionBar() {
        super.setupActionBar()

        // With a null flag the left button keeps its current visibility, but it still gets its
        // icon, description and click handler.
        showBackButton?.let { show ->
            LightingUtils.setVisibleOrGone(mLeftNavigationBtn, show)
        }
        mLeftNavigationBtn.contentDescription = "left_navigation_button"
        mLeftNavigationBtn.setImageResource(R.drawable.ic_arrow_back_black)

        mLeftNavigationBtn.setOnClickListener {
            // back button click handled here
            requireActivity().onBackPressed()
        }
        setActionBarTitleRes(R.string.speaker_)
        setActionBarInfoDescription(getString(R.string.speaker_))
    }

    override fun isNavigationRoot(): Boolean {
        // When a back button was requested the fragment navigates back itself and returns false; a
        // false or null flag makes it report itself as a navigation root.
        if (showBackButton == true) {
            navigator.navigateBack()
            return false
        }
        return true
    }

    private fun navigateToSoundRemoteOnboarding(unit: Unit?) {
        NavigationAction(0, this).invoke(unit)
    }

    private fun addLaterClicked(unit: Unit?) {
        NavigationAction(1, this).invoke(unit)
    }

    private fun soundRemoteLinkClicked(unit: Unit?) {
        NavigationAction(2, this).invoke(unit)
    }

    private fun pairWithExistingSoundRemote(unit: Unit?) {
        NavigationAction(3, this).invoke(unit)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
