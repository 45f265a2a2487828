package ad.utils

import android.content.Context
import android.content.SharedPreferences

/** The ad layer's own preferences: the cached ad list and its request and cache times. */
fun getSharedPrefs(context: Context): SharedPreferences =
    context.getSharedPreferences("ad_config", Context.MODE_PRIVATE)
