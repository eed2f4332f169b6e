package app.format

import app.layout.LightingUtils

/** The time left as the passcode screens show it (LightingUtils.formatElapsed). */
fun formatElapsed(millis: Long): String = LightingUtils.formatElapsed(millis)
