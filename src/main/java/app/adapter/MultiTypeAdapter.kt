/*
 * Backs several unrelated lists with one adapter class: each constructor overload fixes a mode
 * number in viewType and parks its two arguments in source and extra, whose types depend on that
 * mode. Every callback switches on the mode and casts source or extra back to what that
 * constructor stored, so a value of the wrong type fails with a cast exception at the first
 * callback that reads it. Modes 1, 3 and 4 leave binding to the holder's bindItem, modes 0, 2 and
 * 5 fill the row views here, and mode 6 adds a footer row after its list. Binding a mode-5 row can
 * also save app state and start a token request.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.appcompat.app.AppCompatActivity
import app.adapterholder.MultiTypeViewHolder
import app.data3.GatewayRepository
import app.qualadex.ManageQualaDexModel
import app.features.FeatureViewHolder
import app.install.callbacks.ResultCallbackAdapter
import app.integration.SmartAssistantFragment
import app.itemholder.ItemViewHolder
import app.layout.LightingUtils
import app.model.InstructionInfo
import app.model.SearchState
import app.pairing.AddDeviceFragment
import pairing.AddAccessoryFragment
import app.passcode.ui.IntegrationTypeViewHolder
import app.safety.SafetyViewHolder
import app.state2.DeviceIcons
import app.state2.DeviceNameResolver
import app.support.TextHelpers
import app.ui.binding.AccessoryGroupItemBinding
import app.ui.binding.CategoryItemBinding
import app.ui.binding.ConstraintTextBinding
import app.ui.binding.ImageTextBinding
import app.ui.binding.InfoCardBinding
import app.ui.groups.AddDeviceFooterHolder
import app.ui.groups.OrderedGroupBinder
import app.ui.groups.OrderedGroupViewHolder
import app.ui.BaseViewHolder
import app.ui.Refreshable
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.ProfileScope
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.common.layout.BackwardCompatibilityLayout
import com.selravik.tradfri.lighting.ipso.AirSetting
import com.selravik.tradfri.lighting.ipso.BlindSetting
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.LightSetting
import com.selravik.tradfri.lighting.ipso.PlugSetting
import com.selravik.tradfri.lighting.ipso.SpeakerSetting
import com.selravik.tradfri.lighting.shared.manager.AccessoryListManager
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import app.cookies.SettingsFragment
import smarthome.AssistantLinkController
import state.ValueHolder
import ui.callback.IntCallback
import java.util.ArrayList

/**
 * Adapter shared by several lists; [viewType] selects which list it backs and
 * how [source] and [extra] are read.
 */
class MultiTypeAdapter : Refreshable {
    /**
     * The constructor fixes the mode: 0 is (Context, AccessoryListManager), 1 is (AddAccessoryFragment,
     * list), 2 is (Context, list), 3 is (Context, list, SettingsFragment), 4 is (list,
     * IntCallback), 5 is (AppCompatActivity, AssistantLinkController) and 6 is (list,
     * AddDeviceFragment). This is not the per-row type that onCreateViewHolder receives.
     */
    val viewType: Int
    /**
     * What source and extra hold by mode: 0 a Context and the AccessoryListManager; 1 the
     * AddAccessoryFragment and the row list; 2 a LayoutInflater and the row list; 3 the row list
     * and the SettingsFragment; 4 the row list and the IntCallback; 5 the activity and the
     * AssistantLinkController; 6 the row list and the AddDeviceFragment. Code that reads either
     * field has to go by viewType first.
     */
    @JvmField
    val source: Any?
    @JvmField
    val extra: Any?

    constructor(list: ArrayList<*>, devices: IntCallback?) {
        // Mode 4 counts its rows from source and leaves binding to the holder, so the callback in
        // extra is reachable here only through host.
        viewType = 4
        source = list
        extra = devices
    }

    /**
     * Mode 3: every list element must be a ManageQualaDexModel, because getItemViewType casts each
     * one to read its category.
     */
    constructor(context: Context, manageDeviceListModel: ArrayList<*>, fragment: SettingsFragment?) {
        viewType = 3
        source = manageDeviceListModel
        extra = fragment
    }

