package state

import app.grandpa.BaseScene

/**
 * One step of a scene's state queue: the scene calls [start] once, then [update] with the elapsed
 * seconds on each later tick, until the state calls [onFinish].
 */
abstract class State {
    private var scene: BaseScene? = null
    private var finished = false

    internal fun bind(scene: BaseScene) {
        this.scene = scene
    }

    protected fun scene(): BaseScene = checkNotNull(scene)

    fun isFinished(): Boolean = finished

    open fun getName(): String = javaClass.simpleName

    open fun start() {
    }

    open fun update(f: Float) {
    }

    /** Ends the state; the scene moves on. */
    open fun onFinish() {
        finished = true
    }
}

/** Ends [durationMs] milliseconds after its first update. */
open class TimedState(private val durationMs: Int) : State() {
    private var elapsedMs = 0f

    override fun update(f: Float) {
        elapsedMs += f * 1000f
        if (elapsedMs >= durationMs) onFinish()
    }
}

/** Waits [ms] milliseconds. */
class DelayState(ms: Long) : TimedState(ms.toInt())
