package app.ui.groups

import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiTypeAdapter

// The names the list rows here call.

internal fun RecyclerView.ViewHolder.adapterPosition(): Int = bindingAdapterPosition
internal fun RecyclerView.ViewHolder.absolutePosition(): Int = absoluteAdapterPosition

/** The screen a mode-6 adapter (the add-device list) was built for. */
internal val MultiTypeAdapter.host: Any? get() = extra

