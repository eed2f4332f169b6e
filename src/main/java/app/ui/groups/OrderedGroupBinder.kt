/*
 * Binds a row by taking the SearchState at its position in the adapter's source list and setting
 * it as binding variable 13.
 */
package app.ui.groups

import app.adapter.MultiTypeAdapter
import app.itemholder.ItemViewHolder
import app.model.SearchState
import app.ui.binding.ConstraintTextBinding

class OrderedGroupBinder(
    val adapter: MultiTypeAdapter,
    val uiBinding: ConstraintTextBinding,
) : ItemViewHolder(uiBinding.root) {

    override fun bindItem(i: Int) {
        val tmp = source()[i] as SearchState
        uiBinding.setVariable(13, tmp)
    }

    private fun source() = adapter.source as ArrayList<*>

}
