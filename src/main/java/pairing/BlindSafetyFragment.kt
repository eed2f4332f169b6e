/*
 * Shows the blind safety instruction screen with a blind title and a back arrow, then waits for
 * the DialogViewModel's dismiss event to ask the host for the get-started screen.
 * InputDeviceSelectFragment looks up this class's canonical name as a fragment tag to decide
 * whether a type "25" selection gets the blind title.
 */
package pairing

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.base.BaseBindingFragment
import app.base.BaseViewModel
import app.layout.setVisibleOrGone
import app.pairing4.DialogViewModel
import app.ui.binding.ButtonBaseBinding
import androidx.lifecycle.ViewModelProvider
import com.selravik.tradfri.lighting.R

/**
 * The type Blind safety fragment.
 */
class BlindSafetyFragment : BaseBindingFragment<ButtonBaseBinding, DialogViewModel>() {


    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_safety_instruction_blind
    }

    override fun createViewModel(): BaseViewModel {
        val viewModel = ViewModelProvider(this).get(DialogViewModel::class.java)
        return viewModel
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no binding, the method returns before the action bar is set up and before the
        // dismiss observer is attached, so the screen then never moves on.
        if (viewDataBinding == null) {
            return
        }
        setupActionBar()
        // This uses the same owner and class as createViewModel, so it is the same DialogViewModel
        // instance that method returns.
        val dialogViewModel = ViewModelProvider(this).get(DialogViewModel::class.java)
        // The safety button goes on to the blind's get-started screen; this screen stays below it, where the later
        // steps' "start over" returns (SHOW_GET_STARTED_SCREEN after popping back to it).
        dialogViewModel.dismissEvents.observe(viewLifecycleOwner) {
            host.handleEvent(null, "SHOW_GET_STARTED_SCREEN")
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        val defaultBlindTitle = getString(R.string.blind)
        showActionBarInfo(defaultBlindTitle)
        setActionBarInfoDescription(defaultBlindTitle)
        val icBack: ImageView = mLeftNavigationBtn
        icBack.setVisibleOrGone(true)
        icBack.setImageResource(R.drawable.ic_arrow_back_black)
        // Back goes through the activity's back handling rather than through a host event.
        icBack.setOnClickListener { mActivity.onBackPressed() }
        icBack.contentDescription = "ic back"
    }

    companion object {
        /**
         * The constant DEFAULT_ARG_INDEX.
         */
        @JvmField
        val DEFAULT_ARG_INDEX = 0
    }
}
