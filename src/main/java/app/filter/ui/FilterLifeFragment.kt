/*
 * Shows the filter life configuration form for the accessory passed in the arguments, with its
 * icon, a focused input field and a check button in the action bar. ViewModelProvider scopes the
 * view model to this fragment, so every createViewModel call returns the same instance for the
 * observers and the initial state. Observed values go to ConfigurationObserver, which sets the
 * icon alpha, closes the screen or sets the value text.
 */
package app.filter.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.BaseBindingFragment
import app.filter.config.FilterLifeConfigurationViewModel
import app.pairing.DispatchingTextWatcher
import app.pairing3.EditorActionHandler
import app.cookies.ObserverAdapter
import app.syladex.NavigationClickListener
import app.state2.DeviceIcons
import app.ui.binding.FormBinding
import app.viewmodel2.AppViewModelFactory
import app.layout.LightingUtils
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory

/**
 * The Filter Life Configuration screen.
 * This screen allows the user to configure Filter Life.
 */
class FilterLifeFragment : BaseBindingFragment<FormBinding, FilterLifeConfigurationViewModel>() {
    lateinit var uiHandler: Handler
    var selectedAccessory: HSAccessory? = null
    lateinit var binding: FormBinding

    override fun getLayoutId(): Int = R.layout.fragment_filter_life_configuration

    // Data-binding variable id of the view model
    override fun getVariableId(): Int = 41

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here and used in onResume, which always runs after onCreate.
        uiHandler = Handler(Looper.getMainLooper())
    }

    override fun onResume() {
        super.onResume()
        // Posted rather than run at once, so the keyboard request runs 200 ms later on the main
        // thread, again on every resume.
        uiHandler.postDelayed({ LightingUtils.showKeyboard(binding.inputField) }, 200L)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // binding must be set before the observers below can fire, since ConfigurationObserver
        // reads it; the !! throws if no view binding exists yet.
        binding = viewDataBinding!!
        setupActionBar()
        // Without this argument selectedAccessory stays null and is passed on to the icon lookup
        // as null.
        selectedAccessory = arguments?.getSerializable("SELECTED_HSACCESSORY") as HSAccessory?

        binding.icon.setImageDrawable(
            DeviceIcons.getAccessoryDrawable(
                context,
                selectedAccessory,
                89003
            )
        )

        binding.inputField.requestFocus()
        binding.inputField.isSelected = true
        binding.inputField.setOnEditorActionListener(EditorActionHandler(this, 4))
        binding.inputField.addTextChangedListener(DispatchingTextWatcher(this, 10))
        createViewModel().alphaLiveData.observe(viewLifecycleOwner, ObserverAdapter(ConfigurationObserver(this, 0), 2))
        createViewModel().closeEvent.observe(viewLifecycleOwner, ObserverAdapter(ConfigurationObserver(this, 1), 2))
        createViewModel().messageLiveData.observe(viewLifecycleOwner, ObserverAdapter(ConfigurationObserver(this, 2), 2))

        val filterViewModel = createViewModel()
        // Skipped after recreation, so the values the view model already holds are not reset.
        if (savedInstanceState == null) {
            filterViewModel.alphaLiveData.value = 0.3f
            filterViewModel.setState(DEFAULT_INDEX, false)
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()

        setActionBarTitleRes(R.string.filter_life_configuration)

        leftNavButton.visibility = View.GONE
        settingIconLayout.visibility = View.VISIBLE
        settingIcon.visibility = View.VISIBLE
        settingIcon.setImageResource(R.drawable.ic_check_normal)
        // Starting alpha: on a fresh start the 0.3 posted to alphaLiveData replaces it through
        // branch 0 of ConfigurationObserver.
        settingIcon.alpha = 0.6f
        settingIconLayout.setOnClickListener(NavigationClickListener(this, 13))
    }

    override fun createViewModel(): FilterLifeConfigurationViewModel {
        return ViewModelProvider(
            this,
            AppViewModelFactory.getInstance(application)
        ).get(FilterLifeConfigurationViewModel::class.java)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
