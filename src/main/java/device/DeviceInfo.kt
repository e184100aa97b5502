package device

import android.os.Build
import core.ContextHolder

object DeviceInfo {
    fun getReport(): String {
        val metrics = ContextHolder.getContext().resources.displayMetrics
        return """
            |manufacturer=${Build.MANUFACTURER}, model=${Build.MODEL}
            |sdk=${Build.VERSION.SDK_INT}, release=${Build.VERSION.RELEASE}
            |screen=${metrics.widthPixels}x${metrics.heightPixels}, density=${metrics.density}
        """.trimMargin()
    }
}
