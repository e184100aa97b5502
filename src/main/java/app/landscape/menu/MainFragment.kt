/*
 * The main screen fragment: onCreate builds the main controller and the test, landscape card and
 * share controllers, each on this fragment. The view comes from the main controller, so onCreate
 * must run before onCreateView. beforeNativeWindowOpen raises isNativeWindowOpen and
 * onNativeWindowResult lowers it. Activity results reach the native window opener with only the
 * request code. The fragment owns its own view model store.
 */
package app.landscape.menu

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import main.MainController
import nativewindow.NativeWindowOpener

/** The main screen: it makes the main controller and the controllers that act on it. */
open class MainFragment : Fragment(), ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()
    private lateinit var mainController: MainController
    private lateinit var testController: TestController
    private lateinit var landscapeCardController: LandscapeCardController
    private lateinit var shareController: ShareController
    private val nativeWindowOpener = NativeWindowOpener()

    /** Another app's window (a share) is open over the main screen. */
    var isNativeWindowOpen = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainController = MainController(this)
        testController = TestController(this)
        // The card controller gets an organizer controller built on this same fragment.
        landscapeCardController = LandscapeCardController(LandscapeOrganizerController(this))
        shareController = ShareController(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing on destroy ends the stored view models together with the fragment.
        viewModelStore.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        mainController.createView(inflater.context)

    fun getMainController(): MainController = mainController

    fun requireController(): MainController = mainController

    fun getShareController(): ShareController = shareController

    fun nativeWindowOpener(): NativeWindowOpener = nativeWindowOpener

    fun beforeNativeWindowOpen() {
        isNativeWindowOpen = true
    }

    fun onNativeWindowResult() {
        isNativeWindowOpen = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        nativeWindowOpener.onActivityResult(requestCode)

    fun getTestController(): TestController = testController

    fun getLandscapeCardController(): LandscapeCardController = landscapeCardController

    /**
     * The overlay flag is cleared before the update call, so the main controller updates with
     * overlays already off.
     */
    fun hideOverlays() {
        mainController.overlaysVisible = false
        mainController.update()
    }

    /**
     * Throws instead of returning null while the fragment is not attached, for example before
     * onAttach or after onDetach.
     */
    fun requireContext(): Context = context ?: throw IllegalStateException("Fragment $this not attached to a context.")

    fun requireActivity(): Activity = activity ?: throw IllegalStateException("Fragment $this not attached to an activity.")
}
