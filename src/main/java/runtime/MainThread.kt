/*
 * One shared instance checks the calling thread and queues blocks onto the main thread.
 */
package runtime

import android.os.Handler
import android.os.Looper

/** The app's main (UI) thread. */
class MainThread private constructor() {
    fun assertThread() = check(Looper.myLooper() == Looper.getMainLooper()) { "Not on the main thread" }

    fun post(block: () -> Unit) {
        // The block is queued, not run inline, even when the caller is already on the main thread.
        Handler(Looper.getMainLooper()).post(block)
    }

    companion object {
        private val instance = MainThread()

        fun instance(): MainThread = instance
    }
}
