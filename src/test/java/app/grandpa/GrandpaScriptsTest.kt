/*
 * Drives grandpa's scripts in a summer or winter Landscape with 100 ms ticks and checks what they
 * leave behind: the pig pursuit and sledding runs, the well trip from outdoors and from indoors,
 * and the well script's animation and transition choices. The run helper attaches a script to
 * grandpa's spine actor, hands it to grandpa and ticks until it finishes, calling a callback after
 * each tick to sample state. Track entries are collected by identity, so animation order can be
 * compared as a list.
 */
package app.grandpa

import landscape.Landscape

import rs.lib.mp.spine.SpineTrackEntry

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

import util.NonRepeatingRandom

class GrandpaScriptsTest {
    /** Runs [script] as the example does, calling [each] after every 100 ms tick. */
    private fun run(landscape: Landscape, script: GrandpaScript, each: () -> Unit = {}) {
        script.setActor(landscape.grandpa().spine())
        landscape.grandpa().runScript(script)
        var ticks = 0
        // ticks++ < 3000 caps the loop at 3000 ticks, 300 seconds of landscape time; a script
        // still running then fails the assertion below instead of hanging the test.
        while (!script.isFinished() && ticks++ < 3000) {
            landscape.tick(100)
            each()
        }
        assertTrue(script.isFinished())
    }

    @Test
    fun pigPursuitRunsAcrossWithTheGruntingPigThenDisappears() {
        val landscape = Landscape("summer")
        val grandpa = landscape.grandpa().spine()
        val pig = landscape.pig()
        // NaN marks that grandpa's starting x has not been sampled yet; the first callback stores
        // it.
        var start = Float.NaN
        run(landscape, GrandpaPigPursuitScript()) {
            if (start.isNaN()) start = grandpa.getWorldX()
            // The pig follows in onTick, before grandpa's run moves him by up to 2 units.
            assertEquals(pig.isLoaded(), pig.parent === landscape.content())
            // Example: with direction 2 and grandpa at x 500 the pig must be between 697.99 and
            // 702.01; with any other direction it must be near 300 instead.
            if (pig.isLoaded()) assertEquals(if (grandpa.getDirection() == 2) 200f else -200f, pig.getWorldX() - grandpa.getWorldX(), 2.01f)
        }
        // Each named point's first value is an x end position; the run must stop exactly on one of
        // the four.
        val ends = listOf(40, 43, 50, 52).map { landscape.point(it).values()[0] }
        assertTrue(grandpa.getWorldX() in ends)
        // The start must lie outside the span from -200 to 1000, on either side.
        assertTrue(start < -200f || start > 1000f)
        assertFalse(grandpa.isVisible)
        assertFalse(pig.isLoaded())
        val sounds = landscape.soundPlayer().played
        // More than five grunts, each pig1 to pig5 ogg, and the next line requires every sound to
        // differ from the one before it.
        assertTrue(sounds.size > 5 && sounds.all { it.matches(Regex("pig[1-5]\\.ogg")) })
        sounds.zipWithNext().forEach { (a, b) -> assertNotEquals(a, b) }
    }

    @Test
    fun pigSleddingWalksTheSledAcrossInWinterOnly() {
        assertFalse(GrandpaPigSleddingScript().apply { setActor(Landscape("summer").grandpa().spine()) }.isAvailable())

        val landscape = Landscape("winter")
        val grandpa = landscape.grandpa().spine()
        val pigTrack = landscape.pig().spineObject().getState()
        val pigEntries = ArrayList<SpineTrackEntry>()
        val walks = HashSet<String>()
        run(landscape, GrandpaPigSleddingScript()) {
            val entry = pigTrack.getCurrent(0)
            // Entries are compared by identity, so an animation restarted as a new entry counts
            // again; that is how sled/idle appears three times in a row below.
            if (entry != null && pigEntries.lastOrNull() !== entry) pigEntries.add(entry)
            if (landscape.pig().isLoaded()) assertEquals("sled", grandpa.attachments["pig"])
            grandpa.spineObject().getState().getCurrent(0)?.let { walks.add(it.getAnimationName()) }
        }
        assertEquals(setOf("sled/walk", "idle"), walks)
        assertEquals(listOf("sled/idle", "sled/idle", "sled/idle", "sled/wave", "sled/idle"), pigEntries.map { it.getAnimationName() })
        assertTrue(pigEntries.last().loop)
        assertTrue(grandpa.getWorldX() == -40f || grandpa.getWorldX() == 800f)
        assertTrue(grandpa.attachments.isEmpty())
        assertFalse(landscape.pig().isLoaded())
    }

