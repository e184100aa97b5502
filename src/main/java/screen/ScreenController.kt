/*
 * Declares how code reaches a screen's activity and the objects tied to it, such as its window
 * view.
 */
package screen

import android.app.Activity
import main.ThreadController
import tutorial.TimeSwipeTutorial
import window.WindowView

interface ScreenController {
    fun getActivity(): Activity
    fun getThreadController(): ThreadController
    fun getRenderer(): WindowView
    fun getTimeSwipeTutorial(): TimeSwipeTutorial
}
