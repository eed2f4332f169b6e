package app.tracking

/** The app's toggle and log state, which keeps the timer being logged (timerLogModel). */
typealias TrackingState = app.state2.ToggleState
