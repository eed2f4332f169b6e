package app.adapter

import app.listener.LightListener
import app.listener.SpeakerView
import app.timer2.SmartTaskTimerEditor
import com.selravik.tradfri.lighting.ipso.SpeakerGroup

/**
 * The single-section speaker row takes the unreachable-speaker result through its own callbacks: no
 * players shows the all-unreachable error, a count the unreachable banner, and none unreachable hides it.
 */
internal fun SmartTaskTimerEditor.updateUnreachableSpeakers(speakerGroup: SpeakerGroup, isStartTask: Boolean, view: SpeakerView) =
    updateUnreachableSpeakers(speakerGroup, isStartTask, object : LightListener {
        override fun onColorChanged(hue: Int, saturation: Int, red: Int, green: Int, blue: Int) {}
        override fun onConnected() = view.hideError()
        override fun onStarted() = view.showAllUnreachableError()
        override fun onLevelChanged(level: Int, red: Int, green: Int, blue: Int) = view.showUnreachableError(level, red, green, blue)
    })
