package state

import core.Direction

import math.Vector

import kotlin.math.hypot
import kotlin.math.sign

/** Sets the gait ("run", "walk") of the moves that follow. */
class AnimState(private val gait: String) : State() {
    override fun start() {
        scene().getBody().setGait(gait)
        onFinish()
    }
}

/**
 * Moves the actor to landmark [landmarkId] plus [offset] (x, z): the scene's current animation
 * plays on track 0, at the body's speed for it, and the velocity carries the actor. On arrival the
 * velocity is zero and the animation goes on playing.
 */
class MoveState(private val landmarkId: Int, private val offset: Vector?) : State() {
    /** MOVE: goes there at the body's speed. */
    enum class Mode { MOVE }

    constructor(landmarkId: Int, mode: Mode) : this(landmarkId, null)

    private lateinit var target: FloatArray
    private var time = 0f

    override fun start() {
        target = scene().getLandmarks().getLandmark(landmarkId).getPosition().getCoords().copyOf()
        offset?.let {
            target[0] += it.getCoords()[0]
            target[1] += it.getCoords()[1]
        }
        scene().getBody().setActionName(scene().getBody().gait())
    }

    override fun update(f: Float) {
        val scene = scene()
        val actor = scene.getActor()
        time += f
        val name = scene.getCurrentAnimationName(time, false) ?: scene.getBody().gait()
        if (scene.getSpineAnim().getState().getCurrent(0)?.getAnimationName() != name) scene.getSpineAnim().setAnimation(0, name, true)
        val dx = target[0] - actor.getWorldX()
        val dz = target[1] - actor.getWorldZ()
        val distance = hypot(dx, dz)
        val speed = scene.getBody().speedFor(name)
        val velocity = scene.getMotion().getVelocity().getValues()
        if (dx != 0f) actor.setDirection(Direction.fromSign(sign(dx).toInt()))
        if (speed * f >= distance) {
            actor.setWorldX(target[0])
            actor.setWorldZ(target[1])
            velocity.fill(0f)
            onFinish()
        } else {
            velocity[0] = dx / distance * speed
            velocity[2] = dz / distance * speed
        }
    }
}

/** Stops the actor: zero velocity, idle. */
class StopState : State() {
    override fun start() {
        scene().getMotion().getVelocity().getValues().fill(0f)
        scene().getBody().setActionName("idle")
        scene().getSpineAnim().setAnimation(0, "idle", true)
        onFinish()
    }
}

/** Ends the scene. */
class FinishState : State() {
    override fun start() {
        onFinish()
        scene().finish()
    }
}
