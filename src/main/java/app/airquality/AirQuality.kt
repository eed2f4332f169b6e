package app.airquality

import android.content.Context
import com.selravik.tradfri.lighting.R

/** The air purifier's reading of fine particles (PM2.5, µg/m³) in words. */
object AirQuality {
    /** Good up to 35, OK up to 85, not good above; "-" while the sensor has no reading (65535). */
    @JvmStatic
    fun label(context: Context, index: Int): String = when {
        index == 65535 || index < 0 -> "-"
        index <= 35 -> context.getString(R.string.air_quality_good)
        index <= 85 -> context.getString(R.string.air_quality_ok)
        else -> context.getString(R.string.air_quality_not_good)
    }
}
