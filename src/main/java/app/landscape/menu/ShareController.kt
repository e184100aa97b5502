/*
 * Runs the share flow for the weather screen, offering a square screenshot, a plain screenshot or
 * the landscape itself, then handing the result to the Android share chooser. share() builds the
 * option list and either starts the screenshot path directly or shows a picker whose choice sets
 * shareMode before any export starts. The screenshot path runs ExportLocationScreenshotTask, a
 * compound of caption text, screenshot file and an optional short link, and its finish callback
 * assembles subject and body and opens an ACTION_SEND chooser. The sharing flag, progressDialog
 * and task are shared across these steps: beginSharing sets them, onExportError clears them, and
 * cancelling the dialog cancels the stored task. Landscape sharing either runs a
 * LandscapeShareTask that yields a file intent or sends a text message with a download link.
 */
package app.landscape.menu

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.widget.Toast

import checks.ThreadChecks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink

import device.DeviceInfo

import errors.ErrorLog

import fileshare.LandscapeFileShare

import host.Host

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel

import locale.CalendarNames
import locale.Translator

import location.WeatherModel

import nativewindow.NativeWindowOpener

import rs.core.log
import rs.core.severe
import rs.core.RsError
import rs.core.event.EventListener
import rs.core.task.CompoundTask
import rs.core.task.RsTask
import rs.core.task.TaskEvent

import runtime.MainThread
import runtime.RuntimeFlags

import snapshot.WeatherSnapshot

import store.Store
import store.StoreConfig

import time.TimeUtil
import time.TimeZone

import units.UnitFormatter

import weather.WeatherText

import window.ExportScreenshotFileTask

import yo.host.worker.Workers
import yo.lib.mp.model.StoreUtil
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.landscape.LandscapeInfo
import yo.lib.mp.model.landscape.LandscapeInfoCollection
import yo.lib.mp.model.landscape.LandscapeServer
import yo.lib.mp.model.landscape.NativeLandscapeIds

class ShareController(private val fragment: MainFragment) {
    /**
     * Export currently running, kept so that cancelling the progress dialog can cancel it.
     */
    private var task: RsTask? = null
    /**
     * Guards share() against re-entry; it is set in beginSharing and cleared only in
     * onExportError.
     */
    private var sharing = false
    private var progressDialog: AlertDialog? = null
    private var exported = false
    /**
     * Screenshot mode passed to the exporter and to the landscape view while painting. Only 1 and
     * 2 are assigned here, and 2 is used only for the square option.
     */
    private var shareMode = 1

    /**
     * Fixed target for every export; both export paths call setOverwrite(true), so each share
     * replaces the previous file.
     */
    private val screenshotUrl = "cache://yowindow_screenshot.jpg"

    private val cancelListener =
        DialogInterface.OnCancelListener { dialog: DialogInterface -> this.onDialogCancel(dialog) }

    /**
     * Runs when the compound export ends. A cancelled export clears the progress and sharing state
     * without a toast; an error shows a toast; success composes the message and opens the chooser.
     */
    private val exportCallback: RsTask.Callback = object : RsTask.Callback() {
        override fun onFinish(e: TaskEvent) {
            val exportTask = e.task() as ExportLocationScreenshotTask
            if (exportTask.isCancelled) return onExportError(null)

            val error = exportTask.error
            onExportError(error)
            if (error != null) {
                return
            }

            // Text and location are required here; checkNotNull throws if either is missing after
            // a successful export.
            val text = checkNotNull(exportTask.textTask.text)
            val locationInfo = checkNotNull(fragment.requireController().shareModel().location().info())
            val locationName = locationInfo.name
            // For a location named London this gives "YoWindow Weather: London", with the prefix
            // passed through Translator.
            val subject = Translator.get("YoWindow Weather") + ": " + locationName
            // The link falls back to the store download URL unless a short link task exists and
            // succeeded, so a failed link still allows sharing.
            var link = StoreUtil.getShortDownloadFreeUrl()
            if (exportTask.linkTask != null && exportTask.linkTask!!.isSuccess) {
                link = checkNotNull(exportTask.linkTask!!.url)
            }
            val linkText = (Translator.get("Download YoWindow Weather")
                    + " "
                    + link)
            // The body is the caption, a newline, then the translated download line with its link,
            // for example "London\n12°, Cloudy\nDownload YoWindow Weather <link>".
            val body = text + "\n" + linkText
            val uri = Uri.parse(checkNotNull(exportTask.screenshotTask.url))
            openSharingScreenshotIntent(uri, subject, body)
        }
    }

