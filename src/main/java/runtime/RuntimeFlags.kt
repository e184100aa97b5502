/*
 * Reads whether the running app is debuggable from its application info flags, on every access.
 */
package runtime

import android.content.pm.ApplicationInfo
import core.ContextHolder

object RuntimeFlags {
    /** A debuggable build. */
    val isDebug: Boolean
        get() = ContextHolder.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
