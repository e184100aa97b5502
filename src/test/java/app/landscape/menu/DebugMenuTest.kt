/*
 * Opens the Debug item of a started MainActivity through Robolectric, taps items in the dialog's
 * list by their ListMenuItem id, and checks each item's effect: server name overrides, cache and
 * appdata deletion, billing unlocks, notifications, log dumps, tutorials and activity starts. The
 * click helper captures standard output while the tap runs and the main looper advances one
 * second, so tests can search the log an item writes. enterUrl builds on click for the two
 * text-entry dialogs.
 */
package app.landscape.menu

import android.app.AlertDialog
import android.app.NotificationManager
import android.widget.EditText
import android.widget.ListView
import fs.StorageUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import rs.lib.mp.ui.ListMenuItem
import server.ServerConfig
import showcase.ShowcaseServer
import yo.app.R
import yo.core.options.ServerOptions
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.landscape.LandscapeServer
import yo.lib.mp.model.options.DebugOptions
import yo.tv.TvFragment
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.util.concurrent.TimeUnit

/** The started app's Debug menu item, then a debug item. */
@RunWith(RobolectricTestRunner::class)
class DebugMenuTest {
    /**
     * JUnit creates a new test instance per test method, so each test starts its own activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val main get() = activity.getFragment().getMainController()

    private fun showMenu(): AlertDialog {
        assertTrue(shadowOf(activity).clickMenuItem(MainActivity.DEBUG_ITEM_ID))
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /** Clicks the item [id], runs the main thread a second on, returns the log. */
    private fun click(id: String): String {
        val list = showMenu().findViewById<ListView>(R.id.list)!!
        // The item's position is looked up by id; first throws if no item has that id.
        val index = (0 until list.count).first { (list.adapter.getItem(it) as ListMenuItem).id == id }
        val out = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(out, true))
        try {
            list.performItemClick(list.adapter.getView(index, null, list), index, 0)
            // Advancing the main looper by a second lets delayed main-thread work from the item
            // run before the log is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        } finally {
            System.setOut(stdout)
        }
        return out.toString()
    }

    /** Opens the URL dialog [id], types [text], presses OK; returns the text it opened with. */
    private fun enterUrl(id: String, text: String): String {
        click(id)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog's content view is the text field; what it holds on opening is returned as the
        // current value.
        val input = shadowOf(dialog).view as EditText
        val shown = input.text.toString()
        input.setText(text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        return shown
    }

    @Test
    fun menuListsEveryItemAndIsReused() {
        val dialog = showMenu()
        assertTrue(dialog.isShowing)
        // Eighteen items; adding or removing one changes this count.
        assertEquals(18, dialog.findViewById<ListView>(R.id.list)!!.count)
        dialog.dismiss()
        // Showing the menu again returns the same dialog object.
        assertSame(dialog, showMenu())
    }

    @Test
    fun urlDialogsSaveWhatIsTypedAndClearOnEmpty() {
        // Each URL dialog opens showing the current value: the server name is android1 until dev1
        // is typed, and an empty entry removes the override so the name falls back. The map dialog
        // shows radar while DebugOptions.mapServerName is null.
        assertEquals("android1", enterUrl("yoServer", "dev1"))
        assertEquals("dev1", ServerConfig.getServerName())
        assertEquals("dev1", enterUrl("yoServer", ""))
        assertNull(ServerOptions.getServerOverride())
        assertEquals("android1", ServerConfig.getServerName())
        assertEquals("radar", enterUrl("mapServer", "map2"))
        assertEquals("map2", enterUrl("mapServer", ""))
        assertNull(DebugOptions.mapServerName)
    }

    @Test
    fun cleanCacheDeletesTheCacheAndBothAppdataFolders() {
        // A file under each of the three folders makes them non-empty, so the item must delete
        // recursively.
        val dirs = listOf(File(LandscapeServer.cachePath), File(activity.filesDir, "appdata"), File(StorageUtil.getStorageDir(activity), "appdata"))
        dirs.forEach { assertTrue(File(it, "a").mkdirs()) }
        click("cleanLandscapeCache")
        assertTrue(dirs.none { it.exists() })
        assertEquals("Cache cleaned", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun discardUnlimitedClearsTheUnlocks() {
        val billing = YoModel.billingModel
        billing.isUnlimitedSubscribed = true
        billing.isTemporaryUnlocked = true
        billing.licenseKeyCoupon = "coupon"
        click("discardUnlimited")
        // The item also leaves the license manager out of trial.
        assertFalse(billing.isUnlimitedSubscribed || billing.isTemporaryUnlocked || YoModel.licenseManager.isTrial)
        assertNull(billing.licenseKeyCoupon)
    }

    @Test
    fun testNotificationsArePosted() {
        click("rainNotification")
        click("temperatureLeapNotification")
        val manager = activity.getSystemService(NotificationManager::class.java)
        // One notification per item: two posted after both taps.
        assertEquals(2, shadowOf(manager).allNotifications.size)
    }

    @Test
    fun showcaseCheckLogsTheServersVersion() {
        ShowcaseServer.version = 7
        assertTrue(click("checkShowcaseUpdates").contains("showcase version=7, kept=0, updated=true"))
    }

    @Test
    fun guideTutorialAndTest2() {
        // The tutorial is marked shown first so the test can see the item reset it.
        main.getTimeSwipeTutorial().isShown = true
        click("newLandscapesGuide")
        assertTrue(main.getGuideController().guide!!.testMode)
        click("timeSwipeTutorial")
        assertFalse(main.getTimeSwipeTutorial().isShown)
        click("test2")
    }

    @Test
    fun dumpsLogTheirReportsAndCrashItemsThrow() {
        // joinToString concatenates the logs of all five items, so each expected fragment may come
        // from any of them.
        val log = listOf("dumpOptions", "dumpDeviceInfo", "dumpMemory", "dumpSpriteTree", "gc").joinToString { click(it) }
        listOf("options: serverOverride=null", "model=robolectric", "memory: total=", "I: stage").forEach { assertTrue(it, log.contains(it)) }
        assertThrows(IllegalStateException::class.java) { click("testCrash") }
        // On a phone the organizer item throws ClassCastException; the television test below shows
        // its dialog instead, titled Landscapes.
        assertThrows(ClassCastException::class.java) { click("oldLandscapeOrganizer") }
    }

    @Test
    @Config(qualifiers = "television")
    fun organizerOpensOnTelevision() {
        assertTrue(activity.getFragment() is TvFragment)
        click("oldLandscapeOrganizer")
        assertEquals("Landscapes", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun launcherStartsTheMainScreenAnew() {
        click("launcher")
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
