/*
 * Converts a Gregorian date to a Chinese lunar month, day and leap flag through ICU's
 * ChineseCalendar, then names the month and day with Chinese numerals.
 */
package utils

import android.icu.util.ChineseCalendar
import java.util.GregorianCalendar

/** Chinese lunar dates. */
object LunarUtil {

    private val MONTHS = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val DAY_TENS = arrayOf("初", "十", "廿", "三")
    private val DAY_UNITS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    /** A lunar date; [lunarMonthStr] is e.g. "闰四月", [lunarDayStr] e.g. "初八". */
    data class Lunar(val lunarMonth: Int, val lunarDay: Int, val isLeap: Boolean) {
        // lunarMonth runs from 1 to 12, so subtracting 1 indexes MONTHS.
        val lunarMonthStr: String get() = (if (isLeap) "闰" else "") + MONTHS[lunarMonth - 1] + "月"
        val lunarDayStr: String
            get() = when (lunarDay) {
                // Days 10, 20 and 30 need their own cases, because lunarDay % 10 - 1 would be -1
                // for them. Any other day splits into tens and units; for example, 18 gives
                // DAY_TENS[1] plus DAY_UNITS[7], which is 十八.
                10 -> "初十"
                20 -> "二十"
                30 -> "三十"
                else -> DAY_TENS[lunarDay / 10] + DAY_UNITS[lunarDay % 10 - 1]
            }
    }

    /** The lunar date of the solar date [year]-[month]-[day] (month 1-12). */
    fun solarToLunar(year: Int, month: Int, day: Int): Lunar {
        val chinese = ChineseCalendar()
        // The instant is set at noon of that date in the default time zone, and ChineseCalendar()
        // uses that same zone.
        chinese.timeInMillis = GregorianCalendar(year, month - 1, day, 12, 0).timeInMillis
        return Lunar(
            chinese.get(ChineseCalendar.MONTH) + 1,
            chinese.get(ChineseCalendar.DAY_OF_MONTH),
            chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1
        )
    }
}
