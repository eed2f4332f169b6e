package app.layout

import android.content.Context

/** The view helpers under the names the device bindings call. */
object UiHelpers {
    @JvmStatic
    fun getTimeAgo(context: Context, lastSeenSeconds: Long): String? = LightingUtils.getTimeAgo(context, lastSeenSeconds)

    @JvmStatic
    fun visibilityOf(visible: Boolean): Int = LightingUtils.toVisibility(visible)
}
