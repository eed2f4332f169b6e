/*
 * Binds one RecyclerView row for several different adapters and layouts. Each constructor pairs an
 * adapter type with a data-binding class and records a fixed viewType. Later, bindItem switches on
 * that viewType and casts adapter and binding back to the pair that constructor accepted. It then
 * reads the item at the given position from that adapter's list and pushes it into the binding,
 * and most branches end with executePendingBindings. Some branches also set click listeners,
 * content descriptions, text spans and animations. The only state kept beyond the constructor
 * values is the animator listener for viewType 13, which lets a later bind detach the one added
 * before.
 */
package app.adapterholder

import android.animation.ObjectAnimator
import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.view.animation.RotateAnimation
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.MultiTypeAdapter
import app.adapter.MultiTypeAdapter2
import app.adapter2.DeviceListAdapter
import app.callback.AdapterCallback
import app.devicelist2.MultiViewAdapter
import app.qualadex.ManageQualaDexModel
import app.display.DisplayItem
import app.filter.ViewAnimatorListener
import app.valneria.ValneRiaItem
import app.groups.ValneRiaAdapter
import app.itemholder.ItemViewHolder
import app.layout.LightingUtils
import app.layout.LocaleUtility
import app.scene.ui.ClickHandler as MultiClickListener
import app.logfilter.MessageInfo
import app.model.SearchState
import app.model3.DeviceModel
import app.model3.DeviceMultiViewModel
import app.state2.DeviceNameResolver
import app.text.InstructionTextType
import app.ui.Refreshable
import app.ui.binding.AccessoryGroupBinding
import app.ui.binding.PowerOnLightListItemLayoutBinding
import app.ui.binding.AnimatedItemBinding
import app.ui.binding.CategoryItemBinding
import app.ui.binding.DetailBinding
import app.ui.binding.ItemInputDeviceNewBinding
import app.ui.binding.GroupItemBinding
import app.ui.binding.GroupNameBinding
import app.ui.binding.ImageTextBinding
import app.ui.binding.AdapterImageViewBinding
import app.ui.binding.InfoBaseBinding
import app.ui.binding.ItemDrawableTextBinding
import app.ui.binding.ItemIconBinding
import app.ui.binding.ProgressItemBinding
import app.ui.binding.AdapterMultiViewBinding
import app.ui.binding.SingleButtonBinding
import app.ui.binding.TextBindingBase
import app.ui.binding.TripleTextBinding
import app.ui.binding.TwoTextBinding
import app.ui.devices.DeviceFoundAdapter
import app.ui.devices.DispatchClickListener
import app.ui.devices.SpinClickListener
import app.util.ErrorReporter
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.HSGroup
import com.selravik.tradfri.syladex.controlapi.groups.Group
import feature.FeatureAdapter
import app.cookies.SettingsFragment
import pairing.InputDeviceSelectFragment

// Each constructor fixes the viewType that selects how bindItem binds the row.
class MultiTypeViewHolder : ItemViewHolder {

    /**
     * Set by the constructor, with values 0 to 18 each used by exactly one constructor, and it is
     * the only input bindItem's when uses to pick a branch. Two constructors sharing a value would
     * make one branch cast the other's binding to the wrong type.
     */
    val viewType: Int
    /**
     * Held as Refreshable but always one of the concrete adapters named in the constructors. Each
     * bindItem branch casts it back, so that cast must match the adapter type its constructor
     * accepts.
     */
    val adapter: Refreshable
    /**
     * Held as the base binding type and cast back per branch in bindItem, so each branch's cast
     * must match the binding class its constructor accepts.
     */
    val binding: ViewDataBinding
    /**
     * Only viewType 13 sets it. It remembers the listener added to the animation view on the last
     * bind so the next bind on this recycled holder can remove it first.
     */
    private var animatorListener: ViewAnimatorListener? = null

    constructor(adapter: FeatureAdapter, binding: ItemIconBinding) : super(binding.root) {
        viewType = 11
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: FeatureAdapter, binding: ItemDrawableTextBinding) : super(binding.root) {
        viewType = 12
        this.adapter = adapter
        this.binding = binding
    }

