package app.ui.groups

import androidx.constraintlayout.widget.ConstraintLayout
import app.itemholder.ItemViewHolder

/** The add-device list's footer row, which shows its layout and binds nothing. */
class AddDeviceFooterHolder(root: ConstraintLayout) : ItemViewHolder(root) {
    override fun bindItem(i: Int) {}
}
