/*
 * Ties the main fragment to its landscape scene, thread controller, guide and tutorial, and shows
 * its state as text. createView must run first: it makes the text view and window view, then opens
 * the landscape resolved for the weather model's location. openLandscape and openSurprise store
 * their arguments and call update, which rewrites the view's text from those fields. openLandscape
 * also takes the scene's info from LandscapeInfoCollection's cache, or loads and caches it, and
 * then selects the landscape for the location.
 */
package main

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import app.landscape.menu.MainFragment
import app.landscape.menu.MainScreen
import app.landscape.menu.TestController
import guide.AndroidGuideController
import host.Host
import scene.LandscapeScene
import screen.ScreenController
import snapshot.ShareModel
import tutorial.TimeSwipeTutorial
import window.ScreenshotExporter
import window.WindowView
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.landscape.LandscapeInfoCollection

/**
 * The main screen's controller. Drawing is the renderer's work: its plain stand-in is a text view that
 * shows the landscape opened last (at start, the location's), the surprise running and, while overlays show, the guide.
 */
class MainController(private val fragment: MainFragment) : ScreenController, MainScreen {
    private val threadController = ThreadController()
    private val guideController = AndroidGuideController(this)
    private var view: TextView? = null
    private val shareModel = ShareModel(Host.model().weatherModel())
    private val glScene = LandscapeScene()
    /**
     * This is lateinit, so getRenderer, windowView and screenshotExporter throw until createView
     * has set it.
     */
    private lateinit var windowView: WindowView
    private val timeSwipeTutorial = TimeSwipeTutorial()

    var landscapeId: String? = null
        private set
    var scrollToLandscape: String? = null
        private set
    var scrollToMiddle = false
        private set
    var replyToCommentParams: String? = null
        private set
    var surpriseId: String? = null
        private set
    /**
     * Set from outside, for example by the guide controller; while it is false, update leaves out
     * the guide line.
     */
    var overlaysVisible = true

    override fun getActivity(): Activity = fragment.requireActivity()

    override fun getThreadController(): ThreadController = threadController

    override fun getRenderer(): WindowView = windowView.renderer()

    override fun getTimeSwipeTutorial(): TimeSwipeTutorial = timeSwipeTutorial

    fun getGuideController(): AndroidGuideController = guideController

    fun openLandscape(landscapeId: String, info: Map<String, Any?>) {
        this.landscapeId = landscapeId
        // A missing key gives null, but a non-string value here throws from the cast; for
        // scrollToMiddle, only a Boolean true turns it on.
        scrollToLandscape = info["extra_scroll_to_landscape"] as String?
        scrollToMiddle = info["extra_scroll_to_middle"] == true
        replyToCommentParams = info["reply_to_comment_params"] as String?
        glScene.mainInfo = LandscapeInfoCollection.getOrNull(landscapeId)
            ?: glScene.load(landscapeId).also { LandscapeInfoCollection.put(it) }
        // The selection is made under the weather model's location id, the same id createView
        // resolves from.
        YoModel.landscapeManager.selectLandscape(Host.model().weatherModel().locationId(), landscapeId)
        update()
    }

    override fun openSurprise(id: String) {
        surpriseId = id
        update()
    }

    override fun openFootball() = openSurprise("football")

    fun createView(context: Context): View = TextView(context).also {
        view = it
        windowView = WindowView(it)
        val locationId = Host.model().weatherModel().locationId()
        // Uses TestController.OCEAN_ID when no landscape resolves for the location; view is
        // already set, so the update inside openLandscape shows the text.
        openLandscape(YoModel.landscapeManager.resolveLandscapeIdForLocationId(locationId) ?: TestController.OCEAN_ID, emptyMap())
    }

    fun shareModel(): ShareModel = shareModel

    fun glScene(): LandscapeScene = glScene

    fun windowView(): WindowView = windowView

    fun screenshotExporter(): ScreenshotExporter = ScreenshotExporter(windowView)

    fun modelThread(): ThreadController = threadController

    fun update() {
        // Example: landscape "x", no surprise and a guide shown give "Landscape: x", "Surprise: -"
        // and "Guide: test" on three lines.
        val guide = if (overlaysVisible && guideController.guide != null) "\nGuide: test" else ""
        view?.text = "Landscape: ${landscapeId ?: "-"}\nSurprise: ${surpriseId ?: "-"}$guide"
    }
}
