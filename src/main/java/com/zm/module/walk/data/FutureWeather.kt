/*
 * Both parts may be null. Every field, temperatures included, is a string. TodayWeather nests
 * inside, while the forecast row type FutureWeatherX stands at top level.
 */
package com.zm.module.walk.data

/** Today's weather and the coming days' forecast. */
data class FutureWeather(val today_weather: TodayWeather?, val future_weather: List<FutureWeatherX>?) {
    data class TodayWeather(val city: String, val cur_date_txt: String, val now_temperature: String, val weather: String,
                            val max_temperature: String, val min_temperature: String)
}

data class FutureWeatherX(val week: String, val weather: String, val max_temperature: String, val min_temperature: String)