    /**
     * Only this constructor attaches a click listener at creation. All other click listeners are
     * set in bindItem on each bind.
     */
    constructor(adapter: MultiTypeAdapter, binding: ImageTextBinding) : super(binding.root) {
        viewType = 6
        this.adapter = adapter
        this.binding = binding
        binding.root.setOnClickListener(MultiClickListener(3, adapter, this))
    }

    constructor(adapter: MultiTypeAdapter2, binding: ItemInputDeviceNewBinding) : super(binding.root) {
        viewType = 7
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiTypeAdapter, binding: CategoryItemBinding) : super(binding.root) {
        viewType = 8
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: DeviceListAdapter, binding: GroupItemBinding) : super(binding.root) {
        viewType = 9
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: DeviceListAdapter, binding: AdapterMultiViewBinding) : super(binding.root) {
        viewType = 15
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: DeviceFoundAdapter, binding: ProgressItemBinding) : super(binding.root) {
        viewType = 10
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiTypeAdapter2, binding: TextBindingBase) : super(binding.root) {
        viewType = 5
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiViewAdapter, binding: DetailBinding) : super(binding.root) {
        viewType = 0
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiTypeAdapter2, binding: InfoBaseBinding) : super(binding.root) {
        viewType = 3
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: ValneRiaAdapter, binding: GroupNameBinding) : super(binding.root) {
        viewType = 16
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: DeviceListAdapter, binding: AdapterImageViewBinding) : super(binding.root) {
        viewType = 14
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: DeviceListAdapter, binding: AnimatedItemBinding) : super(binding.root) {
        viewType = 13
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiTypeAdapter2, binding: TwoTextBinding) : super(binding.root) {
        viewType = 4
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiViewAdapter, binding: TripleTextBinding) : super(binding.root) {
        viewType = 2
        this.adapter = adapter
        this.binding = binding
    }

    /**
     * viewType 18 has no case of its own in bindItem and is bound by the else branch.
     */
    constructor(adapter: ValneRiaAdapter, binding: AccessoryGroupBinding) : super(binding.root) {
        viewType = 18
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: MultiViewAdapter, binding: SingleButtonBinding) : super(binding.root) {
        viewType = 1
        this.adapter = adapter
        this.binding = binding
    }

    constructor(adapter: ValneRiaAdapter, binding: PowerOnLightListItemLayoutBinding) : super(binding.root) {
        viewType = 17
        this.adapter = adapter
        this.binding = binding
    }


