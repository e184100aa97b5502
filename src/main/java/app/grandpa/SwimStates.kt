package app.grandpa

import character.Grandpa

import state.State

/** The swim states of a character. */
object SwimStates {
    /** Sets the character's swimming flag to [setActive]'s value and ends. */
    class Builder(private val character: Grandpa) : State() {
        private var active = false

        fun setActive(active: Boolean) {
            this.active = active
        }

        override fun start() {
            character.setSwimming(active)
            onFinish()
        }
    }
}

/** Waits while the scene's wait condition holds. */
class WaitState : State() {
    override fun update(f: Float) {
        if (!scene().getWaitCondition().isMet()) onFinish()
    }
}
