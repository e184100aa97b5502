// Stand-in for the skeletal-animation runtime's skeleton: tracks of queued entries advanced by the host's clock, slot settings.
package rs.lib.mp.spine

import color.ColorTransform

/** Each track holds its current entry first, then the queued ones. */
class AnimationState {
    private val tracks = List(4) { ArrayDeque<SpineTrackEntry>() }

    fun getCurrent(track: Int): SpineTrackEntry? = tracks[track].firstOrNull()

    fun tracks(): List<SpineTrackEntry?> = tracks.map { it.firstOrNull() }

    fun setAnimation(track: Int, name: String, loop: Boolean): SpineTrackEntry {
        tracks[track].clear()
        return addAnimation(track, name, loop)
    }

    fun addAnimation(track: Int, name: String, loop: Boolean): SpineTrackEntry =
        SpineTrackEntry(name, loop, DURATIONS[name] ?: 1f).also { tracks[track].addLast(it) }

    /** The queued entry takes over in the advance in which the current one completes. */
    fun advance(dt: Float) {
        for (track in tracks) {
            val current = track.firstOrNull() ?: continue
            current.setTrackTime(current.getTrackTime() + dt)
            if (current.isComplete() && track.size > 1) track.removeFirst()
        }
    }

    private companion object {
        /** Seconds; other animations last 1 s. */
        val DURATIONS = mapOf("well/take_water" to 3f, "well/home_out" to 1.5f, "well/home_in_45" to 1.5f)
    }
}

class SpineObject {
    private val state = AnimationState()
    var isPlaying = true
        private set
    var useCulling = true
        private set
    val slotColorTransforms = HashMap<String, ColorTransform>()

    fun getState(): AnimationState = state

    /** [append] false replaces the track's entries, true queues after them. */
    fun setAnimation(track: Int, name: String, loop: Boolean, append: Boolean = false): SpineTrackEntry? =
        if (append) state.addAnimation(track, name, loop) else state.setAnimation(track, name, loop)

    fun setPlaying(playing: Boolean) {
        isPlaying = playing
    }

    fun setUseCulling(use: Boolean) {
        useCulling = use
    }

    fun setSlotColorTransform(slot: String, transform: ColorTransform) {
        slotColorTransforms[slot] = transform
    }

    /** Called by the host's clock with the elapsed seconds. */
    fun advance(dt: Float) {
        if (isPlaying) state.advance(dt)
    }
}
