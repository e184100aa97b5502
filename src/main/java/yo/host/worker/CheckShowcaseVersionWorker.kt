/*
 * Checks whether the showcase version changed since the last check: schedule posts doWork to the
 * main thread after a delay, and doWork swaps the kept version for the current one and logs both.
 */
package yo.host.worker

import android.content.Context
import android.os.Handler
import android.os.Looper
import rs.core.logInfo
import showcase.ShowcaseServer

/** Compares the landscape server's showcase version with the one kept, then keeps it. */
class CheckShowcaseVersionWorker(private val context: Context) {
    fun doWork() {
        val prefs = context.getSharedPreferences("showcase", Context.MODE_PRIVATE)
        // This is 0 before any version was kept, so a first run logs updated unless the version is
        // 0.
        val kept = prefs.getInt(KEY_VERSION, 0)
        val version = ShowcaseServer.version
        prefs.edit().putInt(KEY_VERSION, version).apply()
        logInfo("CheckShowcaseVersionWorker", "showcase version=$version, kept=$kept, updated=${version != kept}")
    }

    companion object {
        private const val KEY_VERSION = "version"

        fun schedule(delayMs: Long, context: Context) {
            Handler(Looper.getMainLooper()).postDelayed({ CheckShowcaseVersionWorker(context).doWork() }, delayMs)
        }
    }
}
