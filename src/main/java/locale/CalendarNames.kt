/*
 * Gives localized full day and month names in the default locale, read at each call, in
 * java.time's enum order.
 */
package locale

import java.time.DayOfWeek
import java.time.Month
import java.time.format.TextStyle
import java.util.Locale

object CalendarNames {
    /** Monday first, as TimeUtil.weekDay counts. */
    fun weekDayNames(): List<String> = DayOfWeek.entries.map { it.getDisplayName(TextStyle.FULL, Locale.getDefault()) }

    /** January first. */
    fun monthNames(): List<String> = Month.entries.map { it.getDisplayName(TextStyle.FULL, Locale.getDefault()) }
}
