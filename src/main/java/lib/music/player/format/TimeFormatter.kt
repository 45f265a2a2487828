package lib.music.player.format

/** Play times as the player shows them. */
object TimeFormatter {
    /** [ms] as "mm:ss", or "h:mm:ss" from an hour on. */
    fun formatTime(ms: Long): String {
        val total = ms.coerceAtLeast(0) / 1000
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        // 3 725 000 ms gives "1:02:05"; 65 000 ms gives "01:05".
        return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
    }
}