    @Test
    fun wellDrawsWaterCarriesItAndGoesHomeFromOutdoorsOrIndoors() {
        val landscape = Landscape("summer")
        val grandpa = landscape.grandpa()
        val well = landscape.content().getChildByName("well_spn") as skeleton.SpineActor
        // Both passes share one landscape: the first ends with grandpa indoors, which is the state
        // the second pass starts from, so the outdoors check at the top of each pass holds.
        for (outdoors in listOf(true, false)) {
            assertEquals(outdoors, grandpa.isOutdoors())
            val doors = ArrayList<String>()
            var synced = 0
            run(landscape, GrandpaWellScript()) {
                val home = landscape.getHome().animation
                if (home != null && doors.lastOrNull() != home) doors.add(home)
                val own = grandpa.spine().spineObject().getState().getCurrent(0)!!
                // Once take_water has advanced, the well's own track must be at exactly the same
                // track time; more than 20 such ticks are required.
                if (own.getAnimationName() == "well/take_water" && own.getTrackTime() > 0f) {
                    assertEquals(own.getTrackTime(), well.spineObject().getState().getCurrent(0)!!.getTrackTime())
                    synced++
                }
            }
            assertTrue(synced > 20)
            // From indoors grandpa first opens the door outward; from outdoors only
            // open_home_in_well plays.
            assertEquals(listOfNotNull("open_home_out".takeIf { !outdoors }, "open_home_in_well"), doors)
            assertEquals("well/home_in_45", grandpa.spine().spineObject().getState().getCurrent(0)!!.getAnimationName())
            assertEquals(landscape.point(3).values()[0], grandpa.spine().getWorldX())
            assertFalse(grandpa.isOutdoors() || grandpa.spine().isVisible)
        }
        val script = GrandpaWellScript().apply { setActor(grandpa.spine()) }
        assertTrue(runCatching { script.createHomeOutScript(2) }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun wellPicksItsWalkAnimationsAndTransitionTimes() {
        val landscape = Landscape("summer")
        val script = GrandpaWellScript().apply { setActor(landscape.grandpa().spine()) }
        landscape.grandpa().body().setActionName("walk")
        // Direction 1 gives the empty-bucket walk at 10 and 19 but the diagonal animations at 20
        // and 30; direction 2 switches to the full bucket, and a run action is returned as run
        // itself.
        script.setDirection(1)
        assertEquals("well/walk_empty_bucket", script.pickAnimationName(10f, true))
        assertEquals("well/diagonal_walk_45", script.pickAnimationName(20f, true))
        assertEquals("well/walk_empty_bucket", script.pickAnimationName(19f, false))
        assertEquals("well/diagonal_walk_from_45", script.pickAnimationName(30f, false))
        script.setDirection(2)
        assertEquals("well/walk_full_bucket", script.pickAnimationName(10f, true))
        landscape.grandpa().body().setActionName("run")
        assertEquals("run", script.pickAnimationName(10f, true))

        assertEquals(0f, script.getTransitionDuration("idle", "well/home_out"), 0f)
        assertEquals(0.25f, script.getTransitionDuration("idle", "well/home_in_45"), 0f)
    }

    @Test
    fun nonRepeatingRandomAvoidsItsLastResults() {
        // Remembering the last 2 results, nextInt(5) must stay in 0..4, reach all five values over
        // 300 draws, and never return either of the two values just before it.
        val random = NonRepeatingRandom(2)
        val values = List(300) { random.nextInt(5) }
        assertTrue(values.all { it in 0..4 })
        assertEquals(5, values.toSet().size)
        values.windowed(3).forEach { assertTrue(it[2] != it[0] && it[2] != it[1]) }
        val small = NonRepeatingRandom(2)
        assertTrue(List(10) { small.nextInt(2) }.all { it in 0..1 })
    }
}
