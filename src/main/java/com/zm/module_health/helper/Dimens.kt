package com.zm.module_health.helper

import android.content.res.Resources

/** This many dp in pixels, at the screen's density. */
fun Int.dp2px(): Float = this * Resources.getSystem().displayMetrics.density
