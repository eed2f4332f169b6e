package settings

import app.state2.ToggleState

/** The app's shared integration and view flags; the same single state as ToggleState. */
object AppSettings {
    @JvmStatic
    fun getInstance(): ToggleState = ToggleState.getInstance()
}
