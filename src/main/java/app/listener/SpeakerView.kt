package app.listener

/** A timer's speaker card: its detail section, play/pause toggle and unreachable-speaker banner. */
interface SpeakerView : PositionListener, LightListener {
    fun setToggleState(textResource: Int, iconResource: Int, backgroundResource: Int, musicLayoutVisibility: Int, dividerVisibility: Int)
    fun hideError()
    fun showAllUnreachableError()
    fun showUnreachableError(errorMessage: Int, numberOfUnreachableSpeaker: Int, speakerLayout: Int, chooseMusicLayout: Int)

    // The same card under the speaker rows' callback names (LightListener), which the timer
    // editor and the list call.
    override fun onColorChanged(hue: Int, saturation: Int, red: Int, green: Int, blue: Int) = setToggleState(hue, saturation, red, green, blue)
    override fun onConnected() = hideError()
    override fun onStarted() = showAllUnreachableError()
    override fun onLevelChanged(level: Int, red: Int, green: Int, blue: Int) = showUnreachableError(level, red, green, blue)
}
