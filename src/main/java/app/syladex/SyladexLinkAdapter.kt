package app.syladex

import android.content.Context
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data3.AppComponent
import app.speakerlink.SyladexLinkPresenter
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import com.selravik.tradfri.lighting.shared.model.SyladexGroup

/**
 * The link screen's list: the sound remote's name, then one row per speaker group on the network,
 * its name beside a radio button. Choosing a row makes the group's coordinator the speaker the
 * remote is to be linked to. The speaker-groups receiver puts the manager's new groups in groups.
 */
class SyladexLinkAdapter(
    val context: Context,
    @JvmField val groupManager: AppComponent,
    val presenter: SyladexLinkPresenter,
    val subtitle: String,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var groups: List<*> = (groupManager as SyladexGroupManager).getAllGroups()

    override fun getItemCount() = groups.size + 1

    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(if (viewType == 0) TextView(context) else RadioButton(context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            (holder.itemView as TextView).text = subtitle
            return
        }
        val group = groups[position - 1] as SyladexGroup
        val row = holder.itemView as RadioButton
        row.text = group.groupName
        row.contentDescription = group.groupName
        row.isChecked = presenter.isSelected(group.uuid)
        row.setOnClickListener {
            presenter.selectSpeaker(group.uuid)
            notifyDataSetChanged()
        }
    }
}
