package app.scene

import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.SentinelHead
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.selravik.tradfri.lighting.home.activity.WelcomeActivity
import app.AppState
import auth.TokenResponse
import callback.FragmentDismissListener
import checks.Preconditions
import collection.MutableVector
import com.google.common.collect.ImmutableList
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.AirSetting
import com.selravik.tradfri.lighting.ipso.Blind
import com.selravik.tradfri.lighting.ipso.BlindSetting
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.HSGroup
import com.selravik.tradfri.lighting.ipso.IPSODevice
import com.selravik.tradfri.lighting.ipso.Light
import com.selravik.tradfri.lighting.ipso.LightSetting
import com.selravik.tradfri.lighting.ipso.Plug
import com.selravik.tradfri.lighting.ipso.PlugSetting
import com.selravik.tradfri.lighting.ipso.Scene
import com.selravik.tradfri.lighting.ipso.SpeakerGroup
import com.selravik.tradfri.lighting.ipso.SpeakerSetting
import com.selravik.tradfri.lighting.ipso.Stv
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.manager.GatewayManager
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import com.selravik.tradfri.lighting.shared.model.DeviceDetail
import com.selravik.tradfri.lighting.shared.model.DevicesNotInSuperGroupModel
import com.selravik.tradfri.lighting.shared.model.SyladexSpeaker
import com.selravik.tradfri.lighting.shared.model.SuperGroupConfigurationLogModel
import com.selravik.tradfri.syladex.controlapi.groups.Players
import contract.GroupUpdateView
import app.data3.GatewayRepository
import data.GroupManager
import data.SpeakerManager
import device.DeviceTypes
import dialog.DialogFactory
import dialog.DialogUtils
import model.SceneListItem
import model.SceneSection
import model.SpeakerItem
import state.SpeakerSessionState
import modifier.ModifierElement
import modifier.ModifierNode
import nodes.BackwardsCompatNode
import nodes.Differ
import nodes.InnerNodeCoordinator
import nodes.LayoutModifierNodeCoordinator
import nodes.ModifierNodeElement
import nodes.NodeCoordinator
import nodes.NodeHelpers
import nodes.TailModifierNode
import params.AdditionalParamsProcessor
import receiver.GroupUpdateReceiver
import screens.FragmentCheckedListener
import screens.FragmentClickListener
import screens.MusicPickerDialog
import app.scene.ui.SceneAccessoriesFragment
import status.AccessoryUpdateStatus
import support.AnalyticsConfig
import app.analytics.AnalyticsLogger
import support.JsonUtil
import text.AsciiStringListUtil
import util.GroupUtils
import util.IntStack

import org.json.JSONException
import org.json.JSONObject

import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

class SceneController {

    // Selects which role this instance plays; the fields below hold different values per role.
    @JvmField
    val type: Int

    @JvmField
    var owner: Any? = null
    @JvmField
    var scene: Any? = null
    @JvmField
    var target: Any? = null
    @JvmField
    var manager: Any? = null
    @JvmField
    var source: Any? = null
    @JvmField
    var group: Any? = null
    @JvmField
    var items: Any? = null
    @JvmField
    var extra: Any? = null

    constructor(type: Int) {
        this.type = type
    }

    companion object {

        /**
         * Element-backed nodes are updated in place by the new element. Any other node must be a
         * BackwardsCompatNode, whose element is swapped after an uninitialize and before a
         * reinitialize. A detached node is only flagged for invalidation when it is next attached.
         */
        @JvmStatic
        fun updateNode(prev: ModifierElement, next: ModifierElement, node: ModifierNode) {
            if (prev is ModifierNodeElement<*> && next is ModifierNodeElement<*>) {
                @Suppress("UNCHECKED_CAST")
                (next as ModifierNodeElement<ModifierNode>).update(node)
                if (node.isAttached) {
                    NodeHelpers.autoInvalidateUpdatedNode(node)
                    return
                }
                node.updatedNodeAwaitingAttachForInvalidation = true
                return
            }
            if (node !is BackwardsCompatNode) {
                throw IllegalStateException("Unknown Modifier.Node type")
            }
            val compatNode = node
            // The old modifier is uninitialized only while attached; a detached node was never
            // initialized.
            if (compatNode.isAttached) {
                compatNode.unInitializeModifier()
            }
            compatNode.element = next
            // The kind set is recomputed before reinitializing, because the new element may have
            // different kinds.
            compatNode.kindSet = NodeHelpers.calculateNodeKindSetFrom(next)
            if (compatNode.isAttached) {
                compatNode.initializeModifier(false)
            }
            if (node.isAttached) {
                NodeHelpers.autoInvalidateUpdatedNode(node)
                return
            }
            node.updatedNodeAwaitingAttachForInvalidation = true
        }

        @JvmStatic
        fun propagateCoordinator(chain: SceneController, start: ModifierNode, coordinator: NodeCoordinator) {
            var node = start.parent
            while (node != null) {
                if (node === SentinelHead) {
                    val parent = (chain.owner as LayoutNode).parent
                    coordinator.wrappedBy = if (parent != null) parent.nodes.scene as InnerNodeCoordinator? else null
                    chain.target = coordinator
                    return
                }
                // stop at the next layout node
                if ((node.kindSet and 2) != 0) {
                    break
                }
                node.updateCoordinator(coordinator)
                node = node.parent
            }
        }

        @JvmStatic
        fun createAndInsertNodeAsChild(element: ModifierElement, parent: ModifierNode): ModifierNode {
            val node: ModifierNode
            if (element is ModifierNodeElement<*>) {
                node = element.create()
                node.kindSet = NodeHelpers.calculateNodeKindSetFromIncludingDelegates(node)
            } else {
                val compatNode = BackwardsCompatNode()
                compatNode.kindSet = NodeHelpers.calculateNodeKindSetFrom(element)
                compatNode.element = element
                // A fresh set starts the compat node's recorded reads empty.
                compatNode.readValues = HashSet<Any?>()
                node = compatNode
            }
            // create() must return a fresh node; an attached one would already belong to another
            // chain.
            if (node.isAttached) {
                throw IllegalStateException("A ModifierNodeElement cannot return an already attached node from create() ")
            }
            node.insertedNodeAwaitingAttachForInvalidation = true
            val child = parent.child
            if (child != null) {
                child.parent = node
                node.child = child
            }
            parent.child = node
            node.parent = parent
            return node
        }

        @JvmStatic
        fun detachAndRemoveNode(node: ModifierNode): ModifierNode {
            val attached = node.isAttached
            if (attached) {
                if (!attached) {
                    throw IllegalStateException("autoInvalidateRemovedNode called on unattached node")
                }
                NodeHelpers.autoInvalidateNodeIncludingDelegates(node, -1, 2)
                node.runDetachLifecycle()
                node.markAsDetached()
            }
            val child = node.child
            val parent = node.parent
            if (child != null) {
                child.parent = parent
                node.child = null
            }
            if (parent != null) {
                parent.child = child
                node.parent = null
            }
            return parent!!
        }

        @JvmStatic
        fun sizeOf(list: ArrayList<*>?): Int {
            return if (list != null) {
                list.size
            } else {
                0
            }
        }
    }

