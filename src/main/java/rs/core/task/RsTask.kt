package rs.core.task

import rs.core.RsError
import rs.core.event.Signal

typealias Task = RsTask

class TaskEvent(private val task: RsTask) {
    fun task(): RsTask = task
}

/** A job that runs once: start() runs doInit() and doStart(); it finishes by done(), errorFinish() or cancel(). */
open class RsTask {
    abstract class Callback {
        abstract fun onFinish(e: TaskEvent)
    }

    val onFinishSignal = Signal<TaskEvent>()
    var onFinishCallback: Callback? = null

    @Volatile
    var isCancelled = false
        private set
    var error: RsError? = null
        private set
    var isFinished = false
        private set
    var isStarted = false
        private set
    val isSuccess: Boolean
        get() = isFinished && error == null && !isCancelled

    fun start() {
        if (isStarted) return
        isStarted = true
        doInit()
        if (!isFinished) doStart()
    }

    open fun cancel() {
        if (isFinished) return
        isCancelled = true
        finish()
    }

    protected open fun doInit() {}

    protected open fun doStart() {
        done()
    }

    protected fun done() {
        if (!isFinished && !isCancelled) finish()
    }

    fun errorFinish(e: RsError) {
        if (isFinished || isCancelled) return
        error = e
        finish()
    }

    private fun finish() {
        isFinished = true
        val event = TaskEvent(this)
        onFinishSignal.dispatch(event)
        onFinishCallback?.onFinish(event)
    }
}

/** Runs doRun() at start and finishes with its result set. */
abstract class ValueTask<T> : RsTask() {
    abstract var result: T

    protected abstract fun doRun()

    override fun doStart() {
        try {
            doRun()
        } catch (e: Exception) {
            errorFinish(RsError("error", e.message ?: e.toString()))
            return
        }
        done()
    }
}

/**
 * Runs its children one after another, in the order they were added; a child added while it runs is queued.
 * A child's error fails the whole, unless it was added as optional.
 */
open class CompoundTask : RsTask() {
    private val queue = ArrayDeque<RsTask>()
    private val optional = HashSet<RsTask>()
    private var current: RsTask? = null
    private var isRunning = false

    fun add(task: RsTask, isOptional: Boolean = false) {
        if (isOptional) optional.add(task)
        queue.addLast(task)
        if (isRunning && current == null) next()
    }

    override fun doStart() {
        isRunning = true
        next()
    }

    override fun cancel() {
        if (isFinished) return
        queue.clear()
        val child = current
        current = null
        super.cancel()
        child?.cancel()
    }

    private fun next() {
        if (isFinished) return
        val child = queue.removeFirstOrNull()
        if (child == null) {
            done()
            return
        }
        current = child
        child.onFinishSignal.add { onChildFinish(child) }
        child.start()
    }

    private fun onChildFinish(child: RsTask) {
        if (child !== current || isFinished) return
        current = null
        val childError = child.error
        if (child !in optional) {
            if (childError != null) {
                queue.clear()
                errorFinish(childError)
                return
            }
            if (child.isCancelled) {
                cancel()
                return
            }
        }
        next()
    }
}

open class CompositeTask : CompoundTask()

/** A list of tasks: done when all of them are. */
class TaskList : CompositeTask()
