/*
 * Asserts the main thread through MainThread's single instance and its assertThread.
 */
package checks

import runtime.MainThread

object ThreadChecks {
    fun assertMainThread() = MainThread.instance().assertThread()
}
