package com.zm.common.util

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

object WidgetUtil {
    /** True when at least one widget of this app's widget providers is placed on the home screen. */
    fun checkHasWidgetProvider(context: Context, manager: AppWidgetManager?): Boolean {
        // Without a manager the answer is false.
        manager ?: return false
        // Receivers of APPWIDGET_UPDATE in this package are taken as the widget providers; one
        // placed widget of any of them is enough.
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.packageName)
        return context.packageManager.queryBroadcastReceivers(intent, 0).any {
            manager.getAppWidgetIds(ComponentName(it.activityInfo.packageName, it.activityInfo.name)).isNotEmpty()
        }
    }
}
