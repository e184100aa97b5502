/*
 * Holds a guide's test flags; skip-delay and replay change only through their setters.
 */
package guide

class TestGuide(val controller: AndroidGuideController) {
    var testMode = false
    var skipsDelay = false
        private set
    var replays = false
        private set

    fun setSkipDelay(skip: Boolean) {
        skipsDelay = skip
    }

    fun setReplay(replay: Boolean) {
        replays = replay
    }
}
