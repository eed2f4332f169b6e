/*
 * Shows the screen for a speaker that is already onboarded. It underlines a label and wires two
 * view-model events, one to hostActivity.openSyladexApp and one to the SYLADEX_SPEAKER_LISTING
 * destination. An icon image is set from the model's icon value. onViewCreated registers every
 * observer on the one fragment-scoped view model before calling applyGroupIcon.
 */
package app.syladex

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.layout.LightingUtils
import app.lighting.state.GroupIconState
import app.typography.FunctionObserverAdapter
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ImageTextBindingBase
import com.selravik.tradfri.lighting.R

class SpeakerAlreadyOnboardedFragment : BaseBindingFragment<ImageTextBindingBase, GroupIconState>() {
    lateinit var binding: ImageTextBindingBase

    override fun getVariableId(): Int
        = 41

    override fun getLayoutId(): Int
        = R.layout.fragment_speaker_already_onboarded

    override fun createViewModel(): GroupIconState {
        return ViewModelProvider(this).get(GroupIconState::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the binding has another type, the method returns here. The action bar stays unset, no
        // observers are registered and the lateinit binding stays uninitialized, so any later read
        // of it throws.
        binding = (dataBinding as? ImageTextBindingBase) ?: return
        setupActionBar()
        val labelView = binding.labelView
        // OR-ing the flag adds the underline while keeping any paint flags already set.
        labelView.paintFlags = labelView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        val viewModel = createViewModel()
        // Bound references to this fragment's navigateToSyladexAppLink and findYourSpeakersBtnClicked handlers
        LightingUtils.observeLiveData(
            this,
            viewModel.dimmer,
            ::navigateToSyladexAppLink
        )
        LightingUtils.observeLiveData(
            this,
            viewModel.name,
            ::findYourSpeakersBtnClicked
        )
        // The observed value is cast to Int and used as a drawable resource id, so a null or
        // non-Int value throws.
        viewModel.icon.observe(viewLifecycleOwner, FunctionObserverAdapter({ image: Any? -> binding.iconView.setImageResource(image as Int) }, 6))
        // ViewModelProvider returns the same instance for this fragment and class, so
        // applyGroupIcon acts on the model whose icon is observed just above.
        createViewModel().applyGroupIcon()
    }

    /** The link opens the speakers' own app; the button lists the speakers on the gateway. */
    fun navigateToSyladexAppLink(unit: Any?) = hostActivity.openSyladexApp()

    /**
     * Both handlers ignore their argument, which is only the value delivered by the observed
     * event.
     */
    fun findYourSpeakersBtnClicked(unit: Any?) = hostActivity.navigate(null, "SYLADEX_SPEAKER_LISTING")

    override fun setupActionBar() {
        super.setupActionBar()
        leftNavButton.contentDescription = "navigate_back"
        setActionBarTitleRes(R.string.speaker_)
        setActionBarInfoDescription(getString(R.string.speaker_))
        // Kind 0 makes the back arrow send EVENT_BACK_KEY_PRESSED to this fragment's host.
        setLeftNavigationButton(R.drawable.ic_arrow_back_black, NavigationClickListener(this, 0))
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
