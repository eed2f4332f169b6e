/*
 * Drives one RecyclerView adapter in four modes chosen by its constructor: speaker checkboxes for
 * a timer (mode 0), scene choice for a shortcut button (mode 1), install instructions (mode 2) and
 * group reordering (mode 3). The untyped fields items, dropdownItems, helper and tag hold
 * different objects in each mode. Every count, view type, create and bind step casts them by
 * switching on mode, so they assume the mode the constructor set. Row holders reach back into
 * these fields through their owner adapter; for example, SpeakerViewHolder reads the timer editor
 * and listener, and LabelHolder takes its Context from helper. In mode 3 the constructor prunes
 * the group list before any row is counted.
 */
package app.devicelist2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.databinding.DataBindingUtil
import app.adapter.LabelHolder
import app.adapter.SceneViewHolder
import app.adapterholder.MultiTypeViewHolder
import app.analytics.Logger2
import androidx.appcompat.app.AppCompatActivity
import app.base.SingleLiveEvent
import app.data3.GatewayRepository
import fonts.FontLoader
import app.gateway.BaseGatewayActivity
import app.itemholder.ItemViewHolder
import app.layout.LightingUtils
import app.listener.PositionListener
import app.logfilter.MessageInfo
import listeners.SelectionValidator
import app.scene.edit.ShortcutSceneBinder
import app.state.SpeakerSelection
import app.state2.DeviceIcons
import app.state2.DeviceNameResolver
import app.support.TextHelpers
import app.timer2.SmartTaskTimerEditor
import app.ui.BaseViewHolder
import app.ui.IncludedLayouts
import app.ui.Refreshable
import app.ui.binding.DetailBinding
import app.ui.binding.RowViews
import app.ui.binding.SingleButtonBinding
import app.ui.binding.TripleTextBinding
import app.ui.groups.ReorderGroupViewHolder
import app.util.ViewLookup
import app.util4.AccessoryUtils
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.Action
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.HSGroup
import com.selravik.tradfri.lighting.ipso.Scene
import com.selravik.tradfri.lighting.ipso.SpeakerGroup
import com.selravik.tradfri.lighting.shared.model.OrderedGroup
import java.util.ArrayList
import java.util.Collections
import state.RemoteEntry

/**
 * As the SelectionValidator, it lets every row be selected and performs each swap itself.
 */
class MultiViewAdapter : Refreshable, SelectionValidator {

    /**
     * Holds 0, 1, 2 or 3, set by the constructor and read by every switch below; any value outside
     * 0 to 2 takes the mode 3 branches.
     */
    var mode = 0
    /**
     * In modes 0 and 1 this is the row list, in mode 2 the MessageInfo instruction list, and in
     * mode 3 the LayoutInflater.
     */
    var items: Any? = null
    /**
     * In mode 0 this is the SmartTaskTimerEditor, in mode 1 the LayoutInflater, and in mode 2 the
     * get-help row event. In mode 3 it is the pruned ordered group list, or null when the
     * repository returned no ordered groups.
     */
    var dropdownItems: Any? = null
    @JvmField
    var helper: Any? = null
    val context: Context
    /**
     * In mode 0 this is the class name, logged on container clicks; in mode 1 the
     * ShortcutSceneBinder; in mode 2 the footer button event; in mode 3 the GatewayRepository.
     */
    val tag: Any

    /**
     * Mode 0: each row is a RemoteEntry whose checked state is read from, and reported back to,
     * the timer editor.
     */
    constructor(
        context: Context,
        playersArrayList: List<*>,
        editTimerPresenter: SmartTaskTimerEditor,
        positionListener: PositionListener,
    ) : super() {
        mode = 0
        this.context = context
        this.items = playersArrayList
        this.dropdownItems = editTimerPresenter
        helper = positionListener
        tag = MultiViewAdapter::class.java.name
    }

    /**
     * Mode 1: one header row followed by the scenes; the presenter supplies the gateway,
     * accessory, button and event type, and keeps the selected scene.
     */
    constructor(context: BaseGatewayActivity, presenter: ShortcutSceneBinder, sceneList: List<*>) : super() {
        mode = 1
        LayoutInflater.from(context)
        this.context = context
        this.items = sceneList
        dropdownItems = LayoutInflater.from(context)
        helper = context
        tag = presenter
    }

