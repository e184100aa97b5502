/*
 * Reports the Java heap and the native heap in whole megabytes, rounded down by integer division.
 */
package memory

import android.os.Debug

object MemoryInfo {
    fun getReport(): String {
        val runtime = Runtime.getRuntime()
        val mb = 1024 * 1024
        return "memory: total=${runtime.totalMemory() / mb}MB, free=${runtime.freeMemory() / mb}MB, " +
            "max=${runtime.maxMemory() / mb}MB, native=${Debug.getNativeHeapAllocatedSize() / mb}MB"
    }
}
