/*
 * Writes an exception's full stack trace as one severe log message.
 */
package errors

import rs.core.severe

object ErrorLog {
    fun logException(e: Exception) = severe(e.stackTraceToString())
}
