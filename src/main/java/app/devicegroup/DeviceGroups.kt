/*
 * Builds SearchState records that describe device groups for the add-device lists, either from
 * fixed factory methods or by scanning the entries returned by ActionUtils.getDeviceEntries. Each
 * factory returns a fresh SearchState with a code string in query, drawable ids in startIndex,
 * pageSize and pageNumber, a string resource in endIndex, small icon drawables in results and a
 * comma-separated name list in sortKey. The registry scanners map each entry's type through a when
 * table, mostly getGroupForName, keeping registry order with one group per matching entry. The
 * insert helpers then splice extra groups into such a list just before a matching query, and two
 * helpers look up child views.
 */
package app.devicegroup

import actions.ActionUtils
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBindings
import com.selravik.tradfri.lighting.R
import java.util.ArrayList
import java.util.Arrays
import app.listener.LightListener
import app.model.SearchState
import registry.DeviceEntry

/**
 * The device groups the add-device lists offer, built from the device registry, and a view
 * lookup. The library branches merged into this class (Compose nodes, task waiting, text
 * formatting, index checks, Parcel writing, a drag-helper callback) stand in DeviceGroupsLibrary.kt.
 */
class DeviceGroups {

    companion object {

        /**
         * Passes color, mode, col and row straight to the listener's onColorChanged and always
         * adds 8 as the fifth argument; nothing is stored.
         */
        @JvmStatic
        fun dispatchEvent(
            inputColor: LightListener,
            color: Int,
            mode: Int,
            col: Int,
            row: Int,
        ) {
            inputColor.onColorChanged(color, mode, col, row, 8)
        }

        /**
         * Chosen for type "TRADFRI blind" by both getGroupForName and getRegistryDeviceGroups; it
         * sets a group icon in startIndex but leaves pageSize and pageNumber unset.
         */
        @JvmStatic
        fun blindGroup(): SearchState {
            val searchState = SearchState()
            val icons = ArrayList<Int>()
            searchState.query = "24"
            searchState.startIndex = R.drawable.blind_group_icon
            icons!!.add(R.drawable.ic_blind_24_black)
            searchState.endIndex = R.string.blind
            searchState.results = icons
            searchState.sortKey = "KADRILJ, FYRTUR, PRAKTLYSING, TREDANSEN"
            return searchState
        }

        /**
         * getGroupForName returns this group for types "21", "42" and "46" alike, so an entry of
         * type "42" still yields a group whose query is "21"; results holds two icons.
         */
        @JvmStatic
        fun onOffSwitchGroup(): SearchState {
            val group = SearchState()
            val icons = ArrayList<Int>()
            group.query = "21"
            group.pageSize = R.drawable.ic_on_off_button_64_3d_blue
            group.pageNumber = R.drawable.ic_on_off_button_64_3d_black
            icons.add(R.drawable.ic_on_off_button_24_black)
            icons.add(R.drawable.rodret_dimmer_icon_24_black)
            group.endIndex = R.string.on_off_switch_dimmer_
            group.results = icons
            group.sortKey = "TR\u00c5DFRI, RODRET"
            return group
        }

        /**
         * Inserts vallhornSensorGroup just before the first group whose query is "7". Example:
         * [A(query "6"), B(query "7")] matches at index 1 and becomes [A, VALLHORN("44"), B]. If
         * no group has query "7", the list is left unchanged.
         */
        @JvmStatic
        fun insertMotionSensorGroup(groups: ArrayList<SearchState>) {
            val groupWithQuery = "7"
            // index starts at -1 and is raised before the check, so it always equals the position
            // of the current element.
            var index = -1
            for (group in groups) {
                index++
                if (group.query != null && groupWithQuery == (group.query)) {
                    groups.add(index, vallhornSensorGroup())
                    // Returning right after the insert is required, because an ArrayList iterator
                    // throws ConcurrentModificationException on its next step once the list has
                    // changed under it.
                    return
                }
            }
        }

        /**
         * Returns true when the type is null or empty, or is one of the excluded codes. Example:
         * type "23" gives true when excludeOpenClose is true and false when it is false; "27"
         * gives true either way.
         */
        @JvmStatic
        fun isExcludedDeviceType(
            type: String?,
            excludeOpenClose: Boolean,
        ): Boolean {
            // An entry without a type counts as excluded, so the callers drop it before any
            // lookup.
            if (TextUtils.isEmpty(type)) {
                return true
            }
            val array = Arrays.asList(
                "27",
                "31",
                "23"
            )
            // The copy is needed because Arrays.asList is fixed-size and remove on it would throw
            // UnsupportedOperationException.
            val excludedDevices: MutableList<String> = ArrayList(array)
            // With the flag false only "27" and "31" remain in the list.
            if (!excludeOpenClose) {
                excludedDevices.remove("23")
            }
            val excludedDevicesSize = excludedDevices.size
            for (i in 0..<excludedDevicesSize) {
                // Kotlin's == on strings compares content, and a null type cannot reach this point
                // because of the empty check above.
                if (type == excludedDevices[i]) {
                    return true
                }
            }
            return false
        }

        /**
         * Chosen for "TRADFRI driver" by getGroupForName and getRegistryDeviceGroups, and also
         * part of the fixed allGroups list.
         */
        @JvmStatic
        fun driverGroup(): SearchState {
            val searchState = SearchState()
            val drawableResArray = ArrayList<Int>()
            searchState.query = "10"
            searchState.startIndex = R.drawable.ic_driver_group_regular
            drawableResArray!!.add(R.drawable.ic_driver_24_black)
            drawableResArray.add(R.drawable.ic_silverglans_24_black)
            searchState.endIndex = R.string.driver
            searchState.results = drawableResArray
            searchState.sortKey = "TR\u00c5DFRI, SILVERGLANS"
            return searchState
        }

        /**
         * Yields one group for each registry entry whose type getGroupForName knows, ignoring
         * direction. Entries sharing a type give separate equal groups, and unknown types are
         * skipped.
         */
        @JvmStatic
        fun getAllUnapprovedDeviceEntries(): ArrayList<SearchState> {
            val repo = ArrayList<SearchState>()
            val entries =
                ActionUtils.getDeviceEntries() as ArrayList<*>
            val iterator: Iterator<*> = entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next() as DeviceEntry
                val group = getGroupForName(entry.type)
                if (group != null) {
                    repo.add(group)
                }
            }
            return repo
        }

