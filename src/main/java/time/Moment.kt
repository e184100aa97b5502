package time

/** The moment whose weather shows: live (now), or a chosen time; the location is offsetMinutes from UTC. */
class Moment(private val chosenTime: Long? = null, private val offsetMinutes: Int = 0) {
    fun isLive(): Boolean = chosenTime == null

    fun time(): Long = chosenTime ?: System.currentTimeMillis()

    fun localTime(): Long = time() + offsetMinutes * 60_000L

    fun isToday(): Boolean = day(localTime()) == today()

    fun isTomorrow(): Boolean = day(localTime()) == today() + 1

    private fun today() = day(System.currentTimeMillis() + offsetMinutes * 60_000L)

    private fun day(localTime: Long) = Math.floorDiv(localTime, 86_400_000L)
}
