/*
 * Chooses a badge provider by ROM, trying MIUI first and then EMUI, and can arm a one-time alarm
 * that hands a random badge count, icon and activity to AutoUpdateReceiver. init must run first:
 * it stores the application context, the resolved activity name, the icon and the config, and
 * registers a LifecyclerChecker on the process lifecycle. scheduleUpdate uses the config to pick a
 * count, roll a chance and set the delay. refreshBadge, applyBadge and showBadge create a new
 * provider on each call and do nothing on other ROMs.
 */
package app.badge

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log

import androidx.lifecycle.ProcessLifecycleOwner

import quaritro.callback.QuaritroLauncher
import quaritro.callback.EmuiBadgeProvider
import quaritro.callback.MiuiBadgeProvider
import quaritro.config.QuaritroConfig

import com.zm.sdk_badge.AutoUpdateReceiver
import com.zm.sdk_badge.LifecyclerChecker
import com.zm.sdk_badge.Rom

import java.util.Random

import app.modules.badge.service.BadgeService

@SuppressLint("StaticFieldLeak")
object BadgeManager : BadgeService {
    private var activityName: String = ""
    /**
     * Starts true and is cleared once an alarm is set, so scheduleUpdate arms at most one alarm
     * per process.
     */
    private var alarmScheduled = true
    private var appContext: Context? = null
    private var iconRes: Int = 0
    private var config: QuaritroConfig? = null
    private val TAG = "SDK_BADGE"
    private fun createBadgeProvider(): QuaritroLauncher? {
        if (Rom.isMiui()) return MiuiBadgeProvider()

        if (Rom.isEmui()) return EmuiBadgeProvider()

        Log.i(TAG, "unsupport badge")
        return null
    }

    override fun refreshBadge() {
        // Throws NullPointerException if init has not stored a context yet.
        applyBadge(context = appContext!!)
    }

    override fun scheduleUpdate() {
        val quaritroConfig = config ?: return
        if (alarmScheduled) {
            val num = randomBadgeCount()
            if (num < 1) {
                return
            }
            // nextInt(1000) yields 0 to 999 and only values up to rate go on; rate 100 lets 101 of
            // 1000 draws through, about 10 percent, and rate 999 or more always passes.
            if (Random().nextInt(1000) > quaritroConfig.rate) {
                return
            }
            val alarmManager = appContext?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // delay is in minutes: 30 gives 1,800,000 ms past the current elapsed-realtime clock.
            val scheduleTime = SystemClock.elapsedRealtime() + quaritroConfig.delay * 60 * 1000
            val intent = Intent(appContext, AutoUpdateReceiver::class.java)
            intent.putExtra("QUARITRO_NUM", num)
            intent.putExtra("QUARITRO_ICON", iconRes)
            intent.putExtra("QUARITRO_ACTIVITY", activityName)
            val operation =
                PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            // Kotlin's indexed-set syntax calls set(ELAPSED_REALTIME, scheduleTime, operation);
            // this alarm type does not wake a sleeping device.
            alarmManager[AlarmManager.ELAPSED_REALTIME, scheduleTime] = operation
            alarmScheduled = false
        }
    }

    fun randomBadgeCount(): Int {
        val quaritroConfig = config ?: return 0

        val min = quaritroConfig.min
        val mod = quaritroConfig.max - min
        if (mod < 1) return 0
        // Draws from min up to max minus one, so min 1 and max 5 give 1 to 4; max not above min,
        // or a missing config, gives 0, which scheduleUpdate treats as no alarm.
        return min + Random().nextInt(mod)
    }

    fun applyBadge(context: Context) {
        createBadgeProvider()?.startActivity(context = context, activity = activityName)
    }


    fun init(
        context: Context,
        activity: String,
        quaritroConfig: QuaritroConfig,
        notifyIcon: Int
    ) {
        // A relative name (".MainActivity", as a manifest writes it) is resolved against the app's package.
        activityName = ComponentName.createRelative(context.packageName, activity).className
        appContext = context.applicationContext
        iconRes = notifyIcon
        config = quaritroConfig
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecyclerChecker(this))
    }

    fun showBadge(context: Context, num:Int, icon:Int, activity:String) {
        if (num<1) return
        createBadgeProvider()?.showNotification(context, num, icon, activity)

    }


}
