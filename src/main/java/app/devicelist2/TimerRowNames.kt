package app.devicelist2

import app.support.TextHelpers
import state.RemoteEntry

// Library and app members under the names the timer editor's rows use.

/** A device category of the timer editor. */
typealias GeneralEntity = app.state.SelectionState

/** A speaker entry's player id. */
internal val RemoteEntry.id: String? get() = name

internal fun TextHelpers.Companion.createIntBundle(value: Int, key: String) = bundleWithInt(value, key)
