package script

import action.Action

import rs.core.log

import skeleton.SpineActor

/**
 * A script that drives one actor. Its runner gives it the actor, calls [start] once (onInit, then
 * onStart) and then [tick] with the elapsed milliseconds: onTick, then the action queue, then
 * onStep when no action is pending. The head action gets its start hook once and its update hook
 * on later ticks until it completes; the next one starts in the same tick. [finish] ends the
 * script: the queue is dropped and onExit runs once.
 */
abstract class ActorScript(private val id: String) {
    private var actor: SpineActor? = null
    private val actions = ArrayDeque<Action>()
    private var time = 0f
    private var finished = false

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

    fun start() {
        log("script $id start")
        onInit()
        onStart()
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
        if (!finished && actions.isEmpty()) onStep()
    }

    fun finish(ok: Boolean) {
        if (finished) return
        finished = true
        actions.clear()
        log("script $id finish ok=$ok")
        onExit()
    }
}
