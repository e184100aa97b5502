package script

import action.Action

import rs.core.log

import skeleton.SpineActor

import task.Task

/**
 * A script that drives one actor. Its runner gives it the actor, calls [start] once (onInit,
 * onStart, then onEnter) and then [tick] with the elapsed milliseconds: onTick, then the action
 * queue, then onStep when no action, wait or child is pending. The head action gets its start hook
 * once and its update hook on later ticks until it completes; the next one starts in the same
 * tick. A child script (runChildScript, runStep) runs on this script's actor; when it ends, the
 * step's callback runs and then onEnter again, so the script regains control. [finish] ends the
 * script and its child: the queue is dropped and onExit runs once.
 */
abstract class ActorScript(private val id: String) {
    private var actor: SpineActor? = null
    private val actions = ArrayDeque<Action>()
    private var time = 0f
    private var finished = false
    private var waitLeft = 0L
    private var child: ActorScript? = null
    private var step: RunScriptStep? = null
    private var then: ((Task) -> Unit)? = null
    private var cancellable = true
    private val clock = Clock()

    fun id(): String = id

    fun setActor(actor: SpineActor) {
        this.actor = actor
    }

    fun actor(): SpineActor = checkNotNull(actor) { "script $id has no actor" }

    open fun isAvailable(): Boolean = true

    fun isFinished(): Boolean = finished

    /** Seconds since the script started. */
    fun currentTime(): Float = time

    open fun onInit() {
    }

    open fun onStart() {
    }

    open fun onEnter() {
    }

    open fun onStep() {
    }

    /** [dt] in milliseconds. */
    open fun onTick(dt: Long) {
    }

    open fun onExit() {
    }

    fun addAction(action: Action) {
        action.bind(this)
        actions.addLast(action)
    }

    fun clock(): Clock = clock

    fun setCancellable(cancellable: Boolean) {
        this.cancellable = cancellable
    }

    /** Clears what a former run left (queue, wait, child, time), so the script can run again. */
    open fun prepare() {
        actions.clear()
        time = 0f
        finished = false
        waitLeft = 0L
        child = null
        step = null
        then = null
    }

    /** Holds onStep back for [ms] milliseconds; a new wait replaces the pending one. */
    fun waitFor(ms: Long) {
        waitLeft = ms
    }

    /** Runs [script] on this script's actor until it ends. */
    fun runChildScript(script: ActorScript) {
        child = script
        script.setActor(actor())
        script.start()
    }

    fun runStep(step: RunScriptStep) = runStepThen(step) {}

    /** Runs the step's script as a child; [then] gets the step once it is done or cancelled. */
    fun runStepThen(step: RunScriptStep, then: (Task) -> Unit) {
        this.step = step
        this.then = then
        step.start()
        runChildScript(step.script())
    }

    fun start() {
        log("script $id start")
        onInit()
        onStart()
        onEnter()
    }

    fun tick(dt: Long) {
        if (finished) return
        time += dt / 1000f
        onTick(dt)
        while (!finished) {
            val action = actions.firstOrNull() ?: break
            if (!action.run(dt / 1000f) || finished) break
            actions.removeFirst()
        }
        if (finished) return
        val child = child
        if (child != null) {
            if (!child.isFinished()) child.tick(dt)
            if (child.isFinished()) endChild(false)
            return
        }
        if (waitLeft > 0) {
            waitLeft -= dt
            if (waitLeft > 0) return
        }
        if (actions.isEmpty()) onStep()
    }

    private fun endChild(cancel: Boolean) {
        val step = step
        val then = then
        child = null
        this.step = null
        this.then = null
        if (step != null) {
            if (cancel) step.cancel() else step.end()
            then?.invoke(step)
        }
        if (!finished) onEnter()
    }

    fun finish(ok: Boolean) {
        if (finished) return
        finished = true
        actions.clear()
        child?.let {
            it.finish(false)
            endChild(true)
        }
        log("script $id finish ok=$ok")
        onExit()
    }
}
