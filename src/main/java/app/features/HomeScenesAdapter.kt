package app.features

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.accessory.control.AccessoryGroupPresenter
import app.state2.DeviceIcons
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.Scene
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager

/**
 * The home screen's row of four scene tiles: the scenes in [scenes] (a scene not yet loaded,
 * created at 0, shimmers as a placeholder; the all-off mood shows its fixed tile), and the add
 * button on the tiles past them.
 */
class HomeScenesAdapter(val context: Context, var scenes: List<*>, val presenter: AccessoryGroupPresenter) :
    RecyclerView.Adapter<SceneViewHolder>() {

    override fun getItemCount(): Int = 4

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneViewHolder =
        SceneViewHolder(this, LayoutInflater.from(context).inflate(R.layout.home_scenes_row, parent, false))

    override fun onBindViewHolder(holder: SceneViewHolder, position: Int) {
        val scene = scenes.getOrNull(position) as Scene?
        when {
            // With no scene at all the tiles keep what they were bound with.
            scenes.isEmpty() -> return
            scene == null -> resetAddButton(holder)
            scene.getCreatedAt() <= 0L -> {
                holder.scene = null
                holder.nameText.text = ""
                holder.nameText.setBackgroundResource(R.drawable.home_scene_name_loader)
                holder.iconButton.setImageResource(R.drawable.home_scene_image_loader)
                holder.iconButton.elevation = context.resources.getDimension(R.dimen.zero)
                holder.iconButton.isEnabled = false
                holder.iconButton.background = context.getDrawable(R.drawable.oval_scene_selector)
                holder.shimmerLayout.startShimmer()
            }
            // The all-off tile needs a room or a speaker group to act on.
            scene.getIkeaMoods() == 3 && !presenter.chandelierRepository.isGroupsLoaded()
                && (presenter.groupRepository as SyladexGroupManager).getAllGroups().isEmpty() -> resetAddButton(holder)
            else -> {
                holder.scene = scene
                if (scene.getIkeaMoods() == 3) {
                    holder.nameText.setText(R.string.all_off)
                    holder.iconButton.setImageResource(R.drawable.ic_all_off_normal_big)
                } else {
                    holder.nameText.text = scene.getName()
                    holder.iconButton.setImageResource(DeviceIcons.getSceneNormalBigIcon(scene.getSceneIconId()))
                }
                holder.nameText.setBackgroundResource(0)
                holder.iconButton.elevation = context.resources.getDimension(R.dimen.scene_icon_elevation)
                holder.iconButton.isEnabled = true
                holder.iconButton.background = context.getDrawable(R.drawable.oval_scene_selector)
                holder.shimmerLayout.stopShimmer()
            }
        }
    }

    /** The tile becomes the add-scene button. */
    fun resetAddButton(holder: SceneViewHolder) {
        holder.scene = null
        holder.nameText.setText(R.string.add)
        holder.nameText.setBackgroundResource(0)
        holder.iconButton.setImageResource(R.drawable.create_scene_button)
        holder.iconButton.elevation = context.resources.getDimension(R.dimen.zero)
        holder.iconButton.isEnabled = true
        holder.iconButton.setBackgroundColor(context.getColor(android.R.color.transparent))
        holder.shimmerLayout.stopShimmer()
    }
}
