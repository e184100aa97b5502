package window

/** Makes the screenshot exports of a window view. */
class ScreenshotExporter(private val windowView: WindowView) {
    fun createTask(url: String, mode: Int, paint: () -> Unit): ExportScreenshotFileTask =
        ExportScreenshotFileTask(url, mode, paint) { windowView.frame }
}