    /**
     * A false isChecked adds the speaker and a true one removes it, matching the other check
     * handlers. The first speaker picked fixes the household. A speaker from a different household
     * is rejected with a dialog and is not added.
     */
    fun onSpeakerToggled(isChecked: Boolean, speaker: SpeakerItem) {
        val scGroup = group as SpeakerSessionState
        val frag = owner as SceneAccessoriesFragment
        if (!isChecked) {
            val speakerGroup = scGroup.speakerGroup!!
            if (speakerGroup.getHouseHoldId() == null) {
                speakerGroup.getPlayerIds().add(speaker.id)
                speakerGroup.setHouseHoldId(speaker.householdId)
            } else if (speaker.householdId == speakerGroup.getHouseHoldId()) {
                speakerGroup.getPlayerIds().add(speaker.id)
            } else {
                frag.showMessageDialog(R.string.you_can_only_select_speakers)
            }
            updateButtonState()
            frag.refreshAdapter()
            return
        }
        val speakerGroup = scGroup.speakerGroup!!
        speakerGroup.getPlayerIds().remove(speaker.id)
        // Once the last speaker is removed and more than one household exists, household and music
        // are cleared so that a speaker from any household can be picked next.
        if (speakerGroup.getPlayerIds().size == 0 && (manager as SyladexGroupManager).hasMultipleHouseholds()) {
            speakerGroup.setHouseHoldId(null)
            speakerGroup.setMusicId(null)
        }
        updateButtonState()
        frag.refreshAdapter()
    }

    /**
     * Integer.valueOf makes remove match by value. A plain Int argument would be taken as a list
     * index.
     */
    fun removeId(id: Int, list: ArrayList<Int>?) {
        if (list != null) {
            list.remove(Integer.valueOf(id))
            updateButtonState()
            (owner as SceneAccessoriesFragment).refreshAdapter()
        }
    }

    /**
     * Walks from the head to the tail and attaches each node. Pending insert or update
     * invalidations are run once and their flags cleared, so a later attach does not repeat them.
     */
    fun runAttachLifecycle() {
        var node = source as ModifierNode?
        while (node != null) {
            node.runAttachLifecycle()
            if (node.insertedNodeAwaitingAttachForInvalidation) {
                NodeHelpers.autoInvalidateInsertedNode(node)
            }
            if (node.updatedNodeAwaitingAttachForInvalidation) {
                NodeHelpers.autoInvalidateUpdatedNode(node)
            }
            node.insertedNodeAwaitingAttachForInvalidation = false
            node.updatedNodeAwaitingAttachForInvalidation = false
            node = node.child
        }
    }

    fun addId(id: Int, list: ArrayList<Int>?) {
        if (list != null) {
            list.add(id)
            updateButtonState()
            (owner as SceneAccessoriesFragment).refreshAdapter()
        }
    }

    fun setStreamKeys(streamKeys: List<*>) {
        // The keys are copied into an unmodifiable list; an empty input shares the empty list
        // instead.
        source = if (!streamKeys.isEmpty()) Collections.unmodifiableList(ArrayList(streamKeys)) else Collections.EMPTY_LIST
    }

