/*
 * Shows the shortcut-button list screen. It asks ShortcutViewModel to build the list, then watches
 * the model's LiveData streams: the two list streams rebuild the RecyclerView adapter, and every
 * other stream goes to a FunctionObserver tagged with its own number. createViewModel scopes the
 * model to host2, so every call returns the same instance, and flags set in one place, such as
 * showRemoveDialog, are read later by onResume. onCreate must run before onViewCreated, because it
 * sets fromGatewayDiscovery, which both the list build and the action bar read. The local
 * broadcast receiver is registered only between onResume and onPause.
 */
package app.scene2

import android.app.Dialog
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity
import app.base.BaseBindingFragment
import app.adapter.MultiTypeAdapter2
import app.viewmodel2.AppViewModelFactory
import app.pairing.FunctionObserver
import pairing.ScreenBroadcastReceiver
import app.state2.ToggleState
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.ui.binding.ListFabBinding
import app.util4.AccessoryUtils
import java.util.Locale

/**
 * One click listener serves the settings icon, the back button and the link text, and onClick
 * dispatches by view id.
 */
class ShortcutButtonListFragment : BaseBindingFragment<ListFabBinding, ShortcutViewModel>(), View.OnClickListener {

    var pendingDialog: Dialog? = null
    var deleteDialog: Dialog? = null
    /**
     * Assigned only by showRemoveDialog, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var confirmationDialog: Dialog
    var fromGatewayDiscovery = false

    /** Whether the list was opened from the gateway setup, as the list is built again with it. */
    val shortcutListener get() = fromGatewayDiscovery
    /**
     * Dismissed in onPause if it is still showing, so no dialog outlives the resumed state.
     */
    var visibleDialog: Dialog? = null
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it receives
     * broadcasts only while the fragment is resumed.
     */
    lateinit var broadcastReceiver: ScreenBroadcastReceiver
    /**
     * Replaced by a new adapter on every list emission, not updated in place.
     */
    var adapter: MultiTypeAdapter2? = null

    override fun getVariableId(): Int = 41

    override fun getLayoutId(): Int = R.layout.fragment_shortcut_button_list

    /**
     * ViewModelProvider keeps one ShortcutViewModel per owner, so repeated calls with the same
     * host2 return the cached model rather than a new one.
     */
    override fun createViewModel(): ShortcutViewModel {
        val factory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(host2, factory)[ShortcutViewModel::class.java]
    }

