/*
 * Reads device facts from the Context that ContextHolder holds, so it fails until that context is
 * set; isPhone tests the smallest screen width.
 */
package device

import android.os.Build
import core.ContextHolder

object DeviceInfo {
    /** A phone: the screen's smallest width is under 600dp. */
    fun isPhone(): Boolean = ContextHolder.getContext().resources.configuration.smallestScreenWidthDp < 600

    fun getReport(): String {
        val metrics = ContextHolder.getContext().resources.displayMetrics
        // trimMargin drops each line's indent up to the bar, which leaves three lines.
        return """
            |manufacturer=${Build.MANUFACTURER}, model=${Build.MODEL}
            |sdk=${Build.VERSION.SDK_INT}, release=${Build.VERSION.RELEASE}
            |screen=${metrics.widthPixels}x${metrics.heightPixels}, density=${metrics.density}
        """.trimMargin()
    }
}
