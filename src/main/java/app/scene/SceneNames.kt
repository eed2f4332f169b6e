package app.scene

import app.data3.GatewayRepository
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager

// The speaker manager's and the repository's members under the names the scene screens call.

internal fun SyladexGroupManager.getHouseholdIds(): ArrayList<*> = householdKeys

internal fun SyladexGroupManager.getSpeakers(householdKey: String) = getAllSyladexSpeakers(householdKey)

internal fun GatewayRepository.isSyladexLinked(): Boolean = isDirty()
