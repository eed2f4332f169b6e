/*
 * Screen shown while the gateway searches for a light to join, with a rotating searching icon and
 * an embedded video. A local broadcast receiver, registered only between onResume and onPause,
 * turns gateway notifications into events on the activity-scoped RemoteApiViewModel.
 * onActivityCreated subscribes ClassicJoinEventHandler instances to those events, and they show
 * the room dialogs or leave the screen. Classic join mode is switched on when the gateway reports
 * it off and switched off inside isNavigationRoot.
 */
package pairing

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseBindingFragment
import app.ui.binding.FragmentClassicInstructionBinding
import app.pairing.FunctionObserver
import app.viewmodel2.AppViewModelFactory
import app.layout.LightingUtils
import com.selravik.tradfri.lighting.R
import app.state2.DeviceIcons
import app.belbelix.RemoteApiViewModel

class ClassicInstructionFragment : BaseBindingFragment<FragmentClassicInstructionBinding, RemoteApiViewModel>() {

    private lateinit var binding15: FragmentClassicInstructionBinding

    /**
     * ClassicJoinEventHandler stores the current dialog here, and ChoiceDialogListener and
     * MoveToRoomClickListener dismiss it through this field. It stays null until a dialog is
     * created.
     */
    var dialog6: Dialog? = null

    /**
     * Created once in onCreate, so onResume and onPause register and unregister the same instance.
     */
    private lateinit var broadcastReceiver: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        broadcastReceiver = object : BroadcastReceiver() {
            // A joined light goes to the room dialogs: the new room the gateway put it in, or the
            // rooms it can be moved into. A time-out leaves the screen.
            override fun onReceive(context: Context?, intent: Intent) {
                val viewModel = createViewModel()
                if (intent.action == "action.time.out") {
                    // resultEvent is observed by ClassicJoinEventHandler field 3, which posts
                    // EVENT_BACK_KEY_PRESSED without reading this null value.
                    viewModel.resultEvent.setValue(null)
                    return
                }
                // A paired broadcast without INSTANCE_ID is dropped without posting any event.
                val instanceId = intent.getStringExtra("INSTANCE_ID") ?: return
                val group = cacheManager.getGroupForAccessory(instanceId)
                val bundle = Bundle()
                bundle.putString("INSTANCE_ID", instanceId)
                if (group != null) {
                    bundle.putString("GROUP_NAME", group.name)
                    // errorEvent carries the case where a group was found: handler field 1 builds
                    // the new-room dialog from GROUP_NAME.
                    viewModel.errorEvent.setValue(bundle)
                } else {
                    // The recent groups travel as a Serializable, and handler field 2 casts them
                    // back to a list of HSGroup for the room picker.
                    bundle.putSerializable("GROUP_TYPE", cacheManager.getRecentGroups())
                    viewModel.successEvent.setValue(bundle)
                }
            }
        }

        //Initialize view model
        createViewModel()
    }

    override fun onPause() {
        super.onPause()
        val localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity.applicationContext)
        // Unregistered on every pause, so broadcasts that arrive while the screen is paused are
        // not handled.
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        val filter: IntentFilter = IntentFilter()
        filter.addAction("action.time.out")
        filter.addAction("action.new.accessory.paired")
        val localBroadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity.applicationContext)
        // Uses the same application-context LocalBroadcastManager that onPause unregisters from.
        localBroadcastManager.registerReceiver(broadcastReceiver, filter)
    }

    override fun getVariableId(): Int {
        return 41
    }

    /**
     * Get the layout id of this page
     *
     * @return
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_classic_instruction
    }

    /**
     * Need to create a view model for the current fragment
     *
     * @return - view model
     */
    override fun createViewModel(): RemoteApiViewModel {
        val factory: AppViewModelFactory = AppViewModelFactory.getInstance(application)
        // Scoped to the hosting activity, so the receiver and every call here get the same
        // instance, shared with other fragments of that activity.
        return ViewModelProvider(mActivity, factory).get(RemoteApiViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //Initialize view binding
        binding15 = binding!!

        val webView: WebView = binding15.webView
        // JavaScript and a WebChromeClient are enabled so that the embedded player in the iframe
        // below can run.
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = WebChromeClient()
        //The data should be String
        val data: String = "<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/mJm9YpPrGzk\" \n    title=\"YouTube video player\" frameborder=\"0\" allow=\"accelerometer; autoplay; \n    clipboard-write; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen>\n</iframe>"

        //set data
        webView.loadData(data, "text/html", "utf-8")

        //Set view
        val toolbar = binding15.toolbar
        toolbar.titleText.text= resources.getString(R.string.searching)
        LightingUtils.startRotatingAnimation(binding15.toolbar.imageView)

        setupActionBar()

        var accessoryType: String? = null
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            accessoryType = arguments.getString("PAIR_ACCESSORY_TYPE")
        }
        // accessoryType stays null when there are no arguments or no PAIR_ACCESSORY_TYPE key, and
        // that null is passed on to getTypeNameResId.
        val nameResId: Int = DeviceIcons.getTypeNameResId(accessoryType)
        setActionBarTitleRes(nameResId)

        // Each event gets its own ClassicJoinEventHandler. Field 0 forwards loadingEvent data as
        // CLASSIC_JOIN_DONE_CLICKED, fields 1 and 2 build the room dialogs, and field 3 leaves the
        // screen.
        createViewModel().loadingEvent.observe(viewLifecycleOwner,
                FunctionObserver(ClassicJoinEventHandler(this, 0), 15))

        createViewModel().errorEvent.observe(viewLifecycleOwner,
                FunctionObserver(ClassicJoinEventHandler(this, 1), 15))

        createViewModel().successEvent.observe(viewLifecycleOwner,
                FunctionObserver(ClassicJoinEventHandler(this, 2), 15))

        createViewModel().resultEvent.observe(viewLifecycleOwner, FunctionObserver(ClassicJoinEventHandler(this, 3), 15))
        val apiViewModel = createViewModel()
        // Join mode is switched on only when the gateway's classicJoinMode is zero or negative;
        // otherwise setRemoteState is not called.
        if (apiViewModel.dataManager2.getGatewayDetails().classicJoinMode <= 0) {
            apiViewModel.setRemoteState(true, false)
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()

        // Back btn
        val navButton: ImageView = leftNavButton!!
        LightingUtils.setVisibleOrGone(navButton, true)
        navButton.setImageResource(R.drawable.ic_arrow_back_black)
        navButton.setOnClickListener(DialogActionListener(this, 1))
    }

    override
    fun isNavigationRoot(): Boolean {

        // Asking this fragment whether it is a navigation root also switches classic join mode
        // off, the reverse of the call in onActivityCreated, and does so every time it is queried.
        createViewModel().setRemoteState(false, true)
        return false
    }
}