    fun structuralUpdate(
        offset: Int,
        before: MutableVector,
        after: MutableVector,
        tail: ModifierNode,
        shouldAttachOnInsert: Boolean
    ) {
        val differ: Differ
        // The Differ is cached in extra and reused across calls; only its cursor, offset, lists
        // and attach flag are replaced each time.
        val current = extra as Differ?
        if (current == null) {
            differ = Differ(this, tail, offset, before, after, shouldAttachOnInsert)
            extra = differ
        } else {
            current.node = tail
            current.offset = offset
            current.before = before
            current.after = after
            current.shouldAttachOnInsert = shouldAttachOnInsert
            differ = current
        }
        val chain = differ.chain
        // Elements before offset are not diffed, so both sizes count only what follows it, and
        // every content lookup below adds offset back.
        val oldSize = before.size - offset
        val newSize = after.size - offset
        // The diff buffers are sized from the combined length. With 3 old and 4 new elements, max
        // is (3 + 4 + 1) / 2 = 4, giving 12 slots for diagonals, 16 for ranges and 9 for each of
        // forward and backward.
        val max = (oldSize + newSize + 1) / 2
        val diagonals = IntStack(max * 3)
        val ranges = IntStack(max * 4)
        // A range is four ints pushed as old start, old end, new start, new end. They are popped
        // in reverse order, so newEnd comes off the stack first.
        ranges.pushRange(0, oldSize, 0, newSize)
        val forwardSize = max * 2 + 1
        val forward = IntArray(forwardSize)
        val backward = IntArray(forwardSize)
        val snake = IntArray(5)
        // Myers diff: split the ranges until every matching diagonal has been found
        while (true) {
            var lastIndex = ranges.lastIndex
            // lastIndex counts the ints on the stack, so zero means no ranges are left to split.
            if (lastIndex == 0) {
                break
            }
            val rangeStack = ranges.stack
            ranges.lastIndex = lastIndex - 1
            val newEnd = rangeStack[lastIndex - 1]
            ranges.lastIndex = lastIndex - 2
            val newStart = rangeStack[lastIndex - 2]
            ranges.lastIndex = lastIndex - 3
            val oldEnd = rangeStack[lastIndex - 3]
            lastIndex -= 4
            ranges.lastIndex = lastIndex
            val oldStart = rangeStack[lastIndex]
            val oldLength = oldEnd - oldStart
            val newLength = newEnd - newStart
            // A range that is empty on either side can hold no match. It is dropped here, and its
            // elements become plain removals or insertions in the apply loop.
            if (oldLength >= 1 && newLength >= 1) {
                val maxD = (oldLength + newLength + 1) / 2
                val center = forwardSize / 2
                // These seeds make d = 0 start from oldStart going forward and from oldEnd going
                // backward. At k == low the previous value is read from k + 1, which is the seeded
                // slot.
                forward[center + 1] = oldStart
                backward[center + 1] = oldEnd
                var d = 0
                while (d < maxD) {
                    val delta = oldLength - newLength
                    // The forward and backward searches can only meet on a forward pass when the
                    // length difference is odd, and only on a backward pass when it is even.
                    val checkInForward = Math.abs(delta) % 2 == 1
                    val low = -d
                    var found = false
                    var k = low
                    while (k <= d) {
                        val startX: Int
                        var x: Int
                        // Step right from diagonal k - 1, taking one deletion, when that reaches
                        // further; otherwise step down from k + 1, taking one insertion. At the
                        // edges k == -d and k == d only one neighbour exists.
                        if (k != low && (k == d || forward[k + 1 + center] <= forward[k - 1 + center])) {
                            startX = forward[k - 1 + center]
                            x = startX + 1
                        } else {
                            startX = forward[k + 1 + center]
                            x = startX
                        }
                        var y = x - oldStart + newStart - k
                        // startY is the point before the single insert or delete of this step, so
                        // the snake covers that edit as well as the run of equal items after it.
                        val startY = if (d != 0 && x == startX) y - 1 else y
                        while (x < oldEnd && y < newEnd && differ.areItemsTheSame(x, y)) {
                            x++
                            y++
                        }
                        forward[center + k] = x
                        if (checkInForward) {
                            val backwardK = delta - k
                            // Forward diagonal k meets backward diagonal delta - k once the
                            // forward x reaches the backward x on that diagonal, which marks a
                            // middle snake.
                            if (backwardK >= low + 1 && backwardK <= d - 1 && backward[center + backwardK] <= x) {
                                snake[0] = startX
                                snake[1] = startY
                                snake[2] = x
                                snake[3] = y
                                // snake holds start x, start y, end x, end y, then 0 when found
                                // going forward and 1 when found going backward.
                                snake[4] = 0
                                found = true
                                break
                            }
                        }
                        k += 2
                    }
                    if (!found) {
                        val checkInBackward = delta % 2 == 0
                        k = low
                        while (k <= d) {
                            val startX: Int
                            var x: Int
                            if (k != low && (k == d || backward[k + 1 + center] >= backward[k - 1 + center])) {
                                startX = backward[k - 1 + center]
                                x = startX - 1
                            } else {
                                startX = backward[k + 1 + center]
                                x = startX
                            }
                            var y = newEnd - (oldEnd - x - k)
                            val startY = if (d != 0 && x == startX) y + 1 else y
                            while (x > oldStart && y > newStart && differ.areItemsTheSame(x - 1, y - 1)) {
                                x--
                                y--
                            }
                            backward[center + k] = x
                            if (checkInBackward) {
                                val forwardK = delta - k
                                if (forwardK >= low && forwardK <= d && forward[center + forwardK] >= x) {
                                    snake[0] = x
                                    snake[1] = y
                                    snake[2] = startX
                                    snake[3] = startY
                                    snake[4] = 1
                                    found = true
                                    break
                                }
                            }
                            k += 2
                        }
                    }
                    if (!found) {
                        d++
                        continue
                    }
                    if (NodeHelpers.diagonalSize(snake) > 0) {
                        val endY = snake[3]
                        var startY = snake[1]
                        val yLength = endY - startY
                        val endX = snake[2]
                        var startX = snake[0]
                        val xLength = endX - startX
                        // When the two lengths differ, the snake begins with one edit. For a
                        // forward snake the start moves one step along the longer axis so that
                        // only the equal run is recorded. A backward snake keeps its start.
                        if (yLength != xLength) {
                            if (snake[4] != 0) {
                                diagonals.pushDiagonal(startX, startY, NodeHelpers.diagonalSize(snake))
                            } else if (yLength > xLength) {
                                startY++
                                diagonals.pushDiagonal(startX, startY, NodeHelpers.diagonalSize(snake))
                            } else {
                                startX++
                                diagonals.pushDiagonal(startX, startY, NodeHelpers.diagonalSize(snake))
                            }
                        } else {
                            diagonals.pushDiagonal(startX, startY, xLength)
                        }
                    }
                    // The found snake splits the range in two: the part before its start and the
                    // part after its end are searched again.
                    ranges.pushRange(oldStart, snake[0], newStart, snake[1])
                    ranges.pushRange(snake[2], oldEnd, snake[3], newEnd)
                    break
                }
            }
        }
        val diagonalCount = diagonals.lastIndex
        // Each diagonal takes three ints, so any other stack size means it was corrupted.
        if (diagonalCount % 3 != 0) {
            throw IllegalStateException("Array size not a multiple of 3")
        }
        // The apply loop walks both lists once in increasing order, so the diagonals must be in
        // ascending position order before it starts.
        if (diagonalCount > 3) {
            diagonals.quickSort(0, diagonalCount - 3)
        }
        // This zero-length diagonal at (oldSize, newSize) makes the last pass remove and insert
        // whatever comes after the final match.
        diagonals.pushDiagonal(oldSize, newSize, 0)
        var i = 0
        var oldIndex = 0
        var newIndex = 0
        while (i < diagonals.lastIndex) {
            val diagonalStack = diagonals.stack
            // Each entry is read back as end x, end y and length, so the match covers startX to
            // endX in the old list and startY onward in the new list.
            val endX = diagonalStack[i]
            var length = diagonalStack[i + 2]
            val startX = endX - length
            val startY = diagonalStack[i + 1] - length
            i += 3
            // Old nodes before the next match are removed one at a time. differ.node is the cursor
            // the next child is taken from, and removing a child returns the cursor itself.
            while (oldIndex < startX) {
                val child = differ.node.child!!
                // Before a layout node is detached, its coordinator is spliced out of the chain.
                // The coordinator it wrapped is then linked to its outer one and handed to the
                // nodes above.
                if ((child.kindSet and 2) != 0) {
                    val coordinator = child.coordinator!!
                    val wrappedBy = coordinator.wrappedBy
                    val wrapped = coordinator.wrapped!!
                    if (wrappedBy != null) {
                        wrappedBy.wrapped = wrapped
                    }
                    wrapped.wrappedBy = wrappedBy
                    propagateCoordinator(chain, differ.node, wrapped)
                }
                differ.node = detachAndRemoveNode(child)
                oldIndex++
            }
            // New elements before the next match are inserted below the cursor, and each inserted
            // node becomes the new cursor.
            while (newIndex < startY) {
                val index = differ.offset + newIndex
                val parent = differ.node
                val node = createAndInsertNodeAsChild(differ.after.content[index] as ModifierElement, parent)
                differ.node = node
                if (differ.shouldAttachOnInsert) {
                    // node.child is the node just below the inserted one. Its coordinator is
                    // either reused or wrapped by a new layout coordinator.
                    val child = node.child!!
                    val coordinator = child.coordinator!!
                    val layoutModifier = NodeHelpers.asLayoutModifierNode(differ.node)
                    if (layoutModifier != null) {
                        val layoutCoordinator: NodeCoordinator =
                            LayoutModifierNodeCoordinator(chain.owner as LayoutNode, layoutModifier)
                        differ.node.updateCoordinator(layoutCoordinator)
                        propagateCoordinator(chain, differ.node, layoutCoordinator)
                        // The new layout coordinator goes between the child's coordinator and that
                        // coordinator's former outer one.
                        layoutCoordinator.wrappedBy = coordinator.wrappedBy
                        layoutCoordinator.wrapped = coordinator
                        coordinator.wrappedBy = layoutCoordinator
                    } else {
                        differ.node.updateCoordinator(coordinator)
                    }
                    differ.node.markAsAttached()
                    differ.node.runAttachLifecycle()
                    NodeHelpers.autoInvalidateInsertedNode(differ.node)
                } else {
                    node.insertedNodeAwaitingAttachForInvalidation = true
                }
                newIndex++
            }
            // Matched nodes are kept. A node is updated only when its old and new elements are not
            // equal.
            while (length-- > 0) {
                val child = differ.node.child!!
                differ.node = child
                val previous = differ.before
                val start = differ.offset
                val prev = previous.content[start + oldIndex] as ModifierElement
                val next = differ.after.content[start + newIndex] as ModifierElement
                if (prev != next) {
                    updateNode(prev, next, differ.node)
                }
                oldIndex++
                newIndex++
            }
        }
        // Kinds are ORed from the tail upward, so each node's aggregate covers itself and every
        // node nearer the tail. Kinds 1 and 2 below a node with kind 4 give it 7.
        var node = (manager as TailModifierNode).parent
        var aggregate = 0
        while (node != null && node !== SentinelHead) {
            aggregate = aggregate or node.kindSet
            node.aggregateChildKindSet = aggregate
            node = node.parent
        }
    }

    fun syncCoordinators() {
        // Rebuilds coordinators from the tail upward, starting at the inner coordinator. Each
        // layout node gets its own coordinator wrapping the one below it, and other nodes share
        // the nearest coordinator below. The last one becomes target and is linked to the parent
        // layout node's inner coordinator.
        val layoutNode = owner as LayoutNode
        var coordinator: NodeCoordinator = scene as InnerNodeCoordinator
        var node = (manager as TailModifierNode).parent
        while (node != null) {
            val layoutModifier = NodeHelpers.asLayoutModifierNode(node)
            if (layoutModifier != null) {
                val existing = node.coordinator
                val layoutCoordinator: LayoutModifierNodeCoordinator
                if (existing != null) {
                    // An existing coordinator is reused, and its layer is invalidated when its
                    // node has changed.
                    layoutCoordinator = existing as LayoutModifierNodeCoordinator
                    val previous = layoutCoordinator.layoutModifierNode
                    layoutCoordinator.layoutModifierNode = layoutModifier
                    if (previous !== node) {
                        val layer = layoutCoordinator.layer
                        if (layer != null) {
                            layer.invalidate()
                        }
                    }
                } else {
                    layoutCoordinator = LayoutModifierNodeCoordinator(layoutNode, layoutModifier)
                    node.updateCoordinator(layoutCoordinator)
                }
                coordinator.wrappedBy = layoutCoordinator
                layoutCoordinator.wrapped = coordinator
                coordinator = layoutCoordinator
            } else {
                node.updateCoordinator(coordinator)
            }
            node = node.parent
        }
        val parent = layoutNode.parent
        coordinator.wrappedBy = if (parent != null) parent.nodes.scene as InnerNodeCoordinator? else null
        target = coordinator
    }

