/*
 * Feeds the home screen's RecyclerView. Position 0 is a scenes row, and each later position shows
 * one entry of the presenter's group sets: a room, a single device of a room, or an empty-home
 * prompt. An AccessoryGroupPresenter is built at construction and answers every question a bind
 * asks, such as group sets, gateway details, on/off and brightness, colours and expansion state.
 * getItemViewType() turns each set's type into a view type, onCreateViewHolder() inflates the
 * matching holder, and onBindViewHolder() fills it from the set. Some binds read and clear the
 * presenter's pending transitions and selected ids. reload() refetches and redraws, release()
 * drops queued posts, and the broadcast methods send local intents naming a group.
 */
package app.features

import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import com.selravik.tradfri.lighting.common.LSApplication
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StvCommonIncludeBinding as AdapterStvAccessoryRowBinding
import app.ui.binding.SingleStvAdapterBinding as HomeSingleStvGroupItemViewBinding
import app.ui.binding.StvGroupBinding as HomeStvGroupItemViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.Blind
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.HSGroup
import com.selravik.tradfri.lighting.ipso.Light
import com.selravik.tradfri.lighting.ipso.Scene
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet
import lighting.GroupBrightnessController
import app.state2.DeviceIcons
import app.state2.DeviceNameResolver
import common.SceneLoadState
import app.state2.DeviceUiUtils
import app.util4.AccessoryUtils
import app.coap.UrlBuilder
import fonts.FontLoader
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.groupui.AccessoryViewHolder
import app.groupui.AddDevicesViewHolder
import app.groupui.AddLightsViewHolder
import app.groupui.AppUpdateViewHolder
import app.groupui.BaseDropdownViewHolder
import app.groupui.BlindGroupViewHolder
import app.groupui.ExploreViewHolder
import app.groupui.GroupSeekBarViewHolder
import app.groupui.GroupViewHolder
import app.groupui.OutletGroupViewHolder
import app.groupui.MixedGroupViewHolder
import app.groupui.MoodAccessoryViewHolder
import app.groupui.OutletAccessoryViewHolder
import app.groupui.GroupCardViewHolder
import app.groupui.StvCardViewHolder
import app.groupui.StvAccessoryViewHolder
import app.groupui.ScenesViewHolder
import ui.presenter.DeviceView
import app.filter2.HomeFragment
import app.accessory.control.AccessoryGroupPresenter
import app.data2.PendingTransition
import app.layout.LightingUtils

/**
 * Only context, homeListener, hub, titleView and stateMap are kept as fields. settings, the
 * repository and controller, and the pending-transition and selected-item maps go only to the
 * AccessoryGroupPresenter built in init. titleView goes to the holders whose constructors take it.
 */