    /**
     * Mode 3: takes the ordered groups from the repository and drops those whose group type is 1
     * before any row is counted. With no ordered groups, dropdownItems stays null and the adapter
     * shows no rows.
     */
    constructor(context: AppCompatActivity, repository: GatewayRepository) : super() {
        mode = 3
        this.context = context
        this@MultiViewAdapter.items = LayoutInflater.from(context)
        tag = repository
        val orderedGroups = repository.getOrderedGroups()
        helper = orderedGroups
        if (orderedGroups != null) {
            dropdownItems = orderedGroups.getOrderedGroups()
            excludeHiddenGroups()
        }
    }

    /**
     * Mode 2: each instruction's stepCount becomes its view type, and the three events stored here
     * are exposed through presenter, helpEvent and dataSource.
     */
    constructor(context: Context, instructionList: ArrayList<*>) : super() {
        mode = 2
        items = instructionList
        this.context = context
        dropdownItems = SingleLiveEvent<Any>()
        SingleLiveEvent<Any>()
        helper = SingleLiveEvent<Any>()
        tag = SingleLiveEvent<Any>()
    }

    // Mode 2's row events, under the names the instruction rows and screens use: the footer's
    // button (presenter, ClickHandler id 0), the help link (helpEvent, any other id) and the list's
    // get-help row (dataSource).
    @Suppress("UNCHECKED_CAST")
    val presenter: SingleLiveEvent<Any?> get() = tag as SingleLiveEvent<Any?>
    @Suppress("UNCHECKED_CAST")
    val helpEvent: SingleLiveEvent<Any?> get() = helper as SingleLiveEvent<Any?>
    @Suppress("UNCHECKED_CAST")
    val dataSource: SingleLiveEvent<Any?> get() = dropdownItems as SingleLiveEvent<Any?>

    /** The helper field for the Java rows that read it through a getter. */
    fun getHelper(): Any? = helper

    override fun canSelect(i: Int): Boolean = true

    /**
     * Swaps the two entries of dropdownItems in place and reports the move, so it needs mode 3,
     * where dropdownItems is the group list; for example, swapping 1 and 2 turns [A, B, C] into
     * [A, C, B]. It accepts every swap.
     */
    override fun canSwap(i: Int, i2: Int): Boolean {
        Collections.swap(dropdownItems as ArrayList<*>, i, i2)
        notifyItemMoved(i, i2)
        return true
    }

    /**
     * Mode 1 counts one more row than it has scenes, so 4 scenes give 5 rows. Mode 3 gives 0 while
     * the group list is null.
     */
    override fun getItemCount(): Int {
        return when (mode) {
            0 -> (items as List<*>).size
            // mode 1 has an extra header row in front of the scenes
            1 -> (items as List<*>).size + 1
            2 -> (items as ArrayList<*>).size
            else -> (dropdownItems as ArrayList<*>?)?.size ?: 0
        }
    }

    /**
     * Mode 1 returns 1211 for the header at position 0 and 1212 for every scene row. Mode 2
     * returns the instruction's stepCount, which onCreateViewHolder maps as 4 for the header, 7
     * for the footer and anything else for a description row. Modes 0 and 3 keep the default
     * single type.
     */
    override fun getItemViewType(i: Int): Int {
        return when (mode) {
            1 -> if (i == 0) 1211 else 1212
            2 -> (items as ArrayList<MessageInfo>)[i].stepCount
            else -> super.getItemViewType(i)
        }
    }

