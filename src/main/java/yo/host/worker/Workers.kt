package yo.host.worker

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The app's pool of worker threads. */
object Workers {
    private val executor = Executors.newCachedThreadPool()

    fun executor(): Executor = executor
}
