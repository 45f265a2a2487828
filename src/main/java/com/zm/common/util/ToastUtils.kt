/*
 * Central place for short messages: showToast drops null messages, then shows the toast at once on
 * the main thread or posts it to the main dispatcher from other threads, and makeToast builds a
 * centered toast.
 */
package com.zm.common.util

import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import com.zm.common.BaseActivity
import com.zm.common.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ToastUtils {
    
    /**
     * The default context is read on each call, as the current activity or else the application
     * context; with neither, nothing is shown.
     */
    private fun makeToast(message: String = "", duration : Int = Toast.LENGTH_SHORT, activity: Context? = BaseActivity.currentActivity() ?:BaseApplication.appContext()) {
        if (activity != null) {
            var toast: Toast = Toast.makeText(activity, "",duration)
            toast.apply {
                setText(message)
                setGravity(Gravity.CENTER, 0, 0)
            }.show()

        }
    }
    
    fun showToast(message: String? = "", duration : Int = Toast.LENGTH_SHORT, activity: Context? = BaseActivity.currentActivity() ?:BaseApplication.appContext()) {
        // Null means no toast, while an empty string still shows an empty one.
        message ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeToast(message, duration,activity)
        } else {
            // Toasts have to be shown from the main thread
            GlobalScope.launch(Dispatchers.Main) {
                makeToast(message, duration,activity)
            }
        }
    }
    
}
