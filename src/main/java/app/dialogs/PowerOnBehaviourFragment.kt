/*
 * Lists groups on the power-on setting screen. Once the activity exists, the fragment binds the
 * layout and sets up a back-arrow action bar. It then asks the GroupListViewModel to load groups
 * and passes each groups update to a LightObserver. The broadcast receiver is created once in
 * onCreate. It is registered on resume and unregistered on pause, so it hears pairing, removal and
 * update actions only while the screen is in front.
 */
package app.dialogs

import android.content.IntentFilter
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseBindingFragment
import app.filter.LightObserver
import app.layout.LightingUtils
import app.lights.GroupListViewModel
import app.syladex.ActionReceiver
import app.syladex.NavigationClickListener
import app.ui.binding.ListTextBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R

class PowerOnBehaviourFragment :
    BaseBindingFragment<ListTextBinding, GroupListViewModel>() {

    val className = this::class.java.canonicalName
    lateinit var powerOnBinding: ListTextBinding
    lateinit var broadcastReceiver: ActionReceiver

    companion object{
        const val ZERO = 0
    }

    override fun getVariableId(): Int {
        return 23
    }

    override fun getLayoutId(): Int {
        return R.layout.power_on_light_list_fragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // binding!! throws if the base class has not created the binding by onActivityCreated, so
        // this step relies on that order.
        powerOnBinding = binding!!
        setupActionBar()

        // ViewModelProvider is keyed to this fragment, so each createViewModel call returns the
        // same GroupListViewModel. The load and the observe below therefore act on one instance.
        createViewModel().loadGroups()
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, even though
        // the fragment itself may live on and build a new view.
        createViewModel().groups.observe(viewLifecycleOwner, LightObserver(this, 2))
    }

    override fun createViewModel(): GroupListViewModel {
        val appViewModelFactory=AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, appViewModelFactory).get(GroupListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver is made once per fragment instance and reused across every resume and pause
        // pair.
        broadcastReceiver = ActionReceiver(this, 27)
    }

    override fun onPause() {
        super.onPause()
        val localBroadcastManager = LocalBroadcastManager.getInstance(host2.applicationContext)
        // This undoes the registration made in onResume, so a resumed fragment never holds two
        // registrations of the same receiver.
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction ("action.new.accessory.paired")
        intentFilter.addAction ("action.accessory.removed")
        intentFilter.addAction ("action.group.updated")
        intentFilter.addAction ("action.accessory.updated")
        val localBroadcastManager = LocalBroadcastManager.getInstance(host2.applicationContext)
        // All four actions share one receiver, so the receiver gets every one of them and must
        // tell them apart itself.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter)
    }

    override fun setupActionBar() {
        super.setupActionBar()
        LightingUtils.setVisibleOrGone(this.leftNavButton,true)
        this.leftNavButton.setImageResource(R.drawable.ic_arrow_back_black)
        this.leftNavButton.setOnClickListener(NavigationClickListener(this, 15))
        this.setActionBarTitleRes(R.string.power_on_setting)
        this.leftNavButton.contentDescription="left_navigation_icon"
        this.setActionBarInfoDescription("PowerOnBehaviour")
    }

}
