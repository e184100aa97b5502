package device

import core.ContextHolder

object DeviceInfo {
    /** A phone: the screen's smallest width is under 600dp. */
    fun isPhone(): Boolean = ContextHolder.getContext().resources.configuration.smallestScreenWidthDp < 600
}
