/*
 * Checks the wander script, which keeps choosing and running one script at a time for grandpa, by
 * reading the debug log: logOf captures standard output while a block runs, and picks extracts the
 * ids after randomised id=. Route walk starts are read the same way from script start lines, and a
 * WeightedRandom case checks pick frequencies.
 */
package app.grandpa

import core.AppFlags

import landscape.Landscape

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

import spot.Spot

import util.WeightedRandom

import java.io.ByteArrayOutputStream
import java.io.PrintStream

class GrandpaWanderScriptTest {
    /** The log lines written while [block] runs. */
    private fun logOf(block: () -> Unit): List<String> {
        val out = System.out
        val bytes = ByteArrayOutputStream()
        System.setOut(PrintStream(bytes, true))
        // The original stream is restored in finally, so a failing block does not leave later
        // output captured.
        try {
            block()
        } finally {
            System.setOut(out)
        }
        return bytes.toString().lines()
    }

    private fun List<String>.picks() = mapNotNull { Regex("randomised id=(\\S+)").find(it)?.groupValues?.get(1) }

    @Test
    fun decidesAgainAndAgainRunningOneScriptAtATime() {
        // The finally block resets the debug flag and the pause option, which live in the shared
        // AppFlags object and would otherwise carry into other tests.
        AppFlags.isDebug = true
        try {
            val landscape = Landscape("summer")
            val grandpa = landscape.grandpa()
            // With a visitor already there, only a spot move can end a step with nothing to run.
            landscape.spawnVisitor()
            AppFlags.options.pauseScripts().setValue(true)
            grandpa.activities().setBusy(true)
            // Paused scripts, and then a busy grandpa with scripts unpaused, must both keep the
            // wander from picking anything.
            val held = logOf {
                grandpa.runScript(GrandpaWanderScript())
                repeat(50) { landscape.tick(100) }
                AppFlags.options.pauseScripts().setValue(false)
                grandpa.runScript(GrandpaWanderScript())
                repeat(50) { landscape.tick(100) }
            }
            assertEquals(listOf<String>(), held.picks())

            grandpa.activities().setBusy(false)
            val log = logOf { repeat(3000) { landscape.tick(100) } }
            val picks = log.picks()
            assertTrue(picks.size >= 5)
            assertFalse("grandpa_pig_sledding" in picks)
            val at = log.indices.filter { "randomised" in log[it] }
            // Between each pick and the next, the log must show the script just picked finishing,
            // so scripts never overlap.
            at.zipWithNext().forEachIndexed { i, (from, to) ->
                assertTrue(log.subList(from, to).any { it.startsWith("D: script ${picks[i]} finish") })
            }

            // Paused and indoors, a new wander must end within a single tick.
            AppFlags.options.pauseScripts().setValue(true)
            grandpa.setOutdoors(false)
            val wander = GrandpaWanderScript()
            grandpa.runScript(wander)
            landscape.tick(100)
            assertTrue(wander.isFinished())
        } finally {
            AppFlags.isDebug = false
            AppFlags.options.pauseScripts().setValue(false)
        }
    }

    @Test
    fun routeWalksStartOnlyFromTheSpotTypesThatAllowThem() {
        val expected = mapOf(
            Spot.Type.ROAD to setOf("tree", "road", "backyard"),
            Spot.Type.BENCH to setOf("backyard"),
            Spot.Type.TREE to setOf("tree", "backyard"),
            // The one backyard is where he stands, so out of reach.
            Spot.Type.BACKYARD to setOf("tree")
        )
        for ((type, walks) in expected) {
            val landscape = Landscape("summer")
            val table = landscape.spotTable()
            // Moves the location to a spot of that type when one exists; begin is then called
            // 10000 times, releasing grandpa's target after each so every call can choose again.
            table.find(type)?.let { table.location().setSpot(it) }
            val wander = GrandpaWanderScript()
            val log = logOf {
                landscape.grandpa().runScript(wander)
                repeat(10000) {
                    wander.begin()
                    landscape.grandpa().releaseTarget()
                }
            }
            val started = log.mapNotNull { Regex("script grandpa_walk_(\\w+) start").find(it)?.groupValues?.get(1) }
            // The set of walks started must match exactly, so a walk never drawn fails as much as
            // a forbidden one.
            assertEquals(type.name, walks, started.toSet())
        }
    }

    @Test
    fun weightedRandomPicksInProportionToWeightAndNullWhenNothingWeighs() {
        assertNull(WeightedRandom<String>().pick())
        assertNull(WeightedRandom(0f to "a").pick())
        val counts = HashMap<String, Int>()
        // With weights 1 and 3, b should come up about three times as often as a, within 0.15; the
        // zero-weight entry must never come up.
        val random = WeightedRandom(1f to "a", 0f to "never", 3f to "b")
        repeat(40000) { counts.merge(random.pick()!!, 1, Int::plus) }
        assertNull(counts["never"])
        assertEquals(3.0, counts.getValue("b").toDouble() / counts.getValue("a"), 0.15)
    }
}
