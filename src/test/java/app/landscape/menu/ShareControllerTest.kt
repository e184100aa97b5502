/*
 * Drives the Share menu of a started MainActivity through Robolectric and inspects the intents it
 * starts. tap opens the menu and picks a dialog item by label, share runs the main looper and
 * returns the started intent or the one wrapped inside a chooser, and weather sets what the
 * weather model reports. The dynamic links instance can be told to fail, which exercises the
 * fallbacks. After each test the failure, the weather and the landscape are reset.
 */
package app.landscape.menu

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import host.Host
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import time.Moment
import time.TimeZone
import weather.Weather
import yo.lib.mp.model.landscape.LandscapeServer.getLandscapeBaseUrl
import java.io.File

/** Shares from the started app's menu item Share. */
@RunWith(RobolectricTestRunner::class)
class ShareControllerTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val fragment = activity.getFragment()
    private val links = FirebaseDynamicLinks.getInstance()

    private val place = Host.model().weatherModel().requireInfo().name

    /** Each case ends where the app starts: no weather given, the built-in landscape shown. */
    @After
    fun backToStart() {
        links.setFailure(null)
        weather(weather = Weather())
        fragment.getTestController().openOceanApp()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The weather server gives the location's weather at a moment. */
    private fun weather(moment: Moment = Moment(), zone: TimeZone? = null, weather: Weather = Weather(12f, "Cloudy")) =
        Host.model().weatherModel().setWeather(moment, weather, zone)

    private fun tap(item: String?) {
        shadowOf(activity).clickMenuItem(MainActivity.SHARE_ITEM_ID)
        if (item != null) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).run { clickOnItem(items.indexOf(item)) }
    }

    /** The intent started (a chooser's inner one when chosen). */
    private fun share(item: String? = "Screenshot", inner: Boolean = true): Intent? {
        tap(item)
        idle()
        // The activity is started for a result; with inner set, the chooser's EXTRA_INTENT, the
        // actual send, is returned.
        val started = shadowOf(activity).nextStartedActivityForResult?.intent
        return if (inner) started?.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) else started
    }

    private fun <T> await(result: Deferred<T>): T {
        // Polls every 5 ms, running the main looper between checks so work the deferred waits on
        // can finish; runBlocking then only collects the result.
        while (!result.isCompleted) idle().also { Thread.sleep(5) }
        return runBlocking { result.await() }
    }

    private fun Intent.text() = getStringExtra(Intent.EXTRA_TEXT)!!

    private fun Intent.stream() = activity.contentResolver.openInputStream(extras!!.get(Intent.EXTRA_STREAM) as Uri)!!.readBytes()

    @Test
    fun shareFromTheStartWithNothingGiven() {
        tap(null)
        // With nothing given the dialog offers Square and Screenshot only.
        assertEquals("[Square, Screenshot]", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.toList().toString())
        val send = share()!!
        assertTrue(send.type == "image/jpeg" && send.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith(" Weather: $place"))
        // The text is the place name, then a download line ending in a six-character short link.
        assertTrue(Regex("${Regex.escape(place)}\nDownload .+ https://links.example/\\w{6}").matches(send.text()))
        // 0xD8 at index 1 is the second byte of the JPEG start-of-image marker.
        assertEquals(0xD8.toByte(), send.stream()[1])
    }

    @Test
    fun squareIsDrawnInMode2() {
        val image = share("Square")!!.stream()
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        // A square share renders a square bitmap with the window in frame mode 2; after switching
        // to landscape orientation the menu starts a chooser directly and the frame mode is 1.
        assertTrue(bitmap.width == bitmap.height && fragment.getMainController().windowView().frameMode == 2)
        RuntimeEnvironment.setQualifiers("+land")
        assertEquals(Intent.ACTION_CHOOSER, share(null, false)!!.action)
        assertEquals(1, fragment.getMainController().windowView().frameMode)
    }

    @Test
    fun landscapeFileOrLinkIsShared() {
        val card = fragment.getLandscapeCardController()
        // A landscape file is shared byte for byte, while a folder arrives as a zip, recognised by
        // its PK header.
        card.openLandscapeCard(File(activity.filesDir, "one.yla").apply { writeText("one") }.path)
        assertEquals("one", String(share("Landscape file", false)!!.stream()))
        card.openLandscapeCard(File(activity.filesDir, "dir").apply { mkdir(); File(this, "a").writeText("a") }.path)
        assertEquals("PK", String(share("Landscape file", false)!!.stream(), 0, 2))
        fragment.getTestController().openTestLandscapeUrl()
        // For a server landscape the Landscape file item shares links to its file and page instead
        // of the data.
        val link = share("Landscape file")!!
        assertTrue(link.text().contains("/l/634/landscape.yla") && link.getStringExtra(Intent.EXTRA_HTML_TEXT)!!.contains("/l/634/"))
        assertTrue(share()!!.text().startsWith("$place\nDownload "))
    }

    @Test
    fun failuresFallBackOrShowErrorAndCancelledOrRunningSharesEnd() {
        links.setFailure(Exception("down"))
        // When the short link fails, the text ends with the fixed download link instead.
        assertTrue(share()!!.text().endsWith(" https://links.example/download"))
        // Replacing the screenshot file with a folder of the same name makes the next screenshot
        // fail: no intent and an Error toast.
        val shot = activity.cacheDir.listFiles()!!.single { it.name.endsWith(".jpg") }.apply { delete(); mkdir() }
        assertNull(share())
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
        shot.delete()
        tap("Screenshot")
        // A second tap while the share runs shows the same progress dialog; cancelling it starts
        // nothing, and the next share works again.
        val progress = ShadowAlertDialog.getLatestAlertDialog()
        tap(null)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() === progress)
        progress.cancel()
        idle()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertTrue(share() != null)
    }

    @Test
    fun shareTextTellsTheMoment() {
        val march4 = 1709553600000L
        val now = System.currentTimeMillis()
        // An empty Moment gives just the place; today, tomorrow and another day each get their own
        // heading, followed by temperature and sky.
        val titles = mapOf(Moment() to place, Moment(now) to "Today in $place (forecast)",
            Moment(now + 86_400_000L) to "Tomorrow in $place (forecast)", Moment(march4) to "$place, Monday 4")
        for ((moment, title) in titles) {
            weather(moment)
            assertTrue(share()!!.text().startsWith("$title\n+12°, Cloudy\n"))
        }
        // With a time zone given for that moment, the heading becomes a forecast for the month.
        weather(Moment(march4), TimeZone(march4, march4 + 1))
        assertTrue(share()!!.text().startsWith("Weather forecast for March (Monday 4) in $place\n"))
    }

    @Test
    fun publicCalls() {
        fragment.getShareController().shareExportedFile("Subject", "Message")
        assertEquals("Message", shadowOf(activity).nextStartedActivityForResult.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.text())
        // A short id and its full base URL form give the same short link, and the fetched one
        // matches; with links failing, the fetch yields null.
        val short = ShareController.createShortLink("lake")
        val same = ShareController.createShortLink(getLandscapeBaseUrl() + "/lake")
        val fetched = await(ShareController.fetchShortLinkAsync("lake"))
        assertTrue(short.result.shortLink == same.result.shortLink && short.result.shortLink == fetched)
        links.setFailure(Exception("down"))
        assertNull(await(ShareController.fetchShortLinkAsync("lake")))
    }
}
