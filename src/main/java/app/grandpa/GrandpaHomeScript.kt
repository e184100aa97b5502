package app.grandpa

import action.GoToPoint

import character.Grandpa

import rs.lib.mp.spine.SpineTrackEntry

/** Grandpa's home script; its [GoHomeAction] takes him home. */
class GrandpaHomeScript : GrandpaScript("grandpa_home") {
    /**
     * Walks grandpa to the home door. Unless he is to stop there, it plays the enter animations
     * (his, then the door's) and, once his is complete, leaves him indoors and hidden.
     */
    class GoHomeAction(private val grandpa: Grandpa) : GoToPoint(grandpa.landscape().getHome().doorPoint()) {
        private var stopAtDoor = true
        private var enterAnimation: Pair<String, String>? = null
        private var entering = false
        private var entry: SpineTrackEntry? = null

        override val name: String
            get() = "goHome"

        fun setStopAtDoor(stop: Boolean) {
            stopAtDoor = stop
        }

        fun setEnterAnimation(animation: Pair<String, String>) {
            enterAnimation = animation
        }

        override fun arrived() {
            val animation = enterAnimation
            if (stopAtDoor || animation == null) return super.arrived()
            entering = true
            entry = walker().playAnimation(animation.first, false)
            grandpa.landscape().getHome().play(animation.second)
        }

        override fun updateTakeWater(dt: Float) {
            if (!entering) return super.updateTakeWater(dt)
            if (entry?.isComplete() != false) {
                grandpa.setOutdoors(false)
                grandpa.spine().setVisible(false)
                complete()
            }
        }
    }
}
