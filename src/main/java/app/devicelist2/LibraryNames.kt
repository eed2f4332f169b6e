package app.devicelist2

import state.RemoteEntry

// More names the rows and the adapter here call (TimerRowNames.kt has the timer rows' ones).

/** A speaker entry's player id (the id its group's player list holds). */
internal val RemoteEntry.playerId: String? get() = name

internal fun app.timer.EditTimersFragment.onRemoveSpeakerClicked() = showRemoveSpeakersDialog()

/** The shortcut-button screen the scene rows belong to. */
internal val app.scene.edit.ShortcutSceneBinder.fragment get() = host
