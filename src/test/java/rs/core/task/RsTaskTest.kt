/*
 * Drives CompositeTask and CompoundTask with Step, a task that logs its name when started and
 * finishes only when the test calls end. The first test expects children to start in the order
 * added and a child added from another's finish signal to run after them. It also expects an error
 * in a child added with true to leave the parent successful. The second expects a required child's
 * error to become the parent's error and keep later children from starting, and cancel to cancel
 * the running child and finish the parent once.
 */
package rs.core.task

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import rs.core.RsError

class RsTaskTest {
    class Step(private val log: MutableList<String>, private val name: String) : RsTask() {
        override fun doStart() {
            log.add(name)
        }

        /**
         * Finishes from outside: success when no error is given, otherwise failure carrying it.
         */
        fun end(error: RsError? = null) = if (error == null) done() else errorFinish(error)
    }

    private val log = ArrayList<String>()

    @Test
    fun childrenRunInOrderLateOnesQueueAndOptionalErrorsPass() {
        val parent = CompositeTask()
        val (first, second, late) = listOf("first", "second", "late").map { Step(log, it) }
        first.onFinishSignal.add { parent.add(late) }
        parent.add(first, true)
        parent.add(second)
        parent.start()
        first.end(RsError("link", "down"))
        second.end()
        late.end()
        assertEquals(listOf("first", "second", "late"), log)
        assertTrue(parent.isSuccess)
    }

    @Test
    fun requiredErrorFailsTheParentAndCancelFinishesItOnce() {
        val failing = CompoundTask()
        val (bad, skipped, running) = listOf("bad", "skipped", "running").map { Step(log, it) }
        failing.add(bad)
        failing.add(skipped)
        failing.start()
        bad.end(RsError("io", "full"))
        assertEquals("io", failing.error?.id)
        val cancelled = CompoundTask()
        var finishes = 0
        cancelled.onFinishSignal.add { finishes++ }
        cancelled.add(running)
        cancelled.start()
        cancelled.cancel()
        // Ending the child after cancel must not finish the parent a second time, so finishes
        // stays 1.
        running.end()
        assertEquals(listOf("bad", "running"), log)
        assertTrue(cancelled.isCancelled && running.isCancelled && finishes == 1)
    }
}