    private fun showProgress() {
        // Does nothing while a dialog is already showing, so at most one progress dialog exists at
        // a time.
        if (progressDialog != null) return
        val builder = AlertDialog.Builder(getActivity())
        builder.setMessage(Translator.get("Please wait..."))
            .setCancelable(true).setTitle("YoWindow")
        // A cancellable dialog lets back or an outside tap stop the export through onDialogCancel.
        builder.setOnCancelListener(cancelListener)
        val dialog = builder.create()
        dialog.show()
        this.progressDialog = dialog
    }

    private fun getActivity(): Activity {
        return fragment.requireActivity()
    }

    private fun hideProgress() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
        // Reset even if already null, so the next showProgress builds a fresh dialog.
        progressDialog = null
    }

    private fun onDialogCancel(dialog: DialogInterface) {
        // Cancelling the progress dialog cancels the running export. The finish callback then sees
        // isCancelled, hides the progress and ends the share.
        if (task != null) {
            task!!.cancel()
        }
    }

    /**
     * Shared end point for both export paths. With a null error it only hides progress and
     * re-enables sharing, which is how cancellation is handled.
     */
    private fun onExportError(error: RsError?) {
        hideProgress()
        sharing = false
        if (error != null) {
            Toast.makeText(fragment.activity, Translator.get("Error"), Toast.LENGTH_SHORT).show()
        }
    }

    private fun beginSharing() {
        sharing = true
        showProgress()
    }

    private fun buildShareOptions(): MutableMap<String, String> {
        // LinkedHashMap keeps insertion order, so the dialog lists square, screenshot and file in
        // that order, and the key and value arrays built from it line up by index.
        val result: MutableMap<String, String> = LinkedHashMap<String, String>()
        val orientation = fragment.getResources().getConfiguration().orientation
        // Square is offered only on phones held in portrait.
        if (DeviceInfo.isPhone() && orientation == Configuration.ORIENTATION_PORTRAIT) {
            result.put("square", Translator.get("Square"))
        }
        // Screenshot is always added, which is why share() can treat a single option as
        // screenshot-only.
        result.put("screenshot", Translator.get("Screenshot"))
        val landscapeType =
            fragment.requireController().glScene().stage().landscapeContainer().landscapeHolder()
                .landscape.viewInfo().mainInfo.manifest.type
        // The file option appears only when the displayed landscape's manifest type is "picture".
        if (landscapeType == "picture") {
            result.put("file", Translator.get("Landscape file"))
        }
        return result
    }

    private fun showShareDialog(options: MutableMap<String, String>) {
        val orientation = fragment.getResources().getConfiguration().orientation
        val landscapeInfo = fragment.requireController().glScene().stage().landscapeContainer().landscapeHolder()
            .landscape.viewInfo().mainInfo
        val landscapeId = checkNotNull(landscapeInfo.id)
        // Only ids that are local or content URLs count as installed; any other landscape is
        // shared as a link instead of a file.
        val isLandscapeInstalled: Boolean = LandscapeInfo.isLocal(landscapeId) || LandscapeInfo.isContentUrl(landscapeId)

        val builder = AlertDialog.Builder(fragment.getActivity())
        builder.setTitle(Translator.get("Share"))
        val codes = options.keys.toTypedArray()
        val titles = options.values.toTypedArray()
        // The click position indexes codes, which matches titles because both arrays come from the
        // same map.
        builder.setItems(titles) { dialog, position ->
            this.onShareItemSelected(
                codes, isLandscapeInstalled, landscapeInfo, orientation, dialog, position
            )
        }
        builder.show()
    }

    private fun onShareItemSelected(
        codes: Array<String>,
        isLandscapeInstalled: Boolean, landscapeInfo: LandscapeInfo, orientation: Int,
        dialog: DialogInterface?, position: Int
    ) {
        val itemCode = codes[position]
        // The file choice ends here. It does not use beginSharing, so it never sets the sharing
        // flag.
        if ("file" == itemCode) {
            if (isLandscapeInstalled) {
                showProgress()
                val shareTask = createScreenshotTask(landscapeInfo)
                // On finish the progress is hidden first, and a file is shared only if the task
                // produced an intent.
                shareTask.onFinishSignal.add {
                    hideProgress()
                    val intent = shareTask.shareIntent
                    if (intent != null) {
                        shareFile(intent)
                    }
                }
                shareTask.start()
            } else {
                shareLandscapeLink(landscapeInfo)
            }
            return
        }

        if ("square" == itemCode) {
            shareMode = 1
            // Repeats the phone-and-portrait test using the orientation captured when the dialog
            // was built, so square maps to mode 2 and any other case stays at 1.
            if (DeviceInfo.isPhone() && orientation == Configuration.ORIENTATION_PORTRAIT) {
                shareMode = 2
            }
            startScreenshotTask()
        } else if ("screenshot" == itemCode) {
            shareMode = 1
            startScreenshotTask()
        }
    }

    fun startScreenshotTask() {
        // Marks sharing and shows progress before the export exists, so a second share() during
        // setup is refused.
        beginSharing()
        val weatherModel: WeatherModel = Host.model().weatherModel()
        val locationId = weatherModel.locationId()
        // The landscape comes from the current weather location's mapping, not from the scene on
        // screen; checkNotNull throws if the collection has no entry for it.
        val landscapeId =
            YoModel.landscapeManager.resolveLandscapeIdForLocationId(locationId)
        val landscapeInfo = checkNotNull(LandscapeInfoCollection.getOrNull(landscapeId))
        val exportTask = ExportLocationScreenshotTask(landscapeInfo)
        exportTask.onFinishCallback = exportCallback
        exportTask.start()
        // Stored only after start(), so onDialogCancel sees the export once it is running.
        task = exportTask
    }

    /**
     * Paint callback for the screenshot exporter: it renders one frame in the current shareMode,
     * then sets the mode back to 0 so normal rendering resumes.
     */
    private fun paintScreenshotStage() {
        val windowView = fragment.requireController().windowView()
        val landscapeView = windowView.landscapeView()
        landscapeView.setScreenshotMode(shareMode)
        landscapeView.update()
        windowView.renderer().render()
        landscapeView.setScreenshotMode(0)
    }

    private fun openSharingScreenshotIntent(uri: Uri, title: String, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.setType("image/jpeg")
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.putExtra(Intent.EXTRA_TEXT, text)

        val chooserExtraIntents: List<Intent> =
            ArrayList<Intent>()
        // The send intent is wrapped in a chooser titled with the translated "Share".
        val chooserIntent = Intent.createChooser(intent, Translator.get("Share"))
        chooserIntent.putExtra(
            Intent.EXTRA_INITIAL_INTENTS, chooserExtraIntents.toTypedArray()
        )
        log("openSharingScreenshotIntent(), before native-window open")

        // Called before the opener is used so the fragment can prepare for leaving the app.
        fragment.beforeNativeWindowOpen()
        val opener = fragment.nativeWindowOpener()

        // A new result listener is added on each call; it forwards to onNativeWindowResult only
        // when the first event argument is true.
        opener.onResult.addListener(object : EventListener<NativeWindowOpener.ResultEvent> {
            override fun onEvent(value: NativeWindowOpener.ResultEvent) {
                val open = value.args[0] as Boolean
                if (open) {
                    fragment.onNativeWindowResult()
                }
            }
        })
        opener.open(fragment, chooserIntent)
    }

    fun share() {
        // Asserts the main thread, since dialogs, progress and the sharing flag are all touched
        // from it.
        MainThread.instance().assertThread()
        if (sharing) {
            severe("Share requested while sharing, skipped")
            return
        }

        val items = buildShareOptions()
        // Only the screenshot option exists, so the picker is skipped and normal mode is used.
        if (items.size == 1) {
            // screenshot only
            shareMode = 1
            startScreenshotTask()
        } else {
            showShareDialog(items)
        }
    }

    fun markDone() {
        this.exported = true
    }

    /**
     * Groups caption text, screenshot file and, when possible, a short link into one task whose
     * finish drives exportCallback.
     */
    internal inner class ExportLocationScreenshotTask(info: LandscapeInfo) :
        CompoundTask() {
        private val landscape: LandscapeInfo

        private var linkTaskRef: ShortLinkTask? = null

        val textTask: ShareTextTask
        val screenshotTask: ExportScreenshotFileTask
        val linkTask: ShortLinkTask?
            get() = linkTaskRef

        init {
            this.landscape = info
            this.textTask = ShareTextTask()
            // The screenshot task reads shareMode now, so the mode must already be set when this
            // task is constructed.
            this.screenshotTask = fragment.requireController().screenshotExporter()
                .createTask(screenshotUrl, shareMode, this@ShareController::paintScreenshotStage)
            screenshotTask.setOverwrite(true)
        }

        override fun doInit() {
            add(textTask)
            add(screenshotTask)

            // A short link is requested only outside the Huawei store and only for remote or
            // native landscape ids; otherwise linkTask stays null and the download URL is used.
            if (StoreConfig.store !== Store.HUAWEI) {
                val landscapeId = checkNotNull(landscape.id)
                if (LandscapeInfo.isRemote(landscapeId)
                    || LandscapeInfo.isNative(landscapeId)
                ) {
                    val linkTask = ShortLinkTask(landscape)
                    add(linkTask, true)
                    this.linkTaskRef = linkTask
                }
            }
        }

        /**
         * Builds the caption on the model thread, then finishes on the main thread. Cancellation
         * is checked on both threads so a cancelled task never calls done().
         */
        inner class ShareTextTask : RsTask() {
            var text: String? = null
                private set

            override fun doStart() {
                val model = fragment.requireController()
                model.modelThread().post {
                    if (isCancelled) {
                        return@post
                    }
                    text = formatText(model.shareModel().snapshot())

                    MainThread.instance().post {
                        if (isCancelled) return@post
                        done()
                    }
                }
            }

            /**
             * Starts from the location title and adds a date phrase unless the moment is live,
             * then appends a weather line when data exists.
             */
            private fun formatText(snapshot: WeatherSnapshot): String {
                val moment = snapshot.moment
                val location = snapshot.location
                val info = location.requireInfo()
                val locationName: String = info.formatTitle()
                var text = locationName
                if (!moment.isLive()) {
                    if (moment.isToday()) {
                        text = Translator.format("Today in {0} (forecast)", text)
                    } else if (moment.isTomorrow()) {
                        text = Translator.format("Tomorrow in {0} (forecast)", text)
                    } else {
                        val dayTime = moment.localTime()
                        val timeAtLocation = moment.time()
                        val weekDayName = CalendarNames.weekDayNames().get(TimeUtil.weekDay(dayTime))
                        val dayOfMonth = TimeUtil.dayOfMonth(dayTime)
                        // For a moment neither live, today nor tomorrow, this gives for example
                        // "Fri 14".
                        var dateString = weekDayName.toString() + " " + dayOfMonth

                        val timeZone: TimeZone? = location.weatherState.forecast.timeZone()
                        // When the forecast time zone covers the moment, the month is added,
                        // giving "Weather forecast for March (Fri 14) in London"; otherwise the
                        // result is "London, Fri 14".
                        if (timeZone != null && timeZone.covers(timeAtLocation)) {
                            val monthNum = TimeUtil.month(dayTime)
                            // The month number is reduced by one to index monthNames.
                            val monthName = CalendarNames.monthNames().get(monthNum - 1)
                            dateString = monthName + " (" + dateString + ")"
                            text = Translator.format("Weather forecast for {0} in {1}", dateString, text)
                        } else {
                            text = "$text, $dateString"
                        }
                    }
                }

                val weather = snapshot.weather
                if (weather.hasData) {
                    var t = ""
                    val temperature = weather.temperature
                    if (temperature.isProvided()) {
                        t = t + UnitFormatter.formatValue("temperature", temperature.value(), true)
                    }

                    if (weather.conditions.text.isProvided()) {
                        // If temperature is missing but conditions are present, the line begins
                        // with ", ".
                        t = t + ", " + WeatherText.describe(weather)
                    }

                    // trimIndent drops the blank first and last lines and the indent, so this
                    // appends one newline and the weather line, for example "London\n12°, Cloudy".
                    text = text + """

                $t
                """.trimIndent()
                }
                return text
            }
        }
    }

    /**
     * A separate export path that shares a screenshot with caller-supplied subject and message,
     * with no caption or link tasks.
     */
    fun shareExportedFile(subject: String, message: String) {
        val exportTask: ExportScreenshotFileTask = fragment.requireController().screenshotExporter()
            .createTask(screenshotUrl, shareMode, this::paintScreenshotStage)
        exportTask.setOverwrite(true)

        exportTask.onFinishCallback = (
                object : RsTask.Callback() {
                    override fun onFinish(e: TaskEvent) {
                        val exportTask = e.task() as ExportScreenshotFileTask
                        // A cancelled export returns at once, skipping onExportError.
                        if (exportTask.isCancelled) return

                        val error = exportTask.error
                        onExportError(error)
                        if (error != null) {
                            return
                        }

                        val screenshotFileUri =
                            Uri.parse(checkNotNull(exportTask.url))
                        openSharingScreenshotIntent(screenshotFileUri, subject, message)
                    }
                  })

        beginSharing()
        exportTask.start()
    }

    /**
     * Wraps a Firebase short link request as an RsTask. The request is created in init, so it
     * starts when the task is built, and doStart only waits for its result.
     */
    inner class ShortLinkTask(info: LandscapeInfo) : RsTask() {
        private val landscape: LandscapeInfo
        private val landscapeId: String
        private val linkTask: Task<ShortDynamicLink>

        var url: String? = null

        init {
            this.landscape = info
            this.landscapeId = checkNotNull(landscape.id)
            this.linkTask = createShortLink(landscapeId)
        }

        override fun doStart() {
            // The listener is tied to the activity, so Firebase drops it when that activity stops.
            linkTask.addOnCompleteListener(
                getActivity(),
                object : OnCompleteListener<ShortDynamicLink> {
                    override fun onComplete(task: Task<ShortDynamicLink>) {
                        if (isCancelled) {
                            return
                        }
                        if (!task.isSuccessful) {
                            // A failed request ends the task with an error, and exportCallback
                            // then falls back to the download URL.
                            errorFinish(RsError("error", Translator.get("Error")))
                            return
                        }
                        val shortLink = task.getResult()?.shortLink
                        if (RuntimeFlags.isDebug) {
                            val previewLink = task.getResult()?.previewLink
                        }
                        // The short link becomes the url that exportCallback reads.
                        url = shortLink.toString()
                        done()
                    }
                })
        }
    }

    companion object {
        /**
         * Returns a Deferred on MainScope that completes with the short link, or null after
         * logging if the request failed.
         */
        fun fetchShortLinkAsync(landscapeId: String): Deferred<Uri?> {
            return MainScope().async {
                // Capacity 1 lets trySend on the worker thread succeed without waiting, while
                // receive suspends the coroutine rather than blocking the main thread.
                val completed = Channel<Unit>(1)

                val task = createShortLink(landscapeId)
                task.addOnCompleteListener(
                    Workers.executor(),
                    object : OnCompleteListener<ShortDynamicLink> {
                        override fun onComplete(it: Task<ShortDynamicLink>) {
                            completed.trySend(Unit)
                        }
                    })
                completed.receive()
                try {
                    // getResult throws when the Firebase task failed; the catch logs that and
                    // falls through to null.
                    return@async task.getResult().shortLink
                } catch (e: Exception) {
                    ErrorLog.logException(e)
                }
                return@async null
            }
        }

        fun createShortLink(landscapeId: String): Task<ShortDynamicLink> {
            // Native landscape ids become the landscape server base URL plus their short id; any
            // other id is used as the link unchanged.
            var longLink = landscapeId
            if (LandscapeInfo.isNative(landscapeId)) {
                val shortId = NativeLandscapeIds.findShortId(landscapeId)
                longLink = LandscapeServer.getLandscapeBaseUrl() + "/" + shortId
            }
            return FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(longLink))
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(
                    DynamicLink.AndroidParameters.Builder().setMinimumVersion(844).build()
                )
                .setIosParameters(
                    DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID").build()
                )
                .buildShortDynamicLink(2)
        }

        fun createFileIntent(context: Context, landscapeInfo: LandscapeInfo): Intent {
            // Creates a shareable file for the landscape through the named file provider
            // authority, then wraps it in a share intent.
            return LandscapeFileShare.createShareIntent(
                LandscapeFileShare.createShareFile(context, landscapeInfo, "yo.free.fileprovider")
            )
        }

        fun createScreenshotTask(landscapeInfo: LandscapeInfo): LandscapeShareTask {
            return LandscapeShareTask(landscapeInfo)
        }
    }

    private fun shareFile(intent: Intent) {
        ThreadChecks.assertMainThread()
        val mainInfo = fragment.requireController()
            .glScene().stage().landscapeContainer().landscapeHolder().landscape.viewInfo().mainInfo
        // Guards against the displayed landscape changing away from a picture between the dialog
        // and the finish of the share task.
        if (mainInfo.manifest.type != "picture") {
            throw IllegalStateException("Not a picture")
        }
        val path = checkNotNull(mainInfo.id)
        // Ids starting with "http" are rejected, so only landscapes stored on the device are sent
        // as files.
        if (path.startsWith("http")) {
            throw IllegalStateException("Do not share remote landscapes as a file anymore")
        }

        val opener = fragment.nativeWindowOpener()

        opener.onResult.addListener(object : EventListener<NativeWindowOpener.ResultEvent> {
            override fun onEvent(value: NativeWindowOpener.ResultEvent) {
                val open = value.args[0] as Boolean
                if (open) {
                    fragment.onNativeWindowResult()
                }
            }
        })
        opener.open(fragment, intent)
    }

    private fun shareLandscapeLink(landscapeInfo: LandscapeInfo) {
        ThreadChecks.assertMainThread()
        // Gives "YoWindow Weather | Landscape", with " | " and the manifest name added when a name
        // is present.
        var subject = Translator.get("YoWindow Weather") + " | " + Translator.get("Landscape")
        val name = landscapeInfo.manifest.name
        if (name != null) {
            subject = subject + " | " + name
        }
        val landscapeId = checkNotNull(landscapeInfo.id)
        val shortId = LandscapeServer.getShortId(landscapeId)
        // Points straight at the landscape's .yla file on the landscape server, addressed by its
        // short id.
        val link = LandscapeServer.getLandscapeBaseUrl() + "/" + shortId + "/landscape.yla"
        val text =
            Translator.get("YoWindow Weather app required to open the landscape.") + "\n" +
                    Translator.get("Download YoWindow Weather") + " https://links.example/download\n" +
                    (Translator.get("Landscape file")
                            + " "
                            + link
                            + "\n        \n"
                    )
        // An HTML version of the same message is sent alongside the plain text, so receiving apps
        // that read EXTRA_HTML_TEXT get clickable links.
        val htmlText =
            """
            ${Translator.get("YoWindow Weather app required to open the landscape.")}
            <br/><a href="https://links.example/download">${Translator.get("Download YoWindow Weather")}</a>
            <br/>
            <br/><a href="$link">${Translator.get("Landscape file")}</a>
            """.trimIndent()
        val chooserTitle = Translator.get("Share")
        val sendIntent = Intent()
        sendIntent.setAction(Intent.ACTION_SEND)
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)
        sendIntent.putExtra(Intent.EXTRA_HTML_TEXT, htmlText)
        sendIntent.setType("text/plain")
        // Adds FLAG_ACTIVITY_NEW_TASK while keeping any flags already set.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or sendIntent.flags)

        val opener = fragment.nativeWindowOpener()
        opener.onResult.addListener(object : EventListener<NativeWindowOpener.ResultEvent> {
            override fun onEvent(value: NativeWindowOpener.ResultEvent) {
                val open = value.args[0] as Boolean
                if (open) {
                    fragment.onNativeWindowResult()
                }
            }
        })
        val openIntent = Intent.createChooser(sendIntent, chooserTitle)
        opener.open(fragment, openIntent)
    }
}