    /**
     * Each branch casts the holder to the class onCreateViewHolder made for the same mode and
     * type, so the two methods must stay in step.
     */
    override fun onBindViewHolder(baseViewHolder: BaseViewHolder, i: Int) {
        when (mode) {
            0 -> {
                val speakerHolder = baseViewHolder as SpeakerViewHolder
                val constraintLayout = speakerHolder.container
                val host = dropdownItems as SmartTaskTimerEditor
                val entry = (items as List<*>)[i] as RemoteEntry

                val accessoryName: String = entry.host
                val nameView = speakerHolder.nameView
                nameView.text = accessoryName

                val checkBox = speakerHolder.checkBox
                checkBox.contentDescription = "${accessoryName}_checkbox"

                val editModel = host.editModel
                val primaryGroup: SpeakerGroup = editModel.startActionSpeakerGroup
                val secondaryGroup: SpeakerGroup = editModel.endActionSpeakerGroup

                // An entry listed in either the start-action or the end-action speaker group is
                // shown checked; only an entry in neither group is unchecked.
                if (primaryGroup.getPlayerIds().contains(entry.playerId)) {
                    checkBox.isChecked = true
                } else if (secondaryGroup.getPlayerIds().contains(entry.playerId)) {
                    checkBox.isChecked = true
                } else {
                    checkBox.isChecked = false
                }

                // Only the first row sets these margins: side padding from dimensions plus a fixed
                // 40 px bottom margin on both the checkbox and the name; no other row sets margins
                // here.
                if (i == 0) {
                    var marginLayoutParams = checkBox.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        context.resources.getDimensionPixelSize(R.dimen.timers_speaker_list_padding_left_right),
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.timers_speaker_list_padding_left_right),
                        40
                    )
                    checkBox.layoutParams = marginLayoutParams

                    marginLayoutParams = nameView.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.setMargins(
                        context.resources.getDimensionPixelSize(R.dimen.timers_group_left_right_padding),
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.timers_group_left_right_padding),
                        40
                    )
                    nameView.layoutParams = marginLayoutParams
                }
                // Only the last entry hides its divider; with 3 entries, that is row 2.
                if (i == (items as List<*>).size - 1) {
                    speakerHolder.divider.visibility = View.GONE
                } else {
                    speakerHolder.divider.visibility = View.VISIBLE
                }

