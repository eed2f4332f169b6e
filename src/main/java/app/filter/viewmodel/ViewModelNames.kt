package app.filter.viewmodel

import app.support.TextHelpers
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

// Names the filter view models call.

internal val AppDataManager.preferences: android.content.SharedPreferences get() = prefs

/** "filter_slider_" and the slider's position: the key of the chosen filter quality. */
internal fun TextHelpers.Companion.prefixed(value: Int, prefix: String): String = prefix + value
