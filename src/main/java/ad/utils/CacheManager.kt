package ad.utils

import android.content.Context
import androidx.core.content.edit

/**
 * When the ad list was last asked for and how long the server lets it be kept.
 */
class CacheManager private constructor() {

    fun saveRequestTime(context: Context, time: Long) = getSharedPrefs(context).edit { putLong(KEY_REQUEST_TIME, time) }

    fun saveCacheTime(context: Context, millis: Long) = getSharedPrefs(context).edit { putLong(KEY_CACHE_TIME, millis) }

    /** True when no list was asked for yet or the kept one is older than the server allows. */
    fun isExpired(context: Context, now: Long = System.currentTimeMillis()): Boolean {
        val prefs = getSharedPrefs(context)
        val requested = prefs.getLong(KEY_REQUEST_TIME, 0)
        return requested == 0L || now - requested >= prefs.getLong(KEY_CACHE_TIME, DEFAULT_CACHE_TIME)
    }

    companion object {
        private const val KEY_REQUEST_TIME = "ad_request_time"
        private const val KEY_CACHE_TIME = "ad_cache_time"
        private const val DEFAULT_CACHE_TIME = 86400000L

        val instance = CacheManager()
    }
}
