/*
 * Lists future-day forecasts with the weekday, the weather text, a temperature range and an icon.
 * The list is passed in at construction.
 */
package com.zm.module.walk.component.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.module.walk.R
import com.zm.module.walk.data.FutureWeatherX
import utils.ResourceUtils

class WeatherDialogAdapter(mDatas: MutableList<FutureWeatherX>) :
    BaseQuickAdapter<FutureWeatherX, BaseViewHolder>(R.layout.item_weather_dialog,mDatas) {

    override fun convert(holder: BaseViewHolder, item: FutureWeatherX) {
        holder.setText(R.id.tvWeek, item.week)
        holder.setText(R.id.tvWeather, item.weather)
        // The maximum comes first, then the minimum: 30 and 22 give 30°/22°.
        holder.setText(
            R.id.tvTemperature,
            item.max_temperature.toString() + "°/" + item.min_temperature.toString() + "°"
        )
        // The icon is chosen from the weather text, not from a numeric code.
        holder.setImageResource(
            R.id.ivWeather,
            ResourceUtils.weatherIcon(item.weather)
        )
    }

}