                constraintLayout.setBackgroundColor(
                    speakerHolder.owner.context.getColor(R.color.color_bkg_secondary_alt)
                )
                constraintLayout.isClickable = true
                checkBox.isClickable = true
                checkBox.setButtonDrawable(R.drawable.oval_checkbox_selector)
            }

            1 -> {
                // In mode 1, tag is the ShortcutSceneBinder holding the gateway, accessory id,
                // button id, event type, pending scene id (currentStep) and selected scene.
                val tmp = tag as ShortcutSceneBinder

                when (baseViewHolder.itemViewType) {
                    1211 -> {
                        baseViewHolder as LabelHolder

                        // The header's Context is the adapter's helper, which is the activity
                        // passed to the mode 1 constructor.
                        val context = baseViewHolder.presenter.helper as Context
                        val headerText = baseViewHolder.headerText

                        val gateway = tmp.gateway
                        val accessoryId = tmp.accessoryId

                        // When AccessoryUtils reports the accessory as model 40 or 43, the header
                        // adds the button. Button 1 appends the one_dot string in parentheses and
                        // any other button the two_dots string; other accessories show only their
                        // display name.
                        if (!AccessoryUtils.isModel40Accessory(gateway.getAccessoryById(accessoryId.toString())) &&
                            !AccessoryUtils.isModel43Accessory(gateway.getAccessoryById(accessoryId.toString()))
                        ) {
                            val accessory: HSAccessory = gateway.getAccessoryById(accessoryId.toString())
                            headerText.text = DeviceNameResolver.getAccessoryDisplayName(
                                context, accessory
                            )
                        } else {
                            val accessory: HSAccessory = gateway.getAccessoryById(accessoryId.toString())
                            val buttonId = tmp.buttonId
                            val accessoryName: String = DeviceNameResolver.getAccessoryDisplayName(
                                context, accessory
                            )

                            if (buttonId == 1) {
                                headerText.text = accessoryName + " (" +
                                        context.resources.getString(R.string.one_dot) + ")"
                            } else {
                                headerText.text = accessoryName + " (" +
                                        context.resources.getString(R.string.two_dots) + ")"
                            }
                        }

                        // Event type 1 picks the single-press label, 2 the double-press label, and
                        // any other value the long-press label.
                        val eventType = tmp.eventType
                        if (eventType == 1) {
                            baseViewHolder.setLabelFromResource(R.string.select_scene_on_single_press)
                        } else if (eventType == 2) {
                            baseViewHolder.setLabelFromResource(R.string.select_scene_on_double_press)
                        } else {
                            baseViewHolder.setLabelFromResource(R.string.select_scene_on_long_press)
                        }
                    }

                    1212 -> {
                        // The header shifts scene rows by one, so position 1 shows scene 0 and
                        // position n shows scene n-1.
                        val scene = (items as List<*>)[i - 1] as Scene
                        val presenter = tmp.fragment
                        val viewHolder = baseViewHolder as SceneViewHolder
                        val sceneRadio = viewHolder.selectButton
                        val sceneViewHolder = viewHolder.host
                        val nameText = viewHolder.nameText
                        viewHolder.scene = scene
                        val context = sceneViewHolder.context

                        // The value-3 case here, repeated below for the image and the content
                        // descriptions, shows the all_off text and icon instead of the scene's
                        // own.
                        if (scene.ikeaMoods == 3) {
                            nameText.setText(R.string.all_off)
                        } else {
                            nameText.text = scene.name
                        }

                        // A pending scene id selects the matching scene once it is bound
                        if (tmp.currentStep != -1 &&
                            tmp.currentStep == scene.instanceIdInt
                        ) {
                            // Storing the scene and resetting currentStep to -1 makes the pending
                            // choice apply once; later binds compare only against tmp.scene.
                            tmp.scene = scene
                            tmp.currentStep = -1
                        }

                        // The selected row is checked and bold and enables the assign button.
                        // Other rows turn unchecked and regular but never disable the button here,
                        // so it stays enabled once a selected row has been bound.
                        val selectedScene = tmp.scene
                        if (selectedScene != null && selectedScene.instanceIdInt == scene.instanceIdInt) {
                            sceneRadio.isChecked = true
                            nameText.typeface = FontLoader.load(sceneViewHolder.context, "NotoIKEALatin-Bold")
                            presenter.assignButton.isEnabled = true
                        } else {
                            sceneRadio.isChecked = false
                            nameText.typeface = FontLoader.load(sceneViewHolder.context, "NotoIKEALatin-Regular")
                        }

                        val sceneImage = viewHolder.sceneImage
                        if (scene.ikeaMoods == 3) {
                            sceneImage.setImageResource(R.drawable.ic_all_off_list)
                            sceneImage.elevation = context.resources.getDimension(R.dimen.padding_5)
                        } else {
                            val sceneIconId = scene.sceneIconId
                            // Tablets get the bigger scene icon and phones the list icon; both get
                            // the same elevation.
                            if (LightingUtils.isTablet(context)) {
                                sceneImage.setImageResource(DeviceIcons.getSceneNormalBigIcon(sceneIconId))
                            } else {
                                sceneImage.setImageResource(DeviceIcons.getSceneListIcon(sceneIconId))
                            }
                            sceneImage.elevation = context.resources.getDimension(R.dimen.padding_5)
                        }

                        val accessory = tmp.gateway.getAccessoryById(tmp.accessoryId.toString())
                        if (scene.ikeaMoods == 3) {
                            nameText.contentDescription = "AllOff"
                            sceneRadio.contentDescription = "AllOff_radio"
                        } else {
                            nameText.contentDescription = viewHolder.scene!!.name
                            sceneRadio.contentDescription = viewHolder.scene!!.name + "_radio"
                        }

                        // bindingAdapterPosition counts the header, so it equals the scene count
                        // only on the last scene row. With 3 scenes, the last sits at position 3
                        // and hides its divider.
                        if ((viewHolder.presenter.items as List<*>).size == viewHolder.bindingAdapterPosition) {
                            viewHolder.dividerLine.visibility = View.GONE
                        } else {
                            viewHolder.dividerLine.visibility = View.VISIBLE
                        }

                        val sceneId = scene.instanceIdInt
                        var tmp2: String
                        // Button actions are only looked up when
                        // ShortcutSceneBinder.hasShortcutActions accepts the accessory; otherwise
                        // the press text stays empty.
                        val shortcutActions =
                            if (ShortcutSceneBinder.hasShortcutActions(accessory)) {
                                tmp.findButtonActions(accessory)
                            } else {
                                null
                            }
                        val actions = shortcutActions

                        // Collects the press types that trigger this scene, e.g. "single press, long press, "
                        if (actions != null) {
                            tmp2 = ""
                            for (i in 0 until actions.size) {
                                val action = actions[i] as Action
                                if (action.getSceneID() == sceneId) {
                                    val eventType = action.getEventType()

                                    when (eventType) {
                                        1 -> tmp2 = TextHelpers.newBuilderWith(tmp2).append(
                                            presenter.getString(R.string.single_press)
                                        ).append(", ").toString()

                                        2 -> tmp2 = TextHelpers.newBuilderWith(tmp2).append(
                                            presenter.getString(R.string.double_press)
                                        ).append(", ").toString()

                                        3 -> tmp2 = TextHelpers.newBuilderWith(tmp2).append(
                                            presenter.getString(R.string.long_press)
                                        ).append(", ").toString()
                                    }
                                }
                            }
                        } else {
                            tmp2 = ""
                        }

                        val tmp3 = tmp2

                        // Cutting the last two characters drops the trailing ", ". With no press
                        // text, the status is hidden unless the accessory's input action targets
                        // this scene, which shows single press instead.
                        if (tmp3 != "") {
                            val manipulatedInputStr = tmp3.substring(0, tmp3.length - 2)
                            viewHolder.showStatus(manipulatedInputStr)
                        } else if (accessory == null ||
                            accessory.getInputAction() == null ||
                            accessory.getInputAction().getSceneId() != scene.getInstanceIdInt()
                        ) {
                            viewHolder.statusText.visibility = View.GONE
                        } else {
                            viewHolder.showStatus(presenter.getString(R.string.single_press))
                        }
                    }
                }
            }

            2 -> {
                // Mode 2 holders fill themselves from the adapter position through bindItem.
                val holder = baseViewHolder as ItemViewHolder
                holder.bindItem(i)
            }

            else -> {
                // Mode 3 names come from the repository, found either by a composite id or by
                // group key.
                val tmp = tag as GatewayRepository
                val group = (dropdownItems as ArrayList<*>)[i] as OrderedGroup
                val groupName =
                    (baseViewHolder as ReorderGroupViewHolder).groupNameText

                group.getGroupId()
                Logger2.logDebug("zf.b")

                // Ids starting with "-1" refer to a group by instance id and creation time
                if (group.getGroupId().startsWith("-1")) {
                    val groupId = group.getGroupId()
                    var hsGroupName: String? = null
                    var resolvedName = ""

                    // Takes the first HSGroup from the repository's accessoryNames whose instance
                    // id followed by its creation time equals the id, ignoring case; instance id
                    // -12 created at 345 matches "-12345".
                    val hsGroups = tmp.accessoryNames
                    val iterator = hsGroups.iterator()
                    while (iterator.hasNext()) {
                        val hsGroup = iterator.next() as HSGroup
                        val hsGroupId = hsGroup.getInstanceId().toString() + hsGroup.getCreatedAt()
                        if (groupId.equals(hsGroupId, true)) {
                            hsGroupName = hsGroup.getName()
                            break
                        }
                    }

                    // When nothing matches, the name stays empty and is still passed to
                    // getDisplayGroupName.
                    if (hsGroupName == null) {
                        Logger2.logDebug("zf.b")
                    } else {
                        resolvedName = hsGroupName
                    }

                    val displayGroupName =
                        DeviceNameResolver.getDisplayGroupName(context, resolvedName)
                    groupName.text = displayGroupName
                } else {
                    // Any other id is looked up as a group key; an unknown key yields an empty
                    // name.
                    val accessoryDisplayName =
                        DeviceNameResolver.getDisplayGroupName(
                            context,
                            tmp.getGroupByKey(group.getGroupId())?.getName() ?: ""
                        )
                    groupName.text = accessoryDisplayName
                }
            }
        }
    }

    /**
     * Creates a holder for each mode and view type; every branch assigns viewHolder, so the final
     * non-null assertion holds.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder {
        var viewHolder: BaseViewHolder? = null

        when (mode) {
            0 -> {
                val sceneName =
                    LayoutInflater.from(context).inflate(R.layout.timers_speaker_list, viewGroup,
                        false
                    )

                viewHolder = SpeakerViewHolder(this, sceneName)
            }

            1 -> {
                // Mode 1 inflates both the header and the scene row layouts on every call,
                // whatever the view type, and checks each required child. A missing child throws
                // NullPointerException naming its resource.
                val inflaterTmp = dropdownItems as LayoutInflater

                val assignSceneHeader = inflaterTmp.inflate(
                    R.layout.item_assign_scene_header,
                    viewGroup,
                    false
                )

                var id = R.id.tvShortcutDesciption
                val description =
                    ViewLookup.findViewInChildren(assignSceneHeader, id) as TextView?

                if (description == null) {
                    val resourceName = assignSceneHeader.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = R.id.tvShortcutName
                val shortcutName =
                    ViewLookup.findViewInChildren(assignSceneHeader, id) as TextView?
                if (shortcutName == null) {
                    val resourceName = assignSceneHeader.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                val includedLayouts = IncludedLayouts(
                    29,
                    assignSceneHeader as LinearLayout,
                    description,
                    shortcutName
                )
                val assignSceneNew = inflaterTmp.inflate(R.layout.item_assign_scene_new, viewGroup,
                    false
                )

                id = R.id.divider_line
                val dividerLine = ViewLookup.findViewInChildren(assignSceneNew, id)
                if (dividerLine == null) {
                    val resourceName = assignSceneNew.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = R.id.iv_scene_image
                val sceneImageView = ViewLookup.findViewInChildren(assignSceneNew, id) as ImageView?
                if (sceneImageView == null) {
                    val resourceName = assignSceneNew.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                val rootLayout = assignSceneNew as LinearLayout

                id = R.id.rdb_select_scene
                val sceneRadio = ViewLookup.findViewInChildren(assignSceneNew, id) as AppCompatRadioButton?
                if (sceneRadio == null) {
                    val resourceName = assignSceneNew.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = R.id.tv_scene_event
                val sceneEventTextView = ViewLookup.findViewInChildren(assignSceneNew, id) as TextView?
                if (sceneEventTextView == null) {
                    val resourceName = assignSceneNew.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                id = R.id.tv_scene_name
                val sceneName2 = ViewLookup.findViewInChildren(assignSceneNew, id) as TextView?
                if (sceneName2 == null) {
                    val resourceName = assignSceneNew.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }

                val rowViews = RowViews(rootLayout, dividerLine, sceneEventTextView)

                // Only types 1211 and 1212 assign holder; for any other type, reading it throws.
                lateinit var holder: BaseViewHolder
                when (i) {
                    1211 -> holder = LabelHolder(this, includedLayouts)
                    1212 -> holder = SceneViewHolder(this, rowViews)
                }
                viewHolder = holder
            }

            2 -> {
                val inflaterTmp = LayoutInflater.from(viewGroup.context)

                // Types 4 and 7, taken from stepCount, get the header and footer bindings; every
                // other type gets a description row.
                when (i) {
                    4 -> {
                        val headerInstructionView: TripleTextBinding = DataBindingUtil.inflate(
                            inflaterTmp,
                            R.layout.new_adapter_header_install_instruction_view,
                            viewGroup,
                            false
                        )
                        viewHolder = MultiTypeViewHolder(this, headerInstructionView)
                    }

                    7 -> {
                        val footerInstructionView: SingleButtonBinding = DataBindingUtil.inflate(
                            inflaterTmp,
                            R.layout.new_adapter_footer_install_instruction_view,
                            viewGroup,
                            false
                        )
                        viewHolder = MultiTypeViewHolder(this, footerInstructionView)
                    }

                    else -> {
                        val descInstructionView: DetailBinding = DataBindingUtil.inflate(
                            inflaterTmp,
                            R.layout.new_adapter_instruction_description_view,
                            viewGroup,
                            false
                        )
                        viewHolder = MultiTypeViewHolder(this, descInstructionView)
                    }
                }
            }

            else -> {
                // Mode 3 keeps its LayoutInflater in items.
                val inflaterTmp = items as LayoutInflater
                val reorderGroup = inflaterTmp.inflate(R.layout.reorder_layout, viewGroup, false)
                viewHolder = ReorderGroupViewHolder(this, reorderGroup)
            }
        }

        return viewHolder!!
    }

    /**
     * Removes each ordered group whose repository group has type 1, through the iterator so the
     * walk stays valid; groups the repository doesn't know are kept. It needs dropdownItems as an
     * ArrayList and tag as the GatewayRepository, and the mode 3 constructor calls it only after
     * setting both.
     */
    fun excludeHiddenGroups() {
        val iterator = (dropdownItems as ArrayList<*>).iterator()
        while (iterator.hasNext()) {
            val ordGrp = iterator.next() as OrderedGroup
            val hsgroup = (tag as GatewayRepository).getGroupByKey(ordGrp.getGroupId())

            if (hsgroup != null) {
                if (hsgroup.getGroupType() == 1) {
                    iterator.remove()
                }
            }
        }
    }

}
