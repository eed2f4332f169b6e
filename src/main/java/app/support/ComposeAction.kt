/*
 * Runs one of nine small actions, chosen by `kind`, on the two untyped values `first` and
 * `second`, so one zero-argument function class can carry many different callbacks. Each branch
 * casts both values to the types it needs, so the values must match the kind or the call throws
 * ClassCastException. The branches record set members with a listener, gather property nodes into
 * a config held by a reference, place or draw a coordinator, flip and save a stored flag, read a
 * current value into a reference, run a host callback, or work out bounds. Every branch returns
 * Unit except the last, which returns bounds or null.
 */
package app.support

import androidx.compose.runtime.collection.IdentityArraySet
import j0.GrowableArray
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import m1.LayoutLocals
import m1.PlacementScope
import o1.Coordinator
import o1.DelegateHolder
import o1.LayoutDelegate
import o1.NodeHelpers
import o1.PlacementInfo
import o1.PropertyNode
import o1.TailNode
import app.gateway2.SettingsScreen
import app.layout.Packing
import app.layout.Sizes
import app.ui.semantics.PropertyConfig
import app.functional.TreeNode
import kotlin.jvm.functions.Function0
import app.overscroll.LocalConsumer
import vh.Geometry
import w0.CallbackArgument
import w0.CallbackHost
import x0.StateManager
import y0.Bounds
import y0.Point
import ui.relocation.LayoutTracker
import z0.DrawSurface

class ComposeAction(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Lambda<Any?>(0), Function0 {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val set = first as IdentityArraySet<*>
            val client = second as ResponseListener
            // Each element of the set is passed to the listener in the set's iteration order.
            set.forEach { client.record(it) }
            Unit
        }
        1 -> {
            val chain = (first as androidx.compose.ui.node.a_2).F
            val configRef = second as Ref.ObjectRef<Any?>
            // Walks the nodes from tail to head, visiting those with flag 8 set
            if (((chain.head as TreeNode).aggregateKinds and 8) != 0) {
                var node: TreeNode? = chain.tail as TailNode
                while (node != null) {
                    if ((node.kinds and 8) != 0) {
                        var current: TreeNode? = node
                        var stack: GrowableArray? = null
                        // Depth-first walk from one matching node through its delegates, using
                        // `stack` only when a holder has two or more matching delegates.
                        while (current != null) {
                            if (current is PropertyNode) {
                                // A merging node starts a fresh config in the shared reference, so
                                // this node and every later one write to the new config instead of
                                // the earlier one.
                                if (current.shouldMerge()) {
                                    val merged = PropertyConfig()
                                    configRef.element = merged
                                    merged.merging = true
                                }
                                if (current.shouldClear()) {
                                    (configRef.element as PropertyConfig).clearing = true
                                }
                                current.applyTo(configRef.element as PropertyConfig)
                            } else if ((current.kinds and 8) != 0 && current is DelegateHolder) {
                                var delegate = current.firstDelegate
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.kinds and 8) != 0) {
                                        // For delegates A(8), B(0), C(8): A becomes `current`, B
                                        // is skipped, and C, the second match, creates the stack,
                                        // pushes A, clears `current` and pushes C.
                                        if (++count == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = GrowableArray(arrayOfNulls<TreeNode>(16))
                                            }
                                            if (current != null) {
                                                stack.add(current)
                                                current = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                // With exactly one match the walk goes straight into that delegate
                                // and skips the stack.
                                if (count == 1) {
                                    continue
                                }
                            }
                            // The stack may still be null here; the inner loop ends once popLast
                            // yields null.
                            current = NodeHelpers.popLast(stack)
                        }
                    }
                    // Moves toward the head through `parent`, so nodes nearer the tail are visited
                    // first.
                    node = node.parent
                }
            }
            Unit
        }
        2 -> {
            val receiver = first as LayoutDelegate
            val lookahead = receiver.outerCoordinator().lookahead
            val placementScope = lookahead?.placementScope
                ?: NodeHelpers.requireOwner(receiver.layoutNode).getPlacementScope()
            val placeable = second as PlacementInfo
            val layerBlock = placeable.layerBlock

            // With no layer block the coordinator is placed at the stored position as given.
            if (layerBlock == null) {
                PlacementScope.place(receiver.outerCoordinator(), placeable.position)
            } else {
                // For a stored position (10, 20) and apparent offset (3, -1), the coordinator is
                // placed at (13, 19), at z-index 0, with the layer block.
                val target = receiver.outerCoordinator()
                val position = placeable.position
                val offset = target.apparentOffset
                // Adds the offset to the packed x (high bits) and y (low bits) position
                target.placeAt(
                    Packing.pack(
                        (position shr 32).toInt() + (offset shr 32).toInt(),
                        (position and 0xffffffffL).toInt() + (offset and 0xffffffffL).toInt()
                    ),
                    0.0f,
                    layerBlock
                )
            }
            Unit
        }
        3 -> {
            val layout = first as Coordinator
            val canvas = second as DrawSurface
            Coordinator.sharedGraphics
            // Draws the coordinator's content onto the given surface.
            layout.drawTo(canvas)
            Unit
        }
        4 -> {
            val box = second as MutableValue
            // The value is flipped before it is saved, so the stored preference always equals the
            // new flag.
            box.setValue(!(box.getValue() as Boolean))
            val movementManager = (first as SettingsScreen).getPreferences()
            movementManager.putBoolean("DO_NOT_SHOW_FOR_GW2", box.getValue() as Boolean)
            Unit
        }
        5 -> {
            val holder = first as Ref.ObjectRef<Any?>
            val focusManager = second as LocalConsumer
            // Stores the value of LayoutLocals.KEY, as seen from this consumer, for the caller to
            // read after the call.
            holder.element = NodeHelpers.currentValue(focusManager, LayoutLocals.KEY)
            Unit
        }
        6 -> {
            val host = first as CallbackHost
            val token = second as CallbackArgument
            // Runs the host's callback once with the given argument.
            host.callback.invoke(token)
            Unit
        }
        7 -> {
            val holder = first as Ref.ObjectRef<Any?>
            val manager = second as StateManager
            // Copies the manager's current state into the reference for the caller.
            holder.element = manager.currentState()
            Unit
        }
        else -> {
            // A non-null anchor is returned unchanged; otherwise the result is a rectangle from
            // the origin with the tracker's size, or null when there are no coordinates or they
            // are detached.
            val anchor = first as Bounds?
            anchor ?: (second as LayoutTracker).coordinates
                ?.takeIf { it.isAttached() }
                ?.let { coordinates ->
                    val size = Sizes.toSize(coordinates.size())
                    Geometry.rectOf(Point.ORIGIN, size)
                }
        }
    }
}
