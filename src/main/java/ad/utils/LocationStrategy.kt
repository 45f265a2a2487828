package ad.utils

import android.location.Location
import configs.Constants

/**
 * The device's place for ad requests: the city the location step stored ("city#district").
 */
class LocationStrategy private constructor() {

    /**
     * "X#Y" gives "X"; a value without # comes back whole, and an empty one gives "".
     */
    fun getCityName(): String = Constants.location.split("#").firstOrNull() ?: ""

    /** The last known position; the app keeps none, only the city. */
    fun getLocation(): Location? = null

    companion object {
        val instance = LocationStrategy()
    }
}