        /**
         * Its query is "44", yet getGroupForName maps type "44" to motionSensorGroup, so in this
         * file this group is reached only through insertMotionSensorGroup.
         */
        @JvmStatic
        fun vallhornSensorGroup(): SearchState {
            val searchState = SearchState()
            val icons = ArrayList<Int>()
            searchState.query = "44"
            searchState.pageSize = R.drawable.ic_vallhorn_64_3d_blue
            searchState.pageNumber = R.drawable.ic_vallhorn_64_3d_black
            icons!!.add(R.drawable.ic_vallhorn_ms_24_black)
            searchState.startIndex = R.drawable.ic_vallhorn_sensor_group_icon
            searchState.endIndex = R.string.motion_sensor
            searchState.results = icons
            searchState.sortKey = "VALLHORN"
            return searchState
        }

        /**
         * Two icons but no startIndex or page drawables; getGroupForName returns it for "TRADFRI
         * gunnarp", and allGroups includes it.
         */
        @JvmStatic
        fun gunnarpGroup(): SearchState {
            val group = SearchState()
            val icons = ArrayList<Int>()
            group.query = "28"
            icons.add(R.drawable.ic_gunnarp_round_24_black)
            icons.add(R.drawable.ic_panel_24_black)
            group.endIndex = R.string.ceiling_wall_lamp
            group.results = icons
            group.sortKey = "GUNNARP"
            return group
        }

