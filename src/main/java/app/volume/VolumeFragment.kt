package app.volume

/** The speakers' volume dialog, under the name the timer editor opens it by. */
typealias VolumeFragment = app.dialog.SpeakerVolumeDialog