    /**
     * Mode 1 reverses the usual order: the fragment goes in source and the list in extra, and
     * getItemCount reads the size from extra, so the list must be non-null by the time the adapter
     * is counted.
     */
    constructor(mPresenter: AddAccessoryFragment, list: ArrayList<*>?) {
        viewType = 1
        source = mPresenter
        extra = list
    }

    /**
     * Mode 5 takes no row list; the row count and each row's data come from the controller's
     * smartAssistantList.
     */
    constructor(activityHost: AppCompatActivity?, mPresenter: AssistantLinkController) {
        viewType = 5
        source = activityHost
        extra = mPresenter
    }

    /**
     * Mode 6: every list element must be a SearchState, and one footer row is shown after the last
     * of them.
     */
    constructor(deviceUIInfoList: ArrayList<*>, fragment: AddDeviceFragment?) {
        viewType = 6
        source = deviceUIInfoList
        extra = fragment
    }

    /**
     * Mode 2 builds the inflater once here and onCreateViewHolder reuses it; the list in extra
     * must hold InstructionInfo objects.
     */
    constructor(context: Context?, list: ArrayList<*>?) {
        viewType = 2
        source = LayoutInflater.from(context)
        extra = list
    }

    /**
     * Mode 0: rows are the manager's valueHolders, and the Context in source is used to inflate
     * each row.
     */
    constructor(context: Context?, accessoryList: AccessoryListManager?) {
        viewType = 0
        source = context
        extra = accessoryList
    }

    /**
     * Row count per mode; mode 6 counts one more than its list for the footer, e.g. 4 search
     * results give 5 rows.
     */
    override fun getItemCount(): Int =
        when (viewType) {
            // A manager whose valueHolders is null shows an empty list instead of failing.
            0 -> (extra as AccessoryListManager).valueHolders?.size ?: 0
            1 -> (extra as ArrayList<*>).size
            2 -> (extra as ArrayList<*>).size
            3 -> (source as ArrayList<*>).size
            4 -> (source as ArrayList<*>).size
            5 -> {
                val controller = extra as AssistantLinkController
                controller.smartAssistantList.size
            }
            else -> (source as ArrayList<*>).size + 1
        }

    /**
     * In mode 6 the position itself is the id, so a row's id changes whenever rows before it are
     * added or removed.
     */
    override fun getItemId(position: Int): Long =
        if (viewType == 6) position.toLong() else super.getItemId(position)

    /**
     * Only modes 3 and 6 report their own row types; every other mode uses the inherited result.
     */
    override fun getItemViewType(position: Int): Int =
        when (viewType) {
            // The row type is the ordinal of the element's category; holder creation for mode 3
            // ignores it and inflates the same layout for every row.
            3 -> ((source as ArrayList<*>)[position] as ManageQualaDexModel).category.ordinal
            6 -> {
                val searchResults = source as ArrayList<*>
                // The position equal to the list size is the footer and gets type 3; data rows use
                // their SearchState total. With two results of totals 1 and 2, positions 0, 1 and
                // 2 get types 1, 2 and 3.
                if (position == searchResults.size) 3 else (searchResults[position] as SearchState).total
            }
            else -> super.getItemViewType(position)
        }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                // Mode 0 row: the divider depends on the position, and the text and icon on the
                // kind of setting the ValueHolder at this position wraps.
                val binder = holder as AccessoryNameHolder
                val iconView = binder.iconView
                val view1 = binder.divider
                val textView = binder.nameText
                val adapter = binder.adapter
                val accessoryList = extra as AccessoryListManager
                val gatewayRepository = accessoryList.gatewayRepository as GatewayRepository
                val valueHolders = accessoryList.valueHolders as ArrayList<*>
                val device = valueHolders[position] as ValueHolder
                // With three holders only position 2 hides its divider; the else branch restores
                // it on a recycled view.
                if (position == valueHolders.size - 1) {
                    view1.visibility = View.GONE
                } else {
                    view1.visibility = View.VISIBLE
                }
                val obj = device.value

