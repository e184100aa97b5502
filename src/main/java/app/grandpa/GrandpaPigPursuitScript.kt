/*
 * Runs a chase in which grandpa runs along a randomly chosen front or back route while the pig
 * stays 200 units from him along x, with pig sounds at random intervals. onInit loads the pig and
 * starts its looping run, onStart puts grandpa at one screen edge and sends him to the far route
 * end, onTick ties the pig's facing and position to grandpa every tick, and onExit unloads the
 * pig.
 */
package app.grandpa

import action.Disappear
import action.GoToPoint
import action.SetGait

import core.Direction

import geom.Point

import skeleton.SpineActor

import util.NonRepeatingRandom

import kotlin.random.Random

class GrandpaPigPursuitScript : GrandpaScript("grandpa_pig_pursuit") {
    /**
     * Lazy, so the coin flip and landscape lookup happen on first use in onStart and then stay
     * fixed for this script.
     */
    private val routePoints: List<Int> by lazy {
        if (randomSource().nextBoolean()) landscape().frontPoints() else landscape().backPoints()
    }
    private val random = NonRepeatingRandom(2)
    private var nextPigSoundTime = 0f

    override fun onStep() {
        addAction(Disappear())
    }

    override fun onInit() {
        pig().load { playRunAnimation(it) }
    }

    override fun onExit() {
        pig().unload()
    }

    override fun onStart() {
        setRoute(landscape().routes().pick(routePoints))
        offset().values()[1] = -30f
        placeAtRouteStart()
        addAction(SetGait("run"))
        grandpa().setWalkSpeed(10f)

        // nextInt(2) gives 0 or 1, so direction is -1 or 1 (0 -> -1, 1 -> 1).
        val direction = randomSource().nextInt(2) * 2 - 1
        // Direction 1 starts at screen x 0 and direction -1 at the viewport's width.
        val p = Point(if (direction > 0) 0f else stage().viewport().rect.width(), 0f)
        var i = 0
        while (i < 5) {
            val globalPos = projector().toGlobal(actor().getWorldPositionXZ())
            actor().setWorldZ(globalPos.values()[1] + offset().values()[1])
            actor().setScreenX(container().globalToLocal(p).values()[0])
            i++
        }

        val actor = actor()
        // Shifts 240 against the running direction, e.g. direction 1 subtracts 240.
        actor.setWorldX(actor.getWorldX() - direction * 240f)
        setDirection(Direction.fromSign(direction))
        addAction(GoToPoint(if (direction > 0) routePoints.last() else routePoints.first()))
    }

    override fun onTick(dt: Long) {
        if (currentTime() > nextPigSoundTime) {
            val soundIndex = random.nextInt(5) + 1
            soundPlayer().play("pig$soundIndex.ogg")
            // nextInt(1, 4) excludes 4, so the next sound comes 1, 2 or 3 units later; starting at
            // 0 lets the first tick play at once.
            nextPigSoundTime = currentTime() + Random.nextInt(1, 4)
        }
        pig().setVisible(true)
        pig().setDirection(actor().getDirection())
        pig().setWorldPosition(actor().getWorldPosition())
        // Direction 2 puts the pig at +200 in x and any other direction at -200.
        if (direction() == 2) {
            pig().setWorldX(pig().getWorldX() + 200f)
        } else {
            pig().setWorldX(pig().getWorldX() - 200f)
        }
    }

    private fun playRunAnimation(loaded: SpineActor) {
        pig().spineObject().setAnimation(0, "run", true)
    }
}
