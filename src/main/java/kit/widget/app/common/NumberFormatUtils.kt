package kit.widget.app.common

/**
 * Play counts as the lists show them: below 10 000 as is, then in 万 with one decimal.
 */
object NumberFormatUtils {
    /**
     * 12 345 shows as "1.2万"; String.format uses the default locale.
     */
    fun formatCount(count: Long): String =
        if (count < 10000) count.toString() else String.format("%.1f万", count / 10000.0)
}
