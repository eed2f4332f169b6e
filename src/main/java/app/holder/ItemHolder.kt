package app.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list row holder with no views of its own. */
class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
