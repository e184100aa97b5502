package script

/** A script's clock: the script time it was last started from. */
class Clock {
    private var startTime = 0f

    fun setStartTime(time: Float) {
        startTime = time
    }
}
