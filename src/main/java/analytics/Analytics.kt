package analytics

import base.AppLog

/** The app's analytics: the backend is a stand-in that logs each event and keeps it readable. */
object Analytics {
    val events = mutableListOf<Pair<String, Map<String, String>>>()

    fun logEvent(name: String, params: Map<String, String>) {
        events.add(name to params.toMap())
        AppLog.infoTagged("Analytics", "$name $params")
    }
}
