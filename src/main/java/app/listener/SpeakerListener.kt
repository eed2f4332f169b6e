package app.listener

/** The speaker rows' callbacks, under the name the timer editor gives them. */
typealias SpeakerListener = LightListener