        /**
         * Used for type "25" by getGroupForName and by getRegistryDeviceGroups.
         */
        @JvmStatic
        fun signalRepeaterGroup(): SearchState {
            val group = SearchState()
            val icons = ArrayList<Int>()
            group.query = "25"
            group.startIndex = R.drawable.signal_repeater_group_icon
            icons.add(R.drawable.ic_signal_repeater_24_black)
            group.endIndex = R.string.signal_repeater
            group.results = icons
            group.sortKey = "TR\u00c5DFRI"
            return group
        }

        /**
         * Matches the whole string exactly and case-sensitively; null, empty or unlisted values
         * return null. Each hit builds a new SearchState, so callers may change the result without
         * affecting others.
         */
        @JvmStatic
        fun getGroupForName(value: String?): SearchState? {
            if (TextUtils.isEmpty(value)) {
                return null
            }


            // Several keys share a factory: "7" and "44" both give the motion sensor group with
            // query "7", and "21", "42" and "46" the switch group. Codes such as "39", "41", "27"
            // and "40" are absent here, so the light, speaker and sound remote groups never come
            // from this lookup.
            return when (value) {
                "TRADFRI blind" -> blindGroup()
                "TRADFRI panel" -> panelGroup()
                "TRADFRI starkvind" -> airPurifierGroup()
                "TRADFRI gunnarp" -> gunnarpGroup()
                "6" -> remoteControlGroup()
                "7", "44" -> motionSensorGroup()
                "8" -> wirelessDimmerGroup()
                "21", "42", "46" -> onOffSwitchGroup()
                "23" -> openCloseRemoteGroup()
                "25" -> signalRepeaterGroup()
                "37" -> styrbarGroup()
                "TRADFRI driver" -> driverGroup()
                "TRADFRI Recessed Spotlight" -> recessedSpotlightGroup()
                "TRADFRI outlet" -> outletGroup()
                "TRADFRI osvalla" -> osvallaGroup()
                "TRADFRI bulb" -> bulbGroup()
                "TRADFRI door" -> doorGroup()
                else -> null
            }
        }

        /**
         * Single icon and no group icon; reached through "TRADFRI Recessed Spotlight" and
         * allGroups.
         */
        @JvmStatic
        fun recessedSpotlightGroup(): SearchState {
            val group = SearchState()
            val icons = ArrayList<Int>()
            group.query = "26"
            icons.add(R.drawable.ic_leptiter_24_black)
            group.endIndex = R.string.recessed_spotlight
            group.results = icons
            group.sortKey = "LEPTITER"
            return group
        }

        /**
         * Reached through "TRADFRI panel" and allGroups; the type key and the sortKey name differ.
         */
        @JvmStatic
        fun panelGroup(): SearchState {
            val group = SearchState()
            val repo = ArrayList<Int>()
            group.query = "19"
            repo.add(R.drawable.ic_panel_24_black)
            group.endIndex = R.string.panel
            group.results = repo
            group.sortKey = "FLOALT"
            return group
        }

        /**
         * Mapped from type "37" by getGroupForName, and put ahead of the first query "6" group by
         * remoteGroupWithRodret.
         */
        @JvmStatic
        fun styrbarGroup(): SearchState {
            val group = SearchState()
            val drawableResArray = ArrayList<Int>()
            group.query = "37"
            group.pageSize = R.drawable.ic_str_remote_64_3d_blue
            group.pageNumber = R.drawable.ic_str_remote_64_3d_black
            drawableResArray!!.add(R.drawable.ic_str_remote_24_black)
            group.startIndex = R.drawable.styrbar_group_icon
            group.endIndex = R.string.remote_control
            group.results = drawableResArray
            group.sortKey = "STYRBAR"
            return group
        }

        /**
         * Reached through "TRADFRI door" and allGroups; unlike most sortKeys in this file, its
         * list has no space after the comma.
         */
        @JvmStatic
        fun doorGroup(): SearchState {
            val group = SearchState()
            val drawableResArray = ArrayList<Int>()
            group.query = "20"
            drawableResArray!!.add(R.drawable.ic_door_24_black)
            group.endIndex = R.string.door
            group.results = drawableResArray
            group.sortKey = "SURTE,JORMLIEN"
            return group
        }

