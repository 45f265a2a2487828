/*
 * Handles a click broadcast by bringing the app forward and opening its main screen. If the app is
 * not in the foreground, its task is first found among the running tasks and moved to the front.
 * The main activity is then started, and the bottom navigation is switched to a tab chosen by the
 * "NEWCOMER" config flag. Finally, an analytics event is reported, labeled by a separate newcomer
 * check in NotificationApiCompat.
 */
package com.zm.module.walk.component

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.common.BaseApplication
import com.zm.common.Kue
import com.zm.common.router.Router
import com.zm.module.walk.core.AppIsReceptionUtils
import com.zm.module.walk.core.BaseClickBroadcast
import com.zm.module.walk.core.NotificationApiCompat
import configs.getMyConfigs
import helpers.Analytics
import service.OnBottomNavigationSelected
import timber.log.Timber

class MyReceiver : BaseClickBroadcast() {

    companion object {
        private const val TAG = "MyReceiver"
    }

    // 查找本应用所在任务的ID，找不到返回-1
    private fun findAppTaskId(context: Context): Int {
        val manager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val recentTasks = manager.getRunningTasks(Int.MAX_VALUE)
        val count = recentTasks.size
        for (i in 0 until count) {
            if (recentTasks[i].baseActivity!!.packageName == BaseApplication.getAppPackageName()) {
                return recentTasks[i].id
            }
        }
        return -1
    }


    /**
     *将应用程序从任务列表中带到前台
     */
    private fun bringAppToFront(context: Context) {
        val appTaskId = findAppTaskId(context)
        // The -1 "not found" result fails this check, so nothing is moved.
        if (appTaskId > 0) {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            manager.moveTaskToFront(appTaskId, ActivityManager.MOVE_TASK_WITH_HOME)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context, intent: Intent) {
        val app = BaseApplication.getApp()
        // 判断应用是否在前台
        if (!AppIsReceptionUtils.isAppForeground(app)) {
            val appContext = app.applicationContext
            bringAppToFront(appContext)
        }

        // The main activity is resolved by class name at runtime. FLAG_ACTIVITY_NEW_TASK is
        // required because a receiver's context is not an activity.
        val className = "com.ixvatia.qmct.MainActivity"
        val mainActivityClass = Class.forName(className)
        val mainIntent = Intent(context, mainActivityClass)
        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(mainIntent)

        val newcomer = getMyConfigs(Kue.getInstance()).getBoolean("NEWCOMER", false)
        // A newcomer is sent to the stackroom tab. The "update_newcomer" event is posted only when
        // select returns a non-null result; otherwise the task tab is selected, and any exception
        // from that is logged.
        if (newcomer) {
            (Router.getService("/main/service") as? OnBottomNavigationSelected)?.select("/module_stackroom/index")
                ?.let {
                    LiveEventBus.get("update_newcomer", Boolean::class.java).post(true)
                }
        } else {
            try {
                (Router.getService("/main/service") as? OnBottomNavigationSelected)?.select("/module_task/index")
            } catch (e: Exception) {

                Timber.tag(TAG).e(e)
            }
        }

        if (NotificationApiCompat.getNewcomer()) {
            Analytics.reportEvent("user_action", listOf("newred", "newrednotice_click", "notice", "null"))
        } else {
            Analytics.reportEvent("user_action", listOf("newred", "qitanotice_click", "notice", "null"))
        }
    }

}
