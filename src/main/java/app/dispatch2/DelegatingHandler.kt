/*
 * Handles menu clicks for a scene list row by casting the stored delegate to a SceneListViewHolder
 * and branching on the item id. Delete hands the row's scene to the owning fragment's deleteScene.
 * Edit puts a clone of the scene in a bundle and sends it over the fragment's event bus. Any other
 * id does nothing.
 */
package app.dispatch2

import android.os.Bundle
import android.view.MenuItem

import app.analytics.Logger2
import app.adapter.SceneListViewHolder

import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.Scene

import widget.MenuItemClickHandler

/**
 * Shared callback implementation; [importance] selects the behaviour and
 * [delegateInterface] holds the object the callbacks act on.
 */
class DelegatingHandler : MenuItemClickHandler {
    @JvmField
    var delegateInterface: Any? = null
    @JvmField
    val importance: Int

    constructor(delegate: Any?, kind: Int) {
        importance = kind
        delegateInterface = delegate
    }

    override fun onMenuItemClick(item: MenuItem) {
        // The cast throws if the delegate is null or is not a SceneListViewHolder.
        val holder = this.delegateInterface as SceneListViewHolder
        val adapter = holder.adapter
        val itemId = item.itemId
        if (itemId != R.id.delete_scene) {
            if (itemId == R.id.edit_scene) {
                val listener = adapter.listener
                val scene: Scene = holder.scene
                val fragment = listener.fragment
                // If cloning fails, the message is logged under the fragment's tag and no event is
                // sent.
                try {
                    val bundle = Bundle()
                    bundle.putSerializable("SCENE_DETAILS", scene.clone())
                    fragment.eventBus.sendEvent(bundle, "CREATE_SCENES_EVENT")
                } catch (e: CloneNotSupportedException) {
                    Logger2.error(fragment.logTag, e.message)
                }
            }
        } else {
            val listener = adapter.listener
            val scene: Scene = holder.scene
            listener.fragment.deleteScene(scene)
        }
    }
}
