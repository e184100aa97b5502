/*
 * Recognizes launch intents from a Firebase notification: the action must be MAIN and the origin
 * extra must equal ORIGIN_FIREBASE.
 */
package app.landscape.menu

import android.content.Intent

object FirebaseNotificationHelper {

    const val ORIGIN_FIREBASE = "firebase-notification"
    const val KEY_MESSAGE = "message"
    const val KEY_ORIGIN = "origin"
    const val KEY_TITLE = "title"
    const val KEY_ID = "id"

    @JvmStatic
    fun isFirebaseNotification(intent: Intent): Boolean {
        return Intent.ACTION_MAIN == intent.action &&
            ORIGIN_FIREBASE == intent.getStringExtra(KEY_ORIGIN)
    }

}
