/*
 * Puts a composable into a PreviewActivity's content frame, reusing the ComposeView already there
 * or else creating a new one. When a new view is made, the decor view gets the activity as its
 * lifecycle, ViewModel store and saved-state owner wherever none is set. Only after that does
 * setContentView attach the view with wrap-content size.
 */
package ui.compose

import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.tooling.PreviewActivity
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

fun setComposeContent(activity: PreviewActivity, composable: @Composable (() -> Unit)){
    val root = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
    // getChildAt returns null when the content frame is empty, so the else branch also covers a
    // window with no content yet.
    val currentView: View? = root.getChildAt(0)
    if (currentView is ComposeView){
        //reuse current compose view
        currentView.apply {
            // Clearing the parent context means the composition is not tied to a parent set
            // earlier and is resolved from the view tree instead.
            setParentCompositionContext(null)
            setContent(composable)
        }
    }else {
        ComposeView(activity).apply {
            setParentCompositionContext(null)
            setContent(composable)
            activity.window.decorView.apply {
                // ComposeView looks up these owners on the view tree when it attaches, and each is
                // set only if missing so that owners already installed are kept.
                if (this.findViewTreeLifecycleOwner() == null) {
                    setViewTreeLifecycleOwner(activity)
                }
                if (this.findViewTreeViewModelStoreOwner() == null) {
                    setViewTreeViewModelStoreOwner(activity)
                }
                if (this.findViewTreeSavedStateRegistryOwner() == null) {
                    setViewTreeSavedStateRegistryOwner(activity)
                }
            }
            activity.setContentView(this, wrapContentParams)
        }
    }
}

/**
 * This single instance is shared by every new ComposeView, so each one takes only the size of its
 * content.
 */
val wrapContentParams = ViewGroup.LayoutParams(
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
)
