package configs

import app.core.ApiConstants

/**
 * Base url of the app's API clients; it follows the server setting.
 */
object ApiConfig {
    /**
     * Renamed on the JVM so the getter does not clash with getBaseUrl().
     */
    @get:JvmName("baseUrlValue")
    val baseUrl: String get() = ApiConstants.getBaseUrl()

    fun getBaseUrl(): String = baseUrl
}
