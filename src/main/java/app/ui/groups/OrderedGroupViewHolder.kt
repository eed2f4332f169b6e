/*
 * Binds a SearchState card from the adapter's source list, using the adapter's host
 * AddDeviceFragment as the view state. bindItem shows the value text only for exhausted states and
 * makes this holder its click listener. A click on more_text flips showInList and asks the adapter
 * to rebind the row. The description view runs a posted PasscodeTaskRunnable, and each child gets
 * a content description built from the state's string resource.
 */
package app.ui.groups

import android.view.View
import app.adapter.MultiTypeAdapter
import app.analytics.Logger2
import app.itemholder.ItemViewHolder
import app.integration.PasscodeTaskRunnable
import app.model.SearchState
import app.pairing.AddDeviceFragment
import app.ui.binding.InfoCardBinding
import com.selravik.tradfri.lighting.R

class OrderedGroupViewHolder(
    val adapter: MultiTypeAdapter,
    val uiBinding: InfoCardBinding,
) : ItemViewHolder(uiBinding.root), View.OnClickListener {

    /**
     * A click on any view other than more_text only flushes the logger.
     */
    override fun onClick(view: View?) {
        val tmp = adapter.source as ArrayList<*>
        when {
            view?.id == R.id.more_text -> {
                (tmp[bindingAdapterPosition] as SearchState).showInList =
                    !(tmp[bindingAdapterPosition] as SearchState).showInList
                adapter.notifyItemChanged(absoluteAdapterPosition)
            }

            else -> Logger2.flush()
        }
    }

    override fun bindItem(i: Int) {
        val tmp = adapter.source as ArrayList<*>
        val it = tmp[i] as SearchState

        val host = adapter.host as AddDeviceFragment
        uiBinding.setViewState(host)

        val icon = uiBinding.iconImage
        val desc = uiBinding.subtitleText
        val divider = uiBinding.dividerView

        uiBinding.setVariable(13, it)

        uiBinding.valueText.apply {
            visibility = if (it.exhausted) View.VISIBLE else View.GONE
            setOnClickListener(this@OrderedGroupViewHolder)
        }

        desc.post(PasscodeTaskRunnable(uiBinding, adapter, it))

        // The divider is hidden when the next item starts a new section
        if (tmp.size - 1 == i) {
            divider.visibility = View.VISIBLE
        } else if ((tmp[i + 1] as SearchState).total == 1) {
            divider.visibility = View.INVISIBLE
        } else {
            divider.visibility = View.VISIBLE
        }

        // endIndex serves as a string resource id; its text prefixes every content description,
        // and the root also adds the sort key.
        var prefix: String = icon.context.getString(it.endIndex)
        icon.contentDescription = "${prefix}_icon"
        uiBinding.rootLayout.contentDescription = "${prefix}_${it.sortKey}"
        uiBinding.arrowImage.contentDescription = "${prefix}_arrow"
        uiBinding.titleText.contentDescription = "${prefix}_title"
        desc.contentDescription = "${prefix}_desc"
        uiBinding.valueText.contentDescription = "${prefix}_more"

        // Applies the variable set above at once rather than on the next frame.
        uiBinding.executePendingBindings()
    }

}
