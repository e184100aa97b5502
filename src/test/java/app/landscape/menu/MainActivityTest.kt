/*
 * Starts MainActivity through Robolectric and checks the main screen, the Surprises menu, the test
 * controller's landscape cards and guide, and two parsers. The fragment's view is a TextView whose
 * lines give the landscape, the surprise and, when open, the guide, so most checks read
 * screenText. Surprises are tapped through the real dialog list, with positions taken from the
 * menu model. After every test the test controller reopens the built-in ocean landscape, because
 * the opened landscape outlives the activity, as the second activity in the first test shows.
 */
package app.landscape.menu

import analytics.Analytics
import android.app.AlertDialog
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import core.DebugSettings
import host.Host
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import yo.app.R
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.landscape.LandscapeInfo
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.TimeZone

/** Starts the app as its launcher does: MainActivity, which adds MainFragment and its controllers. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val main get() = activity.getFragment().getMainController()
    private val screenText get() = (activity.getFragment().view as TextView).text.toString()

    private fun showSurprises(): AlertDialog {
        assertTrue(shadowOf(activity).clickMenuItem(MainActivity.SURPRISES_ITEM_ID))
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun select(id: String) {
        val list = showSurprises().findViewById<ListView>(R.id.list)!!
        // The position comes from the menu model, which holds because the list shows the model's
        // items in the same order, as the reuse test checks.
        val index = activity.getMenuModels().getSurpriseMenu().items.indexOfFirst { it.id == id }
        list.performItemClick(list.adapter.getView(index, null, list), index, 0)
    }

    /** Each case ends where the app starts: the built-in landscape shown. */
    @After
    fun backToStart() = activity.getFragment().getTestController().openOceanApp()

    @Test
    fun startShowsThePlacesLandscapeWithMenu() {
        assertEquals(TimeZone.getDefault().id, Host.model().weatherModel().locationId())
        assertEquals("Landscape: ${TestController.OCEAN_ID}\nSurprise: -", screenText)
        assertEquals("native", main.glScene().mainInfo.manifest.type)
        // Opening the landscape URL and then building a second activity shows the choice persists:
        // the new scene's manifest is a picture named 634.
        activity.getFragment().getTestController().openTestLandscapeUrl()
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get().getFragment().getMainController()
        assertEquals("picture", again.glScene().mainInfo.manifest.type)
        assertEquals("634", again.glScene().mainInfo.manifest.name)
        assertEquals("Surprises", shadowOf(activity).optionsMenu.findItem(MainActivity.SURPRISES_ITEM_ID).title)
        val billing = (activity.application as MainApplication).billingController
        // Billing is started and ready with no purchases, and unlimited is not subscribed.
        assertTrue(billing.isStarted() && billing.service.isReady())
        assertTrue(billing.service.purchases().isEmpty())
        assertFalse(YoModel.billingModel.isUnlimitedSubscribed)
    }

    @Test
    fun surpriseListOpensTappedSurpriseAndIsReused() {
        val dialog = showSurprises()
        assertTrue(dialog.isShowing)
        assertEquals("Surprises", shadowOf(dialog).title)
        // Cleared so that the single event after the tap is known to come from it.
        Analytics.events.clear()
        val list = dialog.findViewById<ListView>(R.id.list)!!
        assertEquals(activity.getMenuModels().getSurpriseMenu().items, (0 until list.count).map { list.adapter.getItem(it) })
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        // A tap closes the dialog, logs menu_surprise and shows the first item on the second
        // screen line.
        assertFalse(dialog.isShowing)
        assertEquals("action" to mapOf("name" to "menu_surprise"), Analytics.events.single())
        assertEquals("Surprise: amelie", screenText.lines()[1])
        assertSame(dialog, showSurprises())
    }

    @Test
    fun surpriseDispatch() {
        select("football")
        assertEquals("football", main.surpriseId)
        // The next item does not replace the surprise; it starts a view intent for a store details
        // page instead.
        select("snow_globus")
        assertEquals("football", main.surpriseId)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.endsWith("details?id=com.snowglobus.android"))
        // With activity checking on, starting an activity that nothing resolves throws, so the
        // third selection ends in the Error toast while its tap is still logged.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        select("fillwords")
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
        assertEquals("football", main.surpriseId)
        assertEquals("fillwords_menu_item_tap", Analytics.events.last().second["name"])
    }

    @Test
    fun testControllerOpensLandscapeCards() {
        val test = activity.getFragment().getTestController()
        test.openTestLandscapeUrl()
        val url = "http://landscape.example.com/l/634"
        // The URL becomes both the shown landscape and the one to scroll to, with scrolling to the
        // middle.
        assertEquals(url, main.landscapeId)
        assertEquals(url, main.scrollToLandscape)
        assertTrue(main.scrollToMiddle)
        val params = JSONObject(main.replyToCommentParams!!)
        // The reply parameters carry the comment and a thumbnail URL under the landscape URL.
        assertTrue(params.getString("comment").startsWith("commento-db1dd97f"))
        assertEquals("$url/thumbnail.jpg", params.getString("thumbnailUrl"))
        assertEquals("view_landscape_card_open_landscape", Analytics.events.last().second["name"])
        assertEquals("Landscape: $url", screenText.lines()[0])

        test.openOceanApp()
        // Back on the ocean app the id is native and the reply parameters have no comment.
        assertTrue(LandscapeInfo.isNative(main.landscapeId!!))
        assertFalse(JSONObject(main.replyToCommentParams!!).has("comment"))

        // With the test guide open, opening the test landscape hides overlays, scrolls to
        // landscape 2866 and leaves two screen lines, so the guide line is gone.
        test.openTestGuide()
        test.openTestLandscape()
        assertFalse(main.overlaysVisible)
        assertEquals("http://landscape.example.com/l/2866", main.scrollToLandscape)
        assertTrue(main.scrollToMiddle)
        assertEquals(2, screenText.lines().size)
    }

    @Test
    fun testGuideShowsAtOnceAndFinishTestLogs() {
        val test = activity.getFragment().getTestController()
        test.openTestGuide()
        assertEquals("Guide: test", screenText.lines()[2])
        val guide = main.getGuideController().guide!!
        // The test guide runs in test mode, replays and skips its delay, so it shows at once.
        assertTrue(guide.testMode && guide.replays && guide.skipsDelay)

        val out = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(out, true))
        try {
            // runFinishTest is called once with the test flag on and once off; both calls must log
            // the finished line, and the flag is cleared in finally.
            for (flag in listOf(true, false)) {
                DebugSettings.testEnabled = flag
                test.runFinishTest()
            }
            ShadowLooper.idleMainLooper()
        } finally {
            System.setOut(stdout)
            DebugSettings.testEnabled = false
        }
        assertEquals(2, out.toString().lines().count { it.endsWith("TestController: test: finished!") })
    }

    @Test
    fun firebaseNotificationIsMainWithItsOrigin() {
        fun intent(action: String?, origin: String?) = Intent(action).putExtra("origin", origin)
        // Only an ACTION_MAIN intent with origin firebase-notification counts: another origin or a
        // missing action does not.
        assertTrue(FirebaseNotificationHelper.isFirebaseNotification(intent(Intent.ACTION_MAIN, "firebase-notification")))
        assertFalse(FirebaseNotificationHelper.isFirebaseNotification(intent(Intent.ACTION_MAIN, "other")))
        assertFalse(FirebaseNotificationHelper.isFirebaseNotification(intent(null, "firebase-notification")))
    }

    @Test
    fun landscapeUrlParser() {
        // The part after # is the comment and is cut from the landscape id; no # part, or an empty
        // one, gives a null comment.
        val withComment = LandscapeUrlParser.parse("http://h/l/1#c1")
        assertEquals("http://h/l/1", withComment.getLandscapeId())
        assertEquals("c1", withComment.getComment())
        assertNull(LandscapeUrlParser.parse("http://h/l/1").getComment())
        assertNull(LandscapeUrlParser.parse("http://h/l/1#").getComment())
    }
}
