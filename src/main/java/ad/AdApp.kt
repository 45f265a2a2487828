package ad

import android.os.Build
import app.core.ApiConstants
import configs.Constants

/**
 * The ad layer's settings: the server it asks for the ad list, the app's id and channel.
 */
class AdApp private constructor() {

    /**
     * The ad list comes from the same server as the app's other API calls.
     */
    fun getBaseUrl(): String = ApiConstants.getBaseUrl()

    fun getChannel(): String = CHANNEL

    fun getAppId(): String = APP_ID

    /** Debug builds may answer the ad list from [getMockData] and fail loudly on a bad list. */
    fun isDebug(): Boolean = false

    fun getMockData(): String = ""

    /**
     * Manufacturer, model and app version, joined by single spaces.
     */
    fun getDeviceInfo(): String = Build.MANUFACTURER + " " + Build.MODEL + " " + Constants.version

    companion object {
        private const val APP_ID = "qmct"
        private const val CHANNEL = "default"

        val instance = AdApp()
    }
}
