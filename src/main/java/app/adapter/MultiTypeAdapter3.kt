/*
 * Builds the rows of one of several different lists (light accessories, scenes, speakers, music
 * favourites and playlists, input-device search states, rooms, countries and smart-task timer
 * accessories) from a single class, picking the list through the integer viewType fixed at
 * construction. The four untyped slots context, items, helper and extra hold a different
 * collaborator in each mode, and every callback casts them to that mode's types. getItemCount
 * sizes the list. getItemViewType derives a per-row type for modes 2, 3 and 8, onCreateViewHolder
 * turns that type into a layout and holder, and onBindViewHolder fills the holder from the item
 * and the mode's presenter or repository. Holders are created with a reference to this adapter and
 * read its slots while binding, so the slots must be set before the first row is requested.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.accessory.control.AccessoryGroupPresenter
import androidx.appcompat.app.AppCompatActivity
import app.analytics.FragmentNavigator
import app.countries.CountryViewHolder
import app.country.CountryListDialog
import app.data3.GatewayRepository
import app.devicegroup.DeviceGroups
import app.devicelist2.AccessoryAdapter
import app.devicelist2.AccessoryGroupViewHolder
import app.devicelist2.DualStateSpeakerViewHolder
import app.devicelist2.MultiViewAdapter
import app.devicelist2.SingleStateSpeakerViewHolder
import app.devicelist2.TimerDeviceAdapter
import app.features.MultiTypeViewHolder
import fonts.FontLoader
import app.gateway.BaseGatewayActivity
import messaging.internal.PlayServicesHelper
import app.input.InputDeviceViewHolder
import app.itemholder.ItemViewHolder
import app.layout.LightingUtils
import app.model.SearchState
import app.scene.SceneController
import state.DeviceSnapshot
import state.RemoteEntry as SpeakerItem
import state.SpeakerSessionState
import app.speaker.MultiRoleHolder
import app.state.SelectionState
import app.state2.DeviceIcons
import app.state2.DeviceNameResolver
import app.support.TextHelpers
import app.timer2.SmartTaskTimerEditor
import app.ui.BaseViewHolder
import app.ui.IncludedLayouts
import app.ui.Refreshable
import app.ui.binding.AdapterSelectRoomBinding
import app.ui.binding.HeaderPasscodeBinding
import app.util.EnumOrdinals
import app.util4.AccessoryUtils
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSGroup
import com.selravik.tradfri.lighting.ipso.Light
import com.selravik.tradfri.lighting.ipso.LightSetting
import com.selravik.tradfri.lighting.ipso.Plug
import com.selravik.tradfri.lighting.ipso.Scene
import com.selravik.tradfri.lighting.ipso.SpeakerGroup
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import com.selravik.tradfri.lighting.shared.model.Country

/**
 * Count, create and bind each branch on viewType. A mode value with no branch of its own in those
 * three methods falls into their final else branch, which is the mode-8 timer code, so such a
 * value needs the mode-8 slot contents.
 */
class MultiTypeAdapter3 : Refreshable {

    // Selects which of the combined adapters this instance acts as; the meaning
    // of the four untyped slots below depends on it.
    @JvmField
    val viewType: Int
    /**
     * Holds a Context in modes 0 and 7, and must be an AppCompatActivity in mode 1 because
     * onCreateViewHolder casts it that way. It holds a BaseGatewayActivity when set by the mode-4
     * or mode-8 constructor, and the ObservableArrayList that getItemCount sizes in mode 6.
     * Holders reach it through their adapter reference to load strings, colors and typefaces.
     */
    @JvmField
    var context: Any? = null
    /**
     * Row list for most modes. The elements are LightSetting in mode 0, Scene in mode 1,
     * SpeakerItem in mode 2, DeviceSnapshot in mode 3, SearchState in mode 4, Country in mode 7
     * and SelectionState in mode 8. Modes 0, 3, 4 and 7 cast it to ArrayList, so another List type
     * fails there; modes 1, 2 and 8 accept any List.
     */
    @JvmField
    var items: Any? = null
    /**
     * Mode collaborator: a GatewayRepository in mode 0, an IncludedLayouts presenter in modes 1
     * and 7, a SceneController in mode 2, the LayoutInflater used for rows in modes 3 and 4, and a
     * SmartTaskTimerEditor in mode 8. Nested adapters in mode 8 read the presenter from the
     * holder's adapter reference.
     */
    @JvmField
    var helper: Any? = null
    /**
     * Second collaborator: the HSGroup whose id forms the selection keys in mode 1, the
     * LayoutInflater in modes 2 and 8, the MultiRoleHolder in mode 3 and the PlayServicesHelper in
     * mode 4. In mode 7 it starts null and each onCreateViewHolder call replaces it with a freshly
     * built row binding.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Leaves all four slots null; the mode-7, mode-4 and mode-8 constructors delegate here and
     * then fill them. Any other mode needs the slots assigned through the public fields before
     * counts or rows are requested, since each branch casts them to non-null types and fails on
     * null.
     */
    constructor(type: Int) : super() { viewType = type }

    /**
     * Both helpers read the context slot of the adapter passed in rather than of a fixed instance,
     * so the caller picks which adapter supplies resources; that adapter's context must be a
     * Context.
     */
    companion object {
        const val TYPE_A = 0
        const val TYPE_B = 0
        const val TYPE_C = 0
        const val TYPE_D = 0

        /**
         * Loads the string resource resId from the adapter's context, gets the version name that
         * FragmentNavigator reports for the same context, and returns LightingUtils.isVersionNewer
         * called with the version name first and the resource text second. No resource name is
         * compared, only these two strings.
         */
        @JvmStatic
        fun matchesResourceName(adapter: MultiTypeAdapter3, resId: Int): Boolean {
            val ctx = adapter.context as Context
            val current = FragmentNavigator.getVersionName(ctx)
            val reference = ctx.resources.getString(resId)
            return LightingUtils.isVersionNewer(current, reference)
        }

        /**
         * Writes "<volume string> : <volume>%" into the view; with a volume of 35 the text ends in
         * " : 35%". The value is not clamped or checked, so any integer, including negatives, is
         * printed as given.
         */
        @JvmStatic
        fun setVolumeText(adapter: MultiTypeAdapter3, volume: Int, view: TextView) {
            val ctx = adapter.context as Context
            view.text = ctx.getString(R.string.volume) + " : " + volume + "%"
        }
    }

    /**
     * Mode-7 country list. The presenter in helper is read at bind time: its third value is
     * compared with each country name and its first value must be a CountryListDialog. extra is
     * left null here and filled by onCreateViewHolder.
     */
    constructor(context: Context?, listOfCountries: ArrayList<*>, chooseCountriesPresenter: IncludedLayouts) : this(7) {
        this.context = context
        this.items = listOfCountries
        this.helper = chooseCountriesPresenter
    }

