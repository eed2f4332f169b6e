package app.devicegroup

// Library branches that were merged into DeviceGroups (Compose ui nodes, GMS task waiting, Guava
// lenientFormat and index checks, okio range checks, ExoPlayer cue text size, SafeParcelWriter, a
// ViewDragHelper callback). Nothing of the app calls them; this file stays out of the build.

import app.util.a_2
import app.ui.y_2
import actions.ActionUtils
import app.analytics.ActivityLifecycleTracker
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.fragment.app.r_2
import com.selravik.tradfri.lighting.R
import app.scene.e1_2
import f9.o_2
import app.support.l_2
import i3.l0_2
import j0.f
import java.io.Closeable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.logging.Level
import java.util.logging.Logger
import app.listener.LightListener
import m8.t_2
import app.model.SearchState
import o1.e0_2
import state.DeviceEntry
import x0.k_2
import y0.c_2

/**
 * Shared helpers for device-group lists, index checks, task waiting, text formatting, node
 * searches and field-tagged Parcel writing; the instance members are hooks for subclasses.
 */
abstract class DeviceGroups : l0_2 {

    companion object {

        @JvmField
        var handler: ActivityLifecycleTracker? = null

        @JvmStatic
        fun createLayoutNode(
            inputText: String,
            style: u1.s_2,
            size: Long,
            density: h2.b_2,
            fontFamilyResolver: z1.h_2,
            maxHeight: Int
        ): u1.a_2 {

            val textIndex = hh.s_2.i_2

            val textLayoutInput =
                c2.d_2(
                    inputText,
                    style,
                    textIndex,
                    textIndex,
                    fontFamilyResolver,
                    density
                )

            return u1.a_2(
                textLayoutInput,
                maxHeight, false, size
            )
        }

        @JvmStatic
        fun isAttachedWithLayout(
            node: k_2
        ): Boolean {
            val outer = node.q
            // Both layers must hold: r.y() and r.x() on the node's q. A null q gives false.
            return outer?.r?.y() == true && node.q?.r?.x() == true
        }

        @JvmStatic
        fun findRootView(
            baseInputConnection: InputConnection?,
            editor: EditorInfo,
            conn: TextView
        ) {

            // Nothing happens without a connection or when a hint is already set.
            if (baseInputConnection == null || editor.hintText != null) {
                return
            }
            var walker: ViewParent? = conn.parent

            // Only walks up to the outermost view parent; nothing is done with it.
            while (walker is View) {
                walker = walker.parent
            }

        }

        @JvmStatic
        fun isPointerInBounds(node: v0.d_2, pointer: Long): Boolean {
            // Returns false unless both the node and its coordinator report v_3.
            if ((node as t0.k_2).i_2.v_3) {
                val nodeCoordinator = e0_2.x(node).F.c as o1.s_2
                if (nodeCoordinator.O.v_3) {
                    val measuredSize = nodeCoordinator.l
                    val position = nodeCoordinator.t(c_2.b)

                    val left = c_2.d(position)
                    val top = c_2.e(position)
                    // measuredSize carries width in the high 32 bits and height in the low 32
                    // bits.
                    val bottom = (measuredSize and 0xffffffffL).toInt() + top

                    val pointerX = c_2.d(pointer)
                    // Both edges are inclusive. Example: position (10, 20) with size 100x50
                    // accepts x in 10..110 and y in 20..70.
                    if (left <= pointerX && pointerX <= (measuredSize shr 32).toInt() + left) {
                        val pointerY = c_2.e(pointer)
                        if (top <= pointerY && pointerY <= bottom) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun createProxy(
            type: Class<*>,
            handler: InvocationHandler?
        ): Any? {
            // A null handler yields null instead of a proxy.
            if (handler == null) {
                return null
            }
            // The proxy implements only type and uses this class's loader. Proxy.newProxyInstance
            // throws IllegalArgumentException if type is not an interface.
            return type.cast(
                Proxy.newProxyInstance(
                    DeviceGroups::class.java.classLoader,
                    arrayOf<Class<*>>(type),
                    handler
                )
            )
        }

        @JvmStatic
        fun findDescendantNode(node: k_2): k_2? {
            // Ordinals 0 and 2 return the node itself. Ordinal 1 searches its descendants. Ordinal
            // 3 returns null. Any other ordinal throws r_2.
            val ordinal = node.l0().ordinal
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        return node
                    }
                    if (ordinal != 3) {
                        throw r_2()
                    }
                } else {
                    val root = node.i_2
                    // The attachment check applies only on the ordinal-1 path; the other ordinals
                    // never look at attachment.
                    if (!root.v_3) {
                        throw IllegalStateException("visitChildren called on an unattached node")
                    }
                    val mutableVector = f(arrayOfNulls<t0.k_2>(16))
                    val child = root.o
                    if (child == null) {
                        e0_2.b(mutableVector, root)
                    } else {
                        mutableVector.b(child)
                    }
                    while (mutableVector.k()) {
                        // Takes the last pushed entry, so the walk is depth-first.
                        var element: t0.k_2? = mutableVector.m(mutableVector.l - 1)
                        // If the aggregate mask m lacks the 0x400 bit, no node in this chain
                        // carries it, so the chain is skipped and only its children are queued.
                        if ((element!!.m and 0x400) == 0) {
                            e0_2.b(mutableVector, element)
                            continue
                        }
                        while (element != null) {
                            if ((element.l and 0x400) != 0) {
                                var childMutableList: f<t0.k_2>? = null
                                while (element != null) {
                                    if (element is k_2) {
                                        // Recurses so that a k_2 found further down applies the
                                        // same ordinal rules to itself.
                                        val descendant = findDescendantNode(element)
                                        if (descendant != null) {
                                            return descendant
                                        }
                                    } else if ((element.l and 0x400) != 0 && element is o1.k_2) {
                                        var delegate = element.x
                                        var numDelegates = 0
                                        while (delegate != null) {
                                            if ((delegate.l and 0x400) != 0) {
                                                numDelegates++
                                                if (numDelegates == 1) {
                                                    element = delegate
                                                } else {
                                                    if (childMutableList == null) {
                                                        childMutableList = f(arrayOfNulls<t0.k_2>(16))
                                                    }
                                                    if (element != null) {
                                                        childMutableList.b(element)
                                                        element = null
                                                    }
                                                    childMutableList.b(delegate)
                                                }
                                            }
                                            delegate = delegate.o
                                        }
                                        if (numDelegates == 1) {
                                            continue
                                        }
                                    }
                                    // Moves on to the next entry held in childMutableList through
                                    // e0_2.e.
                                    element = e0_2.e(childMutableList)
                                }
                                break
                            }
                            element = element.o
                        }
                    }
                }
                return null
            }
            return node
        }

        @JvmStatic
        fun findFocusedOrAttachedNode(node: k_2): k_2? {
            val root = node.i_2
            val attached = root.v_3
            // An unattached node returns null here, whereas findDescendantNode throws on its
            // ordinal-1 path.
            if (attached) {
                if (!attached) {
                    throw IllegalStateException("visitChildren called on an unattached node")
                }
                val mutableVector = f(arrayOfNulls<t0.k_2>(16))
                val child = root.o
                if (child == null) {
                    e0_2.b(mutableVector, root)
                } else {
                    mutableVector.b(child)
                }
                while (mutableVector.k()) {
                    var element: t0.k_2? = mutableVector.m(mutableVector.l - 1)
                    if ((element!!.m and 0x400) == 0) {
                        e0_2.b(mutableVector, element)
                        continue
                    }
                    while (element != null) {
                        if ((element.l and 0x400) != 0) {
                            var childMutableList: f<t0.k_2>? = null
                            while (element != null) {
                                // Unlike findDescendantNode, there is no recursion: the first
                                // attached k_2 with ordinal 0, 1 or 2 is returned, and a
                                // non-matching k_2 is not searched below.
                                if (element is k_2) {
                                    if (element.i_2.v_3) {
                                        val ordinal = element.l0().ordinal
                                        if (ordinal == 0 || ordinal == 1 || ordinal == 2) {
                                            return element
                                        }
                                    }
                                } else if ((element.l and 0x400) != 0 && element is o1.k_2) {
                                    var delegate = element.x
                                    var numDelegates = 0
                                    while (delegate != null) {
                                        if ((delegate.l and 0x400) != 0) {
                                            numDelegates++
                                            if (numDelegates == 1) {
                                                element = delegate
                                            } else {
                                                if (childMutableList == null) {
                                                    childMutableList = f(arrayOfNulls<t0.k_2>(16))
                                                }
                                                if (element != null) {
                                                    childMutableList.b(element)
                                                    element = null
                                                }
                                                childMutableList.b(delegate)
                                            }
                                        }
                                        delegate = delegate.o
                                    }
                                    if (numDelegates == 1) {
                                        continue
                                    }
                                }
                                element = e0_2.e(childMutableList)
                            }
                            break
                        }
                        element = element.o
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun getBoundsInRoot(node: k_2): y0.d_2 {
            val nodeCoordinator = node.q
            return if (nodeCoordinator != null) {
                // A node without a coordinator gets y0.d_2.e rather than null.
                a_2.y(nodeCoordinator).w(nodeCoordinator, false)
            } else y0.d_2.e
        }

        @JvmStatic
        fun packFloatPair(x: Float, y: Float): Long {
            val yInt = x.toRawBits().toLong()
            val xInt = y.toRawBits().toLong()
            // x goes in the high 32 bits and y in the low 32 bits. The mask is needed because
            // toLong() sign-extends a raw bit pattern with its top bit set, which would overwrite
            // the high half. Example: (1f, 2f) gives 0x3F800000_40000000.
            return yInt shl 32 or (xInt and 0xFFFFFFFFL)
        }

        private const val LIBRARY = "com.google.common.base.Strings"
        private const val ERROR_FORMAT = "<"
        private const val ERROR_SEPARATOR = " threw "
        private const val PLACEHOLDER = "%s"

        @JvmStatic
        fun formatTemplate(
            inputText: String,
            vararg inputs: Any?,
        ): String {
            // The arguments are replaced in the passed array itself.
            @Suppress("UNCHECKED_CAST")
            val args = inputs as Array<Any?>
            // Every argument's toString runs exactly once, including extras that have no
            // placeholder.
            for (i in args.indices) {
                args[i] = toStringSafe(args[i])
            }

            var builderIndex = 0
            var count = 0
            // Reserves 16 characters per argument on top of the template to limit regrowth.
            val builder = StringBuilder(inputText.length + 16 * args.size)
            var i = 0
            // Fills placeholders left to right until arguments or placeholders run out. Example:
            // ("a %s b %s", 1) gives "a 1 b %s".
            while (count < args.size) {
                val placeholder = inputText.indexOf(PLACEHOLDER, i)
                if (placeholder == -1) {
                    break
                }
                builder.append(inputText, i, placeholder)
                builder.append(args[builderIndex])
                // Skips the two characters of PLACEHOLDER.
                i = placeholder + 2
                builderIndex++
                count++
            }
            builder.append(inputText, i, inputText.length)


            // Leftover arguments are appended in brackets instead of being dropped. Example:
            // ("x=%s", 1, 2, 3) gives "x=1 [2, 3]".
            if (builderIndex < args.size) {
                builder.append(" [").append(args[builderIndex++].toString())
                while (builderIndex < args.size) {
                    builder.append(", ").append(args[builderIndex].toString())
                    builderIndex++
                }
                builder.append(']')
            }

            return builder.toString()
        }


        private fun toStringSafe(value: Any?): Any? {
            var value = value

            try {
                // toString on a null Any? gives "null" without throwing, so the catch branch only
                // runs with a non-null value.
                value = value.toString()
            } catch (e: Exception) {
                val objectToString = value!!.javaClass
                    .name + "@" + Integer.toHexString(
                    System.identityHashCode(
                        value
                    )
                )
                val logger = Logger.getLogger(LIBRARY)
                val level = Level.WARNING
                logger.log(level, "Exception during lenientFormat for $objectToString", e)

                // Produces "<" + class name + "@" + hex identity hash + " threw " + exception
                // class + ">", so one bad argument cannot abort the whole format.
                value =
                    ERROR_FORMAT + objectToString + ERROR_SEPARATOR + e.javaClass.name + ">"
            }

            return value
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?, throwable: Throwable?) {
            if (closeable == null) {
                return
            }
            try {
                closeable.close()
            } catch (e2: Throwable) {
                // With no earlier throwable, the close failure propagates. Otherwise both go to
                // p5.b_2.d and nothing is thrown here. Any Throwable is caught, including Errors.
                if (throwable == null) {
                    throw e2
                }
                p5.b_2.d(throwable, e2)
            }
        }

        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun awaitTask(task: o_2): Any? {
            // Blocking waits are refused on the main looper with IllegalStateException.
            if (Looper.getMainLooper() === Looper.myLooper()) {
                throw IllegalStateException("Must not be called on the main application thread")
            }
            t_2.f(task, "Task must not be null")
            // An already-complete task returns at once without registering the listener.
            if ((task.i())) {
                return getTaskResult(task)
            }
            val listener = ib.c_2(8)
            val directExecutor: f9.m_2 = f9.h_2.b
            // The same listener is registered through d, c and b.m on the direct executor, and the
            // thread then blocks on the CountDownLatch held in listener.k. InterruptedException
            // propagates.
            task.d(directExecutor, listener)
            task.c(directExecutor, listener)
            task.b.m(f9.j_2((directExecutor as Executor), (listener as f9.b_2)))
            task.o()
            (listener.k as CountDownLatch).await()
            return getTaskResult(task)
        }

        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
        fun awaitTaskWithTimeout(task: o_2, timeout: Long, timeUnit: TimeUnit): Any? {
            if (Looper.getMainLooper() === Looper.myLooper()) {
                throw IllegalStateException("Must not be called on the main application thread")
            }
            t_2.f(task, "Task must not be null")
            t_2.f(timeUnit, "TimeUnit must not be null")
            if ((task.i())) {
                return getTaskResult(task)
            }
            val listener = ib.c_2(8)
            val directExecutor: f9.m_2 = f9.h_2.b
            task.d(directExecutor, listener)
            task.c(directExecutor, listener)
            task.b.m(f9.j_2((directExecutor as Executor), (listener as f9.b_2)))
            task.o()
            // A false result from await means the timeout elapsed before the latch opened.
            if ((listener.k as CountDownLatch).await(
                    timeout,
                    timeUnit
                )
            ) {
                return getTaskResult(task)
            }
            throw TimeoutException("Timed out waiting for Task")
        }

        @JvmStatic
        @Throws(ExecutionException::class)
        fun getTaskResult(task: o_2): Any? {
            // Order matters: a successful result wins, then a task flagged d becomes
            // CancellationException, and everything else becomes ExecutionException wrapping g().
            if ((task.j())) {
                return task.h()
            }
            if ((task.d)) {
                throw CancellationException("Task is already canceled")
            }
            throw ExecutionException(task.g())
        }

        @JvmStatic
        fun submitTask(executor: Executor, callable: Callable<*>): o_2 {
            t_2.f(executor, "Executor must not be null")
            val task = o_2()
            // The task is returned without waiting; its outcome depends on the y_2 runnable that
            // the executor runs.
            executor.execute(
                y_2(
                    12, task, callable, false
                )
            )
            return task
        }

        @JvmStatic
        @Throws(e1_2::class)
        fun checkCondition(m: String?, test: Boolean) {
            if (!test) {
                throw e1_2.a(m, null)
            }
        }

        @JvmStatic
        fun regionMatches(
            a: ByteArray,
            firstOffset: Int,
            otherOffset: Int,
            b: ByteArray,
            byteCount: Int,
        ): Boolean {
            // Both ranges must lie inside their arrays, since an index outside them throws
            // ArrayIndexOutOfBoundsException. byteCount 0 returns true.
            for (i in 0..<byteCount) {
                if (a[i + firstOffset] != b[i + otherOffset]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun scaleByMode(f: Float, mode: Int, hw: Int, iw: Int): Float {
            // -Float.MAX_VALUE is a sentinel that passes through unchanged, and unknown modes also
            // return it.
            if (f == -Float.MAX_VALUE) return -Float.MAX_VALUE
            val scaler = when (mode) {
                0 -> iw
                1 -> hw
                2 -> return f
                else -> return -Float.MAX_VALUE
            }
            // Mode 0 scales by iw and mode 1 by hw. Example: f=0.5, mode 0, iw=200 gives 100.
            return  (f * scaler)
        }

        @JvmStatic
        fun clearTextSize(holder: q7.a_2) {
            // -3.4028235E38f equals -Float.MAX_VALUE, the same sentinel scaleByMode passes
            // through.
            holder.k = -3.4028235E38f
            holder.j = Int.MIN_VALUE
            val text = holder.a
            if (text is Spanned) {
                // A read-only Spanned is copied into a SpannableString so that spans can be
                // removed. Text that is not Spanned is left as is.
                if (text !is Spannable) {
                    holder.a = SpannableString.valueOf(text)
                }
                val spannable = holder.a as Spannable
                val length = spannable.length
                // Drops every span that sets an absolute or relative text size.
                for (span in spannable.getSpans(0, length, Any::class.java)) {
                    if (span is AbsoluteSizeSpan || span is RelativeSizeSpan) {
                        spannable.removeSpan(span)
                    }
                }
            }
        }

        @JvmStatic
        fun checkIndexRange(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                // An invalid start is reported first, then an out-of-range end, and only then end
                // < start.
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        if (end >= 0 && end <= size) {
                            t8.a_2.K("end index (%s) must not be less than start index (%s)", end, start)
                        } else {
                            describeIndexError(end, size, "end index")
                        }
                    } else {
                        describeIndexError(start, size, "start index")
                    }
                )
            }
        }

        @JvmStatic
        fun describeIndexError(index: Int, size: Int, desc: String): String {
            // A negative index is reported before size is checked. A negative size throws
            // IllegalArgumentException instead of returning a message.
            if (index < 0) {
                return t8.a_2.K("%s (%s) must not be negative", desc, index)
            }
            if (size < 0) {
                throw IllegalArgumentException(l_2.g(size, "negative size: "))
            }
            return t8.a_2.K("%s (%s) must not be greater than size (%s)", desc, index, size)
        }

        @JvmStatic
        fun checkIndex(index: Int, size: Int) {
            // The valid range is 0 until size, so every index fails when size <= 0.
            if (index >= 0 && index < size) {
                return
            }
            val message: String
            if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException(l_2.g(size, "negative size: "))
                }
                message = t8.a_2.K("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = t8.a_2.K("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun checkByteRange(size: Long, offset: Long, byteCount: Long) {
            // OR-ing offset and byteCount gives a negative result if either one is negative, so
            // one test covers both. Comparing size - offset with byteCount avoids the overflow
            // that offset + byteCount could hit. Example: size=10, offset=8, byteCount=3 gives 2 <
            // 3, so it throws.
            if ((offset or byteCount) < 0L || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        // Writes a header whose size is filled in later by writeParcelLength.
        @JvmStatic
        fun writeFieldHeader(out: Parcel, fieldId: Int): Int {
            // OR-ing with -0x10000 sets the upper 16 bits, so only the low 16 bits of fieldId
            // survive. The 0 written next is a size slot that writeParcelLength fills in later.
            // The returned position is the first payload byte.
            out.writeInt(fieldId or -0x10000)
            out.writeInt(0)
            return out.dataPosition()
        }

        @JvmStatic
        fun writeParcelLength(out: Parcel, startPosition: Int) {
            val end = out.dataPosition()
            // Steps back one int, to the size slot written by writeFieldHeader, and stores the
            // payload length. Example: fieldId at 100, slot at 104, start 108, 12 payload bytes
            // leave end at 120, so 12 goes to 104 and the position returns to 120.
            out.setDataPosition(startPosition - 4)
            out.writeInt(end - startPosition)
            out.setDataPosition(end)
        }

        @JvmStatic
        fun writeHeader(out: Parcel, fieldId: Int, size: Int) {
            // The size sits in the upper 16 bits and is OR-ed over fieldId, so fieldId must fit in
            // the low 16 bits and size in 16 bits, or the two overlap.
            out.writeInt(fieldId or (size shl 16))
        }

        @JvmStatic
        fun writeBundle(out: Parcel, fieldId: Int, bundle: Bundle?) {
            // A null value writes nothing, not even a header, so a missing field stands for null.
            if (bundle == null) {
                return
            }
            val start = writeFieldHeader(out, fieldId)
            out.writeBundle(bundle)
            writeParcelLength(out, start)
        }

        @JvmStatic
        fun writeBinder(out: Parcel, fieldId: Int, binder: IBinder?) {
            if (binder == null) {
                return
            }
            val start = writeFieldHeader(out, fieldId)
            out.writeStrongBinder(binder)
            writeParcelLength(out, start)
        }

        @JvmStatic
        fun writeParcelable(out: Parcel, fieldId: Int, parcelable: Parcelable?, flags: Int) {
            if (parcelable == null) {
                return
            }
            val start = writeFieldHeader(out, fieldId)
            parcelable.writeToParcel(out, flags)
            writeParcelLength(out, start)
        }

        @JvmStatic
        fun writeString(out: Parcel, fieldId: Int, value: String?) {
            if (value == null) {
                return
            }
            val start = writeFieldHeader(out, fieldId)
            out.writeString(value)
            writeParcelLength(out, start)
        }

        @JvmStatic
        fun writeParcelableArray(out: Parcel, fieldId: Int, parcelables: Array<out Parcelable?>?, flags: Int) {
            if (parcelables == null) {
                return
            }
            val start = writeFieldHeader(out, fieldId)
            val length = parcelables.size
            out.writeInt(length)
            for (i in 0 until length) {
                val parcelable = parcelables[i]
                // A null element is written as a single 0 with no payload.
                if (parcelable == null) {
                    out.writeInt(0)
                } else {
                    // The marker written first is overwritten with the element's size.
                    val markerPosition = out.dataPosition()
                    out.writeInt(1)
                    val dataStart = out.dataPosition()
                    parcelable.writeToParcel(out, flags)
                    val dataEnd = out.dataPosition()
                    out.setDataPosition(markerPosition)
                    out.writeInt(dataEnd - dataStart)
                    out.setDataPosition(dataEnd)
                }
            }
            writeParcelLength(out, start)
        }

        @JvmStatic
        fun writeParcelableList(out: Parcel, fieldId: Int, list: List<*>?) {
            if (list == null) {
                return
            }
            val start = writeFieldHeader(out, fieldId)
            val size = list.size
            out.writeInt(size)
            for (i in 0 until size) {
                // Every element must be Parcelable or null, or the cast throws ClassCastException.
                val parcelable = list[i] as Parcelable?
                if (parcelable == null) {
                    out.writeInt(0)
                } else {
                    // The marker written first is overwritten with the element's size.
                    val markerPosition = out.dataPosition()
                    out.writeInt(1)
                    val dataStart = out.dataPosition()
                    // Elements are always written with flags 0.
                    parcelable.writeToParcel(out, 0)
                    val dataEnd = out.dataPosition()
                    out.setDataPosition(markerPosition)
                    out.writeInt(dataEnd - dataStart)
                    out.setDataPosition(dataEnd)
                }
            }
            writeParcelLength(out, start)
        }
    }

    /**
     * Both overrides are no-ops.
     */
    override fun a(view: View) {}

    override fun b() {}

    open fun getViewExtent(view: View): Int {
        return 0
    }

    open fun getExtent(): Int {
        return 0
    }

    open fun onViewSelected(view: View, value: Int) {}

    abstract fun dispatch(code: Int, first: Any?, second: Any?, third: Any?)

    abstract fun onStateChanged(state: Int)

    abstract fun onViewMoved(view: View, x: Int, y: Int)

    abstract fun onViewMotion(view: View, x: Float, y: Float)

    abstract fun adjustHorizontal(view: View, value: Int): Int

    abstract fun canHandle(view: View, id: Int): Boolean

    abstract fun adjustVertical(view: View, value: Int): Int
}