        /**
         * Here results is assigned before startIndex and endIndex; the order of these assignments
         * makes no difference to the returned group.
         */
        @JvmStatic
        fun airPurifierGroup(): SearchState {
            val group = SearchState()
            val iconsList = ArrayList<Int>()
            group.query = "34"
            iconsList.add(R.drawable.ic_stv_tt_24_black)
            iconsList.add(R.drawable.ic_stv_sa_24_black)
            group.results = iconsList
            group.startIndex = R.drawable.air_group_icon
            group.endIndex = R.string.apr
            group.sortKey = "STARKVIND"
            return group
        }

        /**
         * Sets pageNumber but not pageSize, unlike the remote, dimmer and switch groups, and lists
         * both sensor icons.
         */
        @JvmStatic
        fun motionSensorGroup(): SearchState {
            val group = SearchState()
            val drawableResArray = ArrayList<Int>()
            group.query = "7"
            group.pageNumber = R.drawable.ic_sensor_64_3d_black
            drawableResArray!!.add(R.drawable.ic_sensor_24_black)
            drawableResArray.add(R.drawable.ic_vallhorn_ms_24_black)
            group.endIndex = R.string.motion_sensor
            group.results = drawableResArray
            group.sortKey = "TR\u00c5DFRI, VALLHORN"
            return group
        }

        /**
         * Shares query "7" and sortKey with motionSensorGroup but has a different title and no
         * results list; getRegistryDeviceGroups uses this one for type "7".
         */
        @JvmStatic
        fun sensorGroup(): SearchState {
            val group = SearchState()
            group.query = "7"
            group.endIndex = R.string.sensor
            group.sortKey = "TR\u00c5DFRI, VALLHORN"
            group.startIndex = R.drawable.ic_sensor_group_icon
            return group
        }

        /**
         * Keeps its own type table apart from getGroupForName and never looks at direction. Here
         * "7" gives sensorGroup, "6" an inline remote group, and "39" and "41" give the light and
         * speaker groups, which getGroupForName lacks.
         */
        @JvmStatic
        fun getRegistryDeviceGroups(): ArrayList<SearchState> {
            val repository = ArrayList<SearchState>()
            val network =
                ActionUtils.getDeviceEntries() as ArrayList<*>
            val iterator: Iterator<*> = network.iterator()
            while (iterator.hasNext()) {
                val networkDeviceEntry = iterator.next() as DeviceEntry
                val type = networkDeviceEntry.type
                var addGroup: SearchState? = null
                // A null or empty type leaves addGroup null, so that entry adds nothing.
                if (!TextUtils.isEmpty(type)) {
                    when (type) {
                        "TRADFRI blind" -> addGroup = blindGroup()
                        "TRADFRI starkvind" -> addGroup = airPurifierGroup()
                        "6" -> {
                            // This inline remote group has a single group icon and title but no
                            // results list or page drawables, unlike remoteControlGroup.
                            addGroup = SearchState()
                            addGroup!!.query = "6"
                            addGroup!!.endIndex = R.string.remote
                            addGroup!!.sortKey = "TR\u00c5DFRI, STYRBAR, SYMFONISK, RODRET, SOMRIG"
                            addGroup!!.startIndex = R.drawable.ic_remote_group_with_rodret
                        }
                        "7" -> addGroup = sensorGroup()
                        "41" -> addGroup = speakerGroup()
                        "25" -> addGroup = signalRepeaterGroup()
                        "39" -> addGroup = lightGroup()
                        "TRADFRI driver" -> addGroup = driverGroup()
                        "TRADFRI outlet" -> addGroup = outletGroup()
                    }
                }
                // Types the when does not list, such as "8", also leave addGroup null and are
                // skipped.
                if (addGroup != null) {
                    repository.add(addGroup)
                }
            }
            return repository
        }

