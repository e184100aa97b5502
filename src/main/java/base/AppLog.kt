package base

import rs.core.logInfo
import rs.core.severe

/** The app's logger: it writes through rs.core's log functions, the one sink. */
object AppLog {
    fun info(message: String) = logInfo(message)

    fun infoTagged(tag: String, message: String) = logInfo(tag, message)

    fun error(t: Throwable) = severe(t.stackTraceToString())
}
