package action

import rs.core.log

import script.ActorScript

/**
 * One step of a script's action queue: the script calls [startTakeWater] once, then
 * [updateTakeWater] with the elapsed seconds on each later tick, until the action calls [complete].
 */
abstract class Action {
    open val name: String
        get() = javaClass.simpleName

    private var script: ActorScript? = null
    private var started = false
    private var completed = false

    internal fun bind(script: ActorScript) {
        this.script = script
    }

    protected fun script(): ActorScript = checkNotNull(script)

    open fun startTakeWater() {
    }

    open fun updateTakeWater(dt: Float) {
    }

    fun complete() {
        completed = true
    }

    /** Runs the start hook on the first call and the update hook after it; true once complete. */
    internal fun run(dt: Float): Boolean {
        if (started) {
            updateTakeWater(dt)
        } else {
            started = true
            log("${script().id()}: $name")
            startTakeWater()
        }
        return completed
    }
}
