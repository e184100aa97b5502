/*
 * Runs GrandpaSwimmingScene in a fresh summer landscape for character states 0 and 1, recording
 * each new animation track entry and grandpa's largest x after every 100 ms tick, then checks the
 * animation sequence, the single splash sound and where he ends. In winter the scene must refuse
 * to start, and transition times are checked one animation pair at a time.
 */
package app.grandpa

import landscape.Landscape

import rs.lib.mp.spine.SpineTrackEntry

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class GrandpaSwimmingSceneTest {
    @Test
    fun swimsRoundsInAWarmClimateThenComesAshoreAndWalksToLandmark2() {
        for (state in listOf(0, 1)) {
            val landscape = Landscape("summer")
            val actor = landscape.grandpa().spine()
            val scene = GrandpaSwimmingScene().apply { setCharacterState(state) }
            assertTrue(landscape.grandpa().runScene(scene))
            val entries = ArrayList<SpineTrackEntry>()
            var maxX = 0f
            var ticks = 0
            // At most 10000 ticks, 1000 seconds of landscape time, before the finished check
            // fails.
            while (!scene.isFinished() && ticks++ < 10000) {
                landscape.tick(100)
                val entry = actor.spineObject().getState().getCurrent(0)
                if (entry != null && entries.lastOrNull() !== entry) entries.add(entry)
                maxX = maxOf(maxX, actor.getWorldX())
            }
            assertTrue(scene.isFinished())
            val names = entries.map { it.getAnimationName() }
            // Running out of the house decides both the gait at the end and which jump must
            // appear: jump_after_run after a run, jump_water otherwise.
            val ranOut = "home_out/home_out_run" in names
            val gait = if (ranOut) "run" else "walk"
            if (state == 1) assertEquals("swimming/jump_water", names.first())
            assertEquals(1, names.count { it.startsWith("swimming/jump") })
            assertTrue((if (ranOut) "swimming/jump_after_run" else "swimming/jump_water") in names)
            assertEquals(listOf("village/village_splash.ogg"), landscape.soundPlayer().played)
            // Only a range of dives, 10 to 18, is fixed.
            assertTrue(names.count { it == "swimming/dive" } in 10..18)
            // He must swim at least 859 units beyond point 18's x.
            assertTrue(maxX >= landscape.point(18).values()[0] + 859f)
            assertEquals(listOf("swimming/float", "swimming/get_out_of_water", "swimming/shake_after_water", gait, "idle"), names.takeLast(5))
            // He ends standing at point 2: both its x and its z must match exactly.
            assertEquals(landscape.point(2).values().toList(), listOf(actor.getWorldX(), actor.getWorldZ()))
            assertTrue(actor.isVisible && scene.splashLoop.isVisible && landscape.grandpa().swimming)
        }
    }

    @Test
    fun isNotReadyOutsideAWarmClimate() {
        val landscape = Landscape("winter")
        val scene = GrandpaSwimmingScene()
        // runScene returns false in winter, and a tick afterwards still leaves grandpa's track
        // empty.
        assertFalse(landscape.grandpa().runScene(scene))
        landscape.tick(100)
        assertNull(landscape.grandpa().spine().spineObject().getState().getCurrent(0))
        assertFalse(scene.isFinished() || landscape.grandpa().swimming)
    }

    @Test
    fun transitionTimes() {
        val scene = GrandpaSwimmingScene()
        assertEquals(0f, scene.getTransitionTime("swimming/surface", "swimming/float"), 0f)
        assertEquals(0.2f, scene.getTransitionTime("swimming/idle", "swimming/swim_start"), 0f)
        assertEquals(0f, scene.getTransitionTime("swimming/swim_start", "swimming/swim"), 0f)
        assertEquals(0.3f, scene.getTransitionTime("idle", "swimming/run"), 0f)
        assertEquals(0.5f, scene.getTransitionTime("swimming/swim", "swimming/idle"), 0f)
        assertEquals(0.2f, scene.getTransitionTime("swimming/dive", "swimming/idle"), 0f)
        assertEquals(0f, scene.getTransitionTime("idle", "home_out/home_out_run"), 0f)
        assertEquals(0.2f, scene.getTransitionTime("run", "swimming/jump_after_run"), 0f)
    }
}