        /**
         * Two icons and a group icon; reached through "TRADFRI outlet" in both type tables and
         * through allGroups.
         */
        @JvmStatic
        fun outletGroup(): SearchState {
            val s = SearchState()
            val r = ArrayList<Int>()
            s.query = "22"
            s.startIndex = R.drawable.ic_outlet_group
            r!!.add(R.drawable.ic_outlet_24_black)
            r.add(R.drawable.ic_askvader_24_black)
            s.endIndex = R.string.outlet
            s.results = r
            s.sortKey = "TR\u00c5DFRI, \u00c5SKV\u00c4DER, TRETAKT"
            return s
        }

        /**
         * Has no results list; in this file it comes only from type "39" in
         * getRegistryDeviceGroups.
         */
        @JvmStatic
        fun lightGroup(): SearchState {
            val s = SearchState()
            s.query = "39"
            s.startIndex = R.drawable.ic_light_group_regular_new
            s.endIndex = R.string.light
            // The sortKey is built from three literals joined with +, which yields one plain
            // string.
            s.sortKey =
                "TR\u00c5DFRI, PILSKOTT, STOFTMOLN, NYM\u00c5NE, GUNNARP, LEPTITER, " + "OSVALLA, FLOALT, " + "SURTE,JORMLIEN, JETSTR\u00d6M"
            return s
        }

        /**
         * Returned by getGroupForName for "23" and added at most once by getGroupsForType.
         */
        @JvmStatic
        fun openCloseRemoteGroup(): SearchState {
            val searchState = SearchState()
            val imageList = ArrayList<Int>()
            searchState.query = "23"
            searchState.pageNumber = R.drawable.ic_open_close_3d_black
            imageList!!.add(R.drawable.ic_open_close_remote_24_black)
            searchState.startIndex = R.drawable.ic_open_close_group_icon
            searchState.endIndex = R.string.open_close_remote
            searchState.results = imageList
            searchState.sortKey = "TR\u00c5DFRI"
            return searchState
        }

        /**
         * Picks groups by the given type. The listed input codes call getInputGroups(true), so
         * "23" entries stay excluded. "23" yields only the open-close group, and any other type
         * calls getInputGroups(false). Example: "8" gives all input groups except types "23", "27"
         * and "31".
         */
        @JvmStatic
        fun getGroupsForType(type: String): ArrayList<SearchState> {
            val groups: ArrayList<SearchState> = ArrayList()
            when (type) {
                "6", "8", "21", "7", "37", "42", "46", "44" -> {
                    val inputGroups = getInputGroups(true)
                    groups.addAll(inputGroups)
                }

                "23" -> {
                    // The loop breaks at the first entry whose type equals "23" ignoring case, so
                    // at most one group is added; with no such entry the result is empty.
                    val iterator = (ActionUtils.getDeviceEntries() as ArrayList<*>).iterator()
                    while (true) {
                        if (!iterator.hasNext()) {
                            break
                        }
                        val networkDeviceEntry = iterator.next() as DeviceEntry
                        val networkDeviceEntryType = networkDeviceEntry.type
                        if (!networkDeviceEntryType.equals("23", ignoreCase = true)) {
                            continue
                        } else {
                            groups.add(openCloseRemoteGroup())
                            break
                        }
                    }
                }

                else -> {
                    val inputGroups = getInputGroups(false)
                    groups.addAll(inputGroups)
                }
            }
            return groups
        }

        /**
         * Two icons, no group icon; first in allGroups and reached through "TRADFRI bulb".
         */
        @JvmStatic
        fun bulbGroup(): SearchState {
            val group = SearchState()
            val repo = ArrayList<Int>()
            group.query = "18"
            repo.add(R.drawable.ic_gu10_bulb_24_black)
            repo.add(R.drawable.ic_bulb_24_black)
            group.results = repo
            group.endIndex = R.string.bulb
            group.sortKey = "TR\u00c5DFRI"
            return group
        }

