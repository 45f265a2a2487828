package data

/** One entry of the stored hourly ("weather_hour_24") or daily ("weather_day_15") forecast. */
data class WeatherModel(
    val weather_date: String? = null,
    val weather_hour: String? = null,
    val weather: String? = null,
    val temperature: Int = 0,
    val day_weather: String? = null,
    val max_temperature: Int = 0,
    val min_temperature: Int = 0
)
