/*
 * Renders the group card for a set of fan-capable accessories and turns taps and slider moves into
 * bulk changes on every accessory in the set. Clicks on the action button, frame and value text
 * arrive in onClick, and slider events arrive through the IndicatorCallback methods. Each branch
 * either edits accessory state and hands it to groupPresenter, bracketed by scheduleUpdate and
 * flushUpdate, or toggles the group's expansion. release and bindSeekbar flip the presenter's
 * updateDeferred flag in opposite directions. valneRiaSet and groupPresenter are lateinit, so they
 * must be assigned before any click or slider event reaches this holder.
 */
package app.groupui

import android.content.Context
import android.view.View
import app.accessory.control.AccessoryGroupPresenter
import app.analytics.Logger2
import app.data3.GatewayController
import app.layout.LightingUtils
import app.layout.LocaleUtility
import app.support.TextHelpers
import lighting.GroupBrightnessController
import app.ui.binding.SingleComponentBinding
import app.ui.indicator.IndicatorCallback
import app.ui.indicator.IndicatorState
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet
import java.util.Locale
import ui.presenter.LoadingView

class GroupCardViewHolder(mContext: Context, val binding: SingleComponentBinding) : BaseDropdownViewHolder(binding.root),
    View.OnClickListener,
    LoadingView,
        IndicatorCallback
{

    lateinit var valneRiaSet: ValneRiaSet
    private val context: Context = mContext
    lateinit var groupPresenter: AccessoryGroupPresenter
    // Index passed to toggleGroupExpanded when the device-count view is tapped, so it must match
    // this card's position as the presenter understands it.
    var selectedIndex = 0
    // Slider direction is read once from the default locale at construction, so a locale change
    // only takes effect when the holder is rebuilt. The holder registers itself as the slider's
    // change listener.
    private val seekBar:IndicatorSeekbar = binding.component.seekbar.apply {
        setR2L(LocaleUtility.isRtl(Locale.getDefault()))
        setOnSeekChangeListener(this@GroupCardViewHolder)
    }
    private val className = GroupCardViewHolder::class.java.canonicalName

    // Prefix joined to suffixes such as "_dropdown_Expand" or "_auto_enable" to build content
    // descriptions, so it should be set before the styling methods run.
    var contentDescriptionPrefix = ""

    init {
        binding.component.apply {
            actionButton.setOnClickListener(this@GroupCardViewHolder)
            frame.setOnClickListener(this@GroupCardViewHolder)
            valueText.setOnClickListener(this@GroupCardViewHolder)
        }

    }

    override fun onExpand() {
        with(binding.component) {
            BaseDropdownViewHolder.setExpandedStyle(context, container, subtitleText)
            TextHelpers.setDescriptionConcat(contentDescriptionPrefix, "_dropdown_Expand", subtitleText)
        }
    }

    override fun onCollapse() {
        with(binding.component) {
            BaseDropdownViewHolder.setCollapsedStyle(context, container, subtitleText)
            TextHelpers.setDescriptionConcat(contentDescriptionPrefix, "_dropdown_Collapse", subtitleText)
        }
    }

    // Same as onCollapse but applies the wide collapsed style, and gives the same
    // content-description suffix.
    override fun onCollapseAnimated() {
        with(binding.component) {
            BaseDropdownViewHolder.setCollapsedStyleWide(context, container, subtitleText)
            TextHelpers.setDescriptionConcat(contentDescriptionPrefix, "_dropdown_Collapse", subtitleText)
        }
    }

    // performHaptic after the when runs for every click, including ids that fall to the logging
    // branch.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.groupOnOffButton -> {
                groupPresenter.apply {
                    with(binding) {
                        // The button's tag holds the current power state as the localized on/off
                        // string, and it is compared without regard to case.
                        val strValue = component.actionButton.tag.toString()
                        // To toggle group power
                        if (strValue.equals(context.getString(R.string.on), ignoreCase = true)) {
                            component.actionButton.tag = context.resources.getString(R.string.off)
                            component.actionButton.setImageResource(R.drawable.ic_room_off)
                            setGroupFanPower(valneRiaSet, 0)
                            // Only the power-off path zeroes the slider; powering on leaves the
                            // slider where it was.
                            seekBar.setProgress(0F)
                        } else {
                            component.actionButton.tag = context.resources.getString(R.string.on)
                            component.actionButton.setImageResource(R.drawable.ic_room_on)
                            setGroupFanPower(valneRiaSet, 1)
                        }
                    }
                    // Runs after either power branch so the change just made is pushed at once.
                    scheduleUpdate()
                    flushUpdate()
                }

            }
            R.id.tv_master_card_auto_mode -> {
               groupPresenter.apply {
                   val accHolder = valneRiaSet
                   val presenter = stateManager
                   // When every accessory is in auto mode, restore the stored fan speeds
                   val value = accHolder.accessoryList?.all { it.isAutoModeOn } ?: true
                   val fanSpeedTargets = fanSpeedTargets
                   val list: MutableList<HSAccessory?> = ArrayList()
                   accHolder.accessoryList?.let {
                       for (acc in it) {
                           if (!acc.isBroken) {
                               val stvList = acc.stvList
                               if (!stvList.isNullOrEmpty()) {
                                   acc.setFanSettingOn(true)
                                   if (value) {
                                       // An accessory with no stored target falls back to speed
                                       // 0F.
                                       val speed = fanSpeedTargets[acc.instanceIdInt] as Float? ?: 0F
                                       acc.stvList[0].setFanSettingProgress(speed)
                                   }
                                   list.add(acc)
                               }
                           }
                       }
                   }
                   // The scene is sent only if at least one accessory is unbroken and has a
                   // non-empty stvList, but the auto button is restyled in every case.
                   if(!list.isNullOrEmpty()){
                       val scene = if(value) 2 else 3
                       presenter.setSceneAccessories(scene, ArrayList(list))
                   }
                   if (value) {
                      disableAutoButton()
                   } else {
                       enableAutoButton()
                   }
               }
            }
            R.id.fl_device_count -> {
                groupPresenter.toggleGroupExpanded(selectedIndex)
            }
            else -> {
                Logger2.logDebug(className)
            }
        }
        LightingUtils.performHaptic(v)
    }

    // Shows auto as off: no background, card raised to elevation 8.
    fun disableAutoButton() {
        binding.component.valueText.apply {
            background = null
            setTextColor(LightingUtils.getColorInt(this@GroupCardViewHolder.context, R.color.color_text_primary))
            TextHelpers.setDescriptionConcat(contentDescriptionPrefix, "_auto_disable", this)
        }
        binding.component.cardView.cardElevation = 8f
    }

    // Shows auto as on: sky-blue rounded background, card flat at elevation 0.
    fun enableAutoButton(){
        binding.component.valueText.apply {
            background = LightingUtils.getDrawableOf(this@GroupCardViewHolder.context, R.drawable.rounded_corner_sky_blue)
            setTextColor(LightingUtils.getColorInt(this@GroupCardViewHolder.context, R.color.color_text_primary))
            TextHelpers.setDescriptionConcat(contentDescriptionPrefix, "_auto_enable", this)
        }
        binding.component.cardView.cardElevation = 0f
    }

    // Applies the rounded slider value as fan progress to every unbroken accessory with a
    // non-empty stvList, sends them as scene 7, then recomputes the group's average fan speed
    // before flushing.
    override fun bindSeekbar(seekbar: IndicatorSeekbar?) {
        val newValue = LightingUtils.getSeekbarRoundedValue(seekbar)
        groupPresenter.apply {
            val accHolder = valneRiaSet
            val presenter = stateManager

            scheduleUpdate()
            // Clears the deferral that release sets, so the flush at the end of this method is not
            // held back.
            updateDeferred = false
            val screen = screen
            screen.release()

            val list: MutableList<HSAccessory> = ArrayList()
            accHolder.accessoryList?.let {
                for (acc in it) {
                    if (!acc.isBroken) {
                        val stvList = acc.stvList
                        if (!stvList.isNullOrEmpty()) {
                            acc.setFanSettingOn(true)
                            val initSettings = acc.stvList[0]
                            initSettings.setFanSettingProgress(newValue.toFloat())
                            list.add(acc)
                        }
                    }
                }
            }
            if(!list.isNullOrEmpty())
                presenter.setSceneAccessories(7, ArrayList(list))

            GroupBrightnessController.averageFanSpeed(accHolder.accessoryList)

            flushUpdate()
        }
    }
    // Triggers haptics only while the indicator is active and its offset is outside 1..5. An
    // offset of 0.5 or 5.5 vibrates, while 3 does not.
    override fun updateState(state: IndicatorState?) {
        state?.let {
            groupPresenter.apply {
                val value = state.offset
                if (state.isActive && (value < 1F || value > 5F)) {
                    LightingUtils.performHaptic(seekBar)
                }
            }
        }

    }

    // Defers presenter updates. bindSeekbar clears the flag again when a slider value is
    // committed.
    override fun release() {
        groupPresenter.updateDeferred = true
    }

}
