/*
 * Shows a dialog with today's weather and a three-column grid of future days, taken from a
 * FutureWeather object set before the view is built. It also logs show and close analytics events
 * and loads an ad into a frame. initViews fills the text, icon and grid only when futureWeather
 * was assigned. The close button, the show event and the ad load run in every case. The ad
 * callbacks show a lantern layout while the ad is on screen and hide it when the ad closes.
 */
package com.zm.module.walk.dialog

import ad.AdDisplayHelper
import ad.AdViewFactory
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zm.common.BaseDialogFragment
import com.zm.module.walk.R
import com.zm.module.walk.component.adapter.WeatherDialogAdapter
import com.zm.module.walk.data.FutureWeather
import com.zm.module.walk.data.FutureWeatherX
import component.AroundMoveFrameLayout
import helpers.Analytics
import utils.ResourceUtils

class WeatherDialog : BaseDialogFragment() {

    /**
     * Must be assigned after newInstance and before the view is created; if it is left unset,
     * initViews skips every weather field and the grid.
     */
    lateinit var futureWeather: FutureWeather

    override fun getLayoutId(): Int {
        return R.layout.dialog_weather
    }

    override fun initViews(view: View) {
        if (::futureWeather.isInitialized) {
            requireView().findViewById<TextView>(R.id.tvLocation).apply {
                text = futureWeather.today_weather.city
            }

            requireView().findViewById<TextView>(R.id.tvData).apply {
                text = futureWeather.today_weather.cur_date_txt
            }

            requireView().findViewById<TextView>(R.id.tvCurrentTemp).apply {
                // Appends a degree sign to the reading, so a now_temperature of 25 shows as "25°".
                text = "${futureWeather.today_weather.now_temperature}°"
            }

            requireView().findViewById<TextView>(R.id.tvWeather).apply {
                text = futureWeather.today_weather.weather
            }

            requireView().findViewById<ImageView>(R.id.ivWeather).apply {
                setImageResource(
                    ResourceUtils.getWeatherIcon(
                        futureWeather.today_weather.weather
                    )
                )
            }

            requireView().findViewById<TextView>(R.id.tvTemperature).apply {
                // Shows the maximum first and the minimum second, so 30 and 20 give "30°/20°".
                text =
                    "${futureWeather.today_weather.max_temperature}°/${futureWeather.today_weather.min_temperature}°"
            }

            requireView().findViewById<RecyclerView>(R.id.rvWeatherDialog).apply {
                // Three columns, so future days wrap onto a new row after every third entry.
                layoutManager = GridLayoutManager(context, 3)
                adapter = WeatherDialogAdapter(futureWeather.future_weather as MutableList<FutureWeatherX>)
            }
        }

        // Logs the close event first, then dismisses while allowing state loss, so a click after
        // the state is saved does not throw.
        requireView().findViewById<ImageView>(R.id.ivWeatherClose).setOnClickListener {
            Analytics.onEvent("weather", "weather_pop_close")
            dismissAllowingStateLoss()
        }

        // Logged on every initViews call, whether or not weather data was set.
        Analytics.onEvent("weather", "weather_pop_show")

        initAd()
    }

    /**
     * 广告
     * **/
    private fun initAd() {
        // The observer is bound to the fragment itself. A null LiveData from the factory skips the
        // ad entirely, and only a non-null successful result is shown. The listeners look up the
        // lantern layout through view?, so a callback that arrives after the view is gone does
        // nothing.
        AdViewFactory.getAdLiveData("in_tianqi_dialog")?.observe(this) {
            if (it != null && it.isSuccess()) {
                val adView = AdDisplayHelper.showAd(
                    it, requireView().findViewById<FrameLayout>(R.id.frame_ad)
                )
                adView?.setOnShowListener {
                    view?.findViewById<AroundMoveFrameLayout>(R.id.lantern_lay)?.visibility = View.VISIBLE
                }
                adView?.setOnCloseListener {
                    view?.findViewById<AroundMoveFrameLayout>(R.id.lantern_lay)?.visibility = View.GONE

                }
            }
        }
    }


    companion object {
        /**
         * Returns a bare dialog; the caller still has to set futureWeather before showing it.
         */
        fun newInstance(): WeatherDialog {
            return WeatherDialog()
        }
    }
}
