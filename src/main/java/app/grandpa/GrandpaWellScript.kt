/*
 * Runs grandpa's trip to the well: leave home, or jump to point 33 if already out, take water,
 * walk to point 2, pause, go home through a well-specific door animation, then finish.
 * pickAnimationName swaps in well walks by angle and direction, walkSpeedFor sets their playback
 * speed, and TakeWaterAction plays grandpa's take-water animation alongside the well's spine,
 * copying his track time to the well each update until his track ends.
 */
package app.grandpa

import action.Action
import action.Finish
import action.GoToPoint
import action.Pause

import geom.Point

import skeleton.SpineActor

import rs.lib.mp.spine.SpineObject

class GrandpaWellScript : GrandpaScript("grandpa_well") {

    /**
     * While walking: at 45 degrees and under 20, direction 1 carries the empty bucket and others
     * the full one; 45 degrees at 20 or more uses the diagonal; otherwise under 20 is empty
     * bucket, else the from-45 diagonal. E.g. angle 10, 45 view, direction 2 gives the full
     * bucket.
     */
    override fun pickAnimationName(angle: Float, perspective45: Boolean): String =
        if (body().actionName() == "walk") {
            if (perspective45) {
                if (angle < 20) {
                    if (direction() == 1) "well/walk_empty_bucket" else "well/walk_full_bucket"
                } else "well/diagonal_walk_45"
            } else if (angle < 20) "well/walk_empty_bucket"
            else "well/diagonal_walk_from_45"
        } else super.pickAnimationName(angle, perspective45)

    override fun onStart() {
        setIdleTime(0f)
        body().setAnimationSpeedProvider { name, _ -> walkSpeedFor(name) }
        // Already out: face 1 and jump to point 33; else leave home and walk there fast.
        if (isOutOfHome(1)) {
            setDirection(1)
            jumpToPoint(33)
        } else {
            leaveHome(1)
            val goToWell = GoToPoint(33)
            goToWell.setFast(true)
            addAction(goToWell)
        }
        addAction(TakeWaterAction())
        addAction(GoToPoint(2))
        addAction(Pause())
        val goHome = GrandpaHomeScript.GoHomeAction(grandpa())
        goHome.setStopAtDoor(false)
        goHome.setEnterAnimation(Pair("well/home_in_45", "open_home_in_well"))
        addAction(goHome)
        addAction(Finish())
    }

    override fun getTransitionDuration(fromAnimation: String, toAnimation: String): Float {
        // The home exit cuts with no blend, the 45-degree home entry blends 0.25.
        if (toAnimation.contains("home_out")) return 0f
        if (toAnimation.contains("home_in_45")) return 0.25f
        return super.getTransitionDuration(fromAnimation, toAnimation)
    }

    override fun createHomeOutScript(direction: Int): Pair<String, String> {
        setDirection(1)
        // Only direction 1 is allowed; require throws IllegalArgumentException otherwise.
        require(direction == 1)
        return Pair("well/home_out", "open_home_out")
    }

    private fun getSpineObject(): SpineObject = getWellSpine().spineObject()

    /**
     * The cast throws if the child is missing or not a SpineActor.
     */
    private fun getWellSpine(): SpineActor = container().getChildByName("well_spn") as SpineActor

    private fun walkSpeedFor(name: String): Float {
        if (name.startsWith("well/") && name.contains("walk")) {
            // Well walks play at walk speed scaled by the speed factor; other animations get NaN.
            return body().walkSpeed() * body().speedFactor()
        }
        return Float.NaN
    }

    inner class TakeWaterAction : Action() {
        override val name: String = "takeWater"

        // Keeps the well animation in step with grandpa's take-water track
        override fun updateTakeWater(dt: Float) {
            val walkTrackEntry = body().trackEntries()[0]
            val waterTrack = getSpineObject().getState().getCurrent(0)
            if (walkTrackEntry != null && waterTrack != null) {
                waterTrack.setTrackTime(walkTrackEntry.getTrackTime())
            }
            // Time is synced first, then the action completes once grandpa's track is gone or
            // complete.
            if (walkTrackEntry == null || walkTrackEntry.isComplete()) {
                complete()
            }
        }

        override fun startTakeWater() {
            animator().setAnimation(0, "well/take_water", false)
            getSpineObject().setAnimation(0, "animation", false, false)
            val velocity = motion().velocity()
            val zero = Point(0f)
            // Velocity components 0 and 2 are set from a zero point; component 1 is left
            // unchanged.
            velocity.values()[0] = zero.values()[0]
            velocity.values()[2] = zero.values()[1]
        }
    }
}
