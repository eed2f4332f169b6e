/*
 * Answers several lookups for a SmartTaskTimerEditor as one no-argument function, with kind
 * picking the branch: kind 0 reports whether the hosting activity uses 24-hour time, kind 1
 * returns the smart task's clone, kind 2 builds the device picker's category list, and any other
 * kind reads speaker entries back out of the editor's lazyFirst. Kind 2 walks each group of type 0
 * from the data manager and sorts each accessory clone into lights, blinds, outlets or air
 * devices. It hands each non-empty bucket to addGroupSets, then adds speaker entries from the
 * speaker manager. Categories enter the result in a fixed order: lights, outlets, blinds,
 * speakers, air.
 */
package app.timer2

import android.text.format.DateFormat
import app.analytics.FeatureFlag
import app.state.SelectionState
import app.util4.AccessoryUtils
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.HSGroup
import com.selravik.tradfri.lighting.ipso.Light
import com.selravik.tradfri.lighting.ipso.SmartTaskLightSettings
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import com.selravik.tradfri.lighting.shared.model.SyladexSpeaker
import kotlin.jvm.internal.Lambda
import state.RemoteEntry

/**
 * The arity 0 passed to Lambda matches the no-argument invoke; kind is fixed at construction, so
 * one instance always runs the same branch.
 */