    fun processNextAccessory() {
        // Handles pending ids from the end of the list, removing each as it goes. It stops at the
        // first id that needs a group add, keeping that status in scene. Statuses accumulate in
        // target across calls. Once nothing is left, the receiver is unregistered and every status
        // is reported.
        val view = owner as GroupUpdateView
        @Suppress("UNCHECKED_CAST")
        val results = target as ArrayList<AccessoryUpdateStatus>
        val superGroup = group as HSGroup
        @Suppress("UNCHECKED_CAST")
        val pending = items as ArrayList<Int>
        for (index in pending.size - 1 downTo 0) {
            val instanceId = pending[index]
            val accessory = (source as GatewayRepository).getAccessory(Integer.toString(instanceId))
            val updateStatus = AccessoryUpdateStatus()
            updateStatus.status = 0
            updateStatus.instanceId = instanceId
            // A broken accessory gets status 2 and one already in the group's link gets status 4.
            // Neither blocks the loop; only status 1 issues an add and returns.
            if (accessory != null && accessory.isBroken()) {
                updateStatus.status = 2
            } else if (superGroup.getAccessoryLink().getHsLink().getInstanceIDs().contains(instanceId)) {
                updateStatus.status = 4
            } else {
                updateStatus.status = 1
            }
            results.add(updateStatus)
            pending.removeAt(index)
            if (updateStatus.status == 1) {
                scene = updateStatus
                view.onAccessoryUpdating()
                (manager as GroupManager).addAccessoryToGroup(superGroup.getInstanceIdInt(), instanceId)
                return
            }
        }
        val receiver = extra as GroupUpdateReceiver
        (receiver.broadcastManager as LocalBroadcastManager).unregisterReceiver(receiver)
        view.hideProgress()
        view.onUpdateFinished(results)
    }

    fun saveSceneSettings() {
        // Snapshots the current state of every selected accessory into the scene. An id with no
        // matching accessory in the sections is skipped.
        val scene = this.scene as Scene
        val lightSettings = ArrayList<LightSetting>()
        val blindSettings = ArrayList<BlindSetting>()
        val plugSettings = ArrayList<PlugSetting>()
        val speakerSettings = ArrayList<SpeakerSetting>()
        val airSettings = ArrayList<AirSetting>()
        val state = group as SpeakerSessionState
        for (id in state.lightIds!!) {
            val accessory = findAccessory(id as Int)
            if (accessory != null) {
                val setting = LightSetting()
                setting.setInstanceId(accessory.getInstanceId())
                val light = accessory.getLightList()[0] as Light
                setting.setOnOff(light.getOnOff())
                val actualColor = light.getActualColor()
                val currentHue = light.getCurrentHue()
                val currentSaturation = light.getCurrentSaturation()
                val selectedColorType = light.getSelectedColorType()
                // A colour of "0" or empty clears the colour and leaves hue, saturation and
                // temperature unset. Type 1 stores hue and saturation. A colour string is used
                // unless type 2 is selected or only a temperature is set, and the temperature is
                // the fallback.
                if (actualColor != null && (actualColor == "0" || actualColor == "")) {
                    setting.setColor(null)
                } else if (selectedColorType == 1) {
                    setting.setHue(currentHue)
                    setting.setSaturation(currentSaturation)
                    setting.setColor(null)
                    setting.setColorTemperature(0)
                } else if (selectedColorType != 2 && (light.getColorTemperature() == 0 || actualColor != null)) {
                    setting.setHue(-1)
                    setting.setSaturation(-1)
                    setting.setColor(actualColor)
                    setting.setColorTemperature(0)
                } else {
                    setting.setHue(-1)
                    setting.setSaturation(-1)
                    setting.setColor(null)
                    setting.setColorTemperature(light.getColorTemperature())
                }
                setting.setDimmerActual(light.getDimmerActual())
                lightSettings.add(setting)
            }
        }
        scene.setLightSettings(lightSettings)
        for (id in state.blindIds!!) {
            val accessory = findAccessory(id as Int)
            if (accessory != null) {
                val setting = BlindSetting()
                if (accessory.getBlindList() != null && !accessory.getBlindList().isEmpty()) {
                    setting.setCurrentPosition((accessory.getBlindList()[0] as Blind).getActualPosition())
                } else {
                    // An accessory without a blind entry is saved at position 0.
                    setting.setCurrentPosition(0.0f)
                }
                setting.setInstanceId(accessory.getInstanceId())
                blindSettings.add(setting)
            }
        }
        scene.setBlindSetting(blindSettings)
        for (id in state.airIds!!) {
            val accessory = findAccessory(id as Int)
            if (accessory != null) {
                val setting = AirSetting()
                if (accessory.getStvList() != null && !accessory.getStvList().isEmpty()) {
                    setting.setFanLevel((accessory.getStvList()[0] as Stv).getFanSetting())
                } else {
                    // An accessory without a fan entry is saved at fan level 3.
                    setting.setFanLevel(3)
                }
                setting.setInstanceId(accessory.getInstanceId())
                airSettings.add(setting)
            }
        }
        scene.setAirSettings(airSettings)
        for (id in state.plugIds!!) {
            val accessory = findAccessory(id as Int)
            if (accessory != null) {
                val setting = PlugSetting()
                setting.setInstanceId(accessory.getInstanceId())
                setting.setOnOff((accessory.getPlugList()[0] as Plug).getOnOff())
                plugSettings.add(setting)
            }
        }
        scene.setPlugSetting(plugSettings)
        val speakerGroup: SpeakerGroup? = state.speakerGroup
        // For operation type 3 the stored players are replaced by those not currently selected.
        if (speakerGroup != null && speakerGroup.getOperationType() == 3) {
            speakerGroup.setPlayerIds(getUnselectedPlayerIds(speakerGroup.getPlayerIds()))
        }
        if (speakerGroup != null && speakerGroup.getPlayerIds() != null && speakerGroup.getPlayerIds().size > 0) {
            // An existing speaker setting is updated in place at index 0; otherwise a new
            // single-entry list is set.
            if (scene.getSpeakerSetting() != null && scene.getSpeakerSetting().size > 0) {
                if (state.resetMusic) {
                    speakerGroup.setMusicId(null)
                    speakerGroup.setOperationType(2)
                }
                (scene.getSpeakerSetting()[0] as SpeakerSetting).setSpeakerGroup(speakerGroup)
            } else {
                val setting = SpeakerSetting()
                if (state.resetMusic) {
                    speakerGroup.setMusicId(null)
                    speakerGroup.setOperationType(2)
                }
                setting.setSpeakerGroup(speakerGroup)
                speakerSettings.add(setting)
                scene.setSpeakerSetting(speakerSettings)
            }
        } else if (scene.getSpeakerSetting() != null && scene.getSpeakerSetting().size > 0
            && (scene.getSpeakerSetting()[0] as SpeakerSetting).getSpeakerGroup() != null
            && (scene.getSpeakerSetting()[0] as SpeakerSetting).getSpeakerGroup().getOperationType() == 3
        ) {
            (scene.getSpeakerSetting()[0] as SpeakerSetting).setSpeakerGroup(speakerGroup)
        } else {
            scene.setSpeakerSetting(speakerSettings)
        }
        val fragment = owner as SceneAccessoriesFragment
        // The activity is absent once the fragment is detached, and then no change is reported.
        if (fragment.activity != null) {
            (fragment.activity as WelcomeActivity).onSceneChanged()
        }
    }

