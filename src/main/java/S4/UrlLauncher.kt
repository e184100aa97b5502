package S4

import android.content.Intent
import android.net.Uri
import core.ContextHolder

object UrlLauncher {
    /** Opens the URL in the app that handles it, e.g. the browser or the store. */
    fun open(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ContextHolder.getContext().startActivity(intent)
    }
}