    /**
     * Mode-4 input-device search list. The inflater is taken from the activity once, stored in
     * helper, and reused by onCreateViewHolder for every row; extra keeps the helper object and
     * context keeps the activity for bind-time resource lookups.
     */
    constructor(context: BaseGatewayActivity?, extra: PlayServicesHelper?, items: ArrayList<*>?) : this(4) {
        this.helper = LayoutInflater.from(context)
        this.items = items
        this.extra = extra
        this.context = context
    }

    /**
     * Mode-8 timer accessory list. Unlike mode 4, the inflater goes into extra and the
     * SmartTaskTimerEditor into helper, matching where the mode-8 create and bind branches look
     * for them.
     */
    constructor(context: BaseGatewayActivity, timerAccessoryModelList: List<*>, editTimerPresenter: SmartTaskTimerEditor) : this(8) {
        this.context = context
        this.items = timerAccessoryModelList
        this.helper = editTimerPresenter
        val inflater = LayoutInflater.from(context)
        this.extra = inflater
    }

    /**
     * Each branch casts the slot it sizes, so a null or mismatched slot throws here rather than
     * returning 0. An empty list returns 0.
     */
    override fun getItemCount(): Int {
        when (viewType) {
            0 -> {
                val list = items as ArrayList<*>
                return list.size
            }
            1 -> {
                val list = items as List<*>
                return list.size
            }
            2 -> {
                val list = items as List<*>
                return list.size
            }
            3 -> {
                val list = items as ArrayList<*>
                return list.size
            }
            4 -> {
                val list = items as ArrayList<*>
                return list.size
            }
            // Mode 6 sizes the ObservableArrayList held in the context slot; items is not read in
            // this mode.
            6 -> {
                val list = context as androidx.databinding.ObservableArrayList<*>
                return list.size
            }
            7 -> {
                val list = items as ArrayList<*>
                return list.size
            }
            else -> {
                val list = items as List<*>
                return list.size
            }
        }
    }

    /**
     * Only modes 2, 3 and 8 produce their own row types; onCreateViewHolder for those modes
     * compares the value it receives against the same numbers, and mode 3 also calls this method
     * again while binding, so a change here must be mirrored in both.
     */
    override fun getItemViewType(position: Int): Int {
        // Mode 2 returns EnumOrdinals.ordinal of the entry's type; a result of 0 gets the
        // household row in onCreateViewHolder and any other value gets a speaker row.
        if (viewType == 2) {
            val items = items
            val list = items as List<*>
            val item = list.get(position)
            val type = (item as SpeakerItem).type
            return EnumOrdinals.ordinal(type)
        }
        val ty1 = viewType
        // Mode 3 maps a snapshot of type 1 to row type 1 (playlist row) and every other type to 0
        // (favourite row); for example snapshot types 0 and 2 both give 0.
        if (ty1 == 3) {
            val items = items
            val list = items as ArrayList<*>
            val item = list.get(position)
            val type = (item as DeviceSnapshot).type
            if (type != 1) {
                return 0
            }
            return 1
        }
        // Mode 8 returns the accessory type unchanged, so 17 becomes a dual-state speaker section,
        // 18 a single-state speaker section and any other value, such as 14 or 19, an accessory
        // group row.
        if (ty1 == 8) {
            val items = items
            val list = items as List<*>
            val item = list.get(position)
            return (item as SelectionState).accessoryType
        }
        // All remaining modes use the inherited row type, so their onCreateViewHolder branches
        // ignore the type argument.
        return super.getItemViewType(position)
    }

