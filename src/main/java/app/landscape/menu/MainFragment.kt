package app.landscape.menu

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import main.MainController

/** The main screen: it makes the main controller and the controllers that act on it. */
open class MainFragment : Fragment() {
    private lateinit var mainController: MainController
    private lateinit var testController: TestController
    private lateinit var landscapeCardController: LandscapeCardController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainController = MainController(this)
        testController = TestController(this)
        landscapeCardController = LandscapeCardController(LandscapeOrganizerController(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        mainController.createView(inflater.context)

    fun getMainController(): MainController = mainController

    fun getTestController(): TestController = testController

    fun getLandscapeCardController(): LandscapeCardController = landscapeCardController

    fun hideOverlays() {
        mainController.overlaysVisible = false
        mainController.update()
    }

    fun requireContext(): Context = context ?: throw IllegalStateException("Fragment $this not attached to a context.")

    fun requireActivity(): Activity = activity ?: throw IllegalStateException("Fragment $this not attached to an activity.")
}
