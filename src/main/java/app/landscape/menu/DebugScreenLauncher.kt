package app.landscape.menu

import android.app.Activity
import android.content.Intent

/** Starts the app's one screen, the main screen, anew. */
object DebugScreenLauncher {
    fun launch(activity: Activity) {
        val intent = Intent(activity, MainActivity::class.java)
        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
