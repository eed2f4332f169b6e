/*
 * RecyclerView decoration with a mode fixed by the constructor. Mode 0, built from a Context,
 * gives the last item a top offset so the visible content fills the parent's height. Mode 1, built
 * without arguments, draws a Drawable divider under inner children in onDraw. It reads source,
 * which starts null and must be set to a Drawable first.
 */
package app.typography

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selravik.tradfri.lighting.R

class ListItemDecoration private constructor(
    val mode: Int,
    var source: Any?
) : RecyclerView.ItemDecoration() {

    constructor() : this(1, null)

    constructor(context: Context) : this(0, context)

    override fun getItemOffsets(
        rect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        when (mode) {
            0 -> {
                // Throws if no adapter is attached.
                val adapter = parent.adapter!!
                val total = adapter.itemCount
                val position = parent.getChildAdapterPosition(view)
                // Pads the last item so that it sits at the bottom of the list.
                if (position == total - 1) {
                    if (view.height == 0 && state.willRunPredictiveAnimations()) {
                        // Not measured yet: keep it off screen and recompute after layout.
                        rect.set(0, 5000, 0, 0)
                        view.post { parent.invalidateItemDecorations() }
                    } else {
                        val parentHeight = parent.height
                        val context = source as Context
                        val count = minOf(parent.childCount, total)
                        var accumulated = 0
                        // Adds each child's height plus both dimension margins for every laid-out
                        // child except the last counted one. For example, count 3 sums children 0
                        // and 1.
                        for (i in 0 until count - 1) {
                            val childHeightNow = parent.getChildAt(i).height
                            val titleMargin = context.resources.getDimensionPixelSize(
                                R.dimen.acc_container_marginTop_these_devices
                            )
                            val contentMargin = context.resources.getDimensionPixelSize(
                                R.dimen.mt_these_devices_room_view
                            )
                            accumulated += childHeightNow + titleMargin + contentMargin
                        }
                        // Example: parent 1000, last item 200, accumulated 500 gives a 300 px top
                        // offset. Content taller than the parent clamps to 0.
                        val gap = parentHeight - (view.height + accumulated)
                        rect.set(0, if (gap < 0) 0 else gap, 0, 0)
                    }
                }
            }
            else -> super.getItemOffsets(rect, view, parent, state)
        }
    }

    override fun onDraw(
        canvas: Canvas,
        view: RecyclerView,
        state: RecyclerView.State
    ) {
        when (mode) {
            1 -> {
                val drawable = source as Drawable
                val end = view.childCount - 1
                // Skips the first and last children. For example, 5 children get dividers below
                // children 1, 2 and 3.
                for (i in 1 until end) {
                    val child = view.getChildAt(i)
                    val dividerTop = child.bottom
                    val dividerBottom = dividerTop + drawable.intrinsicHeight
                    drawable.setBounds(child.left, dividerTop, child.right, dividerBottom)
                    drawable.draw(canvas)
                }
            }
            else -> {}
        }
    }
}