        /**
         * Type "6" in getGroupForName lands here, and allGroups includes it; getControlGroups and
         * getRegistryDeviceGroups build their own "6" groups instead.
         */
        @JvmStatic
        fun remoteControlGroup(): SearchState {
            val group = SearchState()
            val drawableResArray = ArrayList<Int>()
            group.query = "6"
            group.pageSize = R.drawable.ic_remote_control_64_3d_blue
            group.pageNumber = R.drawable.ic_remote_control_64_3d_black
            drawableResArray!!.add(R.drawable.ic_switch_24_black)
            drawableResArray.add(R.drawable.ic_str_remote_24_black)
            group.endIndex = R.string.remote_control
            group.results = drawableResArray
            group.sortKey = "TR\u00c5DFRI, STYRBAR"
            return group
        }

        /**
         * Used as-is by getGroupForName for "8" and by getControlGroups, which then sets its total
         * to 2.
         */
        @JvmStatic
        fun wirelessDimmerGroup(): SearchState {
            val group = SearchState()
            val drawableResArray = ArrayList<Int>()
            group.query = "8"
            group.pageSize = R.drawable.ic_dimmer_64_3d_blue
            group.pageNumber = R.drawable.ic_dimmer_64_3d_black
            drawableResArray!!.add(R.drawable.ic_dimmer_24_black)
            group.startIndex = R.drawable.wireless_dimmer_group_icon
            group.endIndex = R.string.wireless_dimmer
            group.results = drawableResArray
            group.sortKey = "TR\u00c5DFRI"
            return group
        }

        /**
         * results is set to an empty list, so this group carries no small icons.
         */
        @JvmStatic
        fun speakerGroup(): SearchState {
            val group = SearchState()
            val iconList = ArrayList<Int>()
            group.query = "41"
            group.startIndex = R.drawable.ic_speaker_new
            group.endIndex = R.string.speaker
            group.results = iconList
            group.sortKey = "SYLADEX, SYMFONISK"
            return group
        }

        /**
         * Sets total to 2; none of the type tables in this file return it.
         */
        @JvmStatic
        fun soundRemoteGroup(): SearchState {
            val group = SearchState()
            val iconList = ArrayList<Int>()
            group.query = "27"
            group.startIndex = R.drawable.ic_app_icon_device_sound_remote
            iconList.add(R.drawable.ic_sound_remote_24_black)
            group.endIndex = R.string.sound_remote_
            group.results = iconList
            group.total = 2
            group.sortKey = "SYMFONISK"
            return group
        }

        /**
         * Same shape and total as soundRemoteGroup, under query "40" with its own icons; no type
         * table here returns it.
         */
        @JvmStatic
        fun soundRemoteGen2Group(): SearchState {
            val group = SearchState()
            val iconList = ArrayList<Int>()
            group.query = "40"
            group.startIndex = R.drawable.ic_sound_remote_gen_2
            iconList.add(R.drawable.ic_icon_sound_remote_gen_2)
            group.endIndex = R.string.sound_remote_gen_2
            group.results = iconList
            group.total = 2
            group.sortKey = "SYMFONISK"
            return group
        }

        /**
         * Single icon and no group icon; reached through "TRADFRI osvalla" and allGroups.
         */
        @JvmStatic
        fun osvallaGroup(): SearchState {
            val group = SearchState()
            val iconList = ArrayList<Int>()
            group.query = "32"
            iconList!!.add(R.drawable.ic_osvalla_24_black)
            group.endIndex = R.string.ceiling_lamp
            group.results = iconList
            group.sortKey = "OSVALLA"
            return group
        }

