package com.zm.module.walk.core

import android.app.ActivityManager
import android.content.Context

/** Whether the app is the one in front. */
object AppIsReceptionUtils {

    /** True when this app's process is listed as the foreground one. */
    fun isAppForeground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list gives false. Only the process named as the package counts; the app's
        // other processes are not checked.
        return manager.runningAppProcesses.orEmpty().any {
            it.processName == context.packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
}
