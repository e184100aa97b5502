// Stand-in for the skeletal-animation runtime's track entry: an animation whose track time advances with the clock.
package rs.lib.mp.spine

class SpineTrackEntry(private val animationName: String, val loop: Boolean, val duration: Float) {
    private var trackTime = 0f
    var mixDuration = 0f
        private set

    fun getAnimationName(): String = animationName

    fun getTrackTime(): Float = trackTime

    fun setTrackTime(time: Float) {
        trackTime = time
    }

    fun setMixDuration(duration: Float) {
        mixDuration = duration
    }

    /** True once the animation has run its time, for a looping one after its first pass. */
    fun isComplete(): Boolean = trackTime >= duration
}
