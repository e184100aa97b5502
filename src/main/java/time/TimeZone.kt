package time

/** A forecast's time zone, known from start until end (ms since the epoch). */
class TimeZone(private val start: Long, private val end: Long) {
    fun covers(time: Long): Boolean = time >= start && time < end
}