    companion object {

        const val DEFAULT_STATE = 0

        @JvmStatic
        fun showRemoveDialog(
            fragment: ShortcutButtonListFragment,
            accessory: HSAccessory
        ) {
            val iconResID: Int

            // Sound remotes get formatted title and message strings. Every other accessory gets
            // the shortcut-button wording.
            if (AccessoryUtils.isModel40Accessory(accessory)) {
                iconResID =
                    if (AccessoryUtils.isModel40Accessory(accessory))
                        R.drawable.ic_sound_remote_gen_2_64_px_regular_black
                    else R.drawable.ic_sound_remote_64_px_regular

                // The sound_remote_ text is inserted into the remove_ and are_you_sure templates
                // using the device's default locale.
                fragment.confirmationDialog = CommonHelpers.showWarningDialog(
                    iconResID,
                    String.format(
                        Locale.getDefault(),
                        fragment.resources.getString(R.string.remove_),
                        fragment.resources.getString(R.string.sound_remote_)
                    ),
                    String.format(
                        Locale.getDefault(),
                        fragment.resources.getString(R.string.are_you_sure_you_want_to_remov),
                        fragment.resources.getString(R.string.sound_remote_)
                    ),
                    fragment.activity,
                    fragment.resources.getString(R.string.cancel_),
                    fragment.resources.getString(R.string.remove),
                    DialogClickListener(fragment, 3),
                    AccessoryClickListener(
                        fragment,
                        accessory,
                        0
                    )
                )
            } else {
                // Somrig models get their own icon. All other shortcut buttons use the generic
                // black icon.
                iconResID =
                    if (AccessoryUtils.isSomrigModel(accessory)) R.drawable.ic_somrig_shortcut_button_64_regular
                    else R.drawable.ic_shortcut_button_64_black

                val titleString = fragment.getString(R.string.remove_shortcut_button)

                // Somrig models reuse the formatted are_you_sure template. Other models get one
                // fixed sentence.
                val messageString = if (AccessoryUtils.isSomrigModel(accessory)) {
                    String.format(
                        Locale.getDefault(),
                        fragment.resources.getString(R.string.are_you_sure_you_want_to_remov),
                        fragment.resources.getString(R.string.shortcut_button_)
                    )
                } else {
                    fragment.getString(R.string.you_wont_be_able_to_use_this_shortcut_button)
                }

                fragment.confirmationDialog = CommonHelpers.showWarningDialog(
                    iconResID,
                    titleString,
                    messageString,
                    fragment.host2,
                    fragment.getString(R.string.cancel_),
                    fragment.getString(R.string.remove),
                    DialogClickListener(fragment, 4),
                    AccessoryClickListener(fragment, accessory, 1)
                )
            }
            // Both branches end here. These flags are read in onResume, where currentPage 1 with
            // loadingFlag set copies dotOneEditItems into moodItems. The flag is not cleared in
            // this file.
            val vm = fragment.createViewModel()
            vm.currentPage = 1
            vm.loadingFlag.set(true)
            // Runs after confirmationDialog has been assigned in either branch, so the width
            // applies to the dialog just shown.
            LightingUtils.setDialogWidth(fragment.activity, fragment.confirmationDialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        broadcastReceiver = ScreenBroadcastReceiver(this, 3)

        // Empties both shared ToggleState collections each time the fragment is created, so item
        // states left by an earlier screen are not carried into this list.
        ToggleState.getInstance().toggledItemStates.clear()
        ToggleState.getInstance().groupItemStates.clear()
        // Set here, before onViewCreated, because buildShortcutItems and setupActionBar both read
        // it.
        if (host2 is GatewayDiscoveryActivity) fromGatewayDiscovery = true
    }

    /**
     * Sets up the RecyclerView with the given items
     */
    // A missing or unreachable button can't get a scene.
    fun isAccessoryValid(accessory: HSAccessory?): Boolean {
        // Null returns false, and a non-null accessory returns false whenever isBroken is set.
        return accessory != null && !accessory.isBroken
    }

    /**
     * Called by both the sceneShortcutItems and noSceneShortcutItems observers. Each emission
     * builds a fresh adapter over the shared model and resets the layout manager.
     */
    fun setupRecyclerView(items: MutableList<*>) {
        adapter = MultiTypeAdapter2(host2, items, createViewModel())
        binding.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView?.setAdapter(adapter)
    }

    override fun onPause() {
        super.onPause()
        visibleDialog?.let { if (it.isShowing) it.dismiss() }
        // Pairs with the registration in onResume. Without it, each resume would add the receiver
        // again.
        LocalBroadcastManager.getInstance(host2).unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()

        createViewModel().run {
            // Refresh the page that was open when the confirmation dialog was shown
            if (loadingFlag.get()) {
                // Only pages 1 to 4 act, and any other value does nothing. Pages 2, 4 and 3 clear
                // one stream to null, and page 1 copies one stream into another. Each assignment
                // dispatches to the observers attached in onViewCreated while they are active.
                when (currentPage) {
                    2 -> sceneSelectionEditItems.value = null
                    4 -> dotOneItems.value = null
                    3 -> dotTwoEditItems.value = null
                    1 -> {
                        moodItems.value = dotOneEditItems.value
                    }
                }
            }
        }

        // The receiver is told only about accessory updates, removals, new pairings and scene
        // deletions.
        val filter = IntentFilter()
        filter.addAction("action.accessory.updated")
        filter.addAction("action.accessory.removed")
        filter.addAction("action.new.accessory.paired")
        filter.addAction("action.scene.deleted")
        LocalBroadcastManager.getInstance(host2).registerReceiver(broadcastReceiver, filter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there is no binding yet, view setup stops here (setupActionBar reads binding).
        binding ?: return

        setupActionBar()

        // Built before the observers are attached. LiveData delivers its latest value when an
        // observer becomes active, so a value set here still reaches them.
        createViewModel().buildShortcutItems(
            getString(R.string.tradfri_version_1_16_4),
            getString(R.string.shortcut_button_version_2_3_075),
            true,
            fromGatewayDiscovery
        )

        // Observers are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and added again with each new view.
        createViewModel().sceneShortcutItems.observe(viewLifecycleOwner) { setupRecyclerView(it.toMutableList()) }

        // Each DialogActionLambda and its FunctionObserver get the same number, and in this method
        // each number from 0 to 12 is used once. Keep the pairs matched when adding streams.
        createViewModel().singlePressEditItems
            .observe(viewLifecycleOwner, FunctionObserver(DialogActionLambda(this, 0), 0))

        createViewModel().doublePressEditItems
            .observe(viewLifecycleOwner, FunctionObserver(DialogActionLambda(this, 2), 2))

        // A press row's tap (its AssignSceneClickModel) opens the assign screen.
        createViewModel().doublePressItems
            .observe(viewLifecycleOwner, FunctionObserver(DialogActionLambda(this, 1), 1))

        createViewModel().singlePressItems
            .observe(viewLifecycleOwner, FunctionObserver(DialogActionLambda(this, 8), 8))

        // Both list streams feed setupRecyclerView, so whichever emits last decides the adapter
        // contents.
        createViewModel().noSceneShortcutItems
            .observe(viewLifecycleOwner) { setupRecyclerView(it.toMutableList()) }

        createViewModel().dotTwoItems
            .observe(viewLifecycleOwner, FunctionObserver(DialogActionLambda(this, 3), 3))

        createViewModel().dotOneEditItems
            .observe(viewLifecycleOwner, FunctionObserver(DialogActionLambda(this, 5), 5))

        createViewModel().sceneSelectionItems
            .observe(viewLifecycleOwner, FunctionObserver(DialogActionLambda(this, 6), 6))

        createViewModel().sceneSelectionEditItems
            .observe(viewLifecycleOwner, FunctionObserver(DialogActionLambda(this, 4), 4))

        createViewModel().dotOneItems
            .observe(viewLifecycleOwner, FunctionObserver(DialogActionLambda(this, 10), 10))

        createViewModel().longPressItems
            .observe(viewLifecycleOwner, FunctionObserver(DialogActionLambda(this, 9), 9))

        createViewModel().dotTwoEditItems
            .observe(viewLifecycleOwner, FunctionObserver(DialogActionLambda(this, 11), 11))

        createViewModel().moodItems
            .observe(viewLifecycleOwner, FunctionObserver(DialogActionLambda(this, 7), 7))

        // errorMessage goes through the same observer path as the list streams, under number 12.
        createViewModel().errorMessage
            .observe(viewLifecycleOwner, FunctionObserver(DialogActionLambda(this, 12), 12))
    }

    override fun onClick(view: View?) {
        // A null view or an unlisted id matches no branch and does nothing.
        when (view?.id) {
            R.id.settingIconLayout -> {
                val bundle = Bundle()
                // The error type is sent in a bundle together with the troubleshoot event.
                bundle.putInt("SCENE_ERROR_TYPE", 23002)
                host2?.handleEvent(bundle, "SCENE_TROUBLESHOOT_EVENT")
            }
            R.id.left_navigation_btn -> host2.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            R.id.tv_link -> host2.handleEvent(null, "SHORTCUT_BUTTON_DESC")
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()

        actionBarLayout.run {
            visibility = View.VISIBLE
            alpha = 1f
        }

        // INVISIBLE keeps the icon's layout space, so the action bar does not shift during gateway
        // discovery.
        settingIconLayout.visibility = if (!fromGatewayDiscovery) View.VISIBLE else View.INVISIBLE
        settingIcon.run {
            visibility = if (!fromGatewayDiscovery) View.VISIBLE else View.INVISIBLE
            setImageResource(R.drawable.ic_unknown_icon)
        }
        settingIconLayout.setOnClickListener(this)

        leftNavButton.visibility = View.VISIBLE
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black)
        leftNavButton.setOnClickListener(this)
        // The activity's placeholder bar is hidden so that only this fragment's action bar shows.
        activity?.findViewById<View?>(R.id.actionBarLayoutDummy)?.visibility = View.GONE

        setActionBarTitleRes(R.string.shortcut_button_)

        // OR-ing in the underline flag keeps the link text's existing paint flags.
        binding.includedBinding.linkText.paintFlags =
            Paint.UNDERLINE_TEXT_FLAG or binding.includedBinding.linkText.paintFlags

        binding.includedBinding.linkText.setOnClickListener(this)

        leftNavButton.setContentDescription("ic_back")
        setActionBarInfoDescription("ShortcutButton_header")

        // Reads binding, which is why onViewCreated returns early when binding is missing. The
        // drawable is resolved with the host activity's theme.
        binding.includedBinding.emptyShortcutImg.setImageDrawable(
            resources.getDrawable(
                R.drawable.shortcut_button_empty_new,
                host2.theme
            )
        )
    }
}
