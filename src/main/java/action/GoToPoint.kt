package action

import app.grandpa.GrandpaScript

import core.Direction

import geom.Point

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.sign

/**
 * Walks the script's actor to landscape point [pointId] (plus [offset]: x, z). When the script's
 * route holds the point, the walk goes through the route's points from the one nearest the actor.
 * The animation comes from the script's pickAnimationName (walk angle in degrees off the
 * horizontal, the landscape's 45° view), its mix from getTransitionDuration and the speed from the
 * body. On arrival the actor idles and the action completes. [flag]'s meaning is not known; it is
 * not used.
 */
open class GoToPoint(private val pointId: Int, private val offset: Point?, flag: Boolean) : Action() {
    constructor(pointId: Int) : this(pointId, null, false)

    private var fast = false
    private val path = ArrayDeque<Point>()

    override val name: String
        get() = "goToPoint $pointId"

    /** Runs instead of walking. */
    fun setFast(fast: Boolean) {
        this.fast = fast
    }

    protected fun walker(): GrandpaScript = script() as GrandpaScript

    override fun startTakeWater() {
        val s = walker()
        s.body().setActionName(if (fast) "run" else s.body().gait())
        val ids = s.route()?.points().orEmpty()
        val to = ids.indexOf(pointId)
        if (to >= 0) {
            val here = s.actor().getWorldPositionXZ()
            val from = ids.indices.minBy { distance(s.landscape().point(ids[it]), here) }
            for (i in if (from <= to) from until to else from downTo to + 1) {
                path.addLast(s.landscape().point(ids[i]))
            }
        }
        val target = s.landscape().point(pointId)
        if (offset != null) {
            target.values()[0] += offset.values()[0]
            target.values()[1] += offset.values()[1]
        }
        path.addLast(target)
    }

    override fun updateTakeWater(dt: Float) {
        val s = walker()
        val actor = s.actor()
        val target = path.first().values()
        val dx = target[0] - actor.getWorldX()
        val dz = target[1] - actor.getWorldZ()
        val distance = hypot(dx, dz)
        if (dx != 0f) s.setDirection(Direction.fromSign(sign(dx).toInt()))
        val angle = Math.toDegrees(atan2(abs(dz), abs(dx)).toDouble()).toFloat()
        val animation = s.pickAnimationName(angle, s.landscape().perspective45())
        s.playAnimation(animation, true)
        val speed = s.body().speedFor(animation)
        val velocity = s.motion().velocity().values()
        if (speed * dt >= distance) {
            actor.setWorldX(target[0])
            actor.setWorldZ(target[1])
            path.removeFirst()
        } else {
            velocity[0] = dx / distance * speed
            velocity[2] = dz / distance * speed
            actor.setWorldX(actor.getWorldX() + velocity[0] * dt)
            actor.setWorldZ(actor.getWorldZ() + velocity[2] * dt)
        }
        if (path.isEmpty()) {
            velocity.fill(0f)
            arrived()
        }
    }

    /** Idles and completes; an action that goes on from the point overrides it. */
    protected open fun arrived() {
        walker().body().setActionName("idle")
        walker().playAnimation("idle", true)
        complete()
    }

    private fun distance(a: Point, b: Point): Float = hypot(a.values()[0] - b.values()[0], a.values()[1] - b.values()[1])
}
