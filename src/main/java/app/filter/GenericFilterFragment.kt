/*
 * Shows the inspect-filter screen for an accessory passed in its arguments, and turns two
 * view-model events into actions. onActivityCreated must keep its order: it casts the binding and
 * reads the accessory before registering the observers, because both InspectFilterCallback
 * branches read owner.binding and owner.accessory. The first event hands a HELP_SUPPORT_FLOW_SETUP
 * event to the host activity, and the second plays the tile animation. A listener on that same
 * animation view is attached last.
 */
package app.filter

import android.os.Bundle
import app.base.BaseBindingFragment
import app.base.BaseViewModel
import app.filter.viewmodel.GenericFilterViewModel
import app.layout.LightingUtils
import app.pairing.ClickDispatcher
import app.pairing.FunctionObserver
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.AnimatedTileBinding
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory

class GenericFilterFragment : BaseBindingFragment<AnimatedTileBinding, GenericFilterViewModel>() {

    lateinit var binding: AnimatedTileBinding

    /**
     * Read from the SELECTED_HSACCESSORY argument. It stays null when the arguments are missing,
     * and InspectFilterCallback mode 0 then passes it on as null.
     */
    var accessory: HSAccessory? = null

    /** The binding, as the animation listener reads it. */
    val binding8 get() = binding

    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_generic_filter
    }


    override fun createViewModel(): BaseViewModel {
        return ViewModelProvider(this).get(GenericFilterViewModel::class.java)
    }

    override fun onActivityCreated(p0: Bundle?) {
        super.onActivityCreated(p0)
        binding = viewDataBinding as AnimatedTileBinding
        accessory = arguments?.getSerializable("SELECTED_HSACCESSORY") as HSAccessory?
        setupActionBar()
        // ViewModelProvider(this).get returns the instance already stored for this fragment. This
        // lookup and the next one therefore observe the same view model that createViewModel
        // yields.
        ViewModelProvider(this).get(GenericFilterViewModel::class.java)
            .firstEvent.observe(getViewLifecycleOwner(), FunctionObserver(InspectFilterCallback(this, 0), 3))

        with(ViewModelProvider(this).get(GenericFilterViewModel::class.java)) {
            secondEvent.observe(getViewLifecycleOwner(), FunctionObserver(InspectFilterCallback(this@GenericFilterFragment, 1), 3))
        }
        val view = binding.animationView
        view.addAnimatorListener(ViewAnimatorListener(this, 0))
    }

    override fun setupActionBar() {
        super.setupActionBar()
        LightingUtils.setVisibleOrGone(mLeftNavigationBtn, true)
        mLeftNavigationBtn.setImageResource(R.drawable.ic_arrow_back_black)
        mLeftNavigationBtn.contentDescription = "left_navigation_button"
        mLeftNavigationBtn.setOnClickListener(ClickDispatcher(this, 8))

        setActionBarTitleRes(R.string.inspect_filter_)
        setActionBarInfoDescription(getString(R.string.inspect_filter_))
    }

    companion object {
        const val NO_FILTER_TAB = 0
    }
}
