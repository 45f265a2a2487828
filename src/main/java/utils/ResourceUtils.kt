package utils

import com.ixvatia.qmct.R

/** Drawables picked by data: weather icons by weather text, list backgrounds by position. */
object ResourceUtils {

    /** The icon of a weather text such as "小雨" or "多云转晴" (its first part decides). */
    fun getWeatherIcon(weather: String?): Int {
        // Only the part before 转 counts: "多云转晴" is cloudy. Null gives the unknown icon.
        val w = weather?.substringBefore("转") ?: ""
        return when {
            // Order matters: a text with both 雨 and 雪 shows snow, because snow is tested first.
            w.contains("雪") -> R.drawable.ic_weather_snow
            w.contains("雨") -> R.drawable.ic_weather_rain
            w.contains("雾") || w.contains("霾") || w.contains("沙") || w.contains("尘") -> R.drawable.ic_weather_fog
            w.contains("云") || w.contains("阴") -> R.drawable.ic_weather_cloudy
            w.contains("晴") -> R.drawable.ic_weather_sunny
            else -> R.drawable.ic_weather_unknown
        }
    }

    private val BACKGROUNDS = intArrayOf(
        R.drawable.bg_list_position_0, R.drawable.bg_list_position_1,
        R.drawable.bg_list_position_2, R.drawable.bg_list_position_3
    )

    /** One of four backgrounds, in turn by [position]. */
    fun backgroundForPosition(position: Int): Int = BACKGROUNDS[Math.floorMod(position, BACKGROUNDS.size)]
}