    /**
     * Fills an existing holder for one row. Every branch sets both sides of each visual property
     * (checked and unchecked, bold and regular, visible and hidden) because holders are rebound to
     * other rows and would otherwise keep the previous row's state. The holder class must match
     * what onCreateViewHolder created for the same mode, since each branch casts it.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (viewType) {
            // Mode 0 looks up the full accessory in the GatewayRepository by the setting's
            // instance id, then derives an icon state, row opacity and display name from it.
            0 -> {
                val h = holder as AccessoryViewHolder
                val items = items
                val list = items as ArrayList<*>
                val item = list.get(position)
                val instanceId = (item as LightSetting).getInstanceId()
                val helper = helper
                val repo = helper as GatewayRepository
                val accessory = repo.getAccessoryById(instanceId)
                val img = h.icon
                val adapter = h.adapter
                val ctx = adapter.context as Context
                // A broken accessory, or one whose broken flag is anything but false, gets icon
                // state 89001 and the whole row faded to 20% opacity; other accessories reset
                // opacity to 1.0 so a reused row does not stay faded.
                if (accessory.isBroken() != false) {
                    val accessoryType = AccessoryUtils.getAccessoryType(accessory)
                    val drawable = DeviceIcons.getDrawable(89001, ctx, accessoryType)
                    img.setImageDrawable(drawable)
                    h.mainLayout.setAlpha(0.2f)
                } else {
                    h.mainLayout.setAlpha(1.0f)
                    val accessoryType = AccessoryUtils.getAccessoryType(accessory)
                    val broken = accessory.isBroken()
                    // In this branch the accessory reports not broken, so the icon state starts at
                    // 89003 and can only change to 89004 below.
                    var state = if (broken == false) 89003 else 89001
                    if (broken == false) {
                        // Only the first light and, if that does not already give 89004, the first
                        // plug are checked. For example lights [on] with plugs [off] gives 89004,
                        // lights [on] with no plugs keeps 89003, and an empty or null light list
                        // falls through to the plug check.
                        val lights = accessory.getLightList()
                        if (lights != null) {
                            val lightCount = lights.size
                            if (lightCount > 0) {
                                val firstLight = accessory.getLightList().get(0)
                                val light = firstLight as Light
                                val isOn = light.isOnOff()
                                if (isOn == false) {
                                    state = 89004
                                }
                            }
                        }
                        if (state != 89004) {
                            val plugs = accessory.getPlugList()
                            if (plugs != null) {
                                val plugCount = plugs.size
                                if (plugCount > 0) {
                                    val firstPlug = accessory.getPlugList().get(0)
                                    val plug = firstPlug as Plug
                                    val isOn2 = plug.isOnOff()
                                    if (isOn2 == false) {
                                        state = 89004
                                    }
                                }
                            }
                        }
                    }
                    val drawable = DeviceIcons.getDrawable(state, ctx, accessoryType)
                    img.setImageDrawable(drawable)
                }
                // The name is set in both the broken and the working branch.
                val name = DeviceNameResolver.getAccessoryDisplayName(ctx, accessory)
                h.nameText.text = name
            }
            // Mode 1 marks a scene as selected when the presenter's items list contains the key
            // "<scene id>_<group id>"; for scene 7 in group 3 the key is "7_3". The presenter's
            // items must be an ArrayList of such keys and extra must be the HSGroup.
            1 -> {
                val h = holder as MoodViewHolder
                val checkBox = h.checkBox
                val helper = helper
                val presenter = helper as IncludedLayouts
                val items = items
                val list = items as List<*>
                val scene = list.get(position) as Scene
                val gw = extra as HSGroup
                // Stores the bound scene on the holder so later holder code can act on the scene
                // of this row.
                h.scene = scene
                val name = scene.getName()
                val nameText = h.nameText
                nameText.text = name
                val selection = presenter.items
                val groupId = gw.getInstanceId()
                val instanceIdInt = scene.getInstanceIdInt()
                val key = instanceIdInt.toString() + "_" + groupId
                if ((selection as ArrayList<*>).contains(key) != false) {
                    checkBox.setChecked(true)
                } else {
                    checkBox.setChecked(false)
                }
            }
            // Mode 2 shows speakers of the controller's group; the holder's class, fixed in
            // onCreateViewHolder by row type, decides between a speaker row and a household header
            // row.
            2 -> {
                val items = items
                val list = items as List<*>
                val helper = helper
                val controller = helper as SceneController
                if (holder is SpeakerAccessoryViewHolder) {
                    val h = holder
                    val adapter = h.adapter
                    val checkBox = h.checkBox
                    val nameText = h.nameText
                    val item = list.get(position) as SpeakerItem
                    val count = list.size
                    nameText.text = item.host
                    val group = controller.group
                    val speakerGroup = (group as SpeakerSessionState).speakerGroup
                    val playerIds = speakerGroup.getPlayerIds()
                    // A speaker whose id is in the group's player ids is checked and shown in the
                    // bold typeface; any other speaker is unchecked and regular. The controller's
                    // group must be a SpeakerSessionState.
                    if (playerIds.contains(item.id) != false) {
                        checkBox.setChecked(true)
                        val ctx = adapter.context as Context
                        val font = FontLoader.getTypeface(ctx, "NotoIKEALatin-Bold")
                        nameText.setTypeface(font)
                    } else {
                        checkBox.setChecked(false)
                        val ctx = adapter.context as Context
                        val font = FontLoader.getTypeface(ctx, "NotoIKEALatin-Regular")
                        nameText.setTypeface(font)
                    }
                    // Only the final row hides its divider, using GONE so it takes no space; with
                    // 4 entries, position 3 hides it and positions 0 to 2 show it.
                    if (position == count - 1) {
                        val divider = h.divider
                        divider.setVisibility(View.GONE)
                    } else {
                        h.divider.setVisibility(View.VISIBLE)
                    }
                } else {
                    // Household header text is "<system string> <host>", joined with one space.
                    val h = holder as HouseholdViewHolder
                    val item = list.get(position)
                    val name = (item as SpeakerItem).host
                    val householdNameText = h.householdNameText
                    val adapter = h.adapter
                    val ctx = adapter.context as Context
                    val sysLabel = ctx.getString(R.string.system)
                    val sb = StringBuilder()
                    sb.append(sysLabel)
                    sb.append(" ")
                    sb.append(name)
                    householdNameText.text = sb.toString()
                }
            }
            // Mode 3 re-derives the row type to pick the branch, so the holder cast below must
            // agree with what onCreateViewHolder built for that same type.
            3 -> {
                val items = items
                val list = items as ArrayList<*>
                val extra = extra
                val multiRole = extra as MultiRoleHolder
                val currentType = getItemViewType(position)
                if (currentType != 1) {
                    val h = holder as SyladexListSongHolder
                    val checkBox = h.checkBox
                    val item = list.get(position)
                    val snapshot = item as DeviceSnapshot
                    h.songName.text = snapshot.name
                    h.description.text = snapshot.description
                    // The speaker group in the MultiRoleHolder may be null. A favourite is checked
                    // only when a group exists, its operation type is 0 and its music id equals
                    // the snapshot id; every other case leaves it unchecked.
                    val speakerGroup = multiRole.quaternary as SpeakerGroup?
                    var selected = false
                    if (speakerGroup != null) {
                        val operationType = speakerGroup.getOperationType()
                        if (operationType == 0) {
                            val itemMusicId = speakerGroup.getMusicId()
                            if (itemMusicId != null) {
                                selected = itemMusicId == snapshot.id
                            }
                        }
                    }
                    checkBox.setChecked(selected)
                } else {
                    val h = holder as SyladexAlbumHolder
                    val checkBox = h.checkBox
                    val speakerGroup = multiRole.quaternary as SpeakerGroup?
                    val item = list.get(position)
                    val snapshot = item as DeviceSnapshot
                    // The playlist is looked up by the snapshot id in the group manager held as
                    // the primary value. A playlist row is checked only when the group's operation
                    // type is 1 and its music id equals that playlist's id; a missing playlist or
                    // music id leaves it unchecked.
                    val groupManager = multiRole.primary as SyladexGroupManager
                    val playlist = groupManager.findPlaylist(snapshot.id)
                    h.songName.text = snapshot.name
                    val trackCount = snapshot.trackCount
                    // Counts above 1 use the plural string and 0 or 1 use the singular one, so 0
                    // tracks reads "0 <track string>".
                    val trackText = if (trackCount > 1) R.string.tracks else R.string.track
                    // For this branch the holder's adapter context must be an AppCompatActivity, not
                    // just a Context.
                    val trackLabel = trackCount.toString() + " " + (h.adapter.context as AppCompatActivity).getString(trackText)
                    h.trackCount.text = trackLabel
                    var selected = false
                    if (speakerGroup != null) {
                        val operationType = speakerGroup.getOperationType()
                        if (operationType == 1) {
                            val speakerMusicId = speakerGroup.getMusicId()
                            if (speakerMusicId != null && playlist != null) {
                                val playlistId = playlist.getId()
                                selected = speakerMusicId == playlistId
                            }
                        }
                    }
                    checkBox.setChecked(selected)
                }
            }
            // Mode 4 stores the SearchState on the holder, then sets label, selection styling and
            // icon from it.
            4 -> {
                val h = holder as InputDeviceViewHolder
                val items = items
                val list = items as ArrayList<*>
                val searchState = list.get(position) as SearchState
                h.state = searchState
                val iconView = h.icon
                val divider = h.divider
                val adapter = h.adapter
                val ctx = adapter.context as Context
                // The same resolved label text is used for the visible text and its content
                // description.
                val labelText = ctx.getResources().getString(searchState.labelResId)
                val textView = h.labelText
                textView.text = labelText
                textView.setContentDescription(labelText)
                // Selected rows get a bold label, divider elevation 10 and a visible check icon
                // whose description is "<label>_SelectIcon". Unselected rows use INVISIBLE for
                // the icon, so the label keeps its position.
                if (searchState.isSelected != false) {
                    h.bindLabel(searchState.selectedResId)
                    divider.setElevation(10.0f)
                    val activeTypeface = FontLoader.getTypeface(ctx, "NotoIKEALatin-Bold")
                    textView.setTypeface(activeTypeface)
                    iconView.setVisibility(View.VISIBLE)
                    val iconCd = ctx.getResources().getString(searchState.labelResId)
                    iconView.setContentDescription(iconCd + "_SelectIcon")
                } else {
                    h.bindLabel(searchState.unselectedResId)
                    divider.setElevation(0.0f)
                    val defaultTypeface = FontLoader.getTypeface(ctx, "NotoIKEALatin-Regular")
                    textView.setTypeface(defaultTypeface)
                    iconView.setVisibility(View.INVISIBLE)
                }
            }
            // Mode 6 leaves all binding to the holder, which receives only the position.
            6 -> {
                val viewHolder = holder as ItemViewHolder
                viewHolder.bindItem(position)
            }
            // Mode 7 writes the country name, then styles the row as selected or not by comparing
            // the name with the presenter's current choice.
            7 -> {
                val h = holder as CountryViewHolder
                val helper = helper
                val presenter = helper as IncludedLayouts
                val items = items
                val list = items as ArrayList<*>
                val countryObj = list.get(position) as Country
                val countryName = countryObj.countryName
                val nameText = h.countryNameText
                nameText.text = countryName
                // A match on country name calls the holder's selected styling and makes the
                // dialog's button visible through the dialog's binding. The presenter's first
                // value must be a CountryListDialog in this case.
                if (countryObj.countryName == (presenter.third as String?)) {
                    h.bindSelected()
                    val countryDialog = presenter.first as CountryListDialog
                    val binding = countryDialog.binding
                    binding.button.setVisibility(View.VISIBLE)
                } else {
                    val rowLayout = h.rowLayout
                    val adapter = h.adapter
                    val ctx = adapter.context as Context
                    val bgColor = ctx.getColor(R.color.color_bkg_elevation_2)
                    rowLayout.setBackgroundColor(bgColor)
                    val regularTypeface = FontLoader.getTypeface(ctx, "NotoIKEALatin-Regular")
                    nameText.setTypeface(regularTypeface)
                }
            }
            else -> {
                val helper = helper
                val presenter = helper as SmartTaskTimerEditor
                val items = items
                val list = items as List<*>
                // lastIndex is the list size, so isLast is true only for position size - 1; with 5
                // rows, position 4.
                val lastIndex = list.size
                val isLast = position == lastIndex - 1
                if (holder is DualStateSpeakerViewHolder) {
                    val item = list.get(position)
                    val speakerAccessoryModel = item as SelectionState
                    val h = holder
                    val smartTask = presenter.smartTask
                    val editModel = presenter.editModel
                    val syladexManager = presenter.syladexManager
                    val syladexGroupManager = syladexManager as SyladexGroupManager
                    // With more than one household the nested speaker list uses
                    // TimerDeviceAdapter, otherwise MultiViewAdapter. Each bind installs a new
                    // layout manager and a new adapter, so nested lists are rebuilt on every
                    // rebind.
                    val multipleHouseholds = syladexGroupManager.hasMultipleHouseholds()
                    if (multipleHouseholds != false) {
                        val deviceList = speakerAccessoryModel.speakerModels
                        val speakerRecycler = h.speakerRecycler
                        val adapter = h.host
                        val ctx = adapter.context as Context
                        speakerRecycler.setLayoutManager(LinearLayoutManager(ctx))
                        speakerRecycler.setHasFixedSize(true)
                        // The nested adapter gets the presenter from the holder's host adapter,
                        // whose helper slot must hold a SmartTaskTimerEditor.
                        val presenterHelper = adapter.helper as SmartTaskTimerEditor
                        val viewAdapter = TimerDeviceAdapter(ctx, deviceList, presenterHelper, h)
                        speakerRecycler.setAdapter(viewAdapter)
                    } else {
                        val deviceList = speakerAccessoryModel.speakerModels
                        val speakerRecycler = h.speakerRecycler
                        val adapter = h.host
                        val ctx = adapter.context as Context
                        speakerRecycler.setLayoutManager(LinearLayoutManager(ctx))
                        speakerRecycler.setHasFixedSize(true)
                        val presenterHelper = adapter.helper as SmartTaskTimerEditor
                        val viewAdapter = MultiViewAdapter(ctx, deviceList, presenterHelper, h)
                        speakerRecycler.setAdapter(viewAdapter)
                    }
                    val hRef = h
                    val onToggle = hRef.onOffIcon
                    val toggleOff = hRef.offIcon
                    val musicIcon = hRef.chooseMusicImage
                    val musicOff = hRef.chooseMusicImageOff
                    val musicLayout = hRef.chooseMusicLayout
                    val accessoryTypeLabel = hRef.accessoryTypeText
                    val adapterLocal = hRef.host
                    val selectedValueText = hRef.selectedValueText
                    val host = adapterLocal.context as Context
                    // The header text and the arrow's content description both come from the
                    // speakers string, the arrow's as "<speakers>_header_arrow" and the header's
                    // as "<speakers>_header".
                    selectedValueText.setText(host.getResources().getString(R.string.speakers))
                    selectedValueText.setContentDescription(host.getResources().getString(R.string.speakers) + "_header")
                    TextHelpers.setDescriptionConcat(host.getResources().getString(R.string.speakers), "_count", accessoryTypeLabel)
                    hRef.expandCollapseIcon.setContentDescription(host.getResources().getString(R.string.speakers) + "_header_arrow")
                    // The count label appears only when the presenter reports at least one
                    // selected speaker, formatted through the selected_accessory_count string;
                    // with 0 it becomes INVISIBLE so the header layout does not shift.
                    val selectedCount = presenter.getSpeakerCount()
                    if (selectedCount > 0) {
                        accessoryTypeLabel.setVisibility(View.VISIBLE)
                        val selectedLabelFormat = (adapterLocal.context as Context).getResources()
                            .getString(R.string.selected_accessory_count)
                        accessoryTypeLabel.setText(String.format(selectedLabelFormat, selectedCount))
                    } else {
                        accessoryTypeLabel.setVisibility(View.INVISIBLE)
                    }
                    // Expanding bolds both header texts, shows the nested list and sets the
                    // collapse arrow. Collapsing also hides both detail layouts and the error
                    // layout, whatever the start and end actions are.
                    if (speakerAccessoryModel.isExpanded != false) {
                        LightingUtils.applyBoldTypeface(hRef.selectedValueText, true)
                        LightingUtils.applyBoldTypeface(hRef.accessoryTypeText, true)
                        hRef.speakerRecycler.setVisibility(View.VISIBLE)
                        hRef.expandCollapseIcon.setImageResource(R.drawable.collapse_list_arrow)
                    } else {
                        LightingUtils.applyBoldTypeface(hRef.selectedValueText, false)
                        LightingUtils.applyBoldTypeface(accessoryTypeLabel, false)
                        hRef.expandCollapseIcon.setImageResource(R.drawable.expand_list_arrow)
                        hRef.speakerRecycler.setVisibility(View.GONE)
                        hRef.speakerDetailsLayout.setVisibility(View.GONE)
                        hRef.speakerDetailsLayoutOff.setVisibility(View.GONE)
                        hRef.speakerErrorLayout.setVisibility(View.GONE)
                    }
                    // The start and end speaker groups come from the presenter's edit model, which
                    // must provide both for this section.
                    val onSettings = editModel.startActionSpeakerGroup
                    val offSettings = editModel.endActionSpeakerGroup
                    val onPlayers = onSettings.getPlayerIds()
                    // Choose-music for the start side is disabled (disabled color, unselected
                    // drawable, off image, no click listener) only when the start group has no
                    // players and there are several households. A non-empty player list, or a
                    // single household, gives the enabled style with the holder's onListener
                    // attached.
                    if (onPlayers.isEmpty() == false) {
                        hRef.setChooseMusicStyle(R.color.color_text_secondary, R.drawable.music_icon)
                        musicLayout.setOnClickListener(hRef.onListener)
                        musicOff.setVisibility(View.GONE)
                        musicIcon.setVisibility(View.VISIBLE)
                    } else if (syladexGroupManager.hasMultipleHouseholds() != false) {
                        hRef.setChooseMusicStyle(R.color.color_disabled_primary, R.drawable.choose_music_unselected)
                        musicIcon.setVisibility(View.GONE)
                        musicOff.setVisibility(View.VISIBLE)
                        musicLayout.setOnClickListener(null)
                    } else {
                        hRef.setChooseMusicStyle(R.color.color_text_secondary, R.drawable.music_icon)
                        musicOff.setVisibility(View.GONE)
                        musicIcon.setVisibility(View.VISIBLE)
                        musicLayout.setOnClickListener(hRef.onListener)
                    }
                    // The end side follows the same rule on the end group, but toggles the
                    // holder's onOffIcon and offIcon and attaches offListener to the end info icon
                    // instead.
                    val offPlayers = offSettings.getPlayerIds()
                    if (offPlayers.isEmpty() == false) {
                        hRef.setChooseMusicStyleOff(R.color.color_text_secondary, R.drawable.music_icon)
                        hRef.chooseMusicInfoIconOff.setOnClickListener(hRef.offListener)
                        toggleOff.setVisibility(View.GONE)
                        onToggle.setVisibility(View.VISIBLE)
                    } else if (syladexGroupManager.hasMultipleHouseholds() != false) {
                        hRef.setChooseMusicStyleOff(R.color.color_disabled_primary, R.drawable.choose_music_unselected)
                        onToggle.setVisibility(View.GONE)
                        toggleOff.setVisibility(View.VISIBLE)
                        hRef.chooseMusicInfoIconOff.setOnClickListener(null)
                    } else {
                        hRef.setChooseMusicStyleOff(R.color.color_text_secondary, R.drawable.music_icon)
                        toggleOff.setVisibility(View.GONE)
                        onToggle.setVisibility(View.VISIBLE)
                        hRef.chooseMusicInfoIconOff.setOnClickListener(hRef.offListener)
                    }
                    // The start side shows one of three states: operation type 3 gives the stop
                    // image, pause text and hidden toggle and details; a paused start gives the
                    // paused layout through the holder; anything else shows play controls with
                    // music, shuffle and volume details.
                    hRef.timeTypeHeader.setText(R.string.on_time)
                    if (onSettings != null && onSettings.getOperationType() == 3) {
                        hRef.playPauseMusicImage.setImageResource(R.drawable.stop_music)
                        hRef.playPauseToggle.setVisibility(View.GONE)
                        hRef.playPauseMusicText.setText(R.string.pause_speakers)
                        hRef.musicDetailLayout.setVisibility(View.GONE)
                    } else if (editModel.startPaused) {
                        editModel.startPaused = true
                        h.bindIconAndText(R.string.pause_speakers, R.drawable.stop_music, R.drawable.toggle_off, View.GONE)
                    } else {
                        val localContext = adapterLocal.context as Context
                        val albumNameViewLocal = hRef.albumName
                        val musicLabelViewLocal = hRef.chooseMusicDivider
                        val musicPickerLayoutLocal = hRef.chooseMusicPickerLayout
                        val albumDividerLocal = hRef.albumDivider
                        val speakerAlbumLayoutLocal = hRef.speakerAlbumLayout
                        hRef.playPauseMusicImage.setImageResource(R.drawable.play_music)
                        hRef.playPauseToggle.setImageResource(R.drawable.toggle_on)
                        hRef.playPauseMusicText.setText(R.string.play_speakers)
                        hRef.musicDetailLayout.setVisibility(View.VISIBLE)
                        hRef.chooseMusicArrowIcon.setVisibility(View.VISIBLE)
                        val musicId = onSettings.getMusicId()
                        // A non-empty music id with a name from the presenter shows the album row
                        // with that name; a non-empty id without a name shows the album row with
                        // the error string in the error color and the "ErrorLoadingMusic"
                        // description; a null or empty id hides the album row, shows the picker
                        // and clears the name.
                        if (musicId != null && musicId.length != 0) {
                            val playlistName = presenter.getPlaylistOrFavoriteName(onSettings)
                            if (playlistName != null && playlistName.length != 0) {
                                speakerAlbumLayoutLocal.setVisibility(View.VISIBLE)
                                albumDividerLocal.setVisibility(View.VISIBLE)
                                musicPickerLayoutLocal.setVisibility(View.GONE)
                                musicLabelViewLocal.setVisibility(View.GONE)
                                albumNameViewLocal.setText(playlistName)
                                albumNameViewLocal.setTextColor(localContext.getColor(R.color.color_text_secondary))
                            } else {
                                speakerAlbumLayoutLocal.setVisibility(View.VISIBLE)
                                albumDividerLocal.setVisibility(View.VISIBLE)
                                musicPickerLayoutLocal.setVisibility(View.GONE)
                                musicLabelViewLocal.setVisibility(View.GONE)
                                albumNameViewLocal.setText(localContext.getString(R.string.error_loading_music))
                                albumNameViewLocal.setTextColor(localContext.getColor(R.color.color_error))
                                albumNameViewLocal.setContentDescription("ErrorLoadingMusic")
                            }
                        } else {
                            speakerAlbumLayoutLocal.setVisibility(View.GONE)
                            albumDividerLocal.setVisibility(View.GONE)
                            musicPickerLayoutLocal.setVisibility(View.VISIBLE)
                            musicLabelViewLocal.setVisibility(View.VISIBLE)
                            albumNameViewLocal.setText("")
                        }
                        // Shuffle counts as on only for the value 1; any other value unchecks the
                        // box.
                        if (onSettings.getShuffle() == 1) {
                            hRef.shuffleCheckbox.setChecked(true)
                        } else {
                            hRef.shuffleCheckbox.setChecked(false)
                        }
                        val volumeValue = onSettings.getVolume()
                        val volumeText = hRef.onTimSpeakerVolume
                        setVolumeText(adapterLocal, volumeValue, volumeText)
                    }
                    // The end side repeats the three-state logic with the holder's off-side views
                    // and the end speaker group.
                    hRef.timeTypeHeaderOff.setText(R.string.off_time)
                    if (offSettings.getOperationType() == 3) {
                        hRef.playPauseMusicImageOff.setImageResource(R.drawable.stop_music)
                        hRef.playPauseToggleOff.setVisibility(View.GONE)
                        hRef.playPauseMusicTextOff.setText(R.string.pause_speakers)
                        hRef.musicDetailLayoutOff.setVisibility(View.GONE)
                    } else if (editModel.endPaused) {
                        editModel.endPaused = true
                        // The paused end state is drawn through DeviceGroups.dispatchEvent; its
                        // final argument 8 is the value of View.GONE.
                        DeviceGroups.dispatchEvent(h, R.string.pause_speakers, R.drawable.stop_music, R.drawable.toggle_off, 8)
                    } else {
                        hRef.setOffPlayControls(R.string.play_speakers, R.drawable.play_music, R.drawable.toggle_on, View.VISIBLE, View.VISIBLE)
                        val musicIdOff = offSettings.getMusicId()
                        if (musicIdOff != null && musicIdOff.length != 0) {
                            val playlistNameOff = presenter.getPlaylistOrFavoriteName(offSettings)
                            if (playlistNameOff != null && playlistNameOff.length != 0) {
                                hRef.speakerAlbumLayoutOff.setVisibility(View.VISIBLE)
                                hRef.albumDividerOff.setVisibility(View.VISIBLE)
                                hRef.chooseMusicLayoutOff.setVisibility(View.GONE)
                                hRef.chooseMusicDividerOff.setVisibility(View.GONE)
                                val albumNameViewOff = hRef.albumNameOff
                                albumNameViewOff.setText(playlistNameOff)
                                albumNameViewOff.setTextColor((adapterLocal.context as Context).getColor(R.color.color_text_secondary))
                            } else {
                                hRef.speakerAlbumLayoutOff.setVisibility(View.VISIBLE)
                                hRef.albumDividerOff.setVisibility(View.VISIBLE)
                                hRef.chooseMusicLayoutOff.setVisibility(View.GONE)
                                hRef.chooseMusicDividerOff.setVisibility(View.GONE)
                                val albumNameViewOff = hRef.albumNameOff
                                val contextOff = adapterLocal.context as Context
                                albumNameViewOff.setText(contextOff.getString(R.string.error_loading_music))
                                albumNameViewOff.setTextColor(contextOff.getColor(R.color.color_error))
                                albumNameViewOff.setContentDescription("ErrorLoadingMusic")
                            }
                        } else {
                            hRef.speakerAlbumLayoutOff.setVisibility(View.GONE)
                            hRef.albumDividerOff.setVisibility(View.GONE)
                            hRef.chooseMusicLayoutOff.setVisibility(View.VISIBLE)
                            hRef.chooseMusicDividerOff.setVisibility(View.VISIBLE)
                            hRef.albumNameOff.setText("")
                        }
                        if (offSettings.getShuffle() == 1) {
                            hRef.shuffleCheckboxOff.setChecked(true)
                        } else {
                            hRef.shuffleCheckboxOff.setChecked(false)
                        }
                        val offVolumeValue = offSettings.getVolume()
                        val offVolumeText = hRef.offTimSpeakerVolume
                        setVolumeText(adapterLocal, offVolumeValue, offVolumeText)
                    }
                    // Detail visibilities use 0 (View.VISIBLE) and 8 (View.GONE): the start
                    // details show only when a start action exists with onOff 1, and the end
                    // details only when an end action exists with onOff 0. A task with both
                    // actions on shows start details and hides end details.
                    val startAction = smartTask.getStartAction()
                    val onAlarm = if (startAction != null && startAction.getOnOff() == 1) 0 else 8
                    val endAction = smartTask.getEndAction()
                    val offAlarm = if (endAction != null && endAction.getOnOff() == 0) 0 else 8
                    // These visibilities are applied only when the section is expanded and at
                    // least one speaker is selected; an expanded section with no speakers keeps
                    // whatever visibility its layouts already had.
                    if (speakerAccessoryModel.isExpanded && selectedCount > 0) {
                        hRef.speakerDetailsLayout.setVisibility(onAlarm)
                        hRef.speakerDetailsLayoutOff.setVisibility(offAlarm)
                    }
                    // Unreachable speakers are refreshed for the start settings when the start
                    // action turns things on; otherwise for the end settings when the end action
                    // turns things off; when neither holds, no refresh happens.
                    val startAction2 = smartTask.getStartAction()
                    if (startAction2 != null && startAction2.getOnOff() == 1) {
                        presenter.updateUnreachableSpeakers(onSettings, speakerAccessoryModel.isExpanded, h)
                    } else {
                        val endAction2 = smartTask.getEndAction()
                        if (endAction2 != null && endAction2.getOnOff() == 0) {
                            presenter.updateUnreachableSpeakers(offSettings, speakerAccessoryModel.isExpanded, h)
                        }
                    }
                    // The last row's divider becomes INVISIBLE, keeping its space.
                    if (isLast != false) {
                        hRef.divider.setVisibility(View.INVISIBLE)
                    }
                } else if (holder is SingleStateSpeakerViewHolder) {
                    val item = list.get(position)
                    val speakerAccessoryModel = item as SelectionState
                    val h = holder
                    val presenterLocal = presenter
                    val selectionLocal = presenter.editModel
                    val syladexManagerLocal = presenter.syladexManager
                    val syladexGroupManagerLocal = syladexManagerLocal as SyladexGroupManager
                    val multipleHouseholdsLocal = syladexGroupManagerLocal.hasMultipleHouseholds()
                    if (multipleHouseholdsLocal != false) {
                        val deviceList = speakerAccessoryModel.speakerModels
                        val speakerRecycler = h.speakerRecycler
                        val adapter = h.adapter
                        val ctx = adapter.context as Context
                        speakerRecycler.setLayoutManager(LinearLayoutManager(ctx))
                        speakerRecycler.setHasFixedSize(true)
                        val presenterHelper = adapter.helper as SmartTaskTimerEditor
                        val viewAdapter = TimerDeviceAdapter(ctx, deviceList, presenterHelper, h)
                        speakerRecycler.setAdapter(viewAdapter)
                    } else {
                        val deviceList = speakerAccessoryModel.speakerModels
                        val speakerRecycler = h.speakerRecycler
                        val adapter = h.adapter
                        val ctx = adapter.context as Context
                        speakerRecycler.setLayoutManager(LinearLayoutManager(ctx))
                        speakerRecycler.setHasFixedSize(true)
                        val presenterHelper = adapter.helper as SmartTaskTimerEditor
                        val viewAdapter = MultiViewAdapter(ctx, deviceList, presenterHelper, h)
                        speakerRecycler.setAdapter(viewAdapter)
                    }
                    val hRef = h
                    val adapterLocal = hRef.adapter
                    // Here the header label shows the speakers string and the count appears in the
                    // view named speakerVolumeText.
                    hRef.accessoryTypeText.setText((adapterLocal.context as Context).getResources().getString(R.string.speakers))
                    val selectedCount = presenterLocal.getSpeakerCount()
                    if (selectedCount > 0) {
                        val selectedVolumeText = hRef.speakerVolumeText
                        selectedVolumeText.setVisibility(View.VISIBLE)
                        val selectedLabelFormat = (adapterLocal.context as Context).getResources()
                            .getString(R.string.selected_accessory_count)
                        selectedVolumeText.setText(String.format(selectedLabelFormat, selectedCount))
                    } else {
                        hRef.speakerVolumeText.setVisibility(View.INVISIBLE)
                    }
                    if (speakerAccessoryModel.isExpanded != false) {
                        LightingUtils.applyBoldTypeface(hRef.accessoryTypeText, true)
                        LightingUtils.applyBoldTypeface(hRef.speakerVolumeText, true)
                        hRef.speakerRecycler.setVisibility(View.VISIBLE)
                        hRef.expandCollapseIcon.setImageResource(R.drawable.collapse_list_arrow)
                    } else {
                        LightingUtils.applyBoldTypeface(hRef.accessoryTypeText, false)
                        LightingUtils.applyBoldTypeface(hRef.speakerVolumeText, false)
                        hRef.expandCollapseIcon.setImageResource(R.drawable.expand_list_arrow)
                        hRef.speakerRecycler.setVisibility(View.GONE)
                        hRef.speakerDetailsLayout.setVisibility(View.GONE)
                        hRef.speakerErrorLayout.setVisibility(View.GONE)
                    }
                    // Choose-music uses the same enable rule as the dual section, applied to the
                    // end group and wired to the holder's clickListener.
                    val offSettings = selectionLocal.endActionSpeakerGroup
                    val offPlayers = offSettings.getPlayerIds()
                    if (offPlayers.isEmpty() == false) {
                        hRef.setChooseMusicStyle(R.color.color_text_secondary, R.drawable.music_icon)
                        hRef.chooseMusicLayout.setOnClickListener(hRef.clickListener)
                        hRef.chooseMusicImageOff.setVisibility(View.GONE)
                        hRef.chooseMusicImage.setVisibility(View.VISIBLE)
                    } else if (syladexGroupManagerLocal.hasMultipleHouseholds() != false) {
                        hRef.setChooseMusicStyle(R.color.color_disabled_primary, R.drawable.choose_music_unselected)
                        hRef.chooseMusicImage.setVisibility(View.GONE)
                        hRef.chooseMusicImageOff.setVisibility(View.VISIBLE)
                        hRef.chooseMusicLayout.setOnClickListener(null)
                    } else {
                        hRef.setChooseMusicStyle(R.color.color_text_secondary, R.drawable.music_icon)
                        hRef.chooseMusicImageOff.setVisibility(View.GONE)
                        hRef.chooseMusicImage.setVisibility(View.VISIBLE)
                        hRef.chooseMusicLayout.setOnClickListener(hRef.clickListener)
                    }
                    // Operation type 3 gives the stop and pause state; a paused end uses
                    // DeviceGroups.dispatchEvent with 8 (View.GONE); otherwise play controls are
                    // set through the holder and the music name, volume and shuffle are filled
                    // from the end settings.
                    if (offSettings != null && offSettings.getOperationType() == 3) {
                        hRef.playPauseMusicImage.setImageResource(R.drawable.stop_music)
                        hRef.playPauseToggle.setVisibility(View.GONE)
                        hRef.playPauseMusicText.setText(R.string.pause_speakers)
                        hRef.musicDetailLayout.setVisibility(View.GONE)
                    } else if (selectionLocal.endPaused) {
                        selectionLocal.endPaused = true
                        DeviceGroups.dispatchEvent(h, R.string.pause_speakers, R.drawable.stop_music, R.drawable.toggle_off, 8)
                    } else {
                        hRef.setPlayControls(R.string.play_speakers, R.drawable.play_music, R.drawable.toggle_on, View.VISIBLE, View.VISIBLE)
                        val musicIdOff = offSettings.getMusicId()
                        if (musicIdOff != null && musicIdOff.length != 0) {
                            val playlistName = presenterLocal.getPlaylistOrFavoriteName(offSettings)
                            if (playlistName != null && playlistName.length != 0) {
                                hRef.speakerAlbumLayout.setVisibility(View.VISIBLE)
                                hRef.albumDivider.setVisibility(View.VISIBLE)
                                hRef.chooseMusicPickerLayout.setVisibility(View.GONE)
                                hRef.chooseMusicPickerDivider.setVisibility(View.GONE)
                                val albumNameView = hRef.albumName
                                albumNameView.setText(playlistName)
                                albumNameView.setTextColor((adapterLocal.context as Context).getColor(R.color.color_text_secondary))
                            } else {
                                hRef.speakerAlbumLayout.setVisibility(View.VISIBLE)
                                hRef.albumDivider.setVisibility(View.VISIBLE)
                                hRef.chooseMusicPickerLayout.setVisibility(View.GONE)
                                hRef.chooseMusicPickerDivider.setVisibility(View.GONE)
                                val albumNameView = hRef.albumName
                                val rowErrorContext = adapterLocal.context as Context
                                albumNameView.setText(rowErrorContext.getString(R.string.error_loading_music))
                                albumNameView.setTextColor(rowErrorContext.getColor(R.color.color_error))
                                albumNameView.setContentDescription("ErrorLoadingMusic")
                            }
                        } else {
                            hRef.speakerAlbumLayout.setVisibility(View.GONE)
                            hRef.albumDivider.setVisibility(View.GONE)
                            hRef.chooseMusicPickerLayout.setVisibility(View.VISIBLE)
                            hRef.chooseMusicPickerDivider.setVisibility(View.VISIBLE)
                            hRef.albumName.setText("")
                        }
                        val opValue = offSettings.getVolume()
                        val volumeText = hRef.riseAndShineSpeakerVolume
                        setVolumeText(adapterLocal, opValue, volumeText)
                        if (offSettings.getShuffle() == 1) {
                            hRef.shuffleCheckbox.setChecked(true)
                        } else {
                            hRef.shuffleCheckbox.setChecked(false)
                        }
                    }
                    // Only the single details layout is forced visible here, and only for an
                    // expanded section with selected speakers.
                    if (speakerAccessoryModel.isExpanded && selectedCount > 0) {
                        hRef.speakerDetailsLayout.setVisibility(View.VISIBLE)
                    }
                    if (isLast != false) {
                        hRef.divider.setVisibility(View.INVISIBLE)
                    }
                    // Unlike the dual section, the unreachable-speaker refresh runs on every bind,
                    // always with the end settings.
                    presenterLocal.updateUnreachableSpeakers(offSettings, speakerAccessoryModel.isExpanded, h)
                } else {
                    // Accessory group rows show a titled, collapsible nested list of the row's
                    // group sets, plus a selected count taken from the edit model.
                    val h = holder as AccessoryGroupViewHolder
                    val selectionLocal = presenter.editModel
                    val item = list.get(position)
                    val sModel = item as SelectionState
                    val sdata = sModel.groupSetList
                    val groupsRecycler = h.groupsRecycler
                    val adapter = h.host
                    val context = adapter.context as Context
                    groupsRecycler.setLayoutManager(LinearLayoutManager(context))
                    groupsRecycler.setHasFixedSize(true)
                    val presenterLocal = adapter.helper as SmartTaskTimerEditor
                    // A new AccessoryAdapter over the row's group sets is installed on every bind,
                    // using the presenter from the host adapter's helper slot.
                    val viewAdapter = AccessoryAdapter(context, sdata, presenterLocal)
                    groupsRecycler.setAdapter(viewAdapter)
                    val resId = sModel.titleResId
                    val typeNameView = h.typeNameView
                    // Title text and the content descriptions of the title, count and arrow all
                    // derive from titleResId, with the suffixes "_header", "_count" and
                    // "_header_arrow".
                    typeNameView.setText(context.getResources().getString(resId))
                    TextHelpers.setDescriptionConcat(context.getResources().getString(resId), "_header", typeNameView)
                    val selectedCountView = h.selectedCountView
                    TextHelpers.setDescriptionConcat(context.getResources().getString(resId), "_count", selectedCountView)
                    val expandCollapseIcon = h.expandCollapseIcon
                    expandCollapseIcon.setContentDescription(context.getResources().getString(resId) + "_header_arrow")
                    if (sModel.isExpanded != false) {
                        LightingUtils.applyBoldTypeface(typeNameView, true)
                        LightingUtils.applyBoldTypeface(selectedCountView, true)
                        expandCollapseIcon.setImageResource(R.drawable.collapse_list_arrow)
                        groupsRecycler.setVisibility(View.VISIBLE)
                    } else {
                        LightingUtils.applyBoldTypeface(typeNameView, false)
                        LightingUtils.applyBoldTypeface(selectedCountView, false)
                        expandCollapseIcon.setImageResource(R.drawable.expand_list_arrow)
                        groupsRecycler.setVisibility(View.GONE)
                    }
                    // The selected count comes from the edit model's list that matches the
                    // accessory type: 19 air purifiers, 14 lights, 15 outlets and 16 blinds. Any other type
                    // leaves the count view as previously bound.
                    val option = sModel.accessoryType
                    if (option == 19) {
                        h.showSelectedCount(selectionLocal.selectedGroups.size)
                    } else if (option == 14) {
                        h.showSelectedCount(selectionLocal.selectedLights.size)
                    } else if (option == 15) {
                        h.showSelectedCount(selectionLocal.selectedPlugs.size)
                    } else if (option == 16) {
                        h.showSelectedCount(selectionLocal.selectedBlinds.size)
                    }
                    // The last row's divider becomes INVISIBLE, keeping its space.
                    if (position == list.size - 1) {
                        h.divider.setVisibility(View.INVISIBLE)
                    }
                }
            }
        }
    }

    /**
     * Inflates the row layout for the current mode and wraps it in the matching holder, passing
     * this adapter so the holder can reach the slots later. The second argument is compared with
     * the row types that getItemViewType produces, not with a list position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): BaseViewHolder {
        when (viewType) {
            // Mode 0 inflates from the context slot, which must be a Context.
            0 -> {
                val ctx = context as Context
                val inflater = LayoutInflater.from(ctx)
                val view = inflater.inflate(R.layout.mood_accessory_list_item, parent, false)
                return AccessoryViewHolder(this, view)
            }
            // Mode 1 requires the context slot to be an AppCompatActivity; a plain Context fails
            // this cast.
            1 -> {
                val ctx = context as AppCompatActivity
                val inflater = LayoutInflater.from(ctx)
                val view = inflater.inflate(R.layout.row_moods_list_item, parent, false)
                return MoodViewHolder(this, view)
            }
            // Mode 2 uses the inflater in extra; row type 0 yields a household header and every
            // other type yields a speaker row.
            2 -> {
                val inflater = extra as LayoutInflater
                if (position == 0) {
                    val view = inflater.inflate(R.layout.row_household, parent, false)
                    return HouseholdViewHolder(this, view)
                }
                val view = inflater.inflate(R.layout.row_speaker_list, parent, false)
                return SpeakerAccessoryViewHolder(this, view)
            }
            // Mode 3 uses the inflater in helper; row type 1 yields a playlist holder and every
            // other type a favourite holder, matching the split in getItemViewType.
            3 -> {
                val inflater = helper as LayoutInflater
                if (position != 1) {
                    return SyladexListSongHolder(this, inflater.inflate(R.layout.row_my_syladex_favorites, parent, false))
                }
                return SyladexAlbumHolder(this, inflater.inflate(R.layout.row_my_syladex_playlist, parent, false))
            }
            // Mode 4 reuses the inflater its constructor stored in helper.
            4 -> {
                val inflater = helper as LayoutInflater
                val view = inflater.inflate(R.layout.item_input_device, parent, false)
                return InputDeviceViewHolder(this, view)
            }
            // Mode 6 inflates through data binding with the parent's context, since the context
            // slot holds the list in this mode.
            6 -> {
                val ctx = parent.getContext()
                val inflater = LayoutInflater.from(ctx)
                val binding = DataBindingUtil.inflate<AdapterSelectRoomBinding>(inflater, R.layout.adapter_select_room, parent, false)
                return MultiTypeViewHolder(this, binding)
            }
            // Mode 7 inflates the country row and checks that it contains the country name view
            // before building the row binding.
            7 -> {
                val ctx = context as Context
                val inflater = LayoutInflater.from(ctx)
                val view = inflater.inflate(R.layout.row_countries, parent, false)
                // When the lookup yields null, a NullPointerException is thrown whose message ends
                // with the resource name of the missing id, so a layout lacking that view fails at
                // creation rather than at bind time.
                val nameView = DeviceGroups.findChildViewById(view, R.id.countryName) as TextView?
                if (nameView == null) {
                    val idName = view.getResources().getResourceName(R.id.countryName)
                    val msg = "Missing required view with ID: " + idName
                    throw NullPointerException(msg)
                }
                val root = view as LinearLayout
                // The binding is built by hand with the root LinearLayout in both root positions
                // and stored in extra. Each new row overwrites it, so extra holds only the binding
                // of the most recently created row.
                extra = HeaderPasscodeBinding(root, nameView, root)
                val binding = extra as HeaderPasscodeBinding
                val returnRoot = binding.root as LinearLayout
                return CountryViewHolder(this, returnRoot)
            }
            else -> {
                val inflater = extra as LayoutInflater
                if (position == 17) {
                    val view = inflater.inflate(R.layout.timer_speaker_settings_section, parent, false)
                    return DualStateSpeakerViewHolder(this, view)
                }
                if (position == 18) {
                    val view = inflater.inflate(R.layout.timer_speaker_settings_section, parent, false)
                    return SingleStateSpeakerViewHolder(this, view)
                }
                val view = inflater.inflate(R.layout.row_accessory_type_timer, parent, false)
                return AccessoryGroupViewHolder(this, view)
            }
        }
    }
}
