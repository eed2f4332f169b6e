/*
 * Builds the list of device variants the user can choose between for one accessory family, then
 * hands it to the view model. The family comes from the PAIR_ACCESSORY_TYPE argument, which also
 * sets the action bar title. The list is DeviceOnboarding.selectableDevices, cleared and refilled
 * on each pass and published through items; observers of items and saveEvents run
 * DeviceListCallback with indexes 0 and 1.
 */
package app.pairing3

import android.os.Bundle
import app.base.BaseBindingFragment
import app.catalog.DeviceOnboarding
import app.model3.NamedTypeEntry
import app.pairing4.RemoteSelectionViewModel
import app.syladex.NavigationClickListener
import app.state2.DeviceIcons
import app.state2.DeviceNameResolver
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.FragmentSelectDeviceFeatureBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import app.cookies.ObserverAdapter

class SelectDeviceFeatureFragment : BaseBindingFragment<FragmentSelectDeviceFeatureBinding, RemoteSelectionViewModel>() {
    lateinit var binding: FragmentSelectDeviceFeatureBinding

    override fun onActivityCreated(savedInstanceState : Bundle?) {
        super.onActivityCreated(savedInstanceState )
        // The cast throws if no binding has been created yet.
        binding = viewDataBinding as FragmentSelectDeviceFeatureBinding
        setupActionBar()
        val moduleType = arguments?.getString("PAIR_ACCESSORY_TYPE") ?: ""
        val titile = DeviceNameResolver.getModelStringResId(moduleType)
        setActionBarTitleRes(titile)
        // The description is the title text with "_header" appended, e.g. "Remote" becomes
        // "Remote_header".
        setActionBarInfoDescription(getString(titile) + "_header")
        createViewModel().items.observe(viewLifecycleOwner, ObserverAdapter(DeviceListCallback(this, 0), 25))
        createViewModel().saveEvents.observe(viewLifecycleOwner, ObserverAdapter(DeviceListCallback(this, 1), 25))
        val viewModel = createViewModel()
        val type = arguments?.getString("PAIR_ACCESSORY_TYPE") ?: ""
        // Reset to -1 so no row starts selected, even when the view model survives from an earlier
        // pass.
        viewModel.selectedPosition.value = -1
        val remoteList = DeviceOnboarding.selectableDevices
        // Cleared first so entries from an earlier family do not stay in the list.
        remoteList.clear()
        // Offer every variant that belongs to the chosen device family
        when (type) {
            "6", "37" -> {
                // Each branch accepts any type code of one family and adds the same entries in the
                // same order: type "6" and type "37" both give the "37" entry first and the "6"
                // entry second. An unknown type leaves the list empty.
                remoteList.add(NamedTypeEntry("STYRBAR",
                    DeviceIcons.getDrawableResId(89007, "37"), "37", 0))
                remoteList.add(NamedTypeEntry("TR\u00c5DFRI",
                    DeviceIcons.getDrawableResId(89007, "6"), "6", 0))
            }
            "7", "44" -> {
                remoteList.add(NamedTypeEntry("VALLHORN",
                    DeviceIcons.getDrawableResId(89007, "44"), "44", 0))
                remoteList.add(NamedTypeEntry("TR\u00c5DFRI",
                    DeviceIcons.getDrawableResId(89007, "7"), "7", 0))
            }
            "10", "36" -> {
                remoteList.add(NamedTypeEntry("TR\u00c5DFRI",
                    DeviceIcons.getDrawableResId(89007, "10"), "10", 0))
                remoteList.add(NamedTypeEntry("SILVERGLANS",
                    DeviceIcons.getDrawableResId(89007, "36"), "36", 0))
            }
            "31", "43" -> {
                remoteList.add(NamedTypeEntry("SOMRIG",
                    DeviceIcons.getDrawableResId(89007, "43"), "43", 0))
                remoteList.add(NamedTypeEntry("TR\u00c5DFRI",
                    DeviceIcons.getDrawableResId(89007, "31"), "31", 0))
            }
            "21", "42", "46" -> {
                remoteList.add(NamedTypeEntry("RODRET",
                    DeviceIcons.getDrawableResId(89007, "42"), "42", 0))
                remoteList.add(NamedTypeEntry("TR\u00c5DFRI",
                    DeviceIcons.getDrawableResId(89007, "21"), "21", 0))
            }
            "22", "35", "45" -> {
                remoteList.add(NamedTypeEntry("TRETAKT",
                    DeviceIcons.getDrawableResId(89007, "45"), "45", 0))
                remoteList.add(NamedTypeEntry("TR\u00c5DFRI",
                    DeviceIcons.getDrawableResId(89007, "22"), "22", 0))
                remoteList.add(NamedTypeEntry("\u00c5SKV\u00c4DER",
                    DeviceIcons.getDrawableResId(89007, "35"), "35", 0))
            }
            "34", "38" -> {
                // These two entries have an empty name and are told apart by their description (flags).
                remoteList.add(NamedTypeEntry("",
                    DeviceIcons.getDrawableResId(89007, "34"), "34", R.string.apr_table))
                remoteList.add(NamedTypeEntry("",
                    DeviceIcons.getDrawableResId(89007, "38"), "38", R.string.apr))
            }
        }
        // name and items receive the same list object; items is set last, once the list is
        // complete, so its observer gets every entry.
        viewModel.name = (remoteList)
        viewModel.items.value = remoteList
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        // Creates the fragment-scoped view model early; later createViewModel calls return this
        // same instance.
        createViewModel()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        leftNavButton.contentDescription = "left_navigation_button"
        setLeftNavigationButton(R.drawable.ic_arrow_back_black, NavigationClickListener(this, 7))
    }

    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_device_feature
    }

    override fun createViewModel(): RemoteSelectionViewModel {
        val mFactory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, mFactory).get(RemoteSelectionViewModel::class.java)
    }

    companion object {
        const val FIRST_INDEX = 0
    }
}
