package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapterholder.MultiTypeViewHolder
import app.base.SingleLiveEvent
import app.features.NewFeatureViewHolder
import app.gateway.BaseGatewayActivity
import app.itemholder.ItemViewHolder
import app.logfilter.MessageInfo
import app.model.SearchState
import app.scene2.DeviceViewModel
import app.scene2.ShortcutItemViewHolder
import app.scene2.ShortcutViewModel
import app.speaker.MultiRoleHolder
import app.ui.BaseViewHolder
import app.ui.Refreshable
import app.util4.AccessoryUtils
import com.selravik.tradfri.lighting.R
import pairing.InputDeviceSelectFragment
import state.HsGroupHolder
import state.IdListHolder
import state.SpeakerGroupState
import app.features.MultiTypeViewHolder as FeatureViewHolder

/**
 * Adapter shared by several lists; [viewType] selects which list it backs. [items] always holds the
 * rows; what [host], [extra] and [viewModel] hold depends on the list: 0 the rooms whose moods can be
 * migrated, 1 the product icons of one add-device group, 2 the air-purifier filter help steps, 3 the
 * what's-new cards, 4 the shortcut buttons, 5 the input devices to pair, 6 the features of a device
 * type, 7 the products to pick, 8 the music chooser's sections (favourites, playlists).
 * List 4 opens with a header row (its rows' holders read their item at position - 1).
 */
class MultiTypeAdapter2 : Refreshable {
    @JvmField
    var viewType: Int
    lateinit var items: List<*>
    lateinit var context: Context
    @JvmField
    var host: Any? = null
    @JvmField
    var extra: Any? = null
    @JvmField
    var viewModel: Any? = null
    @JvmField
    var activity: AppCompatActivity? = null
    @JvmField
    var listener: Any? = null
    @JvmField
    var selectedIndex = -1

    /** Lists 0, 6 and 7 get their rows and helpers set after construction. */
    constructor(type: Int) : super() {
        viewType = type
    }

    /** The product icons of one add-device group; the group's name describes each icon. */
    constructor(context: Context, icons: List<*>, groupName: String) : this(1) {
        this.context = context
        items = icons
        extra = groupName
    }

    /** The filter help steps; [extra] tells the screen that the step's link was tapped. */
    constructor(activity: BaseGatewayActivity, steps: List<*>) : this(2) {
        context = activity
        host = activity
        items = steps
        extra = SingleLiveEvent<Any>()
    }

    constructor(features: List<*>, fragment: Fragment, activity: BaseGatewayActivity?) : this(3) {
        items = features
        host = fragment
        this.activity = activity
    }

    constructor(activity: BaseGatewayActivity, shortcuts: List<*>, shortcutViewModel: ShortcutViewModel) : this(4) {
        context = activity
        host = activity
        items = shortcuts
        extra = shortcutViewModel
    }

    constructor(inputDevices: List<SearchState>, fragment: InputDeviceSelectFragment) : this(5) {
        context = fragment.requireContext()
        items = inputDevices
        host = fragment
    }

    /** Marks the picked row of lists 6 and 7 and redraws them. */
    fun notifyItemSelected(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    fun notifyChanged() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size + if (viewType == 4) 1 else 0

    override fun getItemViewType(position: Int): Int =
        when (viewType) {
            // 4 is the title, 7 the closing note, any other count a numbered step.
            2 -> (items[position] as MessageInfo).stepCount
            // 2 is the header; the sound remote's and the two-button shortcut button's rows show their two dot buttons.
            4 -> if (position == 0) 2 else (items[position - 1] as DeviceViewModel).accessory.let { if (AccessoryUtils.isSoundRemote(it) || AccessoryUtils.isModel43Accessory(it)) 1 else 0 }
            else -> 0
        }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        fun <T : ViewDataBinding> inflate(layout: Int): T = DataBindingUtil.inflate(inflater, layout, parent, false)
        return when (viewType) {
            0 -> {
                val row = LinearLayout(parent.context)
                row.orientation = LinearLayout.VERTICAL
                row.addView(TextView(parent.context))
                val moods = RecyclerView(parent.context)
                moods.layoutManager = LinearLayoutManager(parent.context)
                row.addView(moods)
                object : BaseViewHolder(row) {}
            }
            1 -> object : BaseViewHolder(ImageView(parent.context)) {}
            2 -> when (type) {
                4 -> MultiTypeViewHolder(this, inflate<app.ui.binding.TwoTextBinding>(R.layout.adapter_header_instruction_view))
                7 -> MultiTypeViewHolder(this, inflate<app.ui.binding.TextBindingBase>(R.layout.adapter_instruction_note_view))
                else -> MultiTypeViewHolder(this, inflate<app.ui.binding.InfoBaseBinding>(R.layout.adapter_description_instruction_view))
            }
            3 -> NewFeatureViewHolder(this, inflate(R.layout.home_whats_new_view_item))
            4 -> if (type == 2) {
                val header = inflate<app.ui.binding.LinearBaseBinding>(R.layout.item_shorcut_list_header)
                header.setVariable(41, extra)
                HeaderViewHolder(header.root)
            } else if (type == 1) {
                ShortcutItemViewHolder(this, inflate<app.ui.binding.ExtendedInfoBinding>(R.layout.item_sound_remote_sb_action))
            } else {
                ShortcutItemViewHolder(this, inflate<app.ui.binding.ImageRowBaseBinding>(R.layout.item_shortcut_button_action))
            }
            5 -> MultiTypeViewHolder(this, inflate<app.ui.binding.ItemInputDeviceNewBinding>(R.layout.item_input_device_new))
            6 -> FeatureViewHolder(this, inflate<app.ui.binding.IconTextBinding>(R.layout.adapter_select_device_feature))
            7 -> FeatureViewHolder(this, inflate<app.ui.binding.ItemPickerBinding>(R.layout.item_select_product))
            else -> SyladexPlaylistTypeHolder(this, inflater.inflate(R.layout.row_syladex_playlist_type, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                // A room's name over its moods; checking a mood selects it for migration.
                val room = items[position] as HsGroupHolder
                val row = holder.itemView as LinearLayout
                (row.getChildAt(0) as TextView).text = room.group.getName()
                val moods = MultiTypeAdapter3(1)
                moods.context = activity
                moods.items = room.items
                moods.extra = room.group
                moods.helper = listener
                (row.getChildAt(1) as RecyclerView).adapter = moods
            }
            1 -> {
                val icon = holder.itemView as ImageView
                icon.setImageResource(items[position] as Int)
                icon.contentDescription = extra as String
            }
            8 -> {
                // A section shows its entries while its id is among the dialog state's open ones.
                val section = items[position] as IdListHolder
                val row = holder as SyladexPlaylistTypeHolder
                val open = ((extra as MultiRoleHolder).extra as SpeakerGroupState).speakers.contains(section.count)
                row.headerText.setText(if (section.count == 0) R.string.my_favorites else R.string.my_playlists)
                row.expandButton.setImageResource(if (open) R.drawable.collapse_list_arrow else R.drawable.expand_list_arrow)
                row.songList.visibility = if (open) View.VISIBLE else View.GONE
                val entries = MultiTypeAdapter3(3)
                entries.context = activity
                entries.items = section.items
                entries.extra = extra
                entries.helper = LayoutInflater.from(row.itemView.context)
                row.songList.layoutManager = LinearLayoutManager(row.itemView.context)
                row.songList.adapter = entries
            }
            4 -> if (position > 0) (holder as ItemViewHolder).bindItem(position - 1)
            else -> (holder as ItemViewHolder).bindItem(position)
        }
    }
}
