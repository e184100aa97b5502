package rs.core

/** The one log sink of the app: every logger (these functions, base.AppLog) writes here. */
fun log(message: String) = println("D: $message")

fun logInfo(message: String) = println("I: $message")

fun logInfo(tag: String, message: String) = logInfo("$tag: $message")

fun severe(message: String) = println("E: $message")

fun logText(text: String) = text.lines().forEach { log(it) }
