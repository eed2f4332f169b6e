package app.timer2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.analytics.AnalyticsLogger
import app.devicelist2.AccessoryAdapter
import app.devicelist2.BlindItemHolder
import app.devicelist2.FanActionHolder
import app.devicelist2.LightItemHolder
import app.devicelist2.OutletItemHolder
import app.listener.LightListener
import app.listener.PositionListener
import app.listener.SpeedListener
import app.state.SelectionState
import app.timer.EditTimersFragment
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.HSGroup
import com.selravik.tradfri.lighting.ipso.SmartTaskAction
import com.selravik.tradfri.lighting.ipso.SmartTaskLightSettings
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import com.selravik.tradfri.lighting.shared.model.TimerLogModel

// Members of the timer editor's rows, listeners and helpers under the names the editor calls.

/** A category of the device list: its id and whether it is the selected one. */
internal var SelectionState.id: Int
    get() = first
    set(value) {
        first = value
    }

internal var SelectionState.isSelected: Boolean
    get() = dirty
    set(value) {
        dirty = value
    }

internal val SyladexGroupManager.isMultipleHouseholds: Boolean get() = hasMultipleHouseholds()

// The speaker row implements the speaker callbacks and the position callbacks in one class.
internal fun LightListener.onSpeakersUnreachable(stringRes: Int, count: Int, onVisibility: Int, offVisibility: Int) =
    onLevelChanged(stringRes, count, onVisibility, offVisibility)

internal fun LightListener.onColorChanged(onVisibility: Int, offVisibility: Int) =
    (this as PositionListener).onPositionChanged(onVisibility, offVisibility)

internal fun LightListener.onReset() = (this as PositionListener).onReset()

/** The rows hide their divider through their SpeedListener callback. */
internal fun PositionListener.setDividerVisibility(visibility: Int) = (this as SpeedListener).onSpeedChanged(visibility)

internal fun AnalyticsLogger.logTimerEvent(event: Int, smartTaskType: Int, state: Int, model: TimerLogModel) =
    logTimerModel(event, smartTaskType, state, model)

internal fun EditTimersFragment.getSyladexLogData(action: SmartTaskAction?) = buildSyladexDataModel(action)

internal fun EditTimersFragment.getAirLogData(action: SmartTaskAction?) = buildAirDataModel(action)

internal fun SmartTaskLightSettings.setDimmer(dimmer: Int) = setDimmer(dimmer.toFloat())

internal val BlindItemHolder.adapter: AccessoryAdapter get() = owner
internal val BlindItemHolder.onLabel: TextView get() = lengthOnText
internal val BlindItemHolder.offLabel: TextView get() = lengthOffText
internal fun BlindItemHolder.setOnRowVisibility(visibility: Int) = setLengthOnVisibility(visibility)
internal fun BlindItemHolder.setOffRowVisibility(visibility: Int) = setLengthOffVisibility(visibility)
internal fun BlindItemHolder.bindOnPosition(accessory: HSAccessory, group: HSGroup, suffix: String) =
    setLengthOnDescription(accessory, group, suffix)
internal fun BlindItemHolder.bindOffPosition(accessory: HSAccessory, group: HSGroup) = setLengthOffDescription(accessory, group)

internal val LightItemHolder.adapter: AccessoryAdapter get() = owner
internal val LightItemHolder.colorIcon: ImageView get() = colorCircle
internal val LightItemHolder.dimmerIcon: View get() = stateOnText
internal val LightItemHolder.temperatureIcon: View get() = stateOffText

internal val OutletItemHolder.onStateIcon: View get() = stateOnText
internal val OutletItemHolder.offStateIcon: View get() = stateOffText
internal val OutletItemHolder.secondaryIcon: View get() = circle

internal val FanActionHolder.adapter: AccessoryAdapter get() = owner
internal val FanActionHolder.headerLabel: TextView get() = actionLabel
internal val FanActionHolder.headerDivider: View get() = divider
internal val FanActionHolder.toggleIcon: ImageView get() = onOffToggle
internal val FanActionHolder.stateLabel: TextView get() = onOffState
internal val FanActionHolder.fanLevelContainer: View get() = fanLevelLayout
internal val FanActionHolder.fanLevelLabel: TextView get() = fanLevel
