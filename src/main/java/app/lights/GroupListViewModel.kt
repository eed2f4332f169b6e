/*
 * Builds the flat list that shows lights by group. It asks the repository for the groups, and then
 * for the lights of each group of type 0. It files each light under a compatible or an
 * incompatible heading. Compatible entries are listed first and incompatible entries follow. It
 * publishes the result through the groups LiveData and sets hasLights for binding.
 */
package app.lights

import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.HSGroup
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.data3.GatewayRepository
import app.valneria.ValneRiaItem
import com.selravik.tradfri.lighting.ipso.Light

class GroupListViewModel(val dataManager : GatewayRepository) : BaseViewModel() {

    val groups = MutableLiveData<java.util.ArrayList<ValneRiaItem>>()
    @JvmField
    val hasLights = ObservableBoolean(false)

    fun loadGroups() {
        // The current list is emptied in place before a new list replaces it, so anything still
        // holding the old list sees it empty.
        groups.value?.clear()
        val groupList = dataManager.getGroups() as List<HSGroup>?
        val listLight = java.util.ArrayList<ValneRiaItem>()
        val incompatibleList = java.util.ArrayList<ValneRiaItem>()
        var hasLightFromNetwork = false
        if (groupList != null) {
            var isGroupIncompatibleAdded = false
            for (group in groupList) {
                // Groups of any other type are skipped, and their lights never appear in the list.
                if (group.groupType == 0) {
                    val lightFromGroup = dataManager.getGroupLights(group) as List<HSAccessory>
                    // A group with no lights adds no header and does not count towards hasLights.
                    if (lightFromGroup.size > 0) {
                        var isGroupAdded = false
                        for (currentAccessory in lightFromGroup) {
                            val groupDevice = currentAccessory.getDevice()
                            // lights from other manufacturers or without on/off control, and lights on 1.x firmware
                            // with these OTA image types, go to the incompatible grouping unless they are broken
                            val isLightbulbDevice = !(groupDevice.manufacture.equals("IKEA of Sweden", ignoreCase = true)
                                    && (currentAccessory.lightList[0] as Light).getDeviceControlOnOff() != 0)
                                    || (groupDevice.firmwareVersion?.startsWith("1.", true) == true
                                    && (groupDevice.otaImageType == "10241" || groupDevice.otaImageType == "10243"))
                            if (isLightbulbDevice && !currentAccessory.isBroken) {
                                if (!isGroupIncompatibleAdded) {
                                    incompatibleList.add(ValneRiaItem(-1, GroupType.INCOMPATIBLE_GROUP, group))
                                    isGroupIncompatibleAdded = true
                                }
                                // Light entries carry the group's instance id, while header
                                // entries carry -1.
                                incompatibleList.add(ValneRiaItem(group.getInstanceIdInt(), GroupType.INCOMPATIBLE_LIGHT, currentAccessory))
                            } else {
                                // isGroupAdded is reset for each group, so each group gets one
                                // LIGHT_GROUP header, placed before its first compatible light.
                                if (!isGroupAdded) {
                                    listLight.add(ValneRiaItem(-1, GroupType.LIGHT_GROUP, group))
                                    isGroupAdded = true
                                }
                                listLight.add(ValneRiaItem(group.getInstanceIdInt(), GroupType.LIGHT, currentAccessory))
                            }
                        }
                        // This is set once a group of type 0 has any light, even when every one of
                        // its lights is incompatible.
                        hasLightFromNetwork = true
                    }
                }
            }
        }
        hasLights.set(hasLightFromNetwork)
        // Example: group A with a compatible light L1 and an incompatible light L2 gives
        // [LIGHT_GROUP A, LIGHT L1, INCOMPATIBLE_GROUP A, INCOMPATIBLE_LIGHT L2].
        if (incompatibleList.size > 0) {
            listLight.addAll(incompatibleList)
        }
        groups.value = listLight
    }
}
