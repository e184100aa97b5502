/*
 * An exception carrying an id alongside its message, which Exception also gets.
 */
package rs.core

class RsError(val id: String, override val message: String) : Exception(message)
