package app.listener

/** A timer's speaker card: its detail section, play/pause toggle and unreachable-speaker banner. */
interface SpeakerView : PositionListener {
    fun setToggleState(textResource: Int, iconResource: Int, backgroundResource: Int, musicLayoutVisibility: Int, dividerVisibility: Int)
    fun hideError()
    fun showAllUnreachableError()
    fun showUnreachableError(errorMessage: Int, numberOfUnreachableSpeaker: Int, speakerLayout: Int, chooseMusicLayout: Int)
}
