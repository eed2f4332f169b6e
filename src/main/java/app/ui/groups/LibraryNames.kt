package app.ui.groups

import app.adapter.MultiTypeAdapter

// The names the list rows here call.

/** The screen a mode-6 adapter (the add-device list) was built for. */
internal val MultiTypeAdapter.host: Any? get() = extra


/**
 * The add-device list's row, once its description is laid out: a description cut short at its last
 * line marks the row expandable, and the "more" text shows while it is (the merged row task's kind 7).
 */
internal fun PasscodeTaskRunnable(binding: app.ui.binding.InfoCardBinding, adapter: MultiTypeAdapter, item: app.model.SearchState) =
    Runnable {
        val view = binding.subtitleText
        if (view.lineCount > 1) {
            val layout = view.layout
            if (layout != null && layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                item.exhausted = true
            }
            binding.valueText.visibility = if (item.exhausted) android.view.View.VISIBLE else android.view.View.GONE
        }
    }
