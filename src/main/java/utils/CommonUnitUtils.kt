package utils

/** Play positions as the record lists show them. */
object CommonUnitUtils {
    /** Seconds listened as " mm:ss" (" h:mm:ss" past an hour); nothing for 0. */
    fun formatPlayTime(seconds: Int): String {
        if (seconds <= 0) return ""
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        // The leading space is part of the format: 3725 gives " 1:02:05", and 65 gives " 01:05".
        return if (h > 0) " %d:%02d:%02d".format(h, m, s) else " %02d:%02d".format(m, s)
    }
}
