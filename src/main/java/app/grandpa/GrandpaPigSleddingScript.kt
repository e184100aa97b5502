/*
 * Runs a winter-only scene where grandpa walks a fixed route with the pig on a sled, entering at
 * one screen edge and walking to the opposite end point. onInit loads the pig and, once loaded,
 * adds it to the landscape and queues idle plays, a wave and a looping idle. onStart places
 * grandpa and attaches the sled skeleton to grandpa's spine, pickAnimationName forces the sled
 * walk for every angle, and onExit unloads the pig and removes the skeleton from the "pig" slot.
 */
package app.grandpa

import action.Finish
import action.GoToPoint

import color.ColorTransforms

import geom.Point

import skeleton.SpineActor

import kotlin.random.Random

class GrandpaPigSleddingScript : GrandpaScript("grandpa_pig_sledding") {
    private val walkAnimations = arrayOf("sled/walk")
    /**
     * These match the first and last ids of the route built in onStart.
     */
    private val endPoints = arrayOf(24, 22)

    /**
     * Both the base check and the season must pass, so outside winter the wander table never picks
     * this script.
     */
    override fun isAvailable(): Boolean = super.isAvailable() && season() == "winter"

    override fun onStep() {
        addAction(Finish())
    }

    override fun pickAnimationName(angle: Float, perspective45: Boolean): String = walkAnimations[0]

    override fun onInit() {
        super.onInit()
        pig().load { startSledAnimations(it) }
    }

    override fun onExit() {
        pig().unload()
        grandpaSpine().removeSkeletonFromSlot("pig")
    }

    override fun onStart() {
        val routePoints = listOf(24, 5, 0, 23, 1, 21, 22)
        setRoute(landscape().routes().pick(routePoints))
        // Gives the sled walk the body's walk speed and every other animation NaN.
        body().setAnimationSpeedProvider { name, _ -> walkSpeedFor(name) }
        placeAtRouteStart()

        // 0 starts at screen x 0, shifts -35, faces 2 and heads for point 22; 1 starts at the
        // viewport width, shifts +35, faces 1 and heads for point 24.
        val startType = randomSource().nextInt(2)
        when (startType) {
            0 -> {
                val p = Point(0f, 0f)
                var i = 0
                while (i < 5) {
                    val globalPointLoc = projector().toGlobal(Point(actor().getWorldX(), actor().getWorldZ()))
                    actor().setWorldZ(globalPointLoc.values()[1])
                    actor().setScreenX(container().globalToLocal(p).values()[0])
                    i++
                }
                val actor = actor()
                actor.setWorldX(actor.getWorldX() - 35f)
                setDirection(2)
                addAction(GoToPoint(endPoints.last(), Point(100, 0), true))
            }
            1 -> {
                val p = Point(stage().viewport().rect.width(), 0f)
                var i = 0
                while (i < 5) {
                    val globalPointLoc = projector().toGlobal(Point(actor().getWorldX(), actor().getWorldZ()))
                    actor().setWorldZ(globalPointLoc.values()[1])
                    actor().setScreenX(container().globalToLocal(p).values()[0])
                    i++
                }
                val actor = actor()
                actor.setWorldX(actor.getWorldX() + 35f)
                setDirection(1)
                addAction(GoToPoint(endPoints.first(), Point(-100, 0), true))
            }
            else -> throw Exception("Unknown start type: $startType")
        }

        // +1 or -1 with even odds, passed on to the sled attachment.
        val sign = if (Random.nextFloat() < 0.5f) 1 else -1
        grandpaSpine().attachSkeleton("sled", "sled", 1f, sign.toFloat(), 0f, 0f, 0f, -5f, 0f, 0f, false, "pig")
        skeleton().setSlotColorTransform("wite", ColorTransforms.create(1f))
        skeleton().setUseCulling(false)
    }

    private fun walkSpeedFor(name: String): Float = if (name == walkAnimations[0]) {
        body().walkSpeed()
    } else {
        Float.NaN
    }

    private fun startSledAnimations(loaded: SpineActor) {
        // If the landscape was disposed before the pig finished loading, the pig is not added and
        // no animation starts.
        if (landscape().disposed) return
        landscape().content().addChild(pig())
        val spineObject = pig().spineObject()
        spineObject.setPlaying(true)
        // The first idle passes false as the last argument and the next two pass true, like the
        // wave and final idle; only that final idle has its loop flag set.
        for (i in 0 until 3) {
            spineObject.setAnimation(0, "sled/idle", false, i > 0)
        }
        spineObject.setAnimation(0, "sled/wave", false, true)
        spineObject.setAnimation(0, "sled/idle", true, true)
    }
}
