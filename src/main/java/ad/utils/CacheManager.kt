package ad.utils

import android.content.Context
import androidx.core.content.edit

/**
 * Keeps when the ad list was last asked for and how long the server lets it be kept.
 */
class CacheManager private constructor() {

    /**
     * Both values are stored as longs in the ad_config preferences, next to the cached list.
     */
    fun saveRequestTime(context: Context, time: Long) = getSharedPrefs(context).edit { putLong(KEY_REQUEST_TIME, time) }

    /**
     * millis is a duration, not a point in time.
     */
    fun saveCacheTime(context: Context, millis: Long) = getSharedPrefs(context).edit { putLong(KEY_CACHE_TIME, millis) }

    companion object {
        private const val KEY_REQUEST_TIME = "ad_request_time"
        private const val KEY_CACHE_TIME = "ad_cache_time"

        val instance = CacheManager()
    }
}
