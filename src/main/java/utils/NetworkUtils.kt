package utils

import android.content.Context
import android.net.ConnectivityManager
import com.zm.common.Kue

object NetworkUtils {
    /** True when the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val cm = Kue.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // False when the service or the active network is missing.
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