    /**
     * position indexes the concrete adapter's list: items, extra, source or models, depending on
     * the branch. An out-of-range position or an element of another class throws, because every
     * read is a cast.
     */
    override fun bindItem(position: Int) {

        when (viewType) {

            // The MessageInfo is bound twice: once through setDetails, and again to build the
            // clickable description from the string resource returned by getLevel(). The third
            // argument to setClickableText is true only when getMessage() equals "7".
            0 -> {
                (binding as DetailBinding).setDetails((adapter as MultiViewAdapter).items[position] as MessageInfo)
                val info: MessageInfo = adapter.items[position] as MessageInfo
                LightingUtils.setClickableText(
                    binding.descText,
                    Html.fromHtml(adapter.context.getString(info.getLevel()), Html.FROM_HTML_MODE_LEGACY),
                    info.getMessage().equals("7"),
                    true,
                    AdapterCallback(adapter, 13))
                // A warningRes of 0 means no warning. Then the title is cleared and the container
                // hidden.
                info.warningRes.takeIf{ it != 0 }?.apply {
                    binding.titleText.setText(Html.fromHtml(adapter.context.getString(this), Html.FROM_HTML_MODE_LEGACY))
                    binding.container.visibility = View.VISIBLE
                } ?: run {
                    (binding as DetailBinding).titleText.setText("")
                    binding.container.visibility = View.GONE
                }
                // Each bind replaces the icon's listener with a new one that has id 2 and holds
                // this binding.
                binding.iconImage.setOnClickListener(MultiClickListener(2, adapter, binding))
                binding.executePendingBindings()
            }

            // ClickHandler with id 0 sets the adapter presenter's value to null on tap. Nothing is
            // bound to this binding, so no executePendingBindings is needed.
            1 -> {
                (binding as SingleButtonBinding).button.setOnClickListener(ClickHandler(adapter as MultiViewAdapter, 0))
            }

            2 -> {

                (binding as TripleTextBinding).setItem((adapter as MultiViewAdapter).items[position] as MessageInfo)
                binding.executePendingBindings()
               // The underline is added after executePendingBindings so it wraps the text the
               // binding has just set; a pending binding run later would replace the text and drop
               // the span. The span covers the whole length, and a tap reaches ClickHandler id 1,
               // which sets the adapter's helper value to null.
               val firstLinkText = binding.thirdText
                val content = SpannableString(firstLinkText.getText())
                content.setSpan(UnderlineSpan(), 0, firstLinkText.length(), 0)
                firstLinkText.setText(content)
                firstLinkText.setOnClickListener(ClickHandler(adapter, 1))

            }

            // Works like viewType 0, but it reads the string through adapter.host cast to Context,
            // so host must be a Context. Here the flag is true when the message equals "6" and the
            // callback id is 14.
            3 -> {
                (binding as InfoBaseBinding).setViewModel((adapter as MultiTypeAdapter2).items[position] as MessageInfo)
                val info: MessageInfo = adapter.items[position] as MessageInfo
                LightingUtils.setClickableText(
                    binding.titleText,
                    Html.fromHtml((adapter.host as Context).getString(info.getLevel()), Html.FROM_HTML_MODE_LEGACY),
                    info.getMessage().equals("6"),
                    true,
                    AdapterCallback(adapter, 14))
                binding.executePendingBindings()
            }


            4 -> {
                (binding as TwoTextBinding).viewData =  ((adapter as MultiTypeAdapter2).items[position] as MessageInfo)
                binding.executePendingBindings()
            }

            5 -> {
                (binding as TextBindingBase).item =  ((adapter as MultiTypeAdapter2).items[position] as MessageInfo)
                binding.executePendingBindings()
            }

            // Reads from adapter.extra, which must be an ArrayList of DisplayItem, not from the
            // adapter's items.
            6 -> {
                (binding as ImageTextBinding).viewData = ((adapter as MultiTypeAdapter).extra as ArrayList<*>)[position] as DisplayItem
                binding.executePendingBindings()

            }

            // endIndex is used as a string resource id. The resolved text gets an "add_" prefix
            // for the name's content description and an "_icon" suffix for the image's, and host
            // must be an InputDeviceSelectFragment.
            7 -> {
                val item = (adapter as MultiTypeAdapter2).items[position] as SearchState
                (binding as ItemInputDeviceNewBinding).viewModel = adapter.host as InputDeviceSelectFragment
                binding.setVariable(13, item)
                binding.deviceName.contentDescription = "add_" + adapter.context.getString(item.endIndex)
                binding.deviceImage.contentDescription = adapter.context.getString(item.endIndex) + "_icon"
                binding.executePendingBindings()
            }

            8 -> {
                val items = (adapter as MultiTypeAdapter).source.get(position) as ManageQualaDexModel
                (binding as CategoryItemBinding).favorite =  ((adapter.source.size - position) == 1)
                binding.gateway = adapter.extra as SettingsFragment
                binding.setVariable(27, items)
                binding.executePendingBindings()
            }

            // This branch reads items at position - 1, so row positions run one ahead of the list
            // and position must be at least 1; for example, position 1 binds items[0].
            9 -> {
                (binding as GroupItemBinding).group =  (adapter as DeviceListAdapter).items[position - 1] as Group
                binding.executePendingBindings()

            }

            10 -> {

                (binding as ProgressItemBinding).item = (adapter as DeviceFoundAdapter).models[position]

                val deviceIcon = binding.iconView
                val deviceName = binding.nameView

                // The accessory's display name feeds every content description in this row. The
                // group found by the accessory's instance id adds a second label, and when no
                // group is found the name view is hidden rather than cleared.
                val deviceNameToDisplay = DeviceNameResolver.getAccessoryDisplayName(adapter.context2, adapter.models[position].accessory)
                var group = adapter.scopeHolder.findGroupByAccessoryId(adapter.models[position].accessory.instanceIdInt)

                if (group == null) {
                    deviceName.visibility = View.GONE
                } else {
                    deviceName.setText(DeviceNameResolver.getGroupDisplayName(adapter.context2, group))
                    deviceName.contentDescription = deviceNameToDisplay + "_" + DeviceNameResolver.getGroupDisplayName(adapter.context2,group)
                    deviceName.visibility = View.VISIBLE
                }
                binding.statusView.contentDescription = deviceNameToDisplay
                deviceIcon.contentDescription = deviceNameToDisplay + "_icon"
                deviceIcon.setElevation(adapter.context2.resources.getDimension(R.dimen.padding_3))
                // The listener captures this holder and the position passed to this bind.
                deviceIcon.setOnClickListener(DispatchClickListener(this, position, 0))
                binding.executePendingBindings()
            }

            11 -> {
                (binding as ItemIconBinding).cardInfo = ((adapter as FeatureAdapter).items[position] as DeviceMultiViewModel)
                binding.executePendingBindings()
            }

            12 -> {
                (binding as ItemDrawableTextBinding).setItem((adapter as FeatureAdapter).items.get(position) as DisplayItem)
                binding.executePendingBindings()
            }


            // A new spin animation is created on each bind and used only by the icon's click
            // listener.
            13 -> {
                val startAnim: RotateAnimation = LocaleUtility.createSpinAnimation()
                val info = (adapter as DeviceListAdapter).items.get(position) as DeviceModel
                val context = (binding as AnimatedItemBinding).root.context
                val textRes = info.textRes
                val imageJson = info.imageJson
                val iconRes = info.iconRes
                val secondIconRes = info.secondIconRes
                val text = context.resources.getString(textRes)
                // Instruction text is plain HTML or carries one or two inline icons
                var builder = SpannableStringBuilder("")
                // Text equal to the R.string.none string leaves the builder empty.
                // InstructionTextType 0 parses HTML, 1 inserts iconRes, 2 inserts iconRes and
                // secondIconRes, and any other type is reported while the builder stays empty.
                if (context.resources.getString(R.string.none) != text) {
                    when (InstructionTextType.getType(text)) {
                        0 -> {
                            val spanned: Spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
                            builder = SpannableStringBuilder(spanned)
                        }
                        1 -> builder = LightingUtils.buildTextWithIcon(text, context.resources.getDrawable(iconRes, null))
                        2 -> builder = LightingUtils.buildTextWithTwoIcons(text, context.resources.getDrawable(iconRes, null),
                                context.resources.getDrawable(secondIconRes, null))
                        else -> ErrorReporter.report("t8.a")
                    }
                }
                // The built text is stored on the model, and the same spannedText is then set on
                // the title directly after the model is bound.
                info.spannedText = builder
                binding.viewModel = info

                val showIcon = binding.icon
                val lottieAnimationView = binding.animation
                binding.titleText.setText(info.spannedText)

                // Each bind fades the animation view from 0.3 to full opacity over 800 ms.
                ObjectAnimator.ofFloat(lottieAnimationView, View.ALPHA, 0.3f, 1F)
                    .setDuration(800).start()

                // An empty imageJson means the animation comes from info.jsonRaw. Otherwise
                // imageJson is loaded as an asset with its images in the "images/" asset folder,
                // and playback starts at once.
                if (imageJson.length == 0) {
                    LocaleUtility.setupLottieAnimation(lottieAnimationView, info.jsonRaw)
                } else {
                    lottieAnimationView.setImageAssetsFolder("images/")
                    lottieAnimationView.setAnimation(imageJson)
                    lottieAnimationView.playAnimation()
                }

                showIcon.setOnClickListener(SpinClickListener(binding, startAnim, info))

                // A recycled holder reuses the same animation view, so the listener from the
                // previous bind is removed before a new one is added. Without this, each rebind
                // would stack another listener on the view.
                animatorListener?.let { lottieAnimationView.removeAnimatorListener(it) }
                val listener = ViewAnimatorListener(binding,3)
                lottieAnimationView.addAnimatorListener(listener)
                animatorListener = listener
                binding.executePendingBindings()
            }

            14 -> {
                (binding as AdapterImageViewBinding).setViewModel( (adapter as DeviceListAdapter).items.get(position) as DeviceModel)
                binding.executePendingBindings()
            }

            // Builds a nested list: a new FeatureAdapter and LinearLayoutManager are created on
            // every bind. The local val adapter shadows the holder's adapter from its declaration
            // on, so below it "adapter" means the nested one.
            15 -> {
                val info = (adapter as DeviceListAdapter).items.get(position) as DeviceModel
                (binding as AdapterMultiViewBinding).setViewModel(info)

                val deviceMultiViewModels = info.deviceMultiViewModelList
                val adapter = FeatureAdapter(1, deviceMultiViewModels)
                binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
                binding.recyclerView.adapter = adapter
                binding.executePendingBindings()
            }

            // data is cast to a nullable HSGroup, so a null group is passed to the binding as is.
            16 -> {
                (binding as GroupNameBinding).group = (adapter as ValneRiaAdapter).items.get(position).data as HSGroup?
                binding.executePendingBindings()
            }

            17 -> {
                val accessory = (adapter as ValneRiaAdapter).items.get(position)
                val light = accessory.data as HSAccessory
                val groupListViewModel = adapter.groupListViewModel
                // The group is looked up by the item's groupId turned into a string.
                val group = groupListViewModel.dataManager.getGroupById(accessory.groupId.toString())

                (binding as PowerOnLightListItemLayoutBinding).accessory = light
                binding.viewModel = groupListViewModel
                // All four content descriptions are group name + "_" + light name, plus the suffix
                // "_icon", "_behaviour", "_arrow" or nothing. For example, group Kitchen and light
                // Lamp give "Kitchen_Lamp_arrow" for the icon view.
                binding.badgeView.contentDescription = DeviceNameResolver.getGroupDisplayName(binding.nameText.context, group) + "_" + DeviceNameResolver.getAccessoryDisplayName(binding.nameText.context, light) + "_icon"
                binding.statusText.contentDescription = DeviceNameResolver.getGroupDisplayName(binding.nameText.context, group) + "_" + DeviceNameResolver.getAccessoryDisplayName(binding.nameText.context, light) + "_behaviour"
                binding.iconView.contentDescription = DeviceNameResolver.getGroupDisplayName(binding.nameText.context, group) + "_" + DeviceNameResolver.getAccessoryDisplayName(binding.nameText.context, light) + "_arrow"
                binding.nameText.contentDescription = DeviceNameResolver.getGroupDisplayName(binding.nameText.context, group) + "_" + DeviceNameResolver.getAccessoryDisplayName(binding.nameText.context, light)

                // A broken light's row is disabled, but the listener with id 8 holding the light
                // is still set.
                binding.container.isEnabled = !light.isBroken
                binding.container.setOnClickListener(MultiClickListener(8, adapter, light))
                binding.executePendingBindings()

            }

            else -> {

                // Handles viewType 18 and any value no case matches. Its content descriptions
                // start with "incompatibleLight_" and then add the group name, the light name and
                // "_icon" in turn for the count, name and icon views.
                val accessory = (adapter as ValneRiaAdapter).items.get(position)

                val light = accessory.data as HSAccessory
                val group = adapter.groupListViewModel.dataManager.getGroupById(accessory.groupId.toString())
                (binding as AccessoryGroupBinding).accessory = light
                binding.group = group
                val groupName = DeviceNameResolver.getGroupDisplayName(binding.countView.context, group)
                val lightName = DeviceNameResolver.getAccessoryDisplayName(binding.nameView.context, light)
                binding.countView.contentDescription = "incompatibleLight_" + groupName
                binding.nameView.contentDescription = "incompatibleLight_" + groupName + "_" + lightName
                binding.iconView.contentDescription = "incompatibleLight_" + groupName + "_" + lightName + "_icon"
                binding.executePendingBindings()
            }
        }
    }
}
