/*
 * Holds one scene row and toggles it as the selection of the ShortcutSceneBinder kept in the
 * presenter's tag. The constructor looks up the row's views with !!, so a layout missing any of
 * those ids throws at creation, and it makes the whole row clickable.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.devicelist2.MultiViewAdapter
import app.scene.edit.ShortcutSceneBinder
import app.support.TextHelpers
import app.ui.binding.RowViews
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.Scene

class SceneViewHolder(val presenter: MultiViewAdapter, binding: RowViews) :
    app.ui.BaseViewHolder(binding.root), View.OnClickListener {
    val statusText: TextView
    val host: MultiViewAdapter
    val selectButton: RadioButton
    val nameText: TextView
    val sceneImage: ImageView
    val dividerLine: View
    var scene: Scene? = null
    init {
        host = presenter
        statusText = binding.title
        selectButton = binding.root.findViewById<RadioButton>(R.id.rdb_select_scene)!!
        nameText = binding.root.findViewById<TextView>(R.id.tv_scene_name)!!
        sceneImage = binding.root.findViewById<ImageView>(R.id.iv_scene_image)!!
        dividerLine = binding.root.findViewById<View>(R.id.divider_line)!!
        val itemFrame = binding.root.findViewById<LinearLayout>(R.id.lnr_item)
        binding.root.setOnClickListener(this)
    }

    /**
     * scene must be set before this is called, since its name is passed with the _status suffix to
     * set the status view's description.
     */
    fun showStatus(eventNames: String) {
        statusText.text = eventNames
        statusText.visibility = View.VISIBLE
        TextHelpers.setDescriptionConcat(scene!!.name, "_status", statusText)
    }

    /**
     * A click on a checked row unchecks it, clears the binder's scene, resets currentStep to -1
     * and disables requestContext; an unchecked row only becomes the binder's scene.
     * presenter.refresh() runs in both cases.
     */
    override fun onClick(v: View) {
        val layer1 = presenter.tag
        val shortcutSceneBinder: ShortcutSceneBinder = layer1 as ShortcutSceneBinder
        if (selectButton.isChecked) {
            selectButton.isChecked = false
            shortcutSceneBinder.scene = null
            shortcutSceneBinder.currentStep = -1
            shortcutSceneBinder.host.requestContext.isEnabled = false
        } else {
            shortcutSceneBinder.scene = scene
        }
        presenter.refresh()
    }
}
