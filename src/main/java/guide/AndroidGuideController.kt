package guide

import main.MainController

/** Shows a guide over the main screen. */
class AndroidGuideController(private val screen: MainController) {
    var guide: TestGuide? = null
        private set

    fun startGuide(guide: TestGuide) {
        this.guide = guide
        screen.overlaysVisible = true
        screen.update()
    }
}
