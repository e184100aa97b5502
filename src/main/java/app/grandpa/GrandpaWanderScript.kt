/*
 * Drives grandpa's idle life outdoors: it waits, then picks the next behaviour through a chain of
 * small random chances and runs it as a child script or step. onEnter schedules a delay unless
 * scripts are paused; the delay sets needsStart, so the next onStep decides instead of starting an
 * idle loop. decideAndRun may move grandpa to another spot and start a fresh wander there;
 * otherwise decideAction tries visitors, a queued script, the pig chase and tree, road or backyard
 * routes before a weighted pick from the script table. When grandpa is not outdoors the script
 * finishes.
 */
package app.grandpa

import character.ActivityDecision
import character.IdleBehavior

import core.AppFlags

import location.GrandpaLocation

import move.SpotTable

import route.BackyardRoute
import route.RoadRoute
import route.TreeRoute

import script.ActorScript
import script.RunScriptStep

import spot.Spot

import task.Task

import util.WeightedRandom

import kotlin.random.Random

import rs.core.log

class GrandpaWanderScript : GrandpaScript("grandpaWander") {
    /**
     * Built once on the first weighted pick; the same script instances are reused each time they
     * are chosen.
     */
    private val scripts: Array<Pair<Float, ActorScript>> by lazy { createScripts(this) }
    /**
     * Set by scheduleDelay and cleared by onStep, so each delay leads to exactly one decision.
     */
    private var needsStart: Boolean = false

    private val currentSpot: GrandpaLocation
        get() = landscape().grandpaLocation()

    private val spotTable: SpotTable
        get() = landscape().spotTable()

    init {
        setCancellable(false)
    }

    /**
     * Rejects every offered activity while wandering.
     */
    override fun acceptActivity(activityId: String): ActivityDecision = ActivityDecision.REJECT

    override fun onEnter() {
        clock().setStartTime(currentTime())
        // When the option is true no delay is scheduled here, so no decision follows from
        // entering.
        if (!(AppFlags.options.pauseScripts().value() as Boolean)) {
            scheduleStart()
        }
    }

    /**
     * Used by restartGrandpa to decide at once, skipping the usual 20-30 s wait.
     */
    fun begin() {
        decideAndRun()
    }

    private fun scheduleStart() {
        scheduleDelay()
    }

    /**
     * After a delay this step decides; otherwise, while grandpa stays outdoors, a looping
     * IdleBehavior fills the time.
     */
    override fun onStep() {
        if (needsStart) {
            needsStart = false
            decideAndRun()
            return
        }
        if (!grandpa().isOutdoors()) {
            finish(true)
            return
        }
        val script = IdleBehavior()
        script.setLooped(true)
        runStep(RunScriptStep(script))
    }

    private fun decideAndRun() {
        // Sometimes moves to another spot first; a fresh wander starts once the move is done
        if (Random.nextFloat() < 0.05f && !spotTable.isActive()) {
            // The isActive check keeps a second move from starting while one runs; restartGrandpa
            // runs once the move task ends.
            spotTable.moveTo(spotTable.nextSpot()) { restartGrandpa(it) }
            return
        }
        decideAction()
    }

    private fun decideAction() {
        // Busy or occupied grandpa just waits another delay rather than choosing.
        if (grandpa().activities().isBusy() || grandpa().isOccupied()) {
            scheduleDelay()
            return
        }
        grandpaSpine().resetPose()

        // Each chance is rolled only when the earlier ones fail, e.g. outside winter with no
        // visitor shown and nothing queued, the pig chase starts with 0.95 x 0.02 = 1.9% odds.
        if (Random.nextFloat() < 0.05f && !landscape().visitor().isVisible) {
            landscape().spawnVisitor()
            return
        }
        if (Random.nextFloat() < 0.1f && !landscape().visitor().isVisible && season() == "winter") {
            landscape().spawnWinterVisitor()
            return
        }

        if (Random.nextFloat() < 0.02f && grandpa().hasQueuedScript()) {
            runChildScript(grandpa().takeQueuedScript())
            return
        }
        // Skipped while the pig is loaded, as the sledding script also loads it.
        if (Random.nextFloat() < 0.02f && !pig().isLoaded()) {
            runChildScript(GrandpaPigPursuitScript())
            return
        }

        // Each try rolls 2% and can still return false on spot type or reachability, falling
        // through to the weighted pick.
        if (Random.nextFloat() < 0.02f && tryStartTreeScript()) return
        if (Random.nextFloat() < 0.02f && tryStartRoadScript()) return
        if (Random.nextFloat() < 0.02f && tryStartBackyardScript()) return

        val next = pickRandomScript()
        // With no pick, another delay follows.
        if (next == null) {
            scheduleDelay()
            return
        }

        log("Grandpa next script randomised id=${next.id()}")
        // The actor is set to grandpa's spine again right before prepare and run.
        next.setActor(grandpaSpine())
        next.prepare()
        runChildScript(next)
    }

    private fun restartGrandpa(task: Task) {
        // A cancelled move or disposed grandpa gets no new wander.
        if (task.isCancelled || grandpa().isDisposed()) return
        // A fresh instance is run and begun straight away, so it decides without waiting.
        val script = GrandpaWanderScript()
        grandpa().runScript(script)
        script.begin()
    }

