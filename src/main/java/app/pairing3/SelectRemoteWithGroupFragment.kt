/*
 * Lists the gateway's remotes that belong to a group, for an accessory type and id passed as
 * arguments. Setup reads those arguments, observes four view-model LiveData values through
 * `OnboardingCallback` variants 0 to 3, and for type "24" fills `statusLiveData` with remote/group
 * rows. When a row is picked through `onValueSelected`, the chosen group is posted to `showNext`.
 * When no accessory id was given, the selection posts null to `showSelected` instead.
 */
package app.pairing3

import com.selravik.tradfri.lighting.ipso.HSAccessory
import app.cookies.ObserverAdapter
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
class SelectRemoteWithGroupFragment : BaseBindingFragment<RelativeListBinding, RemoteListViewModel>(), IntCallback {
    /**
     * Assigned in `onViewCreated` before `setupActionBar`, which reads it for the title.
     */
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
     * `value` is a position in the rows held by `statusLiveData`.
     */
    override fun onValueSelected(value: Int) {
        val selectRemoteViewModel = createViewModel()
        selectRemoteViewModel.selectedIndex = value
        // `selectedName` holds the `PAIRED_ACC_ID` argument, so it is empty when no accessory id
        // was passed.
        if (selectRemoteViewModel.selectedName.isEmpty()) {
            selectRemoteViewModel.showSelected.value = null
        } else {
            val rows = selectRemoteViewModel.statusLiveData.value as List<*>?
            (rows?.getOrNull(value) as ExistingRemoteDetails?)?.let { selectRemoteViewModel.showNext.value = it.hsGroup }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDataBinding?.let {
            // A missing argument becomes "", which matches no type and leaves `statusLiveData`
            // unfilled here.
            accType = arguments?.getString("PAIR_ACCESSORY_TYPE")?:""
            accessoryID = arguments?.getString("PAIRED_ACC_ID")?:""
            setupActionBar()
            // The rows, the OCR and blind-with-remote screens and the chosen remote's room each run
            // one kind of OnboardingCallback.
            createViewModel().statusLiveData.observe(viewLifecycleOwner, ObserverAdapter(OnboardingCallback(this, 0), 28))
            createViewModel().showItems.observe(viewLifecycleOwner, ObserverAdapter(OnboardingCallback(this, 1), 28))
            createViewModel().showSelected.observe(viewLifecycleOwner, ObserverAdapter(OnboardingCallback(this, 2), 28))
            createViewModel().showNext.observe(viewLifecycleOwner, ObserverAdapter(OnboardingCallback(this, 3), 28))
            // Populate screen based on accessory type passed as argument
            val viewModel = createViewModel()
            viewModel.selectedName = accessoryID
            if (accType == "24") {
                val remotes = ArrayList<ExistingRemoteDetails>()
                val repository = viewModel.dataManager
                // Remotes without a group are skipped, so list positions count grouped remotes
                // only.
                for (accessory in repository.remotes.filterIsInstance<HSAccessory>()) {
                    // Remotes without a group are left out. For example, with three remotes where
                    // only the second has a group, position 0 refers to that second remote.
                    val group = repository.getGroupForAccessory(accessory.instanceId)
                    if (group != null) {
                        remotes.add(ExistingRemoteDetails(accessory, group))
                    }
                }
                // Posting the rows triggers the `OnboardingCallback` 0 observer registered above.
                viewModel.statusLiveData.value = remotes
            }
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        leftNavButton.visibility = View.VISIBLE
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black)
        leftNavButton.setOnClickListener(NavigationClickListener(this, 10))
        leftNavButton.contentDescription = "ic back"
        // The action bar title comes from the accessory type, so it needs `accType` already set.
        setActionBarTitleRes(DeviceNameResolver.getModelStringResId(accType))
    }
}
