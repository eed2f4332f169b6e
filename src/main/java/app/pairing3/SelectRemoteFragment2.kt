package app.pairing3

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import app.base.BaseBindingFragment
import app.model3.ExistingRemoteDetails
import app.pairing4.RemoteListViewModel
import app.syladex.NavigationClickListener
import app.state2.DeviceNameResolver
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.RelativeListBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import ui.callback.IntCallback

/**
 * Lists the remotes paired to the gateway together with their groups.
 */
class SelectRemoteFragment2 : BaseBindingFragment<RelativeListBinding, RemoteListViewModel>(), IntCallback {
    /**
     * Assigned from viewDataBinding in onViewCreated; reading it before that throws.
     */
    lateinit var binding: RelativeListBinding
    lateinit var accType: String
    lateinit var accessoryID: String
    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_remote_with_add_group
    }

    override fun createViewModel(): RemoteListViewModel {
        return ViewModelProvider(this, AppViewModelFactory.getInstance(application)).get(RemoteListViewModel::class.java)
    }

    /**
     * Both branches read selectedName, which onViewCreated sets to the PAIRED_ACC_ID argument.
     * When it is empty, showSelected gets null, which its observer ignores. Otherwise the selected
     * row's hsGroup goes to showNext. A null list yields null, which is also ignored.
     */
    override fun onValueSelected(value: Int) {
        val selectRemoteViewModel = createViewModel()
        selectRemoteViewModel.selectedIndex = value
        if (selectRemoteViewModel.selectedName.isEmpty()) {
            selectRemoteViewModel.showSelected.value = null
        } else {
            selectRemoteViewModel.showNext.value = selectRemoteViewModel.statusLiveData.value?.get(selectRemoteViewModel.selectedIndex)?.hsGroup
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (viewDataBinding as RelativeListBinding?)?.let {
            binding = it
            // A missing argument becomes an empty string, so these properties are never left
            // uninitialised.
            accType = arguments?.getString("PAIR_ACCESSORY_TYPE")?:""
            accessoryID = arguments?.getString("PAIRED_ACC_ID")?:""
            // accType must already be set, because setupActionBar derives the title from it.
            setupActionBar()
            createViewModel().statusLiveData.observe(viewLifecycleOwner, Observer {
                it?.run {
                    viewModels.list = this
                    viewModels.isArrow = false
                }
            })
            createViewModel().showItems.observe(viewLifecycleOwner, Observer {
                it?.run {
                    viewModels.isChecked = false
                    viewModels.isFrom = true
                    viewModels.showRemote = true
                }
            })
            createViewModel().showSelected.observe(viewLifecycleOwner, Observer {
                it?.run {
                    viewModels.isChecked = true
                    viewModels.isFrom = false
                }
            })
            createViewModel().showNext.observe(viewLifecycleOwner, Observer {
                it?.run {
                    // Existing remotes go to a separate event that also carries the paired
                    // accessory id. Any other group is sent on its own.
                    if(it.getType() == Constants.EXISTING_REMOTE)
                        host.handleEvent(bundleOf(
                            Constants.PAIRED_ACC_ID to accessoryID,
                            DeviceDetailsViewModels.GROUP to it),
                        Constants.ADD_REMOTE_TO_EXISTING_EVENT)
                    else
                    host.handleEvent(bundleOf(DeviceDetailsViewModels.GROUP to it), Constants.SELECT_REMOTE_EVENT)
                }
            })
            // Populate screen based on accessory type passed as argument
            val viewModel = createViewModel()
            // This empty-or-not value decides what onValueSelected does with a selection.
            viewModel.selectedName = accessoryID
            // Only this accessory type fills the list. For any other type statusLiveData stays as
            // it was.
            if (accType == "24") {
                val remotes = ArrayList<ExistingRemoteDetails>()
                val repository = viewModel.gatewayRepository
                // Accessories without a group are skipped, so list positions count grouped remotes
                // only, not all accessories.
                for (accessory in repository.getAccessories()) {
                    val group = repository.getGroupForAccessory(accessory.instanceIdInt)
                    if (group != null) {
                        remotes.add(ExistingRemoteDetails(accessory, group))
                    }
                }
                // Setting the value reaches the statusLiveData observer, which pushes the rows to
                // the layout.
                viewModel.statusLiveData.value = remotes
            }
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setLeftNavigation(R.drawable.ic_arrow_back_black, NavigationClickListener(this, 10))
        mLeftNavigationBtn.contentDescription = "ic back"
        actionBarTitleRes = DeviceNameResolver.getModelStringResId(accType)
    }
}
