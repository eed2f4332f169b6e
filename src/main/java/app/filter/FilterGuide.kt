package app.filter

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.filter.ui.FilterLifeFragment

/**
 * Leaving the air purifier's filter guide: back to the screen it was opened from (the back-stack
 * entry below its first screen).
 */
object FilterGuide {
    /** The guide's screens (their back-stack names are their class names). */
    @JvmField
    val screens = listOf(
        GenericFilterFragment::class.java, FilterInstructionFragment::class.java, ManageFilterFragment::class.java,
        InstallFilterFragment::class.java, InstallInstructionsFragment::class.java, InspectFilterFragment::class.java,
        InspectFilterSelectionFragment::class.java, HelpSupportFragment::class.java, FilterTabsFragment::class.java,
        FilterLifeFragment::class.java
    ).map { it.canonicalName }

    @JvmStatic
    fun exit(activity: FragmentActivity?) {
        val manager = activity?.supportFragmentManager ?: return
        if (manager.isStateSaved) {
            return
        }
        for (i in 0 until manager.backStackEntryCount) {
            val entry = manager.getBackStackEntryAt(i)
            if (entry.name in screens) {
                manager.popBackStack(entry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                return
            }
        }
        manager.popBackStack()
    }
}
