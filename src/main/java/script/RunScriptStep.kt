package script

import task.Task

/** A step that runs [script] as a child of the running script; the task is done when the script has ended. */
class RunScriptStep(private val script: ActorScript) : Task() {
    fun script(): ActorScript = script

    override fun doStart() {
    }

    internal fun end() = done()
}