    /**
     * Copies stored scene values back onto the live accessory model for the matching view type: 2
     * lights, 4 blinds, 6 plugs, 16 air. Only the first setting with the same instance id is
     * applied.
     */
    fun applySceneSetting(viewType: Int, accessory: HSAccessory) {
        val scene = this.scene as Scene
        if (viewType == 2) {
            for (setting in scene.getLightSettings()) {
                if (setting.getInstanceIdInt() == accessory.getInstanceIdInt()) {
                    val light = accessory.getLightList()[0] as Light
                    light.setCurrentSaturation(setting.getSaturation())
                    light.setOnOff(setting.getOnOff())
                    light.setCurrentRGB(setting.getActualColor())
                    light.setCurrentHue(setting.getHue())
                    light.setCurrentSaturation(setting.getSaturation())
                    light.setColorTemperature(setting.getColorTemperature())
                    light.setDimmerActual(setting.getDimmerActual())
                    return
                }
            }
        } else if (viewType == 4) {
            for (setting in scene.getBlindSetting()) {
                if (setting.getInstanceIdInt() == accessory.getInstanceIdInt()) {
                    if (accessory.getBlindList() != null && !accessory.getBlindList().isEmpty()) {
                        (accessory.getBlindList()[0] as Blind).setCurrentPosition(setting.getActualPosition())
                    }
                    return
                }
            }
        } else if (viewType == 6) {
            for (setting in scene.getPlugSetting()) {
                if (setting.getInstanceIdInt() == accessory.getInstanceIdInt()) {
                    (accessory.getPlugList()[0] as Plug).setOnOff(setting.getOnOff())
                    return
                }
            }
        } else if (viewType == 16) {
            for (setting in scene.getAirSettings()) {
                if (setting.getInstanceIdInt() == accessory.getInstanceIdInt()) {
                    val stv = accessory.getStvList()[0] as Stv
                    stv.setInstanceId(accessory.getInstanceId())
                    stv.setFanSetting(setting.getFanLevel())
                    return
                }
            }
        }
    }

    fun buildMediaItem(): MediaItem {
        // Playback properties are built only when a URI is set; otherwise the item carries none.
        val uri = scene as Uri?
        val playbackProperties: PlaybackProperties?
        if (uri != null) {
            val streamKeys = source as List<*>
            val subtitleConfigurations = group as ImmutableList<*>
            playbackProperties = PlaybackProperties(uri, null, streamKeys, subtitleConfigurations)
        } else {
            playbackProperties = null
        }
        val mediaId = owner as String?
        val id = mediaId ?: ""
        val clippingConfiguration = target as ClippingConfigurationBuilder
        val clippingProperties = ClippingProperties(clippingConfiguration)
        val liveConfiguration = (extra as LiveConfigurationBuilder).build()
        val metadata = items as MediaMetadata?
        val mediaMetadata = metadata ?: MediaMetadata.EMPTY
        return MediaItem(id, clippingProperties, playbackProperties, liveConfiguration, mediaMetadata)
    }

    fun saveScene() {
        // The pending flag is set before either path, so it is set even when saving waits for
        // accessories to be added.
        AppState.getInstance().sceneUpdatePending = true
        val instanceIds = (target as GatewayRepository).getSuperGroup().getAccessoryLink().getHsLink().getInstanceIDs()
        val selected = ArrayList<Int>()
        val state = group as SpeakerSessionState
        selected.addAll(state.blindIds!!)
        selected.addAll(state.lightIds!!)
        selected.addAll(state.plugIds!!)
        selected.addAll(state.airIds!!)
        val missing = ArrayList<Int>()
        for (id in selected) {
            if (!instanceIds.contains(id)) {
                missing.add(id)
            }
        }
        // Selected accessories missing from the super group's link are first added by a type 1
        // controller, and this call returns without saving the settings.
        if (missing.size > 0) {
            val fragment = owner as SceneAccessoriesFragment
            fragment.handler = Handler()
            val updater = SceneController(fragment.getGroupManager(), fragment.getGatewayRepository(), fragment)
            fragment.groupUpdater = updater
            val receiver = GroupUpdateReceiver(LocalBroadcastManager.getInstance(fragment.activity!!), updater, 1)
            updater.startUpdate(missing, receiver)
            return
        }
        saveSceneSettings()
    }

    fun updateButtonState() {
        // Total of the speakers and all selected accessories, for example 1 speaker and 2 lights
        // gives 3. The done button is enabled only when the total is above 0. speakerGroup must be
        // non-null.
        val scGroup = group as SpeakerSessionState
        val size = scGroup.speakerGroup!!.getPlayerIds().size
        val lights = sizeOf(scGroup.lightIds) + size
        val blinds = sizeOf(scGroup.blindIds) + lights
        val plugs = sizeOf(scGroup.plugIds) + blinds
        val count = sizeOf(scGroup.airIds) + plugs
        val frag = owner as SceneAccessoriesFragment
        frag.doneButton.isEnabled = count > 0
    }

    fun logDevicesNotInSuperGroup(superGroup: HSGroup) {
        // Selected ids that are not in the super group are counted per kind and logged when
        // analytics is on. Ids that match no light, plug or blind are not counted. The scene is
        // saved in every case.
        val groupIds = GroupUtils.getAccessoryIds(superGroup)
        val selected = ArrayList<Int>()
        val state = group as SpeakerSessionState
        selected.addAll(state.blindIds!!)
        selected.addAll(state.lightIds!!)
        selected.addAll(state.plugIds!!)
        selected.addAll(state.airIds!!)
        if (groupIds != null && groupIds.size > 0) {
            selected.removeAll(groupIds)
        }
        if (selected.size > 0) {
            val context: Context = AnalyticsConfig.getInstance((owner as SceneAccessoriesFragment).context).context
            val repository = GatewayManager.getInstance(context)
            val lights = ArrayList<DeviceDetail>()
            val blinds = ArrayList<DeviceDetail>()
            val outlets = ArrayList<DeviceDetail>()
            val model = SuperGroupConfigurationLogModel(context)
            model.setState(3)
            model.setEventCode(1174)
            var nonIkeaOutlets = 0
            var lightCount = 0
            var nonIkeaLights = 0
            var blindCount = 0
            var nonIkeaBlinds = 0
            var outletCount = 0
            for (id in selected) {
                val accessory = repository.getAccessory(String.valueOf(id))
                if (DeviceTypes.isLight(accessory)) {
                    lightCount++
                    val detail = DeviceDetail()
                    detail.setDeviceId(id)
                    // A device whose manufacturer string lacks the checked text counts as
                    // third-party and is logged with its manufacturer. The other count is derived:
                    // 5 lights with 2 third-party ones gives 3.
                    if (!accessory.getDevice().getManufacture().contains("IKEA")) {
                        nonIkeaLights++
                        detail.setDeviceManufacturer(accessory.getDevice().getManufacture())
                    }
                    lights.add(detail)
                } else if (DeviceTypes.isPlug(accessory)) {
                    outletCount++
                    val detail = DeviceDetail()
                    detail.setDeviceId(id)
                    if (!accessory.getDevice().getManufacture().contains("IKEA")) {
                        nonIkeaOutlets++
                        detail.setDeviceManufacturer(accessory.getDevice().getManufacture())
                    }
                    outlets.add(detail)
                } else if (DeviceTypes.isBlind(accessory)) {
                    blindCount++
                    val detail = DeviceDetail()
                    detail.setDeviceId(id)
                    if (!accessory.getDevice().getManufacture().contains("IKEA")) {
                        nonIkeaBlinds++
                        detail.setDeviceManufacturer(accessory.getDevice().getManufacture())
                    }
                    blinds.add(detail)
                }
            }
            if (lightCount > 0) {
                val devicesModel = DevicesNotInSuperGroupModel()
                devicesModel.setIkeaDeviceCount(lights.size - nonIkeaLights)
                devicesModel.setNonIkeaDeviceCount(nonIkeaLights)
                devicesModel.setDevicesNotInSuperGroup(lights)
                model.setLightsNotInSuperGroup(devicesModel)
            }
            if (blindCount > 0) {
                val devicesModel = DevicesNotInSuperGroupModel()
                devicesModel.setIkeaDeviceCount(blinds.size - nonIkeaBlinds)
                devicesModel.setNonIkeaDeviceCount(nonIkeaBlinds)
                devicesModel.setDevicesNotInSuperGroup(blinds)
                model.setBlindsNotInSuperGroup(devicesModel)
            }
            if (outletCount > 0) {
                val devicesModel = DevicesNotInSuperGroupModel()
                devicesModel.setIkeaDeviceCount(outlets.size - nonIkeaOutlets)
                devicesModel.setNonIkeaDeviceCount(nonIkeaOutlets)
                devicesModel.setDevicesNotInSuperGroup(outlets)
                model.setOutletsNotInSuperGroup(devicesModel)
            }
            model.setLightsNotInSuperGroupCount(lightCount)
            model.setOutletsNotInSuperGroupCount(outletCount)
            model.setBlindsNotInSuperGroupCount(blindCount)
            if (groupIds != null) {
                model.setTotalDevicesInSuperGroup(groupIds.size)
            }
            if (AnalyticsConfig.isLoggingEnabled) {
                AnalyticsLogger.log(context, model.getEventCode(), 1300, model, 0)
            }
        }
        saveSceneSettings()
    }