    private fun pickRandomScript(): ActorScript? {
        // Unavailable scripts are dropped first, e.g. sledding outside winter; if all 29 pass,
        // weights total 26 + 2 + 0.2 = 28.2, so rest carries 2/28.2 of the weight.
        val available = scripts.filter { it.second.isAvailable() }
        return WeightedRandom(*available.toTypedArray()).pick()
    }

    private fun tryStartBackyardScript(): Boolean {
        val spot = currentSpot
        // Road and tree spots always qualify, a bench 80% of the time, a backyard 10%; other spot
        // types never.
        if (spot.spotType() == Spot.Type.ROAD ||
            spot.spotType() == Spot.Type.TREE ||
            (spot.spotType() == Spot.Type.BENCH && Random.nextFloat() < 0.8f) ||
            (spot.spotType() == Spot.Type.BACKYARD && Random.nextFloat() < 0.1f)) {
            val route = BackyardRoute(grandpa(), spot)
            route.build()
            grandpa().setCurrentRoute(route)
            // An unreachable target clears the route and returns false so decideAction moves on.
            if (!spot.canReach(route.target())) {
                grandpa().setCurrentRoute(null)
                return false
            }
            grandpa().setTarget(route.target())
            // When the walk ends, target and route are released.
            runStepThen(RunScriptStep(route.Walk())) { clearAfterBackyard(it) }
            return true
        }
        return false
    }

    private fun clearAfterBackyard(task: Task) {
        grandpa().releaseTarget()
        grandpa().setCurrentRoute(null)
    }

    private fun tryStartTreeScript(): Boolean {
        val spot = currentSpot
        // Road always qualifies, tree 80%, backyard 10%.
        if (spot.spotType() == Spot.Type.ROAD ||
            (spot.spotType() == Spot.Type.TREE && Random.nextFloat() < 0.8f) ||
            (spot.spotType() == Spot.Type.BACKYARD && Random.nextFloat() < 0.1f)) {
            val route = TreeRoute(grandpa(), spot)
            route.build()
            grandpa().setCurrentRoute(route)
            if (!spot.canReach(route.target())) {
                grandpa().setCurrentRoute(null)
                return false
            }
            grandpa().setTarget(route.target())
            // Only the tree route calls setUp, after the target is set.
            route.setUp()
            runStepThen(RunScriptStep(route.Walk())) { clearAfterTree(it) }
            return true
        }
        return false
    }

    private fun clearAfterTree(task: Task) {
        grandpa().releaseTarget()
        grandpa().setCurrentRoute(null)
    }

    private fun tryStartRoadScript(): Boolean {
        val spot = currentSpot
        // Only a road spot starts a road walk.
        if (spot.spotType() == Spot.Type.ROAD) {
            val route = RoadRoute(grandpa(), spot)
            route.build()
            grandpa().setCurrentRoute(route)
            if (!spot.canReach(route.target())) {
                grandpa().setCurrentRoute(null)
                return false
            }
            grandpa().setTarget(route.target())
            runStepThen(RunScriptStep(route.Walk())) { clearAfterRoad(it) }
            return true
        }
        return false
    }

    private fun clearAfterRoad(task: Task) {
        grandpa().releaseTarget()
        grandpa().setCurrentRoute(null)
    }

    override fun onStart() {
    }

    override fun onExit() {
    }

    // Waits 20-30 s (1 s in debug mode) before the next decision
    private fun scheduleDelay() {
        var delay = LongRange(20000L, 30000L)
        if (AppFlags.isDebug) {
            delay = LongRange(1000L, 1000L)
        }
        // Set before waiting, so the onStep after the wait decides.
        needsStart = true
        // Picks any millisecond in the inclusive range, e.g. 20000 to 30000.
        waitFor(delay.random(Random))
    }

    companion object {
        private fun createScripts(wanderScript: GrandpaWanderScript): Array<Pair<Float, ActorScript>> {
            // The tinker variant is rolled once here, since the lazy table is built once per
            // wander instance.
            val scripts = arrayOf<Pair<Float, ActorScript>>(
                1f to GrandpaRoutineScript(0),
                1f to GrandpaRoutineScript(1),
                1f to GrandpaRoutineScript(2),
                1f to GrandpaErrandScript(),
                1f to GrandpaChoreScript(0),
                1f to GrandpaChoreScript(3),
                1f to GrandpaChoreScript(1),
                1f to GrandpaChoreScript(2),
                1f to GrandpaPastimeScript(),
                1f to GrandpaHobbyScript(),
                1f to GrandpaWellScript(),
                1f to GrandpaLeisureScript(),
                1f to GrandpaOutingScript(),
                1f to GrandpaBreakScript(),
                1f to GrandpaStretchScript(),
                1f to GrandpaLookoutScript(),
                2f to GrandpaRestScript(),
                1f to GrandpaTinkerScript(Random.nextInt(2)),
                1f to GrandpaTidyScript(),
                0.1f to GrandpaRepairScript(0),
                0.1f to GrandpaRepairScript(3),
                1f to GrandpaStrollScript(),
                1f to GrandpaHabitScript(),
                1f to GrandpaMusingScript(),
                1f to GrandpaPotteringScript(),
                1f to GrandpaPigSleddingScript(),
                1f to GrandpaVisitScript(),
                1f to GrandpaTaskScript(),
                1f to GrandpaWatchScript()
            )
            // 0..28 covers all 29 entries.
            for (i in 0..28) {
                scripts[i].second.setActor(wanderScript.actor())
            }
            return scripts
        }
    }
}
