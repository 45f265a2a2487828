/*
 * Exposes device and app facts as companion properties. The version is read once, the identifiers
 * are fetched from Device on every read, level only accepts positive values, resolution is cached
 * once it is non-empty, and the network label is recomputed on each read. Context comes from
 * AdViewFactory.getContext(), so the lazy and getter-based values need that context ready when
 * they are first read.
 */
package ad.utils

import ad.AdViewFactory

import android.content.Context
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.view.WindowManager

import selviria.device.Device

class AdConstants {
    companion object {
        val version: String by lazy {
            val context = AdViewFactory.getContext()
            // A null versionName becomes an empty string, and the lazy block runs only once.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        }

        /**
         * Read once, when the companion object is initialised.
         */
        val osRelease = Build.VERSION.RELEASE

        // Always read fresh from the device
        var udi: String = Device.getUDI()
            get() = Device.getUDI()
            private set

        /**
         * Writes of zero or less are ignored, so setting 3 and then -1 leaves 3. The value starts
         * at 0 until a positive write.
         */
        var level: Int = 0
            set(value) {
                if (value > 0) field = value
            }

        // Always read fresh from the device
        var qid: String = Device.getQID()
            get() = Device.getQID()
            private set

        /**
         * While empty, every read retries the lookup. A 1080 by 2340 display is cached as
         * "1080*2340", and any exception inside runCatching leaves the field empty.
         */
        var resolution: String = ""
            get() {
                if (field.isEmpty()) {
                    runCatching {
                        val display = (AdViewFactory.getContext()
                            .getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
                        val point = Point()
                        display?.getSize(point)
                        val width = point.x
                        val height = point.y
                        // A null display leaves the point at 0,0, which stores "" so the next read
                        // tries again.
                        field = if (width != 0 && height != 0) "$width*$height" else ""
                    }
                }
                return field
            }

        /**
         * Recomputed on every read, and any exception from the query yields "".
         */
        val networkType: String
            get() {
                return runCatching {
                    queryNetworkType(AdViewFactory.getContext())
                }.getOrElse { "" }
            }

        /**
         * Wi-Fi yields the SSID or "wifi", and mobile yields 2G, 3G, 4G or the raw subtype name.
         * Any other type, or no available network, yields the no-network label.
         */
        private fun queryNetworkType(context: Context): String {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            var ssid = ""
            if (null != networkInfo && networkInfo.isAvailable) {
                if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    val wifiInfo: WifiInfo
                    val wifiManager =
                            AdViewFactory.getContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    wifiInfo = wifiManager.connectionInfo
                    // Strips the quotes Android puts around SSIDs, so "\"Home\"" becomes Home.
                    ssid = wifiInfo.ssid.replace("\"", "").replace("\"", "")
                    // Android reports "<unknown ssid>" when the SSID can't be read, and any SSID
                    // containing "unknown" maps to "wifi".
                    if (ssid.contains("unknown")) {
                        return "wifi"
                    }
                    return ssid
                } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    val subName = networkInfo.subtypeName
                    when (networkInfo.subtype) {
                        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                        TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                        TelephonyManager.NETWORK_TYPE_IDEN -> {
                            return "2G"
                        }

                        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
                        TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
                        TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
                        TelephonyManager.NETWORK_TYPE_HSPAP -> {
                            return "3G"
                        }

                        TelephonyManager.NETWORK_TYPE_LTE -> {
                            return "4G"
                        }

                        else -> {
                            // Unlisted subtypes are matched by name, case-insensitively. A name
                            // such as wcdma gives 3G, while other names are returned unchanged.
                            return if (subName.equals("TD-SCDMA", true) || subName.equals(
                                            "WCDMA",
                                            true
                                    ) || subName.equals("CDMA2000", true)
                            ) "3G" else subName
                        }
                    }
                } else {
                    return "无网络"
                }
            } else {
                return "无网络"
            }
        }

        /**
         * Returns false when there is no active network.
         */
        fun isNetworkConnected(): Boolean {
            val connectivityManager = AdViewFactory.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo?.isConnected ?: false
        }
    }
}