    fun startUpdate(pending: ArrayList<Int>, receiver: GroupUpdateReceiver) {
        // The receiver is registered before the first add is sent, so a reply broadcast cannot
        // arrive before anything is listening.
        val filter = IntentFilter("action.group.updated")
        (receiver.broadcastManager as LocalBroadcastManager).registerReceiver(receiver, filter)
        items = pending
        extra = receiver
        (owner as GroupUpdateView).showProgress()
        processNextAccessory()
    }

    @Throws(JSONException::class)
    fun parseOidcTokenResponse(response: JSONObject) {
        val tokenType = JsonUtil.getString(response, "token_type")
        Preconditions.checkNullOrNotEmpty(tokenType, "token type must not be empty if defined")
        owner = tokenType

        val accessToken = JsonUtil.getStringIfDefined(response, "access_token")
        if (accessToken != null) {
            Preconditions.checkNullOrNotEmpty(accessToken, "access token cannot be empty if specified")
        }
        target = accessToken

        manager = JsonUtil.getLongIfDefined(response, "expires_at")
        // expires_in overrides expires_at and is turned into an absolute time in milliseconds:
        // 3600 becomes now plus 3,600,000.
        if (response.has("expires_in")) {
            val expiresInSeconds = response.getLong("expires_in")
            val currentTime = System.currentTimeMillis()
            manager = TimeUnit.SECONDS.toMillis(expiresInSeconds) + currentTime
        }

        val refreshToken = JsonUtil.getStringIfDefined(response, "refresh_token")
        if (refreshToken != null) {
            Preconditions.checkNullOrNotEmpty(refreshToken, "refresh token must not be empty if defined")
        }
        group = refreshToken

        val idToken = JsonUtil.getStringIfDefined(response, "id_token")
        if (idToken != null) {
            Preconditions.checkNullOrNotEmpty(idToken, "id token must not be empty if defined")
        }
        source = idToken

        val scope = JsonUtil.getStringIfDefined(response, "scope")
        // Scope is split on runs of spaces and joined back into one string; an empty or absent
        // scope stores null.
        if (TextUtils.isEmpty(scope)) {
            items = null
        } else {
            val scopeList: Array<String>? = scope!!.split(" +".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            items = AsciiStringListUtil.iterableToString(Arrays.asList(*(scopeList ?: arrayOf())))
        }

        val builtInParams = TokenResponse.BUILT_IN_PARAMS
        val additionalTokenValues = LinkedHashMap<String, String>()
        // Keys outside the built-in parameters are kept in JSON key order, with their values
        // turned into strings.
        val jsonKeys = response.keys()
        while (jsonKeys.hasNext()) {
            val key = jsonKeys.next()
            if (!builtInParams.contains(key)) {
                additionalTokenValues[key] = response.get(key).toString()
            }
        }
        extra = AdditionalParamsProcessor.checkAdditionalParams(additionalTokenValues, TokenResponse.BUILT_IN_PARAMS)
    }

    fun collectInstanceIds(group: HSGroup, filter: Int): ArrayList<Int> {
        val app = target as GatewayRepository
        val ids = ArrayList<Int>()
        // The filter picks the accessory kind passed to the repository. Any unlisted filter yields
        // an empty list.
        val accessories: List<HSAccessory>? = when (filter) {
            3 -> app.getGroupAccessoriesList(group, 2)
            1 -> app.getGroupAccessoriesList(group, 1)
            5 -> app.getGroupAccessoriesList(group, 3)
            15 -> app.getGroupAccessoriesList(group, 5)
            else -> null
        }
        if (accessories != null) {
            for (accessory in accessories) {
                ids.add(Integer.valueOf(accessory.getInstanceIdInt()))
            }
        }
        return ids
    }

    fun findAccessory(instanceId: Int): HSAccessory? {
        // Returns the first accessory with this id in any section, or null. The sections list
        // itself must be non-null.
        val sections = (group as SpeakerSessionState).sections!!
        for (section in sections) {
            if (section != null) {
                val sectionItems = section.items
                if (sectionItems != null) {
                    for (entry in sectionItems) {
                        val device: IPSODevice? = (entry as SceneListItem).device
                        if (device is HSAccessory) {
                            if (device.getInstanceIdInt() == instanceId) {
                                return device
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    fun getUnselectedPlayerIds(selected: ArrayList<*>): ArrayList<String> {
        val result = ArrayList<String>()
        val players = getPlayerItems()
        // With no players the result is empty.
        if (players.size > 0) {
            for (item in players) {
                if (!selected.contains(item.id)) {
                    result.add(item.id)
                }
            }
        }
        return result
    }

    fun buildSections(): ArrayList<SceneSection> {
        val speakerManager = manager as SpeakerManager
        val repository = target as GatewayRepository
        val scene = this.scene as Scene
        val sections = ArrayList<SceneSection>()
        val lightItems = ArrayList<SceneListItem>()
        val lightSection = SceneSection()
        lightSection.sectionType = 1
        lightSection.displayOrder = 3
        val state = group as SpeakerSessionState
        // Each section keeps the expanded state recorded in the session state.
        if (state.isExpanded(1)) {
            lightSection.expanded = true
        }
        val blindSection = SceneSection()
        val blindItems = ArrayList<SceneListItem>()
        blindSection.sectionType = 2
        blindSection.displayOrder = 1
        if (state.isExpanded(2)) {
            blindSection.expanded = true
        }
        val plugItems = ArrayList<SceneListItem>()
        val plugSection = SceneSection()
        plugSection.sectionType = 3
        plugSection.displayOrder = 4
        if (state.isExpanded(3)) {
            plugSection.expanded = true
        }
        val speakerSection = SceneSection()
        speakerSection.sectionType = 4
        speakerSection.displayOrder = 2
        if (state.isExpanded(4)) {
            speakerSection.expanded = true
        }
        val airItems = ArrayList<SceneListItem>()
        val airSection = SceneSection()
        airSection.sectionType = 6
        airSection.displayOrder = 5
        if (state.isExpanded(6)) {
            airSection.expanded = true
        }
        val groups = repository.getGroups()
        if (groups != null && groups.size > 0) {
            @Suppress("UNCHECKED_CAST")
            for (hsGroup in groups as List<HSGroup>) {
                // Only groups of type 0 are listed. Each kind gets one group header per group,
                // added only when that group has an accessory of that kind.
                if (hsGroup.getGroupType() == 0) {
                    val accessories = repository.getAccessoriesInGroup(hsGroup)
                    if (accessories != null && accessories.size > 0) {
                        var airHeaderAdded = false
                        var lightHeaderAdded = false
                        var blindHeaderAdded = false
                        var plugHeaderAdded = false
                        @Suppress("UNCHECKED_CAST")
                        for (accessory in accessories as List<HSAccessory>) {
                            if (DeviceTypes.isLight(accessory)) {
                                if (!lightHeaderAdded) {
                                    val header = SceneListItem()
                                    header.device = hsGroup
                                    header.viewType = 1
                                    lightItems.add(header)
                                    lightHeaderAdded = true
                                }
                                val item = SceneListItem()
                                // Stored scene values are copied onto the accessory before
                                // display, so the list shows the scene's state, not the live one.
                                if (scene.getLightSettings() != null && scene.getLightSettings().size > 0) {
                                    applySceneSetting(2, accessory)
                                }
                                item.device = accessory
                                item.viewType = 2
                                item.groupId = hsGroup.getInstanceIdInt()
                                lightItems.add(item)
                            } else if (DeviceTypes.isBlind(accessory)) {
                                if (!blindHeaderAdded) {
                                    val header = SceneListItem()
                                    header.device = hsGroup
                                    header.viewType = 3
                                    blindItems.add(header)
                                    blindHeaderAdded = true
                                }
                                val item = SceneListItem()
                                if (scene.getBlindSetting() != null && scene.getBlindSetting().size > 0) {
                                    applySceneSetting(4, accessory)
                                }
                                item.device = accessory
                                item.viewType = 4
                                item.groupId = hsGroup.getInstanceIdInt()
                                blindItems.add(item)
                            } else if (DeviceTypes.isPlug(accessory)) {
                                if (!plugHeaderAdded) {
                                    val header = SceneListItem()
                                    header.device = hsGroup
                                    header.viewType = 5
                                    plugItems.add(header)
                                    plugHeaderAdded = true
                                }
                                val item = SceneListItem()
                                if (scene.getPlugSetting() != null && scene.getPlugSetting().size > 0) {
                                    applySceneSetting(6, accessory)
                                }
                                item.device = accessory
                                item.viewType = 6
                                item.groupId = hsGroup.getInstanceIdInt()
                                plugItems.add(item)
                            } else if (DeviceTypes.isAirPurifier(accessory)) {
                                if (!airHeaderAdded) {
                                    val header = SceneListItem()
                                    header.device = hsGroup
                                    header.viewType = 15
                                    airItems.add(header)
                                    airHeaderAdded = true
                                }
                                val item = SceneListItem()
                                if (scene.getAirSettings() != null && scene.getAirSettings().size > 0) {
                                    applySceneSetting(16, accessory)
                                } else {
                                    // Without stored air settings, the accessory's fan level is
                                    // set to 1 on its model.
                                    val stv = accessory.getStvList()[0] as Stv
                                    stv.setInstanceId(accessory.getInstanceId())
                                    stv.setFanSetting(1)
                                }
                                item.device = accessory
                                item.viewType = 16
                                item.groupId = hsGroup.getInstanceIdInt()
                                airItems.add(item)
                            }
                        }
                    }
                }
            }
        }
        lightSection.items = lightItems
        sections.add(lightSection)
        plugSection.items = plugItems
        sections.add(plugSection)
        blindSection.items = blindItems
        sections.add(blindSection)
        val syladexManager = speakerManager as SyladexGroupManager
        // Several households are shown as lettered groups unless the mood is 3. A single
        // household, or mood 3, gives the flat player list.
        if (syladexManager.hasMultipleHouseholds()) {
            if (scene.getIkeaMoods() == 3) {
                speakerSection.speakerItems = getPlayerItems()
            } else {
                val speakerItems = ArrayList<SpeakerItem>()
                val householdIds = syladexManager.getHouseholdIds()
                // households are labelled A, B, C, ...
                var letter = 65
                var index = 0
                while (index < householdIds.size) {
                    val header = SpeakerItem()
                    header.itemType = 1
                    header.householdId = householdIds[index] as String
                    header.name = letter.toChar().toString()
                    speakerItems.add(header)
                    if (syladexManager.getSpeakers(householdIds[index] as String) != null) {
                        val speakers = syladexManager.getSpeakers(householdIds[index] as String)
                        for (entry in speakers) {
                            val speaker = entry as SyladexSpeaker
                            val item = SpeakerItem()
                            item.itemType = 2
                            item.householdId = speaker.getHouseholdKey()
                            item.name = speaker.getSpeakerName()
                            item.id = speaker.getUuid()
                            speakerItems.add(item)
                        }
                    }
                    index++
                    letter++
                }
                speakerSection.speakerItems = speakerItems
            }
        } else {
            speakerSection.speakerItems = getPlayerItems()
        }
        sections.add(speakerSection)
        airSection.items = airItems
        sections.add(airSection)
        return sections
    }

    /**
     * Every player is tagged with the first household id. The list stays empty unless players
     * exist, at least one household is known and the repository reports a linked speaker account.
     */
    fun getPlayerItems(): ArrayList<SpeakerItem> {
        val list = ArrayList<SpeakerItem>()
        val syladexManager = manager as SyladexGroupManager
        val players = syladexManager.getPlayers()
        val householdIds = syladexManager.getHouseholdIds()
        if (players != null && householdIds.size > 0 && (target as GatewayRepository).isSyladexLinked()) {
            for (player: Players in players) {
                val item = SpeakerItem()
                item.id = player.getId()
                item.name = player.getName()
                item.householdId = householdIds[0] as String
                list.add(item)
            }
        }
        return list
    }

    fun hasKind(mask: Int): Boolean {
        // The head's aggregate covers the whole chain, so this tells whether any node has a kind
        // in mask.
        return (mask and (source as ModifierNode).aggregateChildKindSet) != 0
    }

    fun onOutletChecked(accessory: HSAccessory, isChecked: Boolean) {
        val scGroup = group as SpeakerSessionState
        if (accessory.isBroken()) {
            (owner as SceneAccessoriesFragment).showUnreachableDialog(R.string.un_reachable_outlet)
        } else if (!isChecked) {
            addId(accessory.getInstanceIdInt(), scGroup.airIds)
        } else {
            removeId(accessory.getInstanceIdInt(), scGroup.airIds)
        }
    }

    override fun toString(): String {
        // Only the node chain role overrides toString, printing nodes from head to tail without
        // the tail, for example "[a,b]", or "[]" when empty.
        when (type) {
            4 -> {
                val builder = StringBuilder("[")
                var node = source as ModifierNode?
                val tail = manager as TailModifierNode
                if (node !== tail) {
                    while (node != null && node !== tail) {
                        builder.append(node.toString())
                        if (node.child === tail) {
                            builder.append("]")
                            break
                        }
                        builder.append(",")
                        node = node.child
                    }
                } else {
                    builder.append("]")
                }
                return builder.toString()
            }
            else -> return super.toString()
        }
    }

    fun onBlindChecked(accessory: HSAccessory, isChecked: Boolean) {
        val scGroup = group as SpeakerSessionState
        if (accessory.isBroken()) {
            (owner as SceneAccessoriesFragment).showUnreachableDialog(R.string.un_reachable_blind)
        } else if (!isChecked) {
            addId(accessory.getInstanceIdInt(), scGroup.blindIds)
        } else {
            removeId(accessory.getInstanceIdInt(), scGroup.blindIds)
        }
    }

    fun showMusicPicker() {
        val state = group as SpeakerSessionState
        val householdIds = (manager as SyladexGroupManager).getHouseholdIds()
        // With exactly one household it is assigned before the picker opens.
        if (householdIds.size == 1) {
            state.speakerGroup!!.setHouseHoldId(householdIds[0] as String)
        }
        val fragment = owner as SceneAccessoriesFragment
        val speakerGroup = state.speakerGroup
        val fragmentManager = fragment.l0.l()
        val dialog = MusicPickerDialog()
        val bundle = Bundle()
        bundle.putSerializable("SELECTED_MUSIC", speakerGroup)
        dialog.arguments = bundle
        dialog.setListener(fragment)
        dialog.show(fragmentManager, MusicPickerDialog::class.java.canonicalName)
    }

    /**
     * The group type selects the list: 3 blinds, 1 lights, 5 plugs, 15 air. A false isChecked adds
     * the group's accessories; a true one removes them.
     */
    fun onGroupToggled(isChecked: Boolean, hsGroup: HSGroup, groupType: Int) {
        val fragment = owner as SceneAccessoriesFragment
        val state = group as SpeakerSessionState
        if (!isChecked) {
            val lightIds = state.lightIds
            val blindIds = state.blindIds
            val plugIds = state.plugIds
            val airIds = state.airIds
            val ids = collectInstanceIds(hsGroup, groupType)
            if (groupType == 3 && blindIds != null) {
                blindIds.addAll(ids)
                // The LinkedHashSet drops duplicates but keeps the first order: [4, 7] plus [7, 9]
                // gives [4, 7, 9].
                val unique = LinkedHashSet(blindIds)
                blindIds.clear()
                blindIds.addAll(unique)
            } else if (groupType == 1 && lightIds != null) {
                lightIds.addAll(ids)
                val unique = LinkedHashSet(lightIds)
                lightIds.clear()
                lightIds.addAll(unique)
            } else if (groupType == 5 && plugIds != null) {
                plugIds.addAll(ids)
                val unique = LinkedHashSet(plugIds)
                plugIds.clear()
                plugIds.addAll(unique)
            } else if (groupType == 15 && airIds != null) {
                airIds.addAll(ids)
                val unique = LinkedHashSet(airIds)
                airIds.clear()
                airIds.addAll(unique)
            }
            updateButtonState()
            fragment.refreshAdapter()
            return
        }
        val lightIds = state.lightIds
        val blindIds = state.blindIds
        val plugIds = state.plugIds
        val airIds = state.airIds
        val ids = collectInstanceIds(hsGroup, groupType)
        if (groupType == 3 && blindIds != null) {
            blindIds.removeAll(ids)
        } else if (groupType == 1 && lightIds != null) {
            lightIds.removeAll(ids)
        } else if (groupType == 5 && plugIds != null) {
            plugIds.removeAll(ids)
        } else if (groupType == 15 && airIds != null) {
            airIds.removeAll(ids)
        }
        updateButtonState()
        fragment.refreshAdapter()
    }

    fun onLightChecked(accessory: HSAccessory, isChecked: Boolean) {
        val scGroup = group as SpeakerSessionState
        if (accessory.isBroken()) {
            (owner as SceneAccessoriesFragment).showUnreachableDialog(R.string.un_reachable_outlet)
        } else if (!isChecked) {
            addId(accessory.getInstanceIdInt(), scGroup.lightIds)
        } else {
            removeId(accessory.getInstanceIdInt(), scGroup.lightIds)
        }
    }

    fun updateCheckbox(checked: Boolean) {
        val frag = owner as SceneAccessoriesFragment
        if (checked) {
            frag.checkBox.buttonDrawable = frag.requireContext().getDrawable(R.drawable.selected_checkbox_small)
        } else {
            frag.checkBox.buttonDrawable = frag.requireContext().getDrawable(R.drawable.unchecked_checkbox_small)
        }
    }

    fun showQueueClearWarning() {
        // The warning is shown only while the preference is false or unset.
        if (!(source as AppDataManager).preferences.getBoolean("SYLADEX_QUEUE_CLEAR_POPUP", false)) {
            val fragment = owner as SceneAccessoriesFragment
            fragment.queueDialog = DialogFactory.createCheckboxDialog(
                fragment.activity,
                FragmentClickListener(fragment, 4),
                FragmentClickListener(fragment, 5),
                FragmentCheckedListener(fragment, 1),
                fragment.getString(R.string.queue_will_be_cleared),
                fragment.getString(R.string.your_syladex_queue_will_be_cleared),
                fragment.getString(R.string.thats_ok),
                false,
                FragmentDismissListener(fragment, 9)
            )
            val checked = fragment.queueCheckboxChecked
            if (checked && fragment.checkBox != null) {
                fragment.controller!!.updateCheckbox(checked)
            }
            DialogUtils.showDialog(fragment.activity, fragment.queueDialog)
        }
    }

    /**
     * Type 1 group updater. target collects statuses, and group is the super group taken at
     * construction.
     */
    constructor(groupManager: GroupManager, repository: GatewayRepository, view: GroupUpdateView) {
        this.type = 1
        this.target = ArrayList<Any?>()
        this.manager = groupManager
        this.source = repository
        this.owner = view
        this.group = repository.getSuperGroup()
    }

    /**
     * Type 4 node chain. An empty chain has head and tail both on the inner coordinator's tail,
     * and scene and target start on that same coordinator.
     */
    constructor(layoutNode: LayoutNode) {
        this.type = 4
        this.owner = layoutNode
        val innerCoordinator = InnerNodeCoordinator(layoutNode)
        this.scene = innerCoordinator
        this.target = innerCoordinator
        val tail = innerCoordinator.tail
        this.manager = tail
        this.source = tail
    }

    /**
     * Type 5 only holds the given views; headerView is not stored.
     */
    constructor(
        headerView: LinearLayout,
        title: Button,
        icon: AppCompatImageView,
        body: ImageView,
        footerView: RelativeLayout,
        price: TextView,
        progress: TextView,
        subtitle: TextView,
        dialog: TextView
    ) {
        this.type = 5
        this.owner = title
        this.scene = icon
        this.target = body
        this.manager = footerView
        this.source = price
        this.group = progress
        this.items = subtitle
        this.extra = dialog
    }

    /**
     * Type 2 scene editor. repository sits in target and preferences in source.
     */
    constructor(
        fragment: SceneAccessoriesFragment,
        scene: Scene,
        state: SpeakerSessionState,
        repository: GatewayRepository,
        preferences: AppDataManager,
        speakerManager: SpeakerManager,
        groupManager: GroupManager
    ) {
        this.type = 2
        this.owner = fragment
        this.scene = scene
        this.group = state
        this.target = repository
        this.manager = speakerManager
        this.source = preferences
        this.items = groupManager
    }
}
