/*
 * Runs the sound remote's control-scenes step of pairing. It underlines the status text and makes
 * it clickable for navigation. The view model's loading and error events are turned into host
 * events that either open scene assignment or leave pairing for later. The binding, action bar and
 * observers are set up in onViewCreated, and only when a binding exists.
 */
package app.pairing3

import androidx.lifecycle.ViewModelProvider

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.ui.binding.FragmentControlScenesBinding
import com.selravik.tradfri.lighting.R
import app.syladex.NavigationAction
import app.syladex.NavigationClickListener
import app.layout.LightingUtils
import app.pairing4.ConnectionStateViewModel

class ControlScenesFragment : BaseBindingFragment<FragmentControlScenesBinding, ConnectionStateViewModel>() {

    companion object {
        const val REQUEST_CODE = 0
    }

    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_control_scenes
    }

    override fun createViewModel(): ConnectionStateViewModel {
        return ViewModelProvider(this).get(ConnectionStateViewModel::class.java)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every step below dereferences the binding, so when the base class produced none, the
        // view is left unconfigured.
        if (viewDataBinding == null) return
        setupActionBar()
        // OR-ing keeps the flags the text already has and adds only the underline.
        binding.statusText!!.paintFlags = binding.statusText!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.statusText!!.setOnClickListener(NavigationClickListener(this, 4))
        // ViewModelProvider with the same owner and class returns the cached instance, so this is
        // the view model that createViewModel supplies, not a second one.
        val sceneSelectionVM = ViewModelProvider(this).get(ConnectionStateViewModel::class.java)
        // The observers are tied to the view lifecycle, so they go away with the view. The emitted
        // value is ignored, and any emission navigates.
        sceneSelectionVM.loadingEvents.observe(viewLifecycleOwner) { navigateToAssignSceneScreen() }
        sceneSelectionVM.errorEvents.observe(viewLifecycleOwner) { navigateToAddScenesLaterScreen() }
    }

    /** "Assign scenes" opens the shortcut/scene list for the new sound remote. */
    fun navigateToAssignSceneScreen() = host.handleEvent(null, "ASSIGN_SCENE")

    /** "Later" leaves pairing the way the other do-later buttons do. */
    fun navigateToAddScenesLaterScreen() = host.handleEvent(null, "ADD_SCENES_LATER")

    override fun setupActionBar() {
        super.setupActionBar()
        leftNavButton.setVisibility(View.GONE)
        setActionBarTitleRes(R.string.sound_remote_)
        setActionBarInfoDescription(getString(R.string.sound_remote_))
    }

    override fun isNavigationRoot(): Boolean {
        return true
    }

}
