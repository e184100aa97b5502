package rs.core.task

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import rs.core.RsError

class RsTaskTest {
    /** Finishes when the test says so. */
    class Later(private val log: MutableList<String>, private val name: String) : RsTask() {
        override fun doStart() {
            log.add(name)
        }

        fun finish(error: RsError? = null) = if (error == null) done() else errorFinish(error)

    }

    private val log = ArrayList<String>()

    @Test
    fun childrenRunInOrderAndOneAddedOnAFinishIsQueued() {
        val parent = CompositeTask()
        val first = Later(log, "first")
        val second = Later(log, "second")
        val added = Later(log, "added")
        first.onFinishSignal.add { parent.add(added) }
        parent.add(first)
        parent.add(second)
        parent.onFinishSignal.add { log.add("parent") }
        parent.start()
        first.finish()
        second.finish()
        assertEquals(listOf("first", "second", "added"), log)
        added.finish()
        assertEquals("parent", log.last())
        assertTrue(parent.isSuccess)
    }

    @Test
    fun errorsFailTheParentUnlessTheChildIsOptional() {
        val parent = CompoundTask()
        val optional = Later(log, "optional")
        val required = Later(log, "required")
        val never = Later(log, "never")
        parent.add(optional, true)
        parent.add(required)
        parent.add(never)
        parent.start()
        optional.finish(RsError("link", "down"))
        assertFalse(parent.isFinished)
        required.finish(RsError("io", "full"))
        assertEquals("io", parent.error?.id)
        assertEquals(listOf("optional", "required"), log)
    }

    @Test
    fun cancelFinishesTheParentOnceAndCancelsTheRunningChild() {
        val parent = CompoundTask()
        val child = Later(log, "child")
        var finishes = 0
        parent.onFinishCallback = object : RsTask.Callback() {
            override fun onFinish(e: TaskEvent) {
                finishes++
                assertTrue(e.task().isCancelled)
            }
        }
        parent.add(child)
        parent.start()
        parent.cancel()
        child.finish()
        assertTrue(child.isCancelled)
        assertFalse(parent.isSuccess)
        assertEquals(1, finishes)
    }

    @Test
    fun valueTaskFailsOnAnException() {
        val task = object : ValueTask<Int>() {
            override var result = 0

            override fun doRun() {
                result = 1
                throw IllegalStateException("broken")
            }
        }
        task.start()
        assertEquals("broken", task.error?.message)
    }
}
