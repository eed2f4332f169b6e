/*
 * Shows an accessory's filter status in a bottom-sheet dialog backed by a FilterLifeViewModel.
 * onAttach stores the host activity, onCreate reads the accessory id from the arguments and
 * obtains the view model, and onCreateView inflates a binding bound to that view model.
 * onViewCreated then wires clicks and observers before asking the view model to load the filter
 * state. Clicks go through FilterClickListener, which reads hostActivity, appController and
 * instanceId from here. While the fragment is resumed, a local broadcast receiver listens for
 * accessory updates and removals.
 */
package app.filter2

import app.analytics.Logger2
import android.app.Dialog
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.databinding.DataBindingUtil
import app.ui.binding.ItemBindingBase
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.Stv
import app.colorpresets.FilterLifeViewModel
import app.timer.AppAwareFragment
import app.timer.SheetShowListener
import app.gateway.BaseGatewayActivity
import pairing.ScreenBroadcastReceiver
import androidx.lifecycle.ViewModelProvider
import app.state2.DeviceNameResolver
import app.state2.DeviceUiUtils
import app.layout.LightingUtils
import app.viewmodel2.AppViewModelFactory
import kotlin.math.abs

class FilterDrawerFragment : AppAwareFragment() {

    lateinit var binding: ItemBindingBase
    lateinit var viewModel: FilterLifeViewModel
    lateinit var hostActivity: BaseGatewayActivity
    var instanceId: String? = null
    val accessoryReceiver = ScreenBroadcastReceiver(this, 22)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a BaseGatewayActivity; later steps use
        // hostActivity for broadcasts, strings and toasts.
        hostActivity = context as BaseGatewayActivity
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Normal style, with the drawer theme applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDrawer)

        // Null when no arguments or no INSTANCE_ID were passed, in which case the accessory
        // lookups below receive null.
        instanceId = arguments?.getString("INSTANCE_ID")

        val act = activity
        val app = act?.application
        // viewModel is set only when the activity and its application are available; onCreateView
        // and onViewCreated read it and rely on this having happened.
        if (app != null) {
            val factory = AppViewModelFactory.getInstance(app)
            val ivm = ViewModelProvider(this, factory)
            viewModel = ivm.get(FilterLifeViewModel::class.java)
            val id = instanceId
            if (id != null) {
                viewModel.accessoryId = id
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val y = DataBindingUtil.inflate<ItemBindingBase>(
            inflater,
            R.layout.air_setting_home_drawer,
            group,
            false
        )
        binding = y
        // Giving the binding a lifecycle owner lets LiveData expressions in the layout update the
        // views.
        y.lifecycleOwner = this
        y.setItem(viewModel)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        val lbm = LocalBroadcastManager.getInstance(hostActivity.applicationContext)
        // Unregistering here pairs with registering in onResume, so the receiver is live only
        // while the fragment is resumed.
        lbm.unregisterReceiver(accessoryReceiver)
    }

    override fun onResume() {
        super.onResume()
        val f = IntentFilter().apply {
            addAction("action.accessory.updated")
            addAction("action.accessory.removed")
        }
        val lbm = LocalBroadcastManager.getInstance(hostActivity.applicationContext)
        lbm.registerReceiver(accessoryReceiver, f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.holder.button.setOnClickListener(FilterClickListener(this, 0))
        binding.holder.label.setOnClickListener(FilterClickListener(this, 1))

        viewModel.iconLive.observe(viewLifecycleOwner) { res ->
            binding.holder.statusIcon.setImageResource(res)
        }
        viewModel.messageLive.observe(viewLifecycleOwner) { res ->
            val tv = binding.holder.statusText
            val template = getString(res)
            // Only the first Stv of the accessory is read. abs makes a negative remaining lifetime
            // format like the positive one, so -30 and 30 give the same text, which fills the
            // template's placeholder.
            val stv = appController.getAccessoryById(instanceId).stvList[0] as Stv
            val hours = LightingUtils.splitDuration(abs(stv.filterRemainingLifetime))
            tv.text = String.format(template, LightingUtils.formatDuration(hours, hostActivity))
        }
        viewModel.expiryLive.observe(viewLifecycleOwner) { res ->
            binding.holder.statusText.text = getString(res)
        }
        viewModel.titleLive.observe(viewLifecycleOwner) {
            // Any emission of titleLive closes the drawer, whatever its value.
            dismiss()
        }
        viewModel.subtitleLive.observe(viewLifecycleOwner) {
            Logger2.flush()
        }
        viewModel.stateLive.observe(viewLifecycleOwner) { msg ->
            DeviceUiUtils.showCustomToast(hostActivity, getString(msg))
        }

        val accessory = appController.getAccessoryById(instanceId)
        // When no accessory is found, the name fields keep their layout text.
        if (accessory != null) {
            val holder = binding.holder
            holder.accessoryName.text =
                DeviceNameResolver.getAccessoryDisplayName(hostActivity, accessory)
            holder.groupName.text = DeviceNameResolver.getGroupDisplayName(
                hostActivity,
                appController.getGroupAt(accessory.getInstanceIdInt())
            )
        }
        // Called after every observer above is attached.
        viewModel.loadFilterState()
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = super.onCreateDialog(bundle) as BottomSheetDialog
        dialog.setOnShowListener(SheetShowListener(1))
        return dialog
    }
}
