package main

import android.os.Handler
import android.os.Looper

/** Runs blocks later on the screen (main) thread. */
class ThreadController {
    private val handler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        handler.post(block)
    }
}
