package time

import java.time.Instant
import java.time.ZoneOffset

/** Calendar fields of a local time (ms, the location's wall clock counted as UTC). */
object TimeUtil {
    private fun date(t: Long) = Instant.ofEpochMilli(t).atOffset(ZoneOffset.UTC)

    /** 0 is Monday. */
    fun weekDay(t: Long): Int = date(t).dayOfWeek.value - 1

    fun dayOfMonth(t: Long): Int = date(t).dayOfMonth

    /** 1 is January. */
    fun month(t: Long): Int = date(t).monthValue
}
