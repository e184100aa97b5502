package character

import geom.Point

import skeleton.SpineActor

import kotlin.math.min

/**
 * Grandpa's velocity (x, y, z per second), set while he walks. In a scene the velocity carries his
 * actor each tick; in INERTIA mode it goes on doing so until it is changed.
 */
class Motion {
    private val velocity = Point(0f)
    private var mode = spine.SpineActor.MoveMode.DIRECT

    fun velocity(): Point = velocity

    fun getVelocity(): Point = velocity

    fun setMode(mode: spine.SpineActor.MoveMode) {
        this.mode = mode
    }

    /** Moves the velocity toward [target] at [rate] per second, for [dt] seconds. */
    fun approachVelocity(target: Point, rate: Float, dt: Float) {
        val k = min(1f, rate * dt)
        for (i in 0..2) velocity.values()[i] += (target.values()[i] - velocity.values()[i]) * k
    }

    /** Moves [actor] by the velocity for [dt] seconds; outside INERTIA mode the velocity is then used up. */
    fun carry(actor: SpineActor, dt: Float) {
        actor.setWorldX(actor.getWorldX() + velocity.values()[0] * dt)
        actor.setWorldZ(actor.getWorldZ() + velocity.values()[2] * dt)
        if (mode != spine.SpineActor.MoveMode.INERTIA) velocity.values().fill(0f)
    }
}
