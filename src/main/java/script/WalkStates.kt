package script

import state.State

/** The walking character's scene states. */
object WalkStates {
    /** Plays the idle animation and ends. */
    class Idle : State() {
        override fun start() {
            scene().getSpineAnim().setAnimation(0, "idle", true)
            onFinish()
        }
    }
}
