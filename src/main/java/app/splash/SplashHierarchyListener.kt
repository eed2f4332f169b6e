package app.splash

import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.window.SplashScreenView
import androidx.compose.ui.platform.t1_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.selravik.tradfri.lighting.startup.activity.SplashActivity

/**
 * Hierarchy change listener shared by two owners: kind 0 watches the decor view of a
 * [SplashActivity] for a [SplashScreenView], kind 1 forwards events of a [CoordinatorLayout].
 */
class SplashHierarchyListener : ViewGroup.OnHierarchyChangeListener {
    /**
     * Fixed by the constructor used and checked in both callbacks, so each owner type gets its own
     * branch.
     */
    val kind: Int
    val owner: KeyEvent.Callback

    constructor(windowSetup: SplashWindowSetup, activity: SplashActivity) {
        kind = 0
        owner = activity
    }

    private fun onChildAddedNoOp(parent: View?, child: View?) {}

    override fun onChildViewAdded(parent: View?, child: View?) {
        when (kind) {
            0 -> {
                // Other children are ignored, and the listener stays installed until a
                // SplashScreenView is added.
                if (child is SplashScreenView) {
                    val windowInsets = t1_2.g().build()
                    val shortEdgesBounds = Rect(Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)

                    // The computed insets are compared but not applied anywhere.
                    if (windowInsets === child.rootView.computeSystemWindowInsets(windowInsets, shortEdgesBounds)) {
                        shortEdgesBounds.isEmpty
                    }

                    // Stop listening once the splash screen view has been added.
                    ((owner as SplashActivity).window.decorView as ViewGroup).setOnHierarchyChangeListener(null)
                }
            }
            else -> {
                // Kind 1 only relays to the layout's own listener in z, which may be null.
                val listener = (owner as CoordinatorLayout).z
                listener?.onChildViewAdded(parent, child)
            }
        }
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {
        when (kind) {
            // Removals are ignored for the splash owner.
            0 -> Unit
            else -> {
                val layout = owner as CoordinatorLayout
                // p(2) runs on the layout before the removal is forwarded.
                layout.p(2)
                val listener = layout.z
                listener?.onChildViewRemoved(parent, child)
            }
        }
    }

    constructor(layout: CoordinatorLayout) {
        kind = 1
        owner = layout
    }
}
