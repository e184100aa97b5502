package action

import app.grandpa.GrandpaScript

/** Sets the gait ("walk", "run") of the walks that follow. */
class SetGait(private val gait: String) : Action() {
    override val name: String
        get() = "setGait $gait"

    override fun startTakeWater() {
        (script() as GrandpaScript).body().setGait(gait)
        complete()
    }
}

/** Waits [seconds], then completes. */
class Pause(private val seconds: Float = 2f) : Action() {
    private var waited = 0f

    override fun updateTakeWater(dt: Float) {
        waited += dt
        if (waited >= seconds) complete()
    }
}

/** Ends the script. */
class Finish : Action() {
    override fun startTakeWater() {
        complete()
        script().finish(true)
    }
}

/** Hides the actor and ends the script. */
class Disappear : Action() {
    override fun startTakeWater() {
        script().actor().setVisible(false)
        complete()
        script().finish(true)
    }
}