        /**
         * Keeps entries whose direction equals "input" (case-sensitive) and whose type passes
         * isExcludedDeviceType, then maps them through getGroupForName. withRemote is passed as
         * excludeOpenClose, so true drops type "23" entries while false keeps them as the
         * open-close group.
         */
        @JvmStatic
        fun getInputGroups(withRemote: Boolean): ArrayList<SearchState> {
            val groups = ArrayList<SearchState>()
            val networkDeviceEntries =
                ActionUtils.getDeviceEntries() as ArrayList<*>
            for (networkDeviceEntry in networkDeviceEntries) {
                val entry = networkDeviceEntry as DeviceEntry
                val direction = entry.direction
                val t = entry.type
                if (direction.equals("input") && !isExcludedDeviceType(t, withRemote)) {
                    val group = getGroupForName(t)
                    if (group != null) {
                        groups.add(group)
                    }
                }
            }
            return groups
        }

        /**
         * Direction matching here ignores case, unlike getInputGroups. "TRADFRI blind" entries are
         * dropped even though getGroupForName knows that type, and there is no exclusion check.
         */
        @JvmStatic
        fun getOutputGroups(): ArrayList<SearchState> {
            val groups = ArrayList<SearchState>()
            val networkDeviceEntries =
                ActionUtils.getDeviceEntries() as ArrayList<*>
            for (networkDeviceEntry in networkDeviceEntries) {
                val entry = networkDeviceEntry as DeviceEntry
                val direction = entry.direction
                val t = entry.type
                if (direction.equals("output", ignoreCase = true) && !t.equals("TRADFRI blind")) {
                    val group = getGroupForName(t)
                    if (group != null) {
                        groups.add(group)
                    }
                }
            }
            return groups
        }

        /**
         * The first element is always a header with only a title and total 1, so even an empty
         * registry gives a list of one. After it comes one group per input entry of type "6", "8"
         * or "21", each with total 2.
         */
        @JvmStatic
        fun getControlGroups(): ArrayList<SearchState> {
            val groups = ArrayList<SearchState>()
            val header = SearchState()
            header.endIndex = R.string.light_and_outlet
            header.total = 1
            groups.add(header)
            val networkDeviceEntries =
                ActionUtils.getDeviceEntries() as ArrayList<*>
            for (networkDeviceEntry in networkDeviceEntries) {
                val entry = networkDeviceEntry as DeviceEntry
                val direction = entry.direction
                val t = entry.type
                // With the flag false only "27" and "31" are excluded, so types such as "23" pass
                // the filter but the when below turns them into nothing.
                if (direction.equals("input") && !isExcludedDeviceType(t, false)) {
                    var group: SearchState? = null
                    if (!TextUtils.isEmpty(t)) {
                        when (t) {
                            "6" -> {
                                // Differs from remoteControlGroup: an older group icon, a shorter
                                // sortKey and no icon list.
                                group = SearchState()
                                group.query = "6"
                                group.startIndex = R.drawable.remote_old_group_icon
                                group.endIndex = R.string.remote_control
                                group.sortKey = "TR\u00c5DFRI"
                            }
                            "8" -> group = wirelessDimmerGroup()
                            "21" -> {
                                // Differs from onOffSwitchGroup: it adds a group icon, holds only
                                // one icon in results and uses a shorter sortKey.
                                group = SearchState()
                                val icons = ArrayList<Int>()
                                group.query = "21"
                                group.pageSize = R.drawable.ic_on_off_button_64_3d_blue
                                group.pageNumber = R.drawable.ic_on_off_button_64_3d_black
                                icons.add(R.drawable.ic_on_off_button_24_black)
                                group.startIndex = R.drawable.on_off_switch_group_icon
                                group.endIndex = R.string.on_off_switch_dimmer_
                                group.results = icons
                                group.sortKey = "TR\u00c5DFRI"
                            }
                        }
                    }
                    if (group != null) {
                        // total is set here rather than in the factories, so every device group in
                        // this list gets 2, distinct from the header's 1.
                        group.total = 2
                        groups.add(group)
                    }
                }
            }
            return groups
        }

