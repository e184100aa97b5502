package main

import runtime.MainThread

/** Runs blocks later on the screen (main) thread. */
class ThreadController {
    fun post(block: () -> Unit) = MainThread.instance().post(block)
}
