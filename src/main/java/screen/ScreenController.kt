package screen

import android.app.Activity
import main.ThreadController

interface ScreenController {
    fun getActivity(): Activity
    fun getThreadController(): ThreadController
}
