package tutorial

/** The time-swipe tutorial's state: once shown, it shows again only after reset(). */
class TimeSwipeTutorial {
    var isShown = false

    fun reset() {
        isShown = false
    }
}
