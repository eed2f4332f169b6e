package app.devicelist2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.support.TextHelpers
import app.timer.TimerColorSettingFragment
import state.RemoteEntry

// Library and app members under the names the timer editor's rows use.

/** A device category of the timer editor. */
typealias GeneralEntity = app.state.SelectionState

internal fun RecyclerView.ViewHolder.currentPosition(): Int = getAdapterPosition()

internal fun RecyclerView.ViewHolder.getItemPosition(): Int = getAdapterPosition()

/** A speaker entry's player id. */
internal val RemoteEntry.id: String? get() = name

internal fun TextHelpers.Companion.createIntBundle(value: Int, key: String) = bundleWithInt(value, key)

/** Whether the colour sheet is already shown. */
internal fun TimerColorSettingFragment.L(): Boolean = isAdded

// The blind length sheet opens from the timer screen, over it.
internal val Fragment.l0: Fragment get() = this

internal fun Fragment.l(): FragmentManager = childFragmentManager
