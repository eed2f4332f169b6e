/*
 * Applies the post-splash theme to the splash activity, then attaches a listener to its decor view
 * that waits for the splash screen view to be added.
 */
package app.splash

import android.util.TypedValue
import android.view.ViewGroup
import app.dispatch2.DelegatingHandler
import com.selravik.tradfri.lighting.startup.activity.SplashActivity

/**
 * Applies the post-splash theme and watches the decor view of the splash activity.
 */
class SplashWindowSetup(
    activity: SplashActivity
) : DelegatingHandler(
    activity, 10
) {
    /**
     * The listener is built once per setup, so each applySplashTheme call attaches this same
     * instance.
     */
    val splashHierarchyListener = SplashHierarchyListener(this, activity)

    override fun applySplashTheme() {
        val splashActivity = activity as SplashActivity
        val theme = splashActivity.theme

        applyPostSplashTheme(theme, TypedValue())

        (splashActivity.window.decorView as ViewGroup).setOnHierarchyChangeListener(
            splashHierarchyListener
        )
    }
}
