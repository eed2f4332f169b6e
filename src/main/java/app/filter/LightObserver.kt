/*
 * A shared LiveData observer whose kind picks one of three behaviours for its owning fragment.
 * Kinds 0 and 1 log a filter change event. They build it from a LogFilterDataModel plus the
 * FILTER_QUALITY_PROGRESS argument of an InspectFilterResultFragment or
 * InspectFilterSelectionFragment. Any other kind treats the owner as a PowerOnBehaviourFragment.
 * It refreshes that fragment's list adapter with the new items, counts the light entries by
 * category and reachability, and sends the tallies with per-light details only while
 * AnalyticsLogger.enabled is set.
 */
package app.filter

import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import androidx.lifecycle.Observer
import app.base.BaseBindingFragment
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.Light
import com.selravik.tradfri.lighting.shared.model.LightInfoModel
import com.selravik.tradfri.lighting.shared.model.PowerOnLightListModel
import app.valneria.ValneRiaItem
import app.groups.ValneRiaAdapter
import app.lights.GroupType
import app.logfilter.LogFilterDataModel
import app.dialogs.PowerOnBehaviourFragment

public class LightObserver(
    private val owner: BaseBindingFragment<*, *>,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(updatedValue: Any?) {
        when (kind) {
            0 -> {
                val fragment = owner as InspectFilterResultFragment
                val data: LogFilterDataModel = updatedValue as LogFilterDataModel
                val progress =
                    fragment.arguments?.getInt("FILTER_QUALITY_PROGRESS") as Int
                AnalyticsLogger.getInstance(fragment.requireContext()).logFilterChange(
                    1262,
                    data.runTime,
                    data.lifeTime,
                    progress,
                    data.filterExpired,
                    data.snoozeMonth
                )
            }
            1 -> {
                val fragment = owner as InspectFilterSelectionFragment
                val data: LogFilterDataModel = updatedValue as LogFilterDataModel
                val progress =
                    fragment.arguments?.getInt("FILTER_QUALITY_PROGRESS") as Int
                // Same event code and fields as kind 0, read from the selection fragment.
                AnalyticsLogger.getInstance(fragment.requireContext()).logFilterChange(
                    1262,
                    data.runTime,
                    data.lifeTime,
                    progress,
                    data.filterExpired,
                    data.snoozeMonth
                )
            }
            else -> {
                val fragment = owner as PowerOnBehaviourFragment
                // Unchecked cast: element types are checked only when each item is used in the
                // loop below.
                val accessories = updatedValue as ArrayList<ValneRiaItem>
                setAdapterData(fragment, accessories)

                var lights = 0
                var ikeaLights = 0
                var nonIkeaLights = 0
                var compatibleIkeaLights = 0
                var nonCompatibleIkeaLights = 0
                var unreachableLights = 0

                val lightInfoModels = ArrayList<LightInfoModel>()
                for (o in accessories) {
                    val type: GroupType = o.type
                    // only the group types at ordinals 1 and 3 hold lights
                    val ordinal = type.ordinal
                    if (ordinal == 1 || ordinal == 3) {
                        val light = o.data as HSAccessory
                        // Each ordinal 1 or 3 item counts once in lights and in exactly one branch
                        // below. For example, a reachable ordinal-1 item, a broken ordinal-3 item
                        // and a reachable ordinal-3 item from another manufacturer give lights 3,
                        // unreachableLights 1, one count in the ordinal-1 counters and
                        // nonIkeaLights 1.
                        lights++
                        if (light.isBroken) {
                            unreachableLights++
                        } else {
                            if (ordinal == 1) {
                                ikeaLights++
                                compatibleIkeaLights++
                            } else if (ordinal == 3) {
                                // Only reachable ordinal-3 items get a LightInfoModel; its on/off
                                // setting comes from the first entry of lightList, which throws if
                                // that list is empty.
                                val lightInfo = LightInfoModel()
                                lightInfo.setOtaImageType(light.device.otaImageType)
                                lightInfo.setVersion(light.device.firmwareVersion)
                                lightInfo.setSetting(
                                    (light.lightList[0] as Light).deviceControlOnOff
                                )
                                lightInfoModels.add(lightInfo)

                                // The manufacturer is compared case-insensitively against a fixed
                                // string; a match adds to both the general and the non-compatible
                                // counters, and anything else adds to nonIkeaLights.
                                if (light.device.manufacture.equals(
                                        "IKEA of Sweden",
                                        true
                                    ))
                                {
                                    ikeaLights++
                                    nonCompatibleIkeaLights++
                                } else {
                                    nonIkeaLights++
                                }
                            }
                        }
                    }
                }

                // The model is built on the logger's own context rather than the fragment's.
                val context = AnalyticsLogger.getInstance(fragment.requireContext()).context
                val powerOnLightListModel =
                    PowerOnLightListModel(context)
                powerOnLightListModel.setLights(lights)
                powerOnLightListModel.setIkeaLights(ikeaLights)
                powerOnLightListModel.setNonIkeaLights(nonIkeaLights)
                powerOnLightListModel.setCompatibleIkeaLights(compatibleIkeaLights)
                powerOnLightListModel.setNonCompatibleIkeaLights(nonCompatibleIkeaLights)
                powerOnLightListModel.setUnreachableLights(unreachableLights)
                powerOnLightListModel.setLightInfoModels(lightInfoModels)
                // The counting and model building above run even when analytics is disabled; only
                // the send is skipped.
                if (AnalyticsLogger.enabled) {
                    Logger2.logEvent(
                        context,
                        1234,
                        1300,
                        powerOnLightListModel,
                        0
                    )
                }
            }
        }
    }

    private fun setAdapterData(fragment: PowerOnBehaviourFragment, groupList: ArrayList<ValneRiaItem>) {
        val binding = fragment.binding
        val adapter = binding.itemList.getAdapter()
        // The first emission creates the adapter with the fragment's view model; later ones reuse
        // it, replacing its list and redrawing every row.
        if (adapter == null) {
            val createViewModel = fragment.createViewModel()
            val valneRiaAdapter = ValneRiaAdapter(groupList, fragment, createViewModel)
            binding.itemList.setAdapter(valneRiaAdapter)
        } else {
            var adapter2 = adapter as ValneRiaAdapter
            adapter2.accessories = groupList
            adapter2.notifyDataSetChanged()
        }
    }
}
