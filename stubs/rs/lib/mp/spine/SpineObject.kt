// Stand-in for the skeletal-animation runtime's skeleton: tracks of queued entries advanced by the host's clock, slot settings.
package rs.lib.mp.spine

import color.ColorTransform

import display.DisplayObject

import spine.TrackOptions

/** Each track holds its current entry first, then the queued ones. */
class AnimationState {
    private val tracks = List(4) { ArrayDeque<SpineTrackEntry>() }

    fun getCurrent(track: Int): SpineTrackEntry? = tracks[track].firstOrNull()

    fun tracks(): List<SpineTrackEntry?> = tracks.map { it.firstOrNull() }

    /** The mix time from one animation to the next, when the skeleton's owner gives one. */
    var mixes: ((from: String, to: String) -> Float)? = null

    fun setAnimation(track: Int, name: String, loop: Boolean): SpineTrackEntry {
        val from = getCurrent(track)
        tracks[track].clear()
        return add(track, name, loop, 0f, from)
    }

    /** Queues [name] after the track's entries; it starts [delay] seconds after it takes over. */
    fun addAnimation(track: Int, name: String, loop: Boolean, delay: Float = 0f): SpineTrackEntry =
        add(track, name, loop, delay, tracks[track].lastOrNull())

    fun clearTrack(track: Int) {
        tracks[track].clear()
    }

    private fun add(track: Int, name: String, loop: Boolean, delay: Float, from: SpineTrackEntry?): SpineTrackEntry =
        SpineTrackEntry(name, loop, DURATIONS[name] ?: 1f).also {
            it.delay = delay
            it.setMixDuration(mixes?.invoke(from?.getAnimationName() ?: "", name) ?: 0f)
            tracks[track].addLast(it)
        }

    /** The queued entry takes over in the advance in which the current one completes. */
    fun advance(dt: Float) {
        for (track in tracks) {
            val current = track.firstOrNull() ?: continue
            val waited = minOf(current.delay, dt)
            current.delay -= waited
            current.setTrackTime(current.getTrackTime() + dt - waited)
            if (current.isComplete() && track.size > 1) track.removeFirst()
        }
    }

    private companion object {
        /** Seconds; other animations last 1 s. */
        val DURATIONS = mapOf("well/take_water" to 3f, "well/home_out" to 1.5f, "well/home_in_45" to 1.5f,
            "swimming/jump_after_run" to 2f, "swimming/jump_water" to 3f, "home_out/home_out_run" to 2f)
    }
}

/** The skeleton of [actor]; its visibility is the actor's. */
class SpineObject(private val actor: DisplayObject) {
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

    /** Queues [name] after the track's entries; [flag]'s meaning is not known. */
    fun addAnimation(track: Int, name: String, loop: Boolean, flag: Boolean): SpineTrackEntry? = state.addAnimation(track, name, loop)

    /** Replaces the track's entries with the one [options] describe. */
    fun setAnimationOptions(track: Int, options: TrackOptions): SpineTrackEntry? =
        state.setAnimation(track, options.name, options.loop).also { it.delay = options.delay }

    fun setVisible(visible: Boolean) {
        actor.setVisible(visible)
    }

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
