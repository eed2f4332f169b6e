/*
 * Pairs an HSAccessory with an HSGroup, and data-class equality compares both.
 */
package app.model3

import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.HSGroup

data class ExistingRemoteDetails
(
        @JvmField
        val hsAccessory : HSAccessory,
        @JvmField
        val hsGroup : HSGroup)