class SmartTaskLambda(val viewModel: SmartTaskTimerEditor, val kind: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // requireActivity throws IllegalStateException when the editor's fragment is not
            // attached to an activity.
            0 -> return DateFormat.is24HourFormat(viewModel.fragment.requireActivity())
            1 -> return viewModel.smartTask.clone()
            2 -> {
                // Lights, outlets, blinds and air join selected only when they got at least one
                // group; the speaker category follows its own rule further down.
                val selected = ArrayList<SelectionState>()
                val lightsCategory = SelectionState()
                lightsCategory.first = 14
                lightsCategory.second = R.string.lights
                val states = viewModel
                states.markSelectedBlind(lightsCategory)
                val syladexManager = states.syladexManager
                val dataManager = states.dataManager
                val outletsCategory = SelectionState()
                outletsCategory.first = 15
                outletsCategory.second = R.string.outlets
                states.markSelectedBlind(outletsCategory)
                val blindsCategory = SelectionState()
                blindsCategory.first = 16
                blindsCategory.second = R.string.blinds
                states.markSelectedBlind(blindsCategory)
                val speakersCategory = SelectionState()
                speakersCategory.second = R.string.speakers
                val task = states.smartTask
                // speakersCategory.first is 18 for task type 4 and 17 for task type 2; for other
                // types it keeps whatever value a new SelectionState starts with. The last branch
                // of invoke looks for id 17.
                if (task.getSmartTaskType() == 4) {
                    speakersCategory.first = 18
                }
                if (task.getSmartTaskType() == 2) {
                    speakersCategory.first = 17
                }
                states.markSelectedBlind(speakersCategory)
                val airCategory = SelectionState()
                airCategory.first = 19
                airCategory.second = R.string.air
                states.markSelectedBlind(airCategory)
                val lightGroups: MutableList<Any> = ArrayList()
                val blindGroups: MutableList<Any> = ArrayList()
                val outletGroups: MutableList<Any> = ArrayList()
                val airGroups: MutableList<Any> = ArrayList()
                // Only groups whose getGroupType() is 0 are read, and each is scanned on its own,
                // so an accessory lands in the lists of the group that returned it.
                for (group in dataManager.getGroups() as List<HSGroup>) {
                    if (group.getGroupType() == 0) {
                        val lights: MutableList<HSAccessory> = ArrayList()
                        val blinds: MutableList<HSAccessory> = ArrayList()
                        val outlets: MutableList<HSAccessory> = ArrayList()
                        val airDevices: MutableList<HSAccessory> = ArrayList()
                        // The editor's own copies of the devices: what the timer sets on them (its
                        // light lists, a light's sheet) stays off the store's objects that home shows.
                        for (token in (dataManager.getGroupAccessories(group) as List<HSAccessory?>).map { it?.clone() }) {
                            if (token != null) {
                                // Classification runs in order: a supported model or speaker kind
                                // goes to lights, type string "24" to blinds, a group model to
                                // outlets, a Starkvind model to air; any other type is dropped.
                                val accessoryType = AccessoryUtils.getAccessoryType(token)
                                if (AccessoryUtils.isSupportedModel(accessoryType) || AccessoryUtils.isSpeakerKind(
                                        accessoryType
                                    )
                                ) {
                                    // A token that reaches this point is added to lights on every
                                    // path below; the paths differ only in whether the token's
                                    // light list is first replaced from the task's start action.
                                    if (task.getStartAction() != null) {
                                        val startAction = task.getStartAction()
                                        val lightSettings = startAction.getLightSettings()
                                        if (lightSettings != null && !lightSettings.isEmpty()) {
                                            val size = task.getStartAction().getLightSettings().size
                                            // Every light setting is compared with this token; a
                                            // non-matching setting still adds the token, and
                                            // contains keeps a single entry. For settings with
                                            // instance ids 5 and 9 and a token with id 9, step 0
                                            // adds the token and step 1 gives it a one-light list
                                            // from setting 9. If several settings share the id,
                                            // the last one's list stays.
                                            for (i1 in 0 until size) {
                                                val instance =
                                                    task.getStartAction().getLightSettings()
                                                        .get(i1) as SmartTaskLightSettings
                                                if (token.getInstanceIdInt() == instance.getInstanceIdInt()) {
                                                    val lightList: MutableList<Light> =
                                                        ArrayList()
                                                    val light = Light()
                                                    val settings =
                                                        task.getStartAction().getLightSettings()
                                                            .get(i1) as SmartTaskLightSettings
                                                    light.setDimmer(settings.getDimmer())
                                                    light.setCurrentRGB(settings.getColor())
                                                    light.setCurrentHue(settings.getHue())
                                                    light.setCurrentSaturation(settings.getSaturation())
                                                    // Color temperature is copied only while the
                                                    // TEMP_PICKER flag is on; otherwise it is left unset
                                                    // on the new Light.
                                                    if (FeatureFlag.TEMP_PICKER.enabled) {
                                                        light.setColorTemperature(settings.getTemperature())
                                                    }
                                                    lightList.add(light)
                                                    token.setLightList(lightList)
                                                    if (!lights.contains(token)) {
                                                        lights.add(token)
                                                    }
                                                } else {
                                                    if (!lights.contains(token)) {
                                                        lights.add(token)
                                                    }
                                                }
                                            }
                                        } else {
                                            if (!lights.contains(token)) {
                                                lights.add(token)
                                            }
                                        }
                                    } else {
                                        if (!lights.contains(token)) {
                                            lights.add(token)
                                        }
                                    }
                                } else if (accessoryType == "24") {
                                    blinds.add(token)
                                } else if (AccessoryUtils.isGroupModel(accessoryType)) {
                                    outlets.add(token)
                                } else if (AccessoryUtils.isStarkvindModel(accessoryType)) {
                                    airDevices.add(token)
                                }
                            }
                        }
                        // addGroupSets receives a pair of numbers per device kind, the group, the
                        // result list for that kind and the bucket; it is only called for buckets
                        // that got at least one device.
                        if (!lights.isEmpty()) {
                            states.addGroupSets(2, 4, group, lightGroups, lights)
                        }
                        if (!blinds.isEmpty()) {
                            states.addGroupSets(3, 5, group, blindGroups, blinds)
                        }
                        if (!outlets.isEmpty()) {
                            states.addGroupSets(12, 13, group, outletGroups, outlets)
                        }
                        if (!airDevices.isEmpty()) {
                            states.addGroupSets(20, 21, group, airGroups, airDevices)
                        }
                    }
                }
                if (!lightGroups.isEmpty()) {
                    lightsCategory.firstList = lightGroups
                    selected.add(lightsCategory)
                }
                if (!outletGroups.isEmpty()) {
                    outletsCategory.firstList = outletGroups
                    selected.add(outletsCategory)
                }
                if (!blindGroups.isEmpty()) {
                    blindsCategory.firstList = blindGroups
                    selected.add(blindsCategory)
                }
                // Speakers are listed only when dataManager.isDirty() is true; otherwise the
                // speaker category is left out of the result entirely.
                if (dataManager.isDirty()) {
                    // This cast throws ClassCastException if the editor's syladexManager is of any
                    // other type.
                    val manager = syladexManager as SyladexGroupManager
                    if (manager.hasMultipleHouseholds()) {
                        // each household gets a letter header (A, B, ...) followed by its speakers
                        val householdList: MutableList<RemoteEntry> = ArrayList()
                        val householdKeys = manager.getHouseholdKeys()
                        // i1 is the character code of the header letter, and 65 is 'A'. With
                        // household keys k1 and k2 the list reads header A (port 1, token k1),
                        // k1's speakers (port 2), header B (port 1, token k2), then k2's speakers.
                        var i1 = 65
                        var i3 = 0
                        while (i3 < householdKeys.size) {
                            val household = RemoteEntry()
                            household.port = 1
                            household.token = householdKeys[i3] as String
                            household.host = i1.toChar().toString()
                            householdList.add(household)
                            val speakers = manager.getAllSyladexSpeakers(householdKeys[i3] as String)
                            val size = speakers.size
                            var speakerIndex = 0
                            while (speakerIndex < size) {
                                val element = speakers[speakerIndex]
                                speakerIndex++
                                val syladexSpeaker = element as SyladexSpeaker
                                val speakerEntry = RemoteEntry()
                                speakerEntry.port = 2
                                // A speaker entry carries the household key as token, the display
                                // name as host and the UUID as name; a header sets only port,
                                // token and host.
                                speakerEntry.token = syladexSpeaker.getHouseholdKey()
                                speakerEntry.host = syladexSpeaker.getSpeakerName()
                                speakerEntry.name = syladexSpeaker.getUuid()
                                householdList.add(speakerEntry)
                            }
                            i3++
                            i1++
                        }
                        speakersCategory.secondList = householdList
                    } else {
                        // With a single household, players are listed without headers. Each entry
                        // takes the player's id as name, its name as host and the first household
                        // key as token, and port stays at RemoteEntry's default.
                        val playerEntries: MutableList<RemoteEntry> = ArrayList()
                        val players = manager.getPlayers()
                        val householdKeys = manager.getHouseholdKeys()
                        // A null or empty player list, or no household keys, leaves the speaker
                        // list empty, but the category can still be added below.
                        if (players != null && players.size != 0 && !householdKeys.isEmpty() && dataManager.isDirty()) {
                            for (player in players) {
                                val entry = RemoteEntry()
                                entry.name = player.getId()
                                entry.host = player.getName()
                                entry.token = householdKeys[0] as String
                                playerEntries.add(entry)
                            }
                        }
                        speakersCategory.secondList = playerEntries
                    }
                    // For task type 1 the speaker category is built but not returned; for any
                    // other type it is added even when its secondList is empty.
                    if (task.getSmartTaskType() != 1) {
                        selected.add(speakersCategory)
                    }
                }
                if (!airGroups.isEmpty()) {
                    airCategory.firstList = airGroups
                    selected.add(airCategory)
                }
                return selected
            }
            // speaker entries of the selection state with id 17
            else -> {
                // lazyFirst's value is read twice: once as a Collection to test for null or empty,
                // and once cast to a List of SelectionState to search.
                val lazyStates = viewModel.lazyFirst
                val collection = lazyStates.value as Collection<*>?
                var speakerState: SelectionState?
                if (collection != null && !collection.isEmpty()) {
                    speakerState = null
                    // The loop does not stop at the first match, so with several entries of id 17
                    // the last one wins; kind 2 gives id 17 only for task type 2.
                    for (selectionState in lazyStates.value as List<SelectionState>) {
                        if (selectionState.first == 17) {
                            speakerState = selectionState
                        }
                    }
                } else {
                    speakerState = null
                }
                var speakers: Any? = null
                if (speakerState != null) {
                    speakers = speakerState.secondList
                }
                // If there is no id-17 entry, or its secondList is null, the result is an empty
                // list rather than null.
                return speakers ?: emptyList<Any>()
            }
        }
    }
}
