/*
 * Each put call opens one edit block, which the androidx edit extension applies asynchronously by
 * default.
 */
package core.common.app.util

import androidx.core.content.edit
import com.zm.common.Kue
import configs.preferences

/**
 * Reads and writes single values of the app's preferences.
 */
object PrefsHelper {
    fun getBoolean(key: String, default: Boolean) = preferences(Kue).getBoolean(key, default)

    fun put(key: String, value: Any) = preferences(Kue).edit {
        // Boolean, Int, Long and Float keep their types; any other value, a Double included, is
        // stored as its toString() text.
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            else -> putString(key, value.toString())
        }
    }
}