class HomeAdapter(
    @JvmField
    val context: Context,
    @JvmField
    val homeListener: HomeFragment,
    settings: HashMap<Any, Any>,
    gatewayRepository: GatewayRepository,
    gatewayController: GatewayController,
    @JvmField
    val hub: AppDataManager,
    @JvmField
    val titleView: TextView,
    @JvmField
    val stateMap: HashMap<Any, Any>,
    pendingTransitions: HashMap<Any, Any>,
    selectedItems: HashMap<Any, Any>
) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * Null before the adapter is attached and again after it is detached.
     */
    @JvmField
    var recyclerView: RecyclerView? = null
    /**
     * Used as the log tag in refresh(), in the debug log for an unknown view type, in reload()'s
     * info log, and as the class name passed with analytics screen events.
     */
    @JvmField
    val className: String? = HomeAdapter::class.java.canonicalName
    @JvmField
    var loading = false
    /**
     * Passed to the presenter in init; this class reads it nowhere else.
     */
    @JvmField
    val pendingGroups = ArrayList<Any>()
    /**
     * Built with this adapter and 0 while field initializers run, before init. The scenes row
     * builds a separate ExpiryCheckTask with 1 for its loading timeout.
     */
    @JvmField
    val refreshTask = ExpiryCheckTask(this, 0)
    /**
     * Obtained in init from the context's LAYOUT_INFLATER_SERVICE and used for every view-based
     * layout in onCreateViewHolder().
     */
    @JvmField
    val inflater: LayoutInflater
    /**
     * One of the two handlers whose queued posts release() removes.
     */
    @JvmField
    val handler: Handler
    /**
     * Built once in init and never replaced; every bind reads group sets, repositories and helpers
     * through it.
     */
    @JvmField
    val dataSource: AccessoryGroupPresenter
    @JvmField
    val uiHandler: Handler
    /**
     * Cleared by release() together with handler.
     */
    @JvmField
    val delayHandler: Handler

    /**
     * Field initializers run before this block, so pendingGroups is already the final list when
     * the presenter receives it.
     */
    init {
        Logger2.release()
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        handler = Handler()
        // The presenter gets this adapter, the shared maps, the hub, and a fresh
        // GroupBrightnessController built on the same repository and controller it receives
        // itself.
        dataSource = AccessoryGroupPresenter(
            (context.applicationContext as LSApplication).getAppComponent(),
            gatewayRepository,
            gatewayController,
            settings,
            GroupBrightnessController(gatewayRepository, gatewayController),
            this,
            stateMap,
            pendingGroups,
            gatewayController,
            pendingTransitions,
            selectedItems,
            hub
        )
        uiHandler = Handler()
        delayHandler = Handler()
        // Groups are loaded here, after every handler is assigned, so getItemCount() has them on the first
        // layout.
        dataSource.refreshGroups()
        Logger2.release()
    }

    /**
     * One row per group set, plus the scenes row at position 0. Example: four group sets give 5
     * rows, and null group sets give 1, so the scenes row is always present.
     */
    override fun getItemCount(): Int {
        val groupSets = dataSource.groupSets
        val count = if (groupSets != null) groupSets.size else 0
        return count + 1
    }

    override fun getItemViewType(position: Int): Int {
        val presenter = dataSource

        // Position 0 holds the scenes row; group items follow.
        if (position == 0) {
            // The full scenes row needs gateway details with a mood migration flag of exactly 1.
            // Null details or any other flag value show the introduction row instead.
            val repository = presenter.chandelierRepository
            if (repository.getGatewayDetails() != null && repository.getGatewayDetails()!!.getMoodMigrationFlag() == 1) {
                return ValneRiaSet.SCENES_VIEW
            }
            return ValneRiaSet.INTRODUCTION_SCENES_VIEW
        }

        // Shifts past the scenes row. Example: position 3 reads groupSets[2].
        val groupIndex = position - 1
        val groupSets = presenter.groupSets

        if (groupSets != null && groupSets.size != 0) {
            // getItemCount() limits positions to groupSets.size, so groupIndex stays in range
            // while the list is not changed between the count and this call.
            val type = (presenter.groupSets!![groupIndex] as ValneRiaSet).getType()
            return when (type) {
                // Known group types double as view types and must each have a case in onCreateViewHolder(). Any
                // other type, and null or empty group sets, map to 0, which onCreateViewHolder() inflates as a
                // blank row.
                1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 13, 16, 17, 18, 19 -> type
                else -> {
                    Logger2.release()
                    ValneRiaSet.BLANK_VIEW
                }
            }
        }
        return ValneRiaSet.BLANK_VIEW
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        Logger2.release()
        // The reference is kept from here until onDetachedFromRecyclerView() clears it.
        this.recyclerView = recyclerView
        Logger2.release()
    }

    /**
     * Chooses a branch by the holder's class, not by the view type. The three holders that need no
     * group set are handled first, and every other branch reads groupSets[position - 1]. Most
     * branches end in return. When a set lacks the group or accessory a branch needs, that branch
     * skips the rest of its binding.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val presenter = dataSource

        if (holder is ScenesViewHolder) {
            // The scenes row takes one of three states. It is loaded when any scene has a creation
            // time above 0, in error when SceneLoadState records a failure, and loading otherwise.
            val scenes = presenter.chandelierRepository.getScenes()

            for (scene in scenes as List<Scene>) {
                // The first scene with createdAt above 0 decides the state: the failure flag is
                // cleared and the method returns inside the loop. Example: scenes with createdAt
                // 0, 0 and 17 are bound as loaded at the third.
                if (scene.getCreatedAt() > 0L) {
                    SceneLoadState.getInstance().loadFailed = false

                    val sceneList = holder.sceneList
                    val holderContext = holder.context
                    // Set before allScenesLayout gets the holder as its click listener.
                    holder.presenter = presenter

                    val allScenesLayout = holder.allScenesLayout
                    allScenesLayout.isEnabled = true
                    allScenesLayout.setOnClickListener(holder)

                    val seeAllText = holder.seeAllText
                    seeAllText.setText(R.string.all_scenes)
                    // Loaded state: the regular font and primary text colour, with the arrow and
                    // list visible and the error layout gone.
                    seeAllText.typeface = FontLoader.load(holderContext, "NotoIKEALatin-Regular")
                    seeAllText.setTextColor(holderContext.resources.getColor(R.color.color_text_primary))

                    holder.arrowIcon.visibility = View.VISIBLE
                    sceneList.visibility = View.VISIBLE
                    holder.errorLayout.visibility = View.GONE

                    // The nested adapter is created on the first bind of this holder. Later binds
                    // reuse it and only swap in the current scene list and redraw it.
                    val sceneAdapter = holder.sceneAdapter
                    if (sceneAdapter == null) {
                        val adapter = HomeScenesAdapter(holderContext, scenes, holder.presenter)
                        holder.sceneAdapter = adapter
                        sceneList.adapter = adapter
                        return
                    }

                    sceneAdapter.scenes = scenes
                    sceneAdapter.notifyDataSetChanged()
                    return
                }
            }

            // Reached only when no scene has a creation time above 0. A recorded failure turns the
            // link into a bold try-again action in the CTA colour and shows the error layout in
            // place of the list.
            if (SceneLoadState.getInstance().loadFailed) {
                holder.presenter = presenter

                val allScenesLayout = holder.allScenesLayout
                allScenesLayout.isEnabled = true
                allScenesLayout.setOnClickListener(holder)

                val seeAllText = holder.seeAllText
                seeAllText.setText(R.string.try_again_)
                val holderContext = holder.context
                seeAllText.typeface = FontLoader.load(holderContext, "NotoIKEALatin-Bold")
                seeAllText.setTextColor(holderContext.resources.getColor(R.color.color_text_CTA))

                holder.arrowIcon.visibility = View.GONE
                holder.sceneList.visibility = View.GONE
                holder.errorLayout.visibility = View.VISIBLE
                return
            }

            // Loading state: the link is disabled and not clickable until a later bind finds a
            // created scene or a failure.
            holder.presenter = presenter

            val allScenesLayout = holder.allScenesLayout
            allScenesLayout.isEnabled = false
            allScenesLayout.isClickable = false

            holder.arrowIcon.visibility = View.GONE
            holder.showLoadingState()

            // The nested adapter is still created or updated, so the list holds the current scenes
            // once it becomes visible.
            val sceneAdapter = holder.sceneAdapter
            if (sceneAdapter == null) {
                val adapter = HomeScenesAdapter(holder.context, scenes, holder.presenter)
                holder.sceneAdapter = adapter
                holder.sceneList.adapter = adapter
            } else {
                sceneAdapter.scenes = scenes
                sceneAdapter.notifyDataSetChanged()
            }

            // Each bind in the loading state posts a new ExpiryCheckTask with 1 on the
            // delayHandler of the presenter's screen, to run 5000 ms later. Two loading binds in a
            // row therefore queue two tasks.
            val screen = presenter.screen
            screen.delayHandler.postDelayed(ExpiryCheckTask(screen, 1), 5000L)
            return
        }

        // The introduction and update rows only receive the presenter; everything else they show
        // comes from their inflated layouts.
        if (holder is ExploreViewHolder) {
            holder.presenter = presenter
            return
        }

        if (holder is AppUpdateViewHolder) {
            holder.presenter = presenter
            return
        }

        // Every branch below reads the group set at this index.
        val groupIndex = position - 1

        if (holder is GroupSeekBarViewHolder) {
            // The mood circle is shown only when the hub's gateway version is newer than the
            // version string in tradfri_version_1_12.
            val moodVisible = LightingUtils.isVersionNewer(hub, context.getString(R.string.tradfri_version_1_12))
            val groupSet = presenter.groupSets!![groupIndex] as ValneRiaSet

            val seekBar = holder.seekBar
            val groupCircle = holder.groupCircle
            val holderContext = holder.context

            holder.accessorySet = groupSet
            holder.presenter = presenter
            holder.groupId = groupIndex
            holder.roomName = DeviceNameResolver.getGroupDisplayName(holderContext, groupSet.getHsGroup())

            val lightCommandSender = presenter.lightCommandSender
            // An unreachable group gets the broken thumb here and, further down, a disabled slider
            // and colour circle.
            val isUnreachable = GroupBrightnessController.isUnreachable(groupSet)

            val moodCircle = holder.moodCircle
            val onOffButton = holder.onOffButton

            if (isUnreachable) {
                seekBar.thumb = holderContext.resources.getDrawable(R.drawable.bg_accessory_thumb_drawable_broken)
            } else {
                seekBar.thumb = holderContext.resources.getDrawable(R.drawable.bg_thumb_drawable)
            }

            seekBar.progressTintList = ColorStateList.valueOf(holderContext.resources.getColor(R.color.color_accent_blue, null))

            // Without a group, only the thumb and tint above are applied.
            val hsGroup = groupSet.getHsGroup()
            if (hsGroup != null) {
                val displayName = DeviceNameResolver.getGroupDisplayName(holderContext, hsGroup)
                val nameView = holder.nameView
                nameView.text = displayName

                groupCircle.contentDescription = "${displayName}_ColorCircle"
                nameView.contentDescription = "${displayName}_RoomName"
                seekBar.contentDescription = "${displayName}_Slider"

                val countText = presenter.accessoryCountText(groupIndex)
                holder.accessoryCountView.text = countText

                moodCircle.visibility = if (moodVisible) View.VISIBLE else View.GONE

                // expandedGroups is keyed by the set's instance id as a string. A missing entry
                // passes null to bindGroupSelection().
                val isExpanded = presenter.expandedGroups.get(groupSet.getInstanceId().toString()) as Boolean?
                presenter.bindGroupSelection(isExpanded, groupIndex, holder)

                val currentGroupSet = presenter.groupSets!![groupIndex] as ValneRiaSet
                // isAllOff drives the on/off button's tag, icon and content description. The tag
                // holds the localized off or on string, not a boolean.
                val isAllOff = lightCommandSender.isAllOff(currentGroupSet)

                if (isAllOff) {
                    onOffButton.tag = holderContext.resources.getString(R.string.off)
                    onOffButton.setImageDrawable(holderContext.resources.getDrawable(R.drawable.ic_room_off_black))
                    onOffButton.contentDescription = holder.roomName + "_OnOffIcon_Off"
                } else {
                    onOffButton.tag = holderContext.resources.getString(R.string.on)
                    onOffButton.setImageDrawable(holderContext.resources.getDrawable(R.drawable.ic_room_on_blue))
                    onOffButton.contentDescription = holder.roomName + "_OnOffIcon_On"
                }

                if (GroupBrightnessController.isUnreachable(currentGroupSet)) {
                    seekBar.isEnabled = false
                    groupCircle.isEnabled = false
                } else {
                    seekBar.isEnabled = true
                    groupCircle.isEnabled = true
                }

                // The slider progress and holder.brightness both take the brightness computed over
                // the set's accessories.
                val brightness = lightCommandSender.calculateBrightness(currentGroupSet.getAccessoryList())
                holder.brightness = brightness
                seekBar.progress = brightness

                // With at least one accessory, the circles are drawn from the accessories'
                // collected colours, or from colorsOrDefault()'s fallback. A null or empty list
                // goes to the transparent circles at the end of this branch.
                if (currentGroupSet.getAccessoryList() != null && currentGroupSet.getAccessoryList().size > 0) {
                    val presenterColors = presenter.colorsOrDefault(presenter.collectAccessoryColors(currentGroupSet.getAccessoryList()))
                    moodCircle.background = UrlBuilder.buildColorDrawable(holderContext, presenterColors, false)

                    // All off: the group circle shows the colour gradient with the placeholder
                    // image, and the scan below is not needed.
                    if (isAllOff) {
                        groupCircle.background = BaseDropdownViewHolder.buildGradientLayers(presenterColors as ArrayList<String>)
                        groupCircle.setImageDrawable(UrlBuilder.getPlaceholderDrawable(holderContext))
                        return
                    }

                    // Scans for what is on. Null and broken accessories are skipped, and a type 4
                    // accessory counts as on when its chandelier group is on. An on control outlet
                    // sets hasControlOutletOn and the scan goes on. The first other accessory that
                    // is on sets hasLightOn and stops the scan. Example: an on outlet and an off
                    // lamp give true and false, and an on lamp anywhere in the list gives
                    // hasLightOn true.
                    var hasControlOutletOn = false
                    var hasLightOn = false

                    for (accessory in currentGroupSet.getAccessoryList()) {
                        if (accessory == null || accessory.isBroken()) {
                            continue
                        }
                        if (accessory.getType() == 4) {
                            if (!lightCommandSender.repository.isGroupOn(accessory.getChandelierGroup())) {
                                continue
                            }
                        } else if (!accessory.isOn()) {
                            continue
                        }
                        if (accessory.isControlOutlet()) {
                            hasControlOutletOn = true
                            continue
                        }
                        hasLightOn = true
                        break
                    }

                    // Only control outlets are on. The circle is disabled and gets an oval ring
                    // image: a divider_height_2 stroke in color_bkg_tertiary,
                    // home_accessory_circle wide and high.
                    if (hasControlOutletOn && !hasLightOn) {
                        groupCircle.isEnabled = false
                        groupCircle.background = BaseDropdownViewHolder.buildGradientLayers(presenterColors as ArrayList<String>)

                        val shape = GradientDrawable()
                        shape.shape = GradientDrawable.OVAL
                        shape.setStroke(
                            holderContext.applicationContext.resources.getDimension(R.dimen.divider_height_2).toInt(),
                            holderContext.getColor(R.color.color_bkg_tertiary)
                        )
                        shape.setSize(
                            holderContext.applicationContext.resources.getDimension(R.dimen.home_accessory_circle).toInt(),
                            holderContext.applicationContext.resources.getDimension(R.dimen.home_accessory_circle).toInt()
                        )
                        groupCircle.setImageDrawable(shape)
                        return
                    }

                    // A light is on, or nothing counted as on although isAllOff was false. The
                    // circle gets the gradient with the placeholder and keeps the enabled state
                    // set above.
                    groupCircle.background = BaseDropdownViewHolder.buildGradientLayers(presenterColors as ArrayList<String>)
                    groupCircle.setImageDrawable(UrlBuilder.getPlaceholderDrawable(holderContext))
                    return
                }

                // mutate() gives this drawable its own state, so making it transparent leaves
                // other drawables loaded from mood_circle unchanged. The same instance then backs
                // both circles.
                val colorTransparent = holderContext.resources.getDrawable(R.drawable.mood_circle, null).mutate() as GradientDrawable
                colorTransparent.setColor(holderContext.resources.getColor(android.R.color.transparent, null))
                moodCircle.background = colorTransparent
                groupCircle.background = colorTransparent
                return
            }
        } else if (holder is AddLightsViewHolder) {
            val actionView = holder.addButton
            val messageView = holder.detailTextView
            holder.presenter = presenter

            // Only a set that carries a group is bound past the presenter. Its type chooses
            // between the blind wording, with isScenePresent true, and the generic no-devices
            // wording.
            if ((presenter.groupSets!![groupIndex] as ValneRiaSet).getHsGroup() != null) {
                holder.accessorySet = presenter.groupSets!![groupIndex] as ValneRiaSet
                val hsGroup = (presenter.groupSets!![groupIndex] as ValneRiaSet).getHsGroup()
                holder.groupNameView.text = DeviceNameResolver.getGroupDisplayName(holder.context, hsGroup)

                if ((presenter.groupSets!![groupIndex] as ValneRiaSet).getType() == ValneRiaSet.BLIND_GROUP_VIEW_WITH_NO_OUTPUT) {
                    holder.isScenePresent = true
                    messageView.setText(R.string.this_group_already_has)
                    actionView.setText(R.string.add_blind)
                } else {
                    holder.isScenePresent = false
                    messageView.setText(R.string.no_devices_added_to_group_yet)
                    actionView.setText(R.string.add_devices)
                }
                holder.parentLayout.setBackgroundResource(R.drawable.shadow)
                return
            }
        } else if (holder is AccessoryViewHolder) {
            // A single device row. A type 4 accessory takes its on/off state, brightness and
            // colours from its chandelier group through the repository; any other accessory uses
            // its own flags and its first light.
            val repository = presenter.chandelierRepository
            val groupSet = presenter.groupSets!![groupIndex] as ValneRiaSet

            val iconView = holder.onOffIcon
            val holderContext = holder.context
            val seekBar = holder.seekBar

            holder.groupSet = groupSet
            holder.presenter = presenter
            holder.groupName = DeviceNameResolver.getAccessoryDisplayName(holderContext, groupSet.getHsAccessory())

            val hsAccessory = groupSet.getHsAccessory()
            if (hsAccessory != null) {
                val colorCircle = holder.groupCircle
                seekBar.progressTintList = ColorStateList.valueOf(LightingUtils.getColorCompat(holderContext, R.color.color_accent_blue))

                val displayName = DeviceNameResolver.getAccessoryDisplayName(holderContext, hsAccessory)
                holder.nameText.text = displayName
                seekBar.contentDescription = "${displayName}_Slider"

                // Type 4 icon: code 89001 with a disabled slider and name when broken; otherwise
                // 89003 or 89004 depending on whether the chandelier group is on. The product type
                // names the icon and is its description.
                if (hsAccessory.getType() == 4) {
                    val chandelierGroup = hsAccessory.getChandelierGroup()
                    val productType = LightingUtils.firstAccessoryName(repository.getGroupAccessories(chandelierGroup))
                    if (hsAccessory.isBroken()) {
                        iconView.setImageDrawable(DeviceIcons.getChannelDrawable(89001, holderContext, productType))
                        iconView.contentDescription = productType
                        seekBar.isEnabled = false
                        holder.setNameColor(R.color.color_disabled_primary)
                    } else {
                        seekBar.isEnabled = true
                        holder.setNameColor(R.color.color_text_primary)
                        iconView.setImageDrawable(
                            DeviceIcons.getChannelDrawable(
                                if (repository.isGroupOn(chandelierGroup)) 89003 else 89004,
                                holderContext,
                                productType
                            )
                        )
                        iconView.contentDescription = productType
                    }
                } else if (hsAccessory.isBroken()) {
                    seekBar.isEnabled = false
                    holder.setOnOffIcon(89001, hsAccessory)
                    holder.setNameColor(R.color.color_disabled_primary)
                } else {
                    seekBar.isEnabled = true
                    holder.setNameColor(R.color.color_text_primary)
                    holder.setOnOffIcon(if (hsAccessory.isOn()) 89003 else 89004, hsAccessory)
                }

                // The thumb is chosen using the container's width from its last measure pass and
                // whether the accessory is non-dimmable or broken.
                val measuredWidth = holder.seekBarContainer.measuredWidth
                DeviceUiUtils.setSliderThumb(
                    holder.context,
                    holder.groupSet.getHsAccessory(),
                    holder.seekBar,
                    AccessoryUtils.isNonDimmable(holder.groupSet.getHsAccessory()),
                    holder.groupSet.getHsAccessory().isBroken(),
                    measuredWidth
                )
                presenter.bindChildRow(groupIndex, groupSet, holder)

                // Progress is 0 when the accessory is broken or off. When it is on, a type 4
                // accessory shows the average brightness of its chandelier group's accessories,
                // and any other shows the dimmer of its first light.
                if (hsAccessory.isBroken()) {
                    seekBar.progress = 0
                } else if (if (hsAccessory.getType() == 4) !repository.isGroupOn(hsAccessory.getChandelierGroup()) else !hsAccessory.isOn()) {
                    seekBar.progress = 0
                } else {
                    val level = if (hsAccessory.getType() == 4) {
                        val chandelierGroup = hsAccessory.getChandelierGroup()
                        if (repository.isGroupOn(chandelierGroup)) {
                            presenter.averageBrightness(repository.getGroupAccessories(chandelierGroup))
                        } else {
                            0
                        }
                    } else if (hsAccessory.isOn()) {
                        (hsAccessory.getLightList()[0] as Light).getDimmer()
                    } else {
                        0
                    }
                    seekBar.progress = level
                }

                // Type 4 circle: the colours of the chandelier group's accessories when the group
                // has any. Otherwise a mood_circle filled with color_disabled_primary and
                // described as "#00000000".
                if (hsAccessory.getType() == 4) {
                    val chandelierAccessories = repository.getGroupAccessories(hsAccessory.getChandelierGroup())
                    if (chandelierAccessories != null && chandelierAccessories.size > 0) {
                        colorCircle.background = UrlBuilder.buildColorDrawable(
                            holderContext,
                            presenter.colorsOrDefault(presenter.collectAccessoryColors(chandelierAccessories)),
                            false
                        )
                        holder.setColorIconDescription("")
                        return
                    }
                    val disabledCircle = holderContext.resources.getDrawable(R.drawable.mood_circle, null) as GradientDrawable
                    disabledCircle.setColor(holderContext.resources.getColor(R.color.color_disabled_primary, null))
                    colorCircle.background = disabledCircle
                    holder.setColorIconDescription("#00000000")
                    return
                }

                // Other devices that are off or broken show the off drawable under the placeholder
                // image.
                if (!hsAccessory.isOn() || hsAccessory.isBroken()) {
                    colorCircle.setImageDrawable(UrlBuilder.getPlaceholderDrawable(holderContext))
                    colorCircle.background = UrlBuilder.getOffDrawable(holderContext)
                    holder.setColorIconDescription("#14000000")
                    return
                }

                // colorHexOf() is told whether the settings provider's version is newer than 1.17.
                // A missing leading '#' is added, so "ffcc00" becomes "#ffcc00" for both the
                // drawable and the description. A null result sets no colour.
                var hexColor: String? = LightingUtils.colorHexOf(hsAccessory, LightingUtils.isVersionNewer(presenter.settingsProvider, "1.17"))
                if (hexColor != null) {
                    if (!hexColor.startsWith("#")) {
                        hexColor = "#" + hexColor
                    }
                    colorCircle.setImageDrawable(UrlBuilder.getPlaceholderDrawable(holderContext))
                    colorCircle.background = UrlBuilder.buildColorDrawable(hexColor)
                    holder.setColorIconDescription(hexColor)
                    return
                }
            }
        } else if (holder is BlindGroupViewHolder) {
            // selectedItems holds instance ids whose flag is used once by the next bind of that
            // row and then removed.
            val pendingIds = presenter.selectedItems
            val groupSet = presenter.groupSets!![groupIndex] as ValneRiaSet
            val hsGroup = groupSet.getHsGroup()

            if (hsGroup != null) {
                val holderContext = holder.context
                holder.accessorySet = groupSet
                holder.groupId = groupIndex
                holder.presenter = presenter
                holder.roomName = DeviceNameResolver.getGroupDisplayName(holderContext, groupSet.getHsGroup())

                // As in the light group row, unreachability only picks the thumb drawable here;
                // the buttons follow the all-broken check below.
                val isUnreachable = GroupBrightnessController.isUnreachable(groupSet)
                val downButton = holder.blindDownButton
                val upButton = holder.blindUpButton
                val seekBar = holder.seekBar

                if (isUnreachable) {
                    seekBar.thumb = holderContext.resources.getDrawable(R.drawable.bg_accessory_thumb_drawable_broken)
                } else {
                    seekBar.thumb = holderContext.resources.getDrawable(R.drawable.bg_thumb_drawable)
                }
                seekBar.progressTintList = ColorStateList.valueOf(holderContext.resources.getColor(R.color.color_accent_blue, null))

                val displayName = DeviceNameResolver.getGroupDisplayName(holderContext, hsGroup)
                val nameView = holder.groupNameView
                nameView.text = displayName
                upButton.contentDescription = "${displayName}_BlindUpIcon"
                downButton.contentDescription = "${displayName}_BlindDownIcon"
                nameView.contentDescription = "${displayName}_RoomName"
                seekBar.contentDescription = "${displayName}_Slider"

                holder.accessoryCountView.text = presenter.accessoryCountText(groupIndex)
                presenter.bindGroupSelection(
                    presenter.expandedGroups.get(groupSet.getInstanceId().toString()) as Boolean?,
                    groupIndex,
                    holder
                )

                // Average position of all reachable blinds in the group
                val accessoryList = groupSet.getAccessoryList()
                var blindCount = 0
                var positionSum = 0
                for (accessory in accessoryList) {
                    if (accessory != null && !accessory.isBroken() && AccessoryUtils.getDeviceType(accessory).equals("24")
                        && accessory.getBlindList() != null && accessory.getBlindList().size > 0
                    ) {
                        // Each qualifying blind adds its first blind's current position to the
                        // running sum, converted to Int. Example: positions 30 and 61 give 91, and
                        // 91 divided by 2 gives 45. With no qualifying blind, positionSum stays 0.
                        positionSum = ((accessory.getBlindList()[0] as Blind).getCurrentPosition() + positionSum).toInt()
                        blindCount++
                    }
                }
                if (blindCount > 0) {
                    positionSum /= blindCount
                }
                holder.blindPosition = positionSum
                seekBar.progress = positionSum

                // The up and down buttons stay enabled and focusable while at least one accessory
                // is non-null and not broken. An empty list counts as all broken.
                var allBroken = true
                for (accessory in groupSet.getAccessoryList()) {
                    if (accessory != null && !accessory.isBroken()) {
                        allBroken = false
                    }
                }
                val enabled = !allBroken
                upButton.isEnabled = enabled
                downButton.isEnabled = enabled
                upButton.isFocusable = enabled
                downButton.isFocusable = enabled

                // A running move (its pending transition) wins over the pending flag. groupOnly is
                // cleared after use, so only the first bind after the move starts animates the progress.
                val moveState = presenter.pendingTransitions.get(hsGroup.getInstanceIdInt()) as PendingTransition?
                if (moveState != null) {
                    holder.updatePauseIcon(0, moveState.groupOnly)
                    moveState.groupOnly = false
                    return
                }
                // No running move: the icon is updated with whether the group id is selected, and
                // a selected id is removed so the next bind sees it unselected.
                holder.updatePauseIcon(4, pendingIds.contains(hsGroup.getInstanceIdInt()))
                if (pendingIds.contains(hsGroup.getInstanceIdInt())) {
                    pendingIds.remove(hsGroup.getInstanceIdInt())
                    return
                }
            }
        } else if (holder is GroupViewHolder) {
            val pendingIds = presenter.selectedItems
            // A single blind row.
            val groupSet = presenter.groupSets!![groupIndex] as ValneRiaSet
            val hsAccessory = groupSet.getHsAccessory()

            if (hsAccessory != null) {
                holder.groupSet = groupSet
                holder.presenter = presenter

                // In this row the "down" and "up" controls are the holder's groupCircle and
                // onOffIcon views, and they get matching content descriptions.
                val downButton = holder.groupCircle
                val upButton = holder.onOffIcon
                val nameView = holder.nameText
                val holderContext = holder.context
                val seekBar = holder.seekBar

                val displayName = DeviceNameResolver.getAccessoryDisplayName(holderContext, hsAccessory)
                nameView.text = displayName
                seekBar.contentDescription = "${displayName}_Slider"
                upButton.contentDescription = "${displayName}_up"
                downButton.contentDescription = "${displayName}_down"

                if (hsAccessory.isBroken()) {
                    upButton.setImageResource(R.drawable.ic_blind_devices_up_grey)
                    downButton.setImageResource(R.drawable.ic_blind_devices_down_grey)
                    seekBar.isEnabled = false
                    nameView.setTextColor(holderContext.resources.getColor(R.color.color_disabled_primary))
                } else {
                    seekBar.isEnabled = true
                    upButton.setImageResource(R.drawable.ic_blind_devices_up_normal)
                    downButton.setImageResource(R.drawable.ic_blind_devices_down_normal)
                    nameView.setTextColor(holderContext.resources.getColor(R.color.color_text_primary))
                }
                seekBar.progressTintList = ColorStateList.valueOf(LightingUtils.getColorCompat(holderContext, R.color.color_accent_blue))

                // A set marked last calls showRetry() when it is also the final set of the whole
                // list, and showEmptyState() when it is not. Unmarked sets call hideContent().
                if (groupSet.isLast()) {
                    if (groupIndex == presenter.groupSets!!.size - 1) {
                        holder.showRetry()
                    } else {
                        holder.showEmptyState()
                    }
                } else {
                    holder.hideContent()
                }

                // Progress is the first blind's current position as Int, or 0 when the accessory
                // is broken or has no blinds.
                seekBar.progress = if (!hsAccessory.isBroken() && hsAccessory.getBlindList() != null
                    && !hsAccessory.getBlindList().isEmpty()
                ) (hsAccessory.getBlindList()[0] as Blind).getCurrentPosition().toInt() else 0

                // For a single blind, a move sent with its room (hasLevel) is treated as no move state.
                val moveState = presenter.pendingTransitions.get(hsAccessory.getInstanceIdInt()) as PendingTransition?
                if (moveState != null && !moveState.hasLevel) {
                    holder.setPauseVisibility(View.VISIBLE, moveState.groupOnly)
                    moveState.groupOnly = false
                    return
                }
                // No move state: the pause control is updated with the selected flag, and a
                // selected id is removed after this single use.
                holder.setPauseVisibility(View.INVISIBLE, pendingIds.contains(hsAccessory.getInstanceIdInt()))
                if (pendingIds.contains(hsAccessory.getInstanceIdInt())) {
                    pendingIds.remove(hsAccessory.getInstanceIdInt())
                    return
                }
            }
        } else if (holder is MixedGroupViewHolder) {
            // A set without a group gets only the presenter.
            holder.presenter = presenter
            val hsGroup = (presenter.groupSets!![groupIndex] as ValneRiaSet).getHsGroup()
            if (hsGroup != null) {
                val displayName = DeviceNameResolver.getGroupDisplayName(holder.context, hsGroup)
                holder.iconTagPrefix = displayName
                holder.groupName.text = displayName
                holder.accessoryCount.text = presenter.accessoryCountText(groupIndex)
                presenter.bindGroupSelection(
                    presenter.expandedGroups.get((presenter.groupSets!![groupIndex] as ValneRiaSet).getInstanceId().toString()) as Boolean?,
                    groupIndex,
                    holder
                )
                holder.groupId = groupIndex
                return
            }
        } else if (holder is OutletGroupViewHolder) {
            // Same 1.12 version check as the light group row, here for the mood circle.
            val moodVisible = LightingUtils.isVersionNewer(hub, context.getString(R.string.tradfri_version_1_12))
            val groupSet = presenter.groupSets!![groupIndex] as ValneRiaSet
            val hsGroup = groupSet.getHsGroup()

            if (hsGroup != null) {
                val holderContext = holder.context
                val toggleButton = holder.switchToggle
                holder.accessorySet = groupSet
                holder.groupId = groupIndex
                holder.presenter = presenter
                holder.prefix = DeviceNameResolver.getGroupDisplayName(holderContext, groupSet.getHsGroup())

                val colorCircle = holder.moodCircle
                val displayName = DeviceNameResolver.getGroupDisplayName(holderContext, hsGroup)
                val nameView = holder.nameView
                nameView.text = displayName
                nameView.contentDescription = "${displayName}_RoomName"
                holder.onOffTextView.contentDescription = "${displayName}_count_onOff"
                holder.accessoryCountView.text = presenter.accessoryCountText(groupIndex)
                presenter.bindGroupSelection(
                    presenter.expandedGroups.get(groupSet.getInstanceId().toString()) as Boolean?,
                    groupIndex,
                    holder
                )
                colorCircle.visibility = if (moodVisible) View.VISIBLE else View.GONE

                val lightCommandSender = presenter.lightCommandSender
                val isAllOff = lightCommandSender.isAllOff(groupSet)

                // isAllOn ignores null and broken accessories and is true for an empty list. A
                // type 4 accessory is judged by its chandelier group. isAllOff is tested first, so
                // an all-off set never takes the all-on branch.
                var isAllOn = true
                for (accessory in groupSet.getAccessoryList()) {
                    if (accessory != null && !accessory.isBroken() && (if (accessory.getType() == 4)
                            !lightCommandSender.repository.isGroupOn(accessory.getChandelierGroup())
                        else !accessory.isOn())
                    ) {
                        isAllOn = false
                        break
                    }
                }

                val isUnreachable = GroupBrightnessController.isUnreachable(groupSet)
                val accessoryList = groupSet.getAccessoryList()
                // deviceType is "22" when allMatch holds with true, "35" when it holds with false,
                // and "MIXED_DEVICE" otherwise. It is passed to every applyDeviceLevel() call
                // below.
                val deviceType = if (AccessoryUtils.allMatch(accessoryList, true)) {
                    "22"
                } else if (AccessoryUtils.allMatch(accessoryList, false)) {
                    "35"
                } else {
                    "MIXED_DEVICE"
                }

                // The listener is removed before isChecked is set and attached again afterwards.
                // That way, restoring state during a bind does not reach the switch listener as
                // a toggle. The next two branches do the same.
                if (isAllOff) {
                    toggleButton.tag = holderContext.resources.getString(R.string.off)
                    toggleButton.setOnCheckedChangeListener(null)
                    toggleButton.isChecked = false
                    toggleButton.setOnCheckedChangeListener { _, isChecked -> presenter.setGroupPower(groupSet, if (isChecked) 1 else 0) }
                    holder.updateOnOffText(4, 0, 0)
                    AccessoryGroupPresenter.applyDeviceLevel(deviceType, holder, 89004)
                } else if (isAllOn) {
                    toggleButton.tag = holderContext.resources.getString(R.string.on)
                    toggleButton.setOnCheckedChangeListener(null)
                    toggleButton.isChecked = true
                    toggleButton.setOnCheckedChangeListener { _, isChecked -> presenter.setGroupPower(groupSet, if (isChecked) 1 else 0) }
                    holder.updateOnOffText(4, 0, 0)
                    AccessoryGroupPresenter.applyDeviceLevel(deviceType, holder, 89003)
                } else {
                    toggleButton.tag = holderContext.resources.getString(R.string.on)
                    toggleButton.setOnCheckedChangeListener(null)
                    toggleButton.isChecked = true
                    toggleButton.setOnCheckedChangeListener { _, isChecked -> presenter.setGroupPower(groupSet, if (isChecked) 1 else 0) }
                    holder.updateOnOffText(0, presenter.countAccessoriesInState(groupIndex, true), presenter.countAccessoriesInState(groupIndex, false))
                    AccessoryGroupPresenter.applyDeviceLevel(deviceType, holder, 89004)
                }

                // applyDeviceLevel() runs a second time here and this call comes last: 89001 when
                // unreachable, 89004 when all off, 89003 otherwise. The switch is disabled only
                // when the group is unreachable.
                if (isUnreachable) {
                    toggleButton.isEnabled = false
                    AccessoryGroupPresenter.applyDeviceLevel(deviceType, holder, 89001)
                } else {
                    toggleButton.isEnabled = true
                    if (isAllOff) {
                        AccessoryGroupPresenter.applyDeviceLevel(deviceType, holder, 89004)
                    } else {
                        AccessoryGroupPresenter.applyDeviceLevel(deviceType, holder, 89003)
                    }
                }

                // The mood circle uses the accessories' colours, or a transparent mood_circle for
                // a null or empty list.
                if (groupSet.getAccessoryList() != null && groupSet.getAccessoryList().size > 0) {
                    colorCircle.background = UrlBuilder.buildColorDrawable(
                        holderContext,
                        presenter.colorsOrDefault(presenter.collectAccessoryColors(groupSet.getAccessoryList())),
                        false
                    )
                } else {
                    val transparentCircle = LightingUtils.getDrawableCompat(holderContext, R.drawable.mood_circle) as GradientDrawable
                    transparentCircle.setColor(holderContext.resources.getColor(android.R.color.transparent, null))
                    colorCircle.background = transparentCircle
                }
                // Attached once more after every state change above. A check sends 1 and an
                // uncheck sends 0 to setGroupPower() for this set.
                toggleButton.setOnCheckedChangeListener { _, isChecked -> presenter.setGroupPower(groupSet, if (isChecked) 1 else 0) }
                return
            }
        } else if (holder is OutletAccessoryViewHolder) {
            val groupSet = presenter.groupSets!![groupIndex] as ValneRiaSet
            val hsAccessory = groupSet.getHsAccessory()
            if (hsAccessory != null) {
                // The change listener is attached last, after the accessory, its state, the child
                // row and the enabled flags are bound.
                holder.confirmGroupChange(groupSet, presenter, presenter)
                holder.addAccessory(hsAccessory)
                presenter.bindAccessoryState(hsAccessory, holder)
                presenter.bindChildRow(groupIndex, groupSet, holder)
                presenter.bindAccessoryEnabled(hsAccessory, holder)
                holder.setChangeListener()
                return
            }
        } else if (holder is MoodAccessoryViewHolder) {
            val moodVisible = LightingUtils.isVersionNewer(hub, context.getString(R.string.tradfri_version_1_12))
            // Only the first accessory of the list is shown. The group header appears only when
            // the set carries a group, with its status text under the same 1.12 version check.
            val groupSet = presenter.groupSets!![groupIndex] as ValneRiaSet
            holder.confirmGroupChange(groupSet, presenter, presenter)

            var accessory: HSAccessory? = null
            if (groupSet.getAccessoryList() != null) {
                accessory = groupSet.getAccessoryList()[0]
            }
            val hsGroup = groupSet.getHsGroup()
            if (hsGroup != null) {
                holder.showGroup(hsGroup)
                holder.setStatusText(if (moodVisible) View.VISIBLE else View.GONE)
            }
            if (accessory != null) {
                holder.addAccessory(accessory)
                presenter.bindAccessoryState(accessory, holder)
                presenter.bindAccessoryEnabled(accessory, holder)
                holder.hideContent()
                holder.setChangeListener()
            }
            // Colours come from the whole accessory list. A null or empty list shows the empty
            // state instead.
            if (groupSet.getAccessoryList() != null && groupSet.getAccessoryList().size > 0) {
                holder.showAccessories(presenter.colorsOrDefault(presenter.collectAccessoryColors(groupSet.getAccessoryList())))
                return
            }
            holder.showEmptyState()
            return
        } else if (holder is AddDevicesViewHolder) {
            // Empty home: a fixed image, headline, message and filled blue call-to-action button;
            // nothing is read from the group sets.
            val holderContext = holder.context
            val actionButton = holder.addDevicesButton
            val messageView = holder.details
            val headlineView = holder.header
            val imageView = holder.homeIcon
            holder.presenter = presenter

            imageView.setImageResource(R.drawable.img_house_empty)
            headlineView.setText(R.string.its_lonely_here)
            messageView.visibility = View.VISIBLE
            messageView.setText(R.string.there_are_no_devices_added_yet)
            actionButton.setTextColor(holderContext.getColor(R.color.color_text_CTA_white))
            actionButton.background = holderContext.getDrawable(R.drawable.filled_blue_button_selector)
            return
        } else if (holder is GroupCardViewHolder) {
            // A room of air purifiers: on/off, one speed slider for all, auto mode for all.
            val groupSet = presenter.groupSets!![groupIndex] as ValneRiaSet
            holder.valneRiaSet = groupSet
            holder.groupPresenter = presenter
            holder.selectedIndex = groupIndex
            val card = holder.binding.component
            val name = DeviceNameResolver.getGroupDisplayName(context, groupSet.getHsGroup())
            holder.contentDescriptionPrefix = name
            card.titleText.text = name
            card.titleText.contentDescription = "${name}_RoomName"
            card.subtitleText.text = presenter.accessoryCountText(groupIndex)
            // expandedGroups is looked up by the set's instance id string; null when the id has no
            // entry.
            presenter.bindGroupSelection(presenter.expandedGroups[groupSet.getInstanceId().toString()] as Boolean?, groupIndex, holder)
            val off = presenter.lightCommandSender.isAllOff(groupSet)
            card.actionButton.tag = context.getString(if (off) R.string.off else R.string.on)
            card.actionButton.setImageResource(if (off) R.drawable.ic_room_off else R.drawable.ic_room_on)
            card.actionButton.contentDescription = name + if (off) "_OnOffIcon_Off" else "_OnOffIcon_On"
            val seekbar = card.seekbar
            seekbar.setThumbColor(LightingUtils.getColorCompat(context, R.color.color_accent_blue))
            // Unreachable: the slider is disabled with the broken thumb, the value text turns grey
            // and is described as auto_unreachable, and the card is flat. Progress and the auto
            // button are left as they were.
            if (GroupBrightnessController.isUnreachable(groupSet)) {
                seekbar.setThumbDrawable(context.resources.getDrawable(R.drawable.bg_accessory_thumb_drawable_broken))
                seekbar.isEnabled = false
                card.valueText.background = context.getDrawable(R.drawable.rounded_corner_dark_grey)
                card.valueText.setTextColor(context.getColor(R.color.color_disabled_primary))
                card.valueText.contentDescription = name + "_auto_unreachable"
                card.cardView.cardElevation = 0.0f
            } else {
                seekbar.setThumbDrawable(context.resources.getDrawable(R.drawable.bg_thumb_drawable))
                seekbar.isEnabled = true
                // The slider and its description both carry the room's average fan speed.
                val fanSpeed = GroupBrightnessController.averageFanSpeed(groupSet.getAccessoryList())
                seekbar.setProgress(fanSpeed)
                // The description ends with the speed; for example, a room named Hall at speed 30
                // gets Hall_Slider_30. Next, a null list counts as all auto, and so does an empty
                // one because all() is true on an empty list; both disable the auto button.
                seekbar.contentDescription = name + "_Slider_" + fanSpeed
                // Manual mode (auto offered) as soon as one purifier is not in auto mode.
                if (groupSet.getAccessoryList()?.all { it.isAutoModeOn() } != false) holder.disableAutoButton() else holder.enableAutoButton()
            }
        } else if (holder is StvCardViewHolder) {
            val groupSet = presenter.groupSets!![groupIndex] as ValneRiaSet
            // A single-purifier room binds its first accessory, or only its group header when the
            // list is null or empty.
            bindPurifier(holder, groupIndex, groupSet, groupSet.getAccessoryList()?.firstOrNull())
        } else if (holder is StvAccessoryViewHolder) {
            val groupSet = presenter.groupSets!![groupIndex] as ValneRiaSet
            // A purifier row of a room binds the set's own accessory.
            bindPurifier(holder, groupIndex, groupSet, groupSet.getHsAccessory())
        }
    }

    /** One air purifier's card: the room of one purifier (19) or a purifier of a room (18). */
    private fun bindPurifier(holder: DeviceView, groupIndex: Int, groupSet: ValneRiaSet, accessory: HSAccessory?) {
        val presenter = dataSource
        // Receives the presenter in both roles the call takes, as the other device rows do.
        holder.confirmGroupUpdate(groupSet, presenter, presenter)
        groupSet.getHsGroup()?.let { holder.showGroup(it) }
        // Without an accessory, only the group header is updated.
        if (accessory == null) {
            return
        }
        // A broken purifier reports "unreachable" for every state, whatever its flags.
        val broken = accessory.isBroken()
        fun state(on: Boolean) = if (broken) "unreachable" else if (on) "enable" else "disable"
        // showSaved(), addAccessory() and onDone() run before the states are logged, in this
        // order.
        holder.showSaved()
        holder.addAccessory(accessory)
        holder.onDone()
        // The arguments are, in order: fan On or Off, auto mode, child lock, status light and the
        // info icon name. Example: a working purifier with auto on and child lock off passes
        // enable and then disable.
        holder.logEvent(
            if (broken) "unreachable" else if (accessory.isFanSettingOn()) "On" else "Off",
            state(accessory.isAutoModeOn()), state(accessory.isChildLockOn()), state(accessory.isStatusLightOn()),
            if (broken) "unreachableinfoicon" else "infoicon"
        )
        presenter.bindAccessoryView(accessory, holder)
        presenter.bindChildRow(groupIndex, groupSet, holder)
        // The fan speed average over a one-item list gives this purifier's own level.
        holder.setBrightness(GroupBrightnessController.averageFanSpeed(listOf(accessory)))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        Logger2.release()

        // Local copies of the fields that the holder constructors below receive.
        val titleView = this.titleView
        val inflater = this.inflater
        val context = this.context

        // Every view type that getItemViewType() can return needs a case here. Types 2 and 7 share the
        // add-devices holder, which onBindViewHolder() tells apart by group type 7. Types 11 and 13 share the
        // add-lights holder.
        val holder: ViewHolder? = when (viewType) {
            // Blank rows wrap blank_layout in an anonymous holder. onBindViewHolder() has no
            // branch for it, so nothing is bound.
            ValneRiaSet.BLANK_VIEW -> object : ViewHolder(inflater.inflate(R.layout.blank_layout, parent, false)) {}
            ValneRiaSet.GROUP_VIEW -> GroupSeekBarViewHolder(context, inflater.inflate(R.layout.adapter_home_group_item, parent, false), titleView)
            ValneRiaSet.GROUP_VIEW_WITH_NO_OUTPUT, ValneRiaSet.BLIND_GROUP_VIEW_WITH_NO_OUTPUT -> AddLightsViewHolder(context, inflater.inflate(R.layout.home_no_output_acc_layout, parent, false))
            ValneRiaSet.ACCESSORY_VIEW -> AccessoryViewHolder(context, inflater.inflate(R.layout.adapter_home_accessory_row, parent, false), titleView)
            ValneRiaSet.BLIND_GROUP_VIEW -> BlindGroupViewHolder(context, inflater.inflate(R.layout.home_blind_group_item_view, parent, false), titleView)
            ValneRiaSet.BLIND_ACCESSORY_VIEW -> GroupViewHolder(context, inflater.inflate(R.layout.adapter_home_blind_accessory_row, parent, false), titleView)
            ValneRiaSet.BLIND_GROUP_VIEW_WITH_OUTPUT -> MixedGroupViewHolder(context, inflater.inflate(R.layout.adapter_blind_output_item, parent, false))
            ValneRiaSet.GROUP_WITH_CONTROL_OUTLET -> OutletGroupViewHolder(context, inflater.inflate(R.layout.adapter_home_outlet_item, parent, false))
            ValneRiaSet.CONTROL_OUTLET_ACCESSORY_VIEW -> OutletAccessoryViewHolder(context, inflater.inflate(R.layout.adapter_home_outlet_acc_view, parent, false))
            ValneRiaSet.HOME_VIEW_WITH_NO_LIGHTS, ValneRiaSet.HOME_VIEW_WITH_NO_DEVICES -> AddDevicesViewHolder(context, inflater.inflate(R.layout.adapter_no_lights, parent, false))
            // The intro holder is the click listener of ll_explore, and its Lottie animation
            // starts when the row is inflated, not at bind. Both findViewById results are asserted
            // non-null.
            ValneRiaSet.INTRODUCTION_SCENES_VIEW -> {
                val introLayout = inflater.inflate(R.layout.adapter_home_scenes_intro_row, parent, false)
                val exploreView = ExploreViewHolder(introLayout)
                introLayout.findViewById<LinearLayout>(R.id.ll_explore)!!.setOnClickListener(exploreView)
                introLayout.findViewById<LottieAnimationView>(R.id.scene_intro_image)!!.playAnimation()
                exploreView
            }
            ValneRiaSet.SCENES_VIEW -> ScenesViewHolder(context, inflater.inflate(R.layout.adapter_home_scenes_row, parent, false))
            ValneRiaSet.GROUP_WITH_SINGLE_CONTROL_OUTLET -> MoodAccessoryViewHolder(context, inflater.inflate(R.layout.home_single_outlet_group_acc_view, parent, false))
            // The three purifier types inflate data-binding layouts with the parent's context and
            // return directly, without passing through holder!!.
            ValneRiaSet.STV_GROUP_VIEW -> {
                val binding = DataBindingUtil.inflate<HomeStvGroupItemViewBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.home_stv_group_item_view,
                    parent,
                    false
                )
                return GroupCardViewHolder(context, binding)
            }
            ValneRiaSet.STV_ACCESSORY_VIEW -> {
                val binding = DataBindingUtil.inflate<AdapterStvAccessoryRowBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.adapter_stv_accessory_row,
                    parent,
                    false
                )
                return StvAccessoryViewHolder(context, binding)
            }
            ValneRiaSet.SINGLE_STV_GROUP_VIEW -> {
                val binding = DataBindingUtil.inflate<HomeSingleStvGroupItemViewBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.home_single_stv_group_item_view,
                    parent,
                    false
                )
                return StvCardViewHolder(context, binding)
            }
            ValneRiaSet.VERSION_UPDATE_VIEW -> AppUpdateViewHolder(context, inflater.inflate(R.layout.home_update_version_layout, parent, false))
            else -> {
                // An unknown view type is logged with className and becomes null, which holder!!
                // then turns into a NullPointerException.
                Logger2.logDebug(className)
                null
            }
        }
        return holder!!
    }

    /**
     * Drops the reference taken in onAttachedToRecyclerView().
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /**
     * Redraws every row from the presenter's current group sets without reloading them; reload()
     * fetches the sets first.
     */
    fun refresh() {
        try {
            // An IllegalStateException from notifyDataSetChanged() is logged and swallowed. This refresh is then
            // dropped and not retried.
            notifyDataSetChanged()
        } catch (e: IllegalStateException) {
            Log.e(className, Log.getStackTraceString(e))
            Logger2.release()
        }
    }

    /**
     * Removes everything still queued on handler and delayHandler, including delayed runnables.
     * uiHandler is not cleared here.
     */
    fun release() {
        Logger2.release()
        // removeCallbacksAndMessages(null) drops every pending post on handler and delayHandler.
        handler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
        Logger2.release()
    }

    /**
     * Logs a screen event through the shared AnalyticsLogger instance, with this adapter's class
     * name.
     */
    fun reportEvent(eventId: Int, screenName: String) {
        AnalyticsLogger.getInstance(context).logScreenEvent(eventId, screenName, className)
    }

    /**
     * Sends a local broadcast with action device_set_level that carries the group, the level and
     * the group's display name. LocalBroadcastManager delivers it only to receivers registered in
     * this app's process.
     */
    fun broadcastLevel(hsGroup: HSGroup, level: Int) {
        val intent = Intent("device_set_level")
        intent.putExtra("HS_GROUP", hsGroup)
        intent.putExtra("LEVEL", level)

        val name = hsGroup.getName()
        val context = context
        // Here the display name comes from the group's raw name through getDisplayGroupName(), not
        // from the HSGroup as in the binds.
        intent.putExtra("DISPLAY_NAME", DeviceNameResolver.getDisplayGroupName(context, name))

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Same extras as broadcastLevel() except LEVEL, under an action string chosen by the caller.
     */
    fun broadcastGroupAction(hsGroup: HSGroup, action: String) {
        val intent = Intent(action)
        intent.putExtra("HS_GROUP", hsGroup)

        val name = hsGroup.getName()
        val context = context
        intent.putExtra("DISPLAY_NAME", DeviceNameResolver.getDisplayGroupName(context, name))

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Refetches the group sets and then redraws through presenter.screen.refresh(), so the redraw
     * sees the new sets. While updateDeferred is true, it does neither.
     */
    fun reload() {
        Logger2.logInfo(className)

        val presenter = dataSource
        if (!presenter.updateDeferred) {
            presenter.refreshGroups()
            presenter.screen.refresh()
        }
    }
}