                // getString and getDrawable below resolve against the Context held as source by
                // the holder's adapter, which for a holder made by this adapter in mode 0 is the
                // constructor's Context.
                with(adapter.source as Context) {
                    when(obj) {
                        is SpeakerSetting -> {
                            // For speakers max is used as a count: 1 picks the singular message,
                            // above 1 the plural, each formatted with the count; 0 or less leaves
                            // the text as it was.
                            val failingDevices = device.max
                            if (failingDevices == 1) {
                                textView.text = String.format(
                                    getString(R.string.speaker_unreachable_error),
                                    failingDevices
                                )
                            } else if (failingDevices > 1) {
                                textView.text = String.format(
                                    getString(R.string.speakers_unreachable_error),
                                    failingDevices
                                )
                            }
                            iconView.setImageDrawable(getDrawable(R.drawable.ic_speaker_24_black))
                        }
                        else -> {
                            // Each supported setting is resolved to its accessory through the
                            // gateway repository by instance id; any other value type leaves
                            // accessory null, and that null is still passed to bindName and the
                            // icon lookup.
                            val accessory: HSAccessory? = when (obj) {
                                is LightSetting -> gatewayRepository.getAccessoryById(obj.getInstanceId())
                                is BlindSetting -> gatewayRepository.getAccessoryById(obj.instanceId)
                                is PlugSetting -> gatewayRepository.getAccessoryById(obj.instanceId)
                                is AirSetting -> gatewayRepository.getAccessoryById(obj.instanceId)
                                else -> null
                            }
                            when {
                                // min picks the message: 2, 3 and 4 use the unexpected-error
                                // string, 1 the not-reachable string; any other value binds no
                                // name.
                                device.min == 3 || device.min == 4 -> {
                                    binder.bindName(R.string.device_unexpected_error, accessory)
                                }

                                device.min == 2 -> {
                                    binder.bindName(R.string.device_unexpected_error, accessory)
                                }

                                device.min == 1 -> {
                                    binder.bindName(R.string.device_name_not_reachable, accessory)
                                    // Only the not-reachable case also passes the accessory's
                                    // display name and the _unreachable suffix to
                                    // setDescriptionConcat for the name view.
                                    val fullName =
                                        DeviceNameResolver.getAccessoryDisplayName(this, accessory)
                                    TextHelpers.setDescriptionConcat(
                                        fullName,
                                        "_unreachable",
                                        textView
                                    )
                                }

                            }
                            // The icon is set for every non-speaker row, including when accessory
                            // is null.
                            iconView.setImageDrawable(
                                DeviceIcons.getAccessoryDrawable(
                                    this,
                                    accessory,
                                    89004
                                )
                            )
                        }
                    }
                }
            }
            1 -> {
                // Modes 1, 3 and 4 leave all binding to the holder, which receives only the
                // position.
                val itemViewHolder = holder as ItemViewHolder
                itemViewHolder.bindItem(position)
            }
            2 -> {
                val instructionViewHolder = holder as SafetyViewHolder
                // Mode 2 rows copy the icon and description of the InstructionInfo at this
                // position.
                val instruction = (extra as ArrayList<*>)[position] as InstructionInfo
                instructionViewHolder.imageView.setImageDrawable(instruction.icon)
                instructionViewHolder.textView.text = instruction.description
            }
            3 -> {
                val itemViewHolder = holder as ItemViewHolder
                itemViewHolder.bindItem(position)
            }

            4 -> {
                val itemViewHolder = holder as ItemViewHolder
                itemViewHolder.bindItem(position)
            }

            5 -> {
                val smartAssistantHolder = holder as IntegrationTypeViewHolder
                val host = smartAssistantHolder.host
                // The host's source is the AppCompatActivity given to the mode-5 constructor. When it
                // is null, the version and title strings resolve to null.
                val context = host.source as Context?
                val rootView = smartAssistantHolder.itemView
                // The gateway repository, app data manager and fragment are all taken from the
                // controller through these casts, so the controller must carry them before any row
                // is bound.
                val controller = extra as AssistantLinkController
                val gatewayRepository = controller.wakeLock as GatewayRepository
                val dataManager = controller.context as AppDataManager
                val fragment = controller.host as SmartAssistantFragment
                val smartAssistantList = controller.smartAssistantList
                // The row's entry in smartAssistantList; its apiRequest and apiStatus choose
                // everything below, and some branches write back to it.
                val integrationItem = smartAssistantList[position]
                val integrationType = integrationItem.integrationType

                // Position 0 is Google Assistant, position 1 is Alexa
                if (position == 0) { // Google Assistant
                    val icon = smartAssistantHolder.icon
                    icon.setImageResource(R.drawable.integration_google)
                    icon.contentDescription = "google_icon1"
                    icon.visibility = View.VISIBLE
                    val imageView = smartAssistantHolder.arrowView
                    imageView.contentDescription = "google_home_arrow"
                    val backCompatLayout = rootView as BackwardCompatibilityLayout
                    val versionInfo = context?.resources?.getString(R.string.tradfri_version_1_3)
                    backCompatLayout.updateOverlay(versionInfo)

                    // apiRequest 2 selects the branch whose 1347 case shows the finding title; its
                    // three status values show progress, finish the request or show the orange
                    // dot, and any other status changes nothing here.
                    if (integrationItem.apiRequest == 2) {
                        when (integrationItem.apiStatus) {
                            1347 -> {
                                smartAssistantHolder.showProgress()
                                smartAssistantHolder.titleView.text = host.source?.getString(R.string.finding_google_home_)
                            }
                            // Setting apiRequest to 0 means the next bind of this row takes the
                            // else branch instead of repeating this completion step.
                            1348 -> {
                                integrationItem.apiRequest = 0
                                smartAssistantHolder.updateTitle(integrationType)
                                smartAssistantHolder.hideProgress()
                                smartAssistantHolder.arrowView.visibility = View.VISIBLE
                                // Passes this row's position, 0, to the fragment once the request
                                // completes.
                                fragment.postBindingUpdate(0)
                            }
                            1349 -> {
                                smartAssistantHolder.updateTitle(integrationType)
                                smartAssistantHolder.showStatus(R.drawable.circular_view_orange, "status_red_alexa_assistant")
                            }
                        }
                    } else {
                        // The title is restored before the status is shown, whatever the apiStatus
                        // value.
                        smartAssistantHolder.updateTitle(integrationType)
                        when (integrationItem.apiStatus) {
                            1346 -> {
                                // A token failure shows the orange dot without consulting the
                                // gateway.
                                if (integrationItem.accessTokenFailure) {
                                    smartAssistantHolder.showStatus(R.drawable.circular_view_orange, "status_orange_google_assistant")
                                } else {
                                    val status = gatewayRepository.gatewayDetails.googleHomePairStatus
                                    // A pair status of 0 clears progress and the dot, shows the
                                    // arrow and records state 1901 on entry 0, which is this row's
                                    // item; any other value goes through the app state below.
                                    if (status == 0) {
                                        smartAssistantHolder.hideProgress()
                                        smartAssistantHolder.arrowView.visibility = View.VISIBLE
                                        smartAssistantHolder.statusDot.visibility = View.GONE
                                        controller.smartAssistantList[0].integrationState = 1901
                                    } else {
                                        // Read, change and save: the whole app state is loaded,
                                        // one field set and written back before the controller
                                        // updates the icon.
                                        var appData = dataManager.getAppState()
                                        appData.googleHomeStatus = 1503
                                        dataManager.saveAppState(appData)
                                        controller.updateStatusIcon(smartAssistantHolder)
                                    }
                                }
                            }
                            1347 -> {
                                smartAssistantHolder.showLoadingState()
                            }
                            1348 -> {
                                smartAssistantHolder.hideProgress()
                                // After the request finishes, integrationState 1905 gives the
                                // green dot and any other state the orange one.
                                if (integrationItem.integrationState == 1905) {
                                    smartAssistantHolder.showStatus(R.drawable.circular_view, "status_green_google_assistant")
                                } else {
                                    smartAssistantHolder.showStatus(R.drawable.circular_view_orange, "status_orange_google_assistant")
                                }
                            }
                            1349 -> {
                                smartAssistantHolder.showStatus(R.drawable.circular_view_orange, "status_red_alexa_assistant")
                            }
                            1350 -> {
                                controller.updateStatusIcon(smartAssistantHolder)
                            }
                        }
                        smartAssistantHolder.titleView.contentDescription = "google_assistant"
                    }

                } else if (position == 1) { // Alexa
                    val icon2 = smartAssistantHolder.icon
                    icon2.setImageResource(R.drawable.integration_alexa)
                    icon2.contentDescription = "alexa_icon1"
                    icon2.visibility = View.VISIBLE
                    val imageView2 = smartAssistantHolder.arrowView
                    imageView2.contentDescription = "amazon_alexa_arrow"
                    val backCompatLayout2 = rootView as BackwardCompatibilityLayout
                    val versionInfo2 = context?.resources?.getString(R.string.tradfri_version_1_2)
                    backCompatLayout2.updateOverlay(versionInfo2)

                    // Same branch structure as position 0, with the second integration's strings
                    // and index 1.
                    if (integrationItem.apiRequest == 2) {
                        when (integrationItem.apiStatus) {
                            1347 -> {
                                smartAssistantHolder.showProgress()
                                smartAssistantHolder.titleView.text = host.source?.getString(R.string.finding_amazon_alexa)
                            }
                            1348 -> {
                                smartAssistantHolder.showProgress()
                                smartAssistantHolder.hideProgress()
                                smartAssistantHolder.arrowView.visibility = View.VISIBLE
                                smartAssistantHolder.updateTitle(integrationType)
                                // apiRequest is reset after the title update but still before
                                // postBindingUpdate(1), so the next bind of this row takes the
                                // else branch.
                                integrationItem.apiRequest = 0
                                fragment.postBindingUpdate(1)
                            }
                            1349 -> {
                                smartAssistantHolder.updateTitle(integrationType)
                                smartAssistantHolder.showStatus(R.drawable.circular_view_orange, "status_red_alexa_assistant")
                            }
                        }
                    } else {
                        smartAssistantHolder.updateTitle(integrationType)
                        when (integrationItem.apiStatus) {
                            1346 -> {
                                if (integrationItem.accessTokenFailure) {
                                    smartAssistantHolder.showStatus(R.drawable.circular_view_orange, "status_orange_alexa")
                                } else {
                                    // Unlike position 0, a nonzero pair status here saves app
                                    // state, reports the timeout to the controller, logs event
                                    // 1253 and asks AuthorizationManager for a token with the
                                    // profile scope, handing the result to a ResultCallbackAdapter
                                    // around the fragment.
                                    val status = gatewayRepository.gatewayDetails.alexaPairStatus
                                    if (status == 0) {
                                        smartAssistantHolder.hideProgress()
                                        smartAssistantHolder.arrowView.visibility = View.VISIBLE
                                        smartAssistantHolder.statusDot.visibility = View.GONE
                                        controller.smartAssistantList[1].integrationState = 1901
                                    } else {
                                        var appData = dataManager.getAppState()
                                        appData.alexaApisStatus = 1306
                                        dataManager.saveAppState(appData)
                                        controller.onAlexaTimeout()
                                        fragment.logEvent(1253, 1, 1, null)
                                        // These steps run on every bind that meets this state, so
                                        // rebinding the row repeats the save, the log and the
                                        // token request.
                                        AuthorizationManager.getToken(fragment.activityContext,
                                            arrayOf(ProfileScope()), ResultCallbackAdapter(fragment))
                                    }
                                }
                            }
                            1347 -> {
                                smartAssistantHolder.showLoadingState()
                            }
                            1348 -> {
                                smartAssistantHolder.hideProgress()
                                if (integrationItem.integrationState == 1905) {
                                    smartAssistantHolder.showStatus(R.drawable.circular_view, "status_green_alexa")
                                } else {
                                    smartAssistantHolder.showStatus(R.drawable.circular_view_orange, "status_orange_alexa")
                                }
                            }
                            1349 -> {
                                smartAssistantHolder.showStatus(R.drawable.circular_view_orange, "status_red_alexa_assistant")
                            }
                            1350 -> {
                                // Status 1350 marks the item with apiRequest 1 and starts the same
                                // timeout, log and token steps, without touching app state.
                                integrationItem.apiRequest = 1
                                controller.onAlexaTimeout()
                                fragment.logEvent(1253, 1, 1, null)
                                AuthorizationManager.getToken(fragment.activityContext,
                                    arrayOf(ProfileScope()), ResultCallbackAdapter(fragment))
                            }
                        }
                        smartAssistantHolder.titleView.contentDescription = "alexa"
                    }
                }

                // The divider shows under every row but the last: with two items, position 0 shows
                // it and position 1 hides it.
                val shouldShowDivider = position < controller.smartAssistantList.size - 1
                LightingUtils.setVisibleOrGone(smartAssistantHolder.divider, shouldShowDivider)
            }

            else -> {
                // Mode 6: data rows pick the holder class by SearchState total, matching the row
                // type getItemViewType gave them, so the holder created for that type is the one
                // cast here.
                val state = holder as ItemViewHolder
                val searchResults = source as ArrayList<*>
                if (position == searchResults.size) {
                    // The footer row has nothing to bind.
                    state as AddDeviceFooterHolder
                } else {
                    // Total 1 rows were created as OrderedGroupBinder, every other total as
                    // OrderedGroupViewHolder.
                    if ((searchResults[position] as SearchState).total == 1) {
                        val itemViewHolder = state as OrderedGroupBinder
                        itemViewHolder.bindItem(position)
                    } else {
                        val binder = state as OrderedGroupViewHolder
                        binder.bindItem(position)
                    }
                }
            }
        }
    }

    /**
     * The viewType parameter is the row type; the when switches on this.viewType, the mode, and
     * only the fallback branch for mode 6 reads the parameter.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): BaseViewHolder =
        when (this.viewType) {
            0 -> {
                // Mode 0 inflates from the Context stored as source; modes 1, 3, 4, 5 and 6 use
                // the parent's context and mode 2 its stored inflater.
                val layoutInflater = LayoutInflater.from(source as Context)
                val view: View =
                    layoutInflater.inflate(R.layout.failed_to_activate_accessory_list_item, group, false)
                AccessoryNameHolder(this, view)
            }
            1 -> {
                val from = LayoutInflater.from(group.context)
                val cardRowBinding: ImageTextBinding =
                    DataBindingUtil.inflate(from, R.layout.item_accessory_card_row, group, false)
                MultiTypeViewHolder(this, cardRowBinding)
            }
            2 -> {
                val view2: View =
                    (source as LayoutInflater).inflate(R.layout.item_safety_instruction, group, false)
                SafetyViewHolder(view2)
            }
            3 -> {
                val from2 = LayoutInflater.from(group.context)
                val manageDeviceListBinding: CategoryItemBinding =
                    DataBindingUtil.inflate(from2, R.layout.manage_device_list, group, false)
                MultiTypeViewHolder(this, manageDeviceListBinding)
            }
            4 -> {
                val layoutInflater2 = LayoutInflater.from(group.context)
                val adapterSelectRemoteBinding: AccessoryGroupItemBinding =
                    DataBindingUtil.inflate(layoutInflater2, R.layout.adapter_select_remote, group, false)
                // Mode 4 creates a FeatureViewHolder, which binding later casts to ItemViewHolder.
                FeatureViewHolder(this, adapterSelectRemoteBinding)
            }
            5 -> {
                val context = group.context

                val assistantItemView = LayoutInflater.from(context).inflate(R.layout.smart_assistant_list_item, group, false)

                // Each required child is looked up by id, and a missing one throws a
                // NullPointerException naming that id, so the layout must keep all of them.
                val divider = ViewBindings.findChildViewById<View>(assistantItemView, R.id.divider)
                    ?: throw NullPointerException("Missing required view with ID: ${assistantItemView.resources.getResourceName(R.id.divider)}")
                val icon = ViewBindings.findChildViewById<ImageView>(assistantItemView, R.id.image_left)
                    ?: throw NullPointerException("Missing required view with ID: ${assistantItemView.resources.getResourceName(R.id.image_left)}")
                val titleView = ViewBindings.findChildViewById<TextView>(assistantItemView, R.id.integration_item_name)
                    ?: throw NullPointerException("Missing required view with ID: ${assistantItemView.resources.getResourceName(R.id.integration_item_name)}")
                val arrowView = ViewBindings.findChildViewById<ImageView>(assistantItemView, R.id.iv_arrow)
                    ?: throw NullPointerException("Missing required view with ID: ${assistantItemView.resources.getResourceName(R.id.iv_arrow)}")
                val statusDot = ViewBindings.findChildViewById<View>(assistantItemView, R.id.iv_status)
                    ?: throw NullPointerException("Missing required view with ID: ${assistantItemView.resources.getResourceName(R.id.iv_status)}")
                val statusLayout = ViewBindings.findChildViewById<ConstraintLayout>(assistantItemView, R.id.layout_integration)
                    ?: throw NullPointerException("Missing required view with ID: ${assistantItemView.resources.getResourceName(R.id.layout_integration)}")
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(assistantItemView, R.id.progress)
                    ?: throw NullPointerException("Missing required view with ID: ${assistantItemView.resources.getResourceName(R.id.progress)}")

                // The layout's root must be a BackwardCompatibilityLayout; binding casts it again
                // to update the version overlay.
                val integrationRootView = assistantItemView as BackwardCompatibilityLayout
                val integrationHolder = IntegrationTypeViewHolder(this, integrationRootView)
                integrationHolder.icon = icon
                integrationHolder.arrowView = arrowView
                integrationHolder.progressBar = progressBar
                integrationHolder.titleView = titleView
                integrationHolder.statusDot = statusDot
                integrationHolder.divider = divider

                integrationHolder
            }
            else -> {
                // Row types from getItemViewType: 1 gives the group binder, 3 the footer, any
                // other total the feature-card holder.
                if (viewType != 1) {
                    if (viewType != 3) {
                        val from5 = LayoutInflater.from(group.context)
                        val accessoryFeatureBinding: InfoCardBinding =
                            DataBindingUtil.inflate(from5, R.layout.item_accessory_feature_type, group, false)
                        OrderedGroupViewHolder(this, accessoryFeatureBinding)
                    } else {
                        val fview: View? = LayoutInflater.from(group.context)
                            .inflate(R.layout.add_device_footer_view, group, false)
                        // A null inflation result is reported with the message rootView; the
                        // footer's root must be a ConstraintLayout.
                        if (fview == null) {
                            throw NullPointerException("rootView")
                        }
                        AddDeviceFooterHolder(fview as ConstraintLayout)
                    }
                } else {
                    val from6 = LayoutInflater.from(group.context)
                    val accessoryGroupBinding: ConstraintTextBinding =
                        DataBindingUtil.inflate(from6, R.layout.item_accessory_group, group, false)
                    OrderedGroupBinder(this, accessoryGroupBinding)
                }
            }
        }

    /** The screen a list's rows report to: the add-device screen in mode 6. */
    val host: Any? get() = extra

    companion object {
        /**
         * Same value as the mode set by the (Context, AccessoryListManager) constructor.
         */
        const val KIND_FAILED_ACCESSORY: Int = 0
    }
}
