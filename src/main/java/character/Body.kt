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
    private var runSpeed = Float.NaN

    fun walkSpeed(): Float = walkSpeed

    fun setWalkSpeed(speed: Float) {
        walkSpeed = speed
    }

    fun speedFactor(): Float = 1f

    fun getWalkSpeed(): Float = walkSpeed

    fun getSpeedScale(): Float = speedFactor()

    /** The speed set by setRunSpeed, else twice the walk speed. */
    fun getRunSpeed(): Float = if (runSpeed.isNaN()) walkSpeed * speedFactor() * 2f else runSpeed

    fun setRunSpeed(speed: Float) {
        runSpeed = speed
    }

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

    fun setSpeedProvider(provider: (name: String, Float) -> Float) = setAnimationSpeedProvider(provider)

    /** The provider's speed for [animation], else the walk speed, or the run speed while running. */
    fun speedFor(animation: String): Float {
        val speed = speedProvider?.invoke(animation, 0f) ?: Float.NaN
        if (!speed.isNaN()) return speed
        return if (actionName == "run") getRunSpeed() else walkSpeed * speedFactor()
    }

    /** Back to the defaults: walk and run speed, "walk" gait, no speed provider. */
    fun reset() {
        walkSpeed = 40f
        runSpeed = Float.NaN
        gait = "walk"
        speedProvider = null
    }

    /** The current entry of each track of the skeleton. */
    fun trackEntries(): List<SpineTrackEntry?> = skeleton.getState().tracks()

    fun getTrackEntries(): List<SpineTrackEntry?> = trackEntries()

    /** The animation of each track, "" for an empty one. */
    fun getTrackNames(): List<String> = trackEntries().map { it?.getAnimationName() ?: "" }
}
