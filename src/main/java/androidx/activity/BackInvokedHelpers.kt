/*
 * Static helpers that read an activity's back-invoked dispatcher and an accessibility node's
 * unique id and text-selectable flag. They also register or unregister an n_2 callback on a
 * dispatcher that is passed untyped and cast back at the call.
 */
package androidx.activity


import androidx.activity.ComponentActivity
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedDispatcher

abstract class h_2 {
    companion object {
        @JvmStatic
        fun a(activity: ComponentActivity): OnBackInvokedDispatcher = activity.onBackInvokedDispatcher

        @JvmStatic
        fun b(node: AccessibilityNodeInfo): String? = node.uniqueId

        @JvmStatic
        fun c(node: AccessibilityNodeInfo): Boolean = node.isTextSelectable

        @JvmStatic
        fun d(dispatcher: Any, callback: n_2) {
            (dispatcher as OnBackInvokedDispatcher)
                .registerOnBackInvokedCallback(0 /* PRIORITY_DEFAULT */, callback)
        }

        @JvmStatic
        fun e(dispatcher: Any, callback: n_2) {
            (dispatcher as OnBackInvokedDispatcher)
                .unregisterOnBackInvokedCallback(callback)
        }
    }
}