        /**
         * Returns the twelve fixed groups in a fixed order, regardless of what the registry holds.
         */
        @JvmStatic
        fun allGroups(): ArrayList<SearchState> {
            val arrManualDeviceGroup = ArrayList<SearchState>()
            arrManualDeviceGroup.add(bulbGroup())
            arrManualDeviceGroup.add(panelGroup())
            arrManualDeviceGroup.add(doorGroup())
            arrManualDeviceGroup.add(outletGroup())
            arrManualDeviceGroup.add(recessedSpotlightGroup())
            arrManualDeviceGroup.add(gunnarpGroup())
            arrManualDeviceGroup.add(osvallaGroup())
            arrManualDeviceGroup.add(remoteControlGroup())
            arrManualDeviceGroup.add(motionSensorGroup())
            arrManualDeviceGroup.add(wirelessDimmerGroup())
            arrManualDeviceGroup.add(onOffSwitchGroup())
            arrManualDeviceGroup.add(driverGroup())
            return arrManualDeviceGroup
        }

        /**
         * Despite its name, this inserts styrbarGroup just before the first group whose query is
         * "6"; with none, the list is unchanged.
         */
        @JvmStatic
        fun remoteGroupWithRodret(inputGroups: ArrayList<SearchState>) {
            val d2 = "6"
            var idx = -1
            for (group in inputGroups) {
                idx++
                if (group.query != null && d2 == (group.query)) {
                    inputGroups.add(idx, styrbarGroup())
                    // The break right after the insert keeps the for-each from advancing over the
                    // changed list, which would throw ConcurrentModificationException.
                    break
                }
            }
        }

        /**
         * Inserts an inline RODRET group with query "42" just before the first group whose query
         * is "21". Example: [X, S("21")] gives next = 1 and becomes [X, RODRET("42"), S].
         */
        @JvmStatic
        fun insertRodretGroup(groups: ArrayList<SearchState>) {
            val d2 = "21"
            var cnt = -1
            for (entry in groups) {
                // cnt lags one behind the current element when the match is found
                val next = cnt + 1
                if (entry.query != null && d2 == (entry.query)) {
                    val group = SearchState()
                    val icons = ArrayList<Int>()
                    group.startIndex = R.drawable.ic_rodret_dimmer_icon_64
                    group.endIndex = R.string.on_off_switch_dimmer_
                    group.sortKey = "RODRET"
                    group.query = "42"
                    group.pageSize = R.drawable.ic_rodret_remote_64_3d_blue
                    group.pageNumber = R.drawable.ic_rodret_remote_64_3d_black
                    icons.add(R.drawable.rodret_dimmer_icon_24_black)
                    group.results = icons
                    // The return right after add ends iteration over the changed list before the
                    // iterator could throw.
                    groups.add(next, group)
                    return
                }
                cnt = next
            }
        }

        /** Every group the device registry offers (the add-device lists' full choice). */
        @JvmStatic
        fun getAllDeviceGroups(): ArrayList<SearchState> = getRegistryDeviceGroups()

        /** The fixed list of device groups. */
        @JvmStatic
        fun getAllGroups(): ArrayList<SearchState> = allGroups()

        /** Puts the STYRBAR remote before the first remote group. */
        @JvmStatic
        fun insertRemoteGroup(groups: ArrayList<SearchState>) = remoteGroupWithRodret(groups)

        /**
         * Delegates to the androidx ViewBindings helper, which searches the view's direct children
         * and their subtrees for the id.
         */
        @JvmStatic
        fun findChildViewById(view: View, id: Int): View? = ViewBindings.findChildViewById(view, id)

        /**
         * Skips the view itself: each direct child's findViewById covers that child and its
         * subtree, and the first child in index order that finds the id wins. A null or non-group
         * view returns null.
         */
        @JvmStatic
        fun findViewInChildren(view: View?, id: Int): View? {
            if (view is ViewGroup) {
                val childCount = view.childCount
                for (i in 0 until childCount) {
                    val found: View? = view.getChildAt(i).findViewById(id)
                    if (found != null) {
                        return found
                    }
                }
            }
            return null
        }

    }
}
