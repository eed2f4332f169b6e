package app.util

import android.view.View
import androidx.viewbinding.ViewBindings

/** Finds the view with the given id among a root's descendants, for screens that look their views up by hand. */
object ViewLookup {
    @JvmStatic
    fun findChildViewById(root: View, id: Int): View? = ViewBindings.findChildViewById<View>(root, id)

    @JvmStatic
    fun findViewInChildren(root: View, id: Int): View? = findChildViewById(root, id)
}
