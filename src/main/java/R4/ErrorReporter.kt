package R4

import rs.core.severe

object ErrorReporter {
    /** Reports a non-fatal error to the app's log. */
    fun report(e: Throwable) = severe(e.toString())
}
