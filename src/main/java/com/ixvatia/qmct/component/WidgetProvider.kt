/*
 * Drives a home-screen app widget showing step count and distance, current-hour weather,
 * tomorrow's forecast, location, lunar date, an almanac and a rotating promotional entry, all read
 * from the Kue config preferences. buildViews assembles a full layout by calling each update*
 * helper with update=false, so the helpers only fill the shared RemoteViews and the caller pushes
 * it. Called alone with update=true, a helper pushes its own RemoteViews through pushUpdate. Taps
 * return as broadcasts to onReceive, which opens MainActivity or a configured URL and advances the
 * "__calendar_index__" preference so the next promotion is shown. Both push paths share the
 * "widget_update" timestamp that limits the "widget_refresh" analytics event to one report per
 * hour.
 */
package com.ixvatia.qmct.component

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.AppWidgetTarget
import com.google.gson.reflect.TypeToken
import com.ixvatia.qmct.MainActivity
import com.ixvatia.qmct.R
import com.zm.common.BaseApplication
import com.zm.common.Kue
import com.zm.common.router.Router
import com.zm.common.util.Logger
import com.zm.common.util.WidgetUtil
import configs.Constants
import configs.code
import configs.config
import configs.http
import data.CalendarEntity
import data.IconConfig
import data.WeatherModel
import helpers.Analytics
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import service.ITaskService
import utils.LunarUtil
import utils.ResourceUtils

/**
 * Receives the system's widget broadcasts and the two custom click actions defined in the
 * companion object; the companion functions can also be called from elsewhere to refresh the
 * widget without a broadcast.
 */
class WidgetProvider : AppWidgetProvider() {

