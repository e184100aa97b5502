/*
 * Holds test and debug actions for the main fragment. It starts a test guide with delays skipped
 * and replay on, and opens fixed landscapes either through the landscape card controller or
 * directly on the main controller with scroll extras. The main controller is fetched from the
 * fragment on every access.
 */
package app.landscape.menu

import base.AppLog
import config.Domains
import core.DebugSettings
import guide.AndroidGuideController
import guide.TestGuide
import main.MainController

class TestController(private val fragment: MainFragment) {
    private var color = 0x2FF658

    private val mainController: MainController
        get() = fragment.getMainController()

    fun reset() {
    }

    private fun noop() {
    }

    /**
     * When testing is enabled, it posts an empty block to the thread controller, and the finish
     * message is logged in either case.
     */
    fun runFinishTest() {
        if (DebugSettings.testEnabled) {
            mainController.getThreadController().post {
                noop()
            }
        }
        AppLog.infoTagged("TestController", "test: finished!")
    }

    fun touchConfig() {
        val settings = DebugSettings
    }

    fun openTestGuide() {
        // The cast fails unless the main controller's guide controller is an
        // AndroidGuideController.
        val guideController = mainController.getGuideController() as AndroidGuideController
        val guide = TestGuide(guideController)
        // Test mode, skipped delays and replay are all set before startGuide.
        guide.testMode = true
        guide.setSkipDelay(true)
        guide.setReplay(true)
        guideController.startGuide(guide)
    }

    fun openOceanApp() {
        fragment.getLandscapeCardController().openLandscapeCard(OCEAN_ID, null)
    }

    fun openTestLandscapeUrl() {
        // Builds a landscape URL with a fragment part and sends it through the same parser path as
        // external links.
        val url = "http://landscape." + Domains.getRootDomain() + "/l/634#" + "commento-db1dd97f031ec47e51d863af21e2088dac75a7fa3ddedf03adb0da351f54d923"
        fragment.getLandscapeCardController().openLandscapeFromUrl(url)
    }

    fun openTestLandscape() {
        val url = "http://landscape." + Domains.getRootDomain() + "/l/2866"
        val info: MutableMap<String, Any> = HashMap()
        info["extra_scroll_to_landscape"] = url
        info["extra_scroll_to_middle"] = true
        // Overlays are hidden first. The extras use the same scroll keys as the card controller,
        // but carry no reply parameters.
        fragment.hideOverlays()
        fragment.getMainController().openLandscape(url, info)
    }

    companion object {
        /** The built-in ocean landscape, shown where no landscape was chosen. */
        const val OCEAN_ID = "com.yowindow.ocean"
    }
}
