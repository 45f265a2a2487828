package data

/** The day's calendar: activity entries for the widget and the almanac's should/avoid. */
data class CalendarEntity(
    val icon_conf: List<IconConfig?>? = null,
    val yellow_calendar: YellowCalendar? = null
) {
    /**
     * Every field may be null when the server leaves it out.
     */
    data class YellowCalendar(val date: String? = null, val should: String? = null, val avoid: String? = null)
}
