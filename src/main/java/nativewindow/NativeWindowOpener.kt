package nativewindow

import android.app.Fragment
import android.content.ActivityNotFoundException
import android.content.Intent
import rs.core.event.Signal

/** Opens another app's window for a fragment; onResult tells (args[0]) whether it opened and came back. */
class NativeWindowOpener {
    class ResultEvent(vararg val args: Any?)

    val onResult = Signal<ResultEvent>()

    fun open(fragment: Fragment, intent: Intent) {
        try {
            fragment.startActivityForResult(intent, REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            onResult.dispatch(ResultEvent(false))
        }
    }

    /** The fragment's onActivityResult hands its results here. */
    fun onActivityResult(requestCode: Int) {
        if (requestCode == REQUEST_CODE) onResult.dispatch(ResultEvent(true))
    }

    companion object {
        const val REQUEST_CODE = 7301
    }
}
