/*
 * Lists existing remotes that belong to a group and routes the user's pick to a view-model event.
 * onActivityCreated reads the accessory type from the arguments, stores it as the view model's
 * selectedRemote, and attaches six NavigationObserver instances, one per LiveData. It then fills
 * statusLiveData with ExistingRemoteDetails: type "25" scans all accessories, and any other type
 * scans only remotes. onValueSelected reads the chosen entry back from that same list and picks
 * the target event from the stored type.
 */
package app.pairing3

import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.HSGroup
import pairing.BlindSafetyFragment
import app.state2.DeviceNameResolver
import app.layout.LightingUtils
import app.ui.binding.StatusBindingBase
import app.syladex.NavigationClickListener
import app.base.BaseBindingFragment
import ui.callback.IntCallback
import app.viewmodel2.AppViewModelFactory
import app.model3.ExistingRemoteDetails
import app.pairing4.SelectRemoteViewModel

open class SelectRemoteFragment : BaseBindingFragment<StatusBindingBase, SelectRemoteViewModel>(), IntCallback {

    lateinit var binding: StatusBindingBase
    lateinit var accType: String

    /**
     * position indexes the list in statusLiveData; when no list has been posted, null is sent
     * instead of an entry.
     */
    override fun onValueSelected(position: Int) {
        val vm = createViewModel()
        val remotes = vm.statusLiveData
        val list = remotes.value as ArrayList<*>?
        val item = if (list != null) list.get(position) as ExistingRemoteDetails else null
        // the pairing type decides which event receives the selected remote
        when (vm.selectedRemote) {
            "25" -> vm.showNext.value = item
            "22", "45" -> vm.showBack.value = item
            else -> vm.showRemoteC.value = item
        }
    }

    override fun getVariableId(): Int = 41

    override fun getLayoutId(): Int = R.layout.fragment_select_remote

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // The data binding must exist here; a null binding throws.
        val dataBinding = viewDataBinding!!
        binding = dataBinding
        val args = arguments
        // Absent arguments give an empty type, which falls through to the remotes-only branch.
        accType = args?.getString("PAIR_ACCESSORY_TYPE") ?: ""
        arguments?.getString("PAIRED_ACC_ID")
        setupActionBar()
        this.createViewModel().statusLiveData.observe(viewLifecycleOwner, NavigationObserver(this, 0))
        this.createViewModel().showRemoteA.observe(viewLifecycleOwner, NavigationObserver(this, 1))
        this.createViewModel().showRemoteB.observe(viewLifecycleOwner, NavigationObserver(this, 2))
        this.createViewModel().showRemoteC.observe(viewLifecycleOwner, NavigationObserver(this, 3))
        this.createViewModel().showNext.observe(viewLifecycleOwner, NavigationObserver(this, 4))
        this.createViewModel().showBack.observe(viewLifecycleOwner, NavigationObserver(this, 5))

        val vm = createViewModel()
        val type = accType
        val titleRes = vm.title
        val dataManager = vm.dataManager
        val remotes = vm.statusLiveData
        // Stored before any selection can arrive, because onValueSelected branches on this value:
        // "45" sends the pick to showBack.
        vm.selectedRemote = type
        // Type "25" gets its own accessory source and title and returns early.
        if (type == "25") {
            // only remotes that belong to a group
            val list = ArrayList<ExistingRemoteDetails>()
            // Every accessory is checked, not only remotes; an accessory is kept only when the
            // data manager finds a group for its instance id.
            for (accessory in dataManager.getAccessories() as List<HSAccessory>) {
                val group: HSGroup? = dataManager.getGroupForAccessory(accessory.instanceId)
                if (group != null) {
                    list.add(ExistingRemoteDetails(accessory, group))
                }
            }
            remotes.value = list
            titleRes.set(R.string.select_the_remote_you_want_to_connect)
            return
        }
        val list = ArrayList<ExistingRemoteDetails>()
        for (accessory in dataManager.remotes as List<HSAccessory>) {
            // Remotes without a group are skipped.
            val group: HSGroup? = dataManager.getGroupForAccessory(accessory.instanceId)
            if (group != null) {
                list.add(ExistingRemoteDetails(accessory, group))
            }
        }
        // Posting the list drives the kind 0 observer attached above.
        remotes.value = list
        titleRes.set(R.string.select_the_remote_or_)
    }

    override fun createViewModel(): SelectRemoteViewModel {
        val factory = AppViewModelFactory.getInstance(this.application)
        return ViewModelProvider(this, factory).get(SelectRemoteViewModel::class.java)
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // Requires the base class to provide a left navigation button; it is made visible as a
        // back arrow.
        val leftButton = this.leftNavButton!!
        LightingUtils.setVisibleOrGone(leftButton, true)
        leftButton.setContentDescription("ic back")
        leftButton.setImageResource(R.drawable.ic_arrow_back_black)
        leftButton.setOnClickListener(NavigationClickListener(this, 9))
        // A BlindSafetyFragment registered in the parent fragment manager under its canonical name
        // switches the title to the blind string.
        if (getParentFragmentManager().findFragmentByTag(BlindSafetyFragment::class.java.getCanonicalName()) != null) {
            this.setActionBarTitleRes(R.string.blind)
        } else {
            // Otherwise the title comes from the model string resource for the accessory type.
            this.setActionBarTitleRes(DeviceNameResolver.getModelStringResId(accType))
        }
    }

    companion object {
        const val NO_POSITION: Int = 0
    }
}
