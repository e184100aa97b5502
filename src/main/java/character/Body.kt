package character

import rs.lib.mp.spine.SpineObject
import rs.lib.mp.spine.SpineTrackEntry

/**
 * Grandpa's locomotion state over his skeleton: walk speed, gait, the current action name and
 * the speed provider, which maps an animation name to a speed (NaN: the default speed).
 */
class Body(private val skeleton: SpineObject) {
    private var walkSpeed = 40f
    private var gait = "walk"
    private var actionName = "idle"
    private var speedProvider: ((String, Float) -> Float)? = null

    fun walkSpeed(): Float = walkSpeed

    fun setWalkSpeed(speed: Float) {
        walkSpeed = speed
    }

    fun speedFactor(): Float = 1f

    fun gait(): String = gait

    fun setGait(gait: String) {
        this.gait = gait
    }

    /** "walk" or "run" while moving, "idle" after. */
    fun actionName(): String = actionName

    fun setActionName(name: String) {
        actionName = name
    }

    fun setAnimationSpeedProvider(provider: (name: String, Float) -> Float) {
        speedProvider = provider
    }

    /** The provider's speed for [animation], else the walk speed, doubled while running. */
    fun speedFor(animation: String): Float {
        val speed = speedProvider?.invoke(animation, 0f) ?: Float.NaN
        if (!speed.isNaN()) return speed
        return walkSpeed * speedFactor() * if (actionName == "run") 2f else 1f
    }

    /** The current entry of each track of the skeleton. */
    fun trackEntries(): List<SpineTrackEntry?> = skeleton.getState().tracks()
}