    @SuppressLint("ShortAlarm")
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        // The system supplies the ids of the placed widgets; they all receive the same full layout
        // built by updateWidgets.
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        val logger = Logger.tag(NAME)
        logger.info("onUpdate")
        updateWidgets(context, appWidgetManager, appWidgetIds)
    }

    /**
     * 判断指定的Activity是否在运行中的任务栈底
     */
    private fun isActivityRunning(activity: Class<*>): Boolean {
        val application = BaseApplication.instance()
        // resolveActivity yields the ComponentName of the given class in this package, or null if
        // nothing matches, in which case the method returns false.
        val name = Intent(application, activity).resolveActivity(application.packageManager)
        if (name != null) {
            val activityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Only up to ten tasks are inspected, and the result is true only when the activity is
            // the root of a task, not merely somewhere above it.
            for (taskInfo in activityManager.getRunningTasks(10)) {
                if (taskInfo.baseActivity == name) return true
            }
        }
        return false
    }

    private fun updateWidgets(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        // Any null argument aborts silently, so nothing is drawn and no analytics event is sent.
        if (context == null || appWidgetManager == null || appWidgetIds == null) return
        val views = buildViews(context)
        // A full update replaces everything each listed widget shows.
        appWidgetManager.updateAppWidget(appWidgetIds, views)
        val currentTimeMillis = System.currentTimeMillis()
        val preference = Kue.instance().config
        val lastUpdate = preference.getLong("widget_update", 0)
        // abs makes a clock set backwards count as elapsed time too. Example: last report at
        // 10:00:00 and now 10:59:59 gives 3,599,000 ms, so nothing is sent; at 11:00:00 the gap
        // reaches 3,600,000 and the event is sent and the timestamp reset.
        val time = abs(currentTimeMillis - lastUpdate)
        if (time >= 3600000) {
            val events = listOf("widget", "widget_refresh", "null", "null")
            Analytics.report("user_action", events)
            Kue.instance().config.edit {
                putLong("widget_update", System.currentTimeMillis())
            }
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // Only logs; the widget is not rebuilt for its new size.
        Logger.tag(NAME).info("onAppWidgetOptionsChanged")
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        Logger.tag(NAME).info("onDeleted")
        // One widget_delete event is reported per call, whatever the number of ids removed.
        val events = listOf("widget", "widget_delete", "null", "null")
        Analytics.report("user_action", events)
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        Logger.tag(NAME).info("onDisabled")
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        // Runs when the first instance of the widget is placed. The request is fire-and-forget:
        // errors are ignored, and only a response code of 0 triggers a refresh of the task service
        // resolved through Router.
        GlobalScope.launch {
            Kue.instance().http.request {
                url = "/bddTask/finishTask"
                data = mapOf("id" to 43)
                onSuccess {
                    if (it.code() == 0) (Router.goto("/task/service") as ITaskService).refresh(false)
                }
                onError { }
            }
        }
        val events = listOf("widget", "widget_add", "null", "null")
        Analytics.report("user_action", events)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super.onReceive routes the standard widget broadcasts to onUpdate, onDeleted and the
        // others, so only the two custom actions are handled below.
        super.onReceive(context, intent)
        if (intent == null) return
        val logger = Logger.tag(NAME)
        logger.debug("    onReceive     ${intent.action}")
        // Computed for every broadcast, and sent as the fifth analytics field: "2" when
        // MainActivity is the root of a running task, "1" otherwise.
        val state = if (isActivityRunning(MainActivity::class.java)) "2" else "1"
        if (intent.action == clickAction) {
            //事件
            val events = listOf("widget", "arouse_app", "null", "null", state)
            Analytics.report("user_action", events)
            //跳转
            val launchIntent = Intent()
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context rather than from an Activity.
            launchIntent.component = ComponentName(BaseApplication.instance().packageName, MainActivity::class.java.name)
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            BaseApplication.instance().startActivity(launchIntent)
        } else if (intent.action == clickActivityAction) {
            val url = intent.getStringExtra("url")
            // A missing URL, or one not listed among the configured icon entries, falls back to a
            // plain launch of MainActivity with no analytics event.
            if (url.isNullOrEmpty() || !isConfiguredUrl(url)) {
                val application = BaseApplication.instance()
                val launchIntent = Intent(BaseApplication.instance(), MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                application.startActivity(launchIntent)
            } else {
                // The URL is published both through the global Constants fields and as the "push"
                // extra, so MainActivity can read it either way.
                Constants.PUSH_ACTION = "push"
                Constants.PUSH_URL = url
                // With a null context the activity is not started, but the Constants fields are
                // still set and the event is still reported.
                context?.let {
                    val launchIntent = Intent(BaseApplication.instance(), MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra("push", url)
                    }
                    it.startActivity(launchIntent)
                }
                val events = listOf("widget", "arouse_app_zhidingpage", "null", "null", state)
                Analytics.report("user_action", events)
            }
            val preference = Kue.instance().config
            // Advanced in both branches. updateActivity wraps the value back to 0 once it passes
            // the last entry. Example: three entries and stored index 2 becomes 3, updateActivity
            // finds 2 < 3 and shows entry 0, then stores 0.
            var index = preference.getInt("__calendar_index__", 0)
            Kue.instance().config.edit {
                putInt("__calendar_index__", ++index)
            }
            // Pushes only the activity and almanac fields as a partial update, so the next
            // promotion appears at once.
            if (context != null) updateActivity(context, null, true)
        }
    }

    /**
     * 判断url是否为日历配置中的活动地址
     */
    private fun isConfiguredUrl(url: String): Boolean {
        // Reads the same calendar JSON as updateActivity; an empty or absent value means no URL
        // counts as configured.
        val json = Kue.instance().config.getString("__calendar__", "") ?: ""
        if (json.isEmpty()) return false
        val calendarEntity = Constants.gson.fromJson(json, CalendarEntity::class.java)
        // Matches on exact string equality; a null entity, a null list or null entries yield false
        // rather than an error.
        return calendarEntity?.icon_conf?.any { it?.target_url == url } == true
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        Logger.tag(NAME).info("onRestored")
    }

    companion object {
        /**
         * Used by pushUpdate to address every instance of this provider.
         */
        val className: String = WidgetProvider::class.java.name

        /**
         * Actions put on the broadcast intents built below; clickAction is fired by a tap anywhere
         * on the layout, clickActivityAction by a tap on the promotion area.
         */
        const val clickAction = "widget_click_action"
        const val clickActivityAction = "widget_click_activity_action"

        /**
         * Builds every field into one RemoteViews and pushes nothing; updateWidgets and
         * pushFullUpdate send the result.
         */
        private fun buildViews(context: Context): RemoteViews {
            val views = RemoteViews(
                context.packageName, R.layout.app_widget_layout)
            val intent = Intent(context, WidgetProvider::class.java)
            intent.action = clickAction
            // Request code 0: tapping anywhere on the widget sends clickAction back to this provider.
            views.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))

            /**
             * 步数，里程
             */
            updateSteps(context, views, false)

            /**
             * 天气小时预报
             */
            updateWeather(context, views, false)

            /**
             * 位置
             */
            updateLocation(context, views, false)

            /**
             *  天气日期预报
             */
            updateForecast(context, views, false)
            /**
             * activity
             */
            updateActivity(context, views, false)
            /**
             * 农历月
             */
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            val year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so March gives 2 and is stored as 3 before the lunar
            // conversion.
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val lunar = LunarUtil.solarToLunar(year, month, day)
            // The date is taken once when the views are built, so the lunar text changes only on
            // the next full build.
            views.setTextViewText(R.id.widget_today,  "农历 ${lunar.lunarMonthStr}${lunar.lunarDayStr}")
            return views
        }

        /**
         * 更新活动
         */
        fun updateActivity(
            context: Context,
            remoteViews: RemoteViews? = null,
            update: Boolean = false
        ) {
            // Without a supplied RemoteViews a fresh one is made, holding only the fields set
            // here.
            val views = remoteViews ?: RemoteViews(context.packageName, R.layout.app_widget_layout)
            Logger.tag(NAME).debug("updateActivity , update = " + update)
            val preference = Kue.instance().config
            val json = preference.getString("__calendar__", "") ?: ""
            if (json.isNotEmpty()) {
                val calendarEntity = Constants.gson.fromJson(json, CalendarEntity::class.java)
                var index = Kue.instance().config.getInt("__calendar_index__", 0)
                // size is the last valid index: three entries give 2, and a null or empty list
                // gives -1, so any stored index resets to 0.
                val size = (calendarEntity?.icon_conf?.size ?: 0) - 1
                if (size < index) index = 0
                if (!calendarEntity?.icon_conf.isNullOrEmpty()) {
                    // The index is within range here because the check above reset it and the list
                    // is known to be non-empty.
                    val iconConfig: IconConfig? = calendarEntity?.icon_conf?.get(index)
                    if (iconConfig != null) {
                        val intent = Intent(context, WidgetProvider::class.java)
                        intent.action = clickActivityAction
                        intent.putExtra("url", iconConfig.target_url)
                        // Request code 1 keeps this PendingIntent apart from the code-0 one for
                        // clickAction. FLAG_UPDATE_CURRENT replaces the url extra of an existing
                        // PendingIntent, so the tap always carries the entry now shown.
                        val pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                        views.setOnClickPendingIntent(R.id.widget_activity_layout, pendingIntent)
                        // When Glide delivers the bitmap, AppWidgetTarget sets it on
                        // widget_activity_icon and pushes these views to every widget of this
                        // provider, separately from the text pushed below.
                        val widgetTarget = AppWidgetTarget(context, R.id.widget_activity_icon, views,
                            ComponentName(context, WidgetProvider::class.java))
                        val options = RequestOptions()
                            .placeholder(R.drawable.app_widget_coin_icon)
                            .error(R.drawable.app_widget_coin_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.HIGH)
                        // The load runs on an IO coroutine; the coin drawable is shown while
                        // loading and also when the load fails.
                        GlobalScope.launch(Dispatchers.IO) {
                            Glide.with(context.applicationContext)
                                .asBitmap()
                                .load(iconConfig.icon_url)
                                .apply(options)
                                .into(widgetTarget)
                        }
                        views.setTextViewText(R.id.widget_activity_tips, iconConfig.text)
                        views.setTextViewText(R.id.widget_activity_name, iconConfig.button_text)
                    } else {
                        // A null entry at the chosen index gets the same defaults as an empty
                        // configuration.
                        views.setImageViewResource(R.id.widget_activity_icon,  R.drawable.app_widget_coin_icon)
                        views.setTextViewText(R.id.widget_activity_tips, "参与活动")
                        views.setTextViewText(R.id.widget_activity_name, "立即赚钱")
                    }
                } else {
                    views.setImageViewResource(R.id.widget_activity_icon,  R.drawable.app_widget_coin_icon)
                    views.setTextViewText(R.id.widget_activity_tips, "参与活动")
                    views.setTextViewText(R.id.widget_activity_name, "立即赚钱")
                }
                // The almanac texts are shown independently of the promotion list, with "N/A" when
                // the entity has none.
                val yellowCalendar = calendarEntity?.yellow_calendar
                if (yellowCalendar != null) {
                    views.setTextViewText(R.id.widget_good_day, yellowCalendar.should)
                    views.setTextViewText(R.id.widget_bad_day, yellowCalendar.avoid)
                } else {
                    views.setTextViewText(R.id.widget_good_day, "N/A")
                    views.setTextViewText(R.id.widget_bad_day, "N/A")
                }
                // Writes back the index, which may have been reset, so the stored value stays
                // within the list for the next tap.
                Kue.instance().config.edit {
                    putInt("__calendar_index__", index)
                }
            } else {
                // Without any stored calendar JSON, every field of this section gets its default,
                // and the index is left untouched.
                views.setImageViewResource(R.id.widget_activity_icon,  R.drawable.app_widget_coin_icon)
                views.setTextViewText(R.id.widget_activity_tips, "参与活动")
                views.setTextViewText(R.id.widget_activity_name, "立即赚钱")
                views.setTextViewText(R.id.widget_good_day, "N/A")
                views.setTextViewText(R.id.widget_bad_day, "N/A")
            }
            if (update) pushUpdate(context, views)
        }

        /**
         * 更新位置信息
         */
        fun updateLocation(
            context: Context,
            remoteViews: RemoteViews? = null,
            update: Boolean = false
        ) {
            val views = remoteViews ?: RemoteViews(context.packageName, R.layout.app_widget_layout)
            // Only the second "#"-separated part is shown. Example: "A#B#C" shows "B", and a value
            // without "#" shows "N/A".
            val address = Constants.location.split("#")
            views.setTextViewText(R.id.tv_location, if (address.size > 1) address[1] else "N/A")
            if (update) pushUpdate(context, views)
        }

        /**
         * 更新天气预报
         */
        fun updateForecast(
            context: Context,
            remoteViews: RemoteViews? = null,
            update: Boolean = false
        ) {
            val views = remoteViews ?: RemoteViews(context.packageName, R.layout.app_widget_layout)
            val logger = Logger.tag(NAME)
            logger.debug("updateDay15 , update = " + update)
            val preference = Kue.instance().config
            // Reads the stored daily forecast list; an empty string means no data and leads to the
            // "N/A" branch.
            val json = preference.getString("weather_day_15", "") ?: ""
            val dayFormat = SimpleDateFormat("yyyy-MM-dd")
            // Tomorrow is now plus 86,400,000 ms, formatted in the default time zone; it must
            // match weather_date exactly.
            val nextStr = dayFormat.format(Date(System.currentTimeMillis() + 24 * 3600 * 1000))
            // TypeToken keeps the generic List element type, which Gson needs to build
            // WeatherModel objects rather than maps.
            val type = object : TypeToken<List<WeatherModel?>>() {}.type
            val weatherModels = if (json.isNotEmpty()) Constants.gson.fromJson<List<WeatherModel>>(json, type) else null
            if (!weatherModels.isNullOrEmpty()) {
                // If no entry matches tomorrow's date, the last entry is shown.
                var index = weatherModels.lastIndex
                // Every match overwrites index, so with duplicate dates the last matching entry
                // wins.
                weatherModels.forEachIndexed { key, value ->
                    if (value.weather_date == nextStr) index = key
                }
                // The day's maximum temperature is shown with a degree sign appended.
                views.setTextViewText(R.id.temperature_2, weatherModels[index].max_temperature.toString() + "\u00B0")
                views.setTextViewText(R.id.weather_2, weatherModels[index].day_weather)
            } else {
                logger.debug("updateAllRemoteViews  hourDataList is null")
                views.setTextViewText(R.id.temperature_2, "N/A")
                views.setTextViewText(R.id.weather_2, "N/A")
            }
            if (update) pushUpdate(context, views)
        }

        /**
         * 更新天气信息
         */
        fun updateWeather(
            context: Context,
            remoteViews: RemoteViews? = null,
            update: Boolean = false
        ) {
            val views = remoteViews ?: RemoteViews(context.packageName, R.layout.app_widget_layout)
            val preference = Kue.instance().config
            // Reads the stored hourly forecast list; an empty string means no data and leads to
            // the "N/A" branch.
            val json = preference.getString("weather_hour_24", "") ?: ""
            // Digits are literal in SimpleDateFormat, so at 14:37 this yields "14:00", which is
            // compared with weather_hour.
            val hourFormat = SimpleDateFormat("HH:00")
            val nowStr = hourFormat.format(Date())
            val type = object : TypeToken<List<WeatherModel?>>() {}.type
            val weatherModels = if (json.isNotEmpty()) Constants.gson.fromJson<List<WeatherModel>>(json, type) else null
            if (!weatherModels.isNullOrEmpty()) {
                // If no entry matches the current hour, the last entry is shown.
                var index = weatherModels.lastIndex
                // As with the daily forecast, the last matching hour wins when several entries
                // share it.
                weatherModels.forEachIndexed { key, value ->
                    if (value.weather_hour == nowStr) index = key
                }
                views.setTextViewText(R.id.temperature, weatherModels[index].temperature.toString() + "\u00B0")
                views.setTextViewText(R.id.weather, weatherModels[index].weather)
                // The icon is looked up from the weather text; the fallback branch asks for the
                // icon of an empty string.
                views.setImageViewResource(R.id.img_weather,ResourceUtils.getWeatherIcon(weatherModels[index].weather))
            } else {
                Logger.tag(NAME).debug("updateAllRemoteViews  hourDataList is null")
                views.setTextViewText(R.id.temperature, "N/A")
                views.setTextViewText(R.id.weather, "N/A")
                views.setImageViewResource(R.id.img_weather,  ResourceUtils.getWeatherIcon(""))
            }
            if (update) pushUpdate(context, views)
        }

        private fun formatKilometers(steps: Long): String {
            // Assumes 0.6 m per step. Example: 12,345 steps give 7,407 m, shown as "7.41"; the
            // decimal separator follows the default locale.
            return String.format("%.2f", steps * 0.6f / 1000)
        }

        /**
         * 更新步数
         */
        private fun updateSteps(
            context: Context,
            remoteViews: RemoteViews? = null,
            update: Boolean = false
        ) {
            val views = remoteViews ?: RemoteViews(context.packageName, R.layout.app_widget_layout)
            val preference = Kue.instance().config
            // Reads the stored step total; 0 when absent, which shows "0" and "0.00公里".
            val sumStep = preference.getLong("StepSum", 0)
            views.setTextViewText(R.id.tv_setup, sumStep.toString())
            val sums = (formatKilometers(sumStep) + "公里")
            views.setTextViewText(R.id.tv_qu_ling_reliang, sums)
            if (update) pushUpdate(context, views)
        }

        /**
         * 更新ui包括创建更新
         */
        fun pushFullUpdate(context: Context) {
            // Logs under its own tag, separate from the NAME tag used elsewhere.
            Log.d("PowerTest", "WidgetProvider")
            val views = buildViews(context)
            // partial=false makes pushUpdate replace the whole widget, since these views hold
            // every field.
            pushUpdate(context, views, false)
        }

        /**
         * Each partial update builds a fresh RemoteViews holding only its own fields, so it is
         * pushed as a partial update that leaves the other fields as the widget already shows them.
         */
        private fun pushUpdate(
            context: Context,
            remoteViews: RemoteViews,
            partial: Boolean = true,
        ) {

            // widgetManager may be null, and then the safe calls below push nothing.
            val widgetManager = ContextCompat.getSystemService(context, AppWidgetManager::class.java)

            // When WidgetUtil.checkHasWidgetProvider returns false, nothing is pushed and the
            // hourly analytics check is skipped as well.
            val valid = WidgetUtil.checkHasWidgetProvider(context, widgetManager)

            if (!valid) {
                val logger = Logger.tag(NAME)
                logger.info("doUpdate reject!! checkHasWidgetProvider = $valid,there is no widget")
                return
            }

            val thisWidget = ComponentName(context.packageName, className)
            // A partial update merges into each id of this provider; a full update replaces the
            // views for the whole component.
            if (partial) widgetManager?.partiallyUpdateAppWidget(widgetManager.getAppWidgetIds(thisWidget), remoteViews)
            else widgetManager?.updateAppWidget(thisWidget, remoteViews)

            // Shares the "widget_update" key with updateWidgets, so refreshes from either path
            // count toward the same one-hour limit.
            val currentTimeMillis = System.currentTimeMillis()
            val preference = Kue.instance().config
            val lastUpdate = preference.getLong("widget_update", 0)
            val time = abs(currentTimeMillis - lastUpdate)
            if (time >= 3600000) {
                val events = listOf("widget", "widget_refresh", "null", "null")
                Analytics.report("user_action", events)
                Kue.instance().config.edit {
                    putLong("widget_update", System.currentTimeMillis())
                }
            }
        }

        /**
         * Log tag used by the provider and the companion functions.
         */
        private const val NAME = "WidgetProvider"
    }
}
