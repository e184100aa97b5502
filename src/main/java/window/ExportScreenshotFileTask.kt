package window

import android.graphics.Bitmap
import core.ContextHolder
import rs.core.RsError
import rs.core.task.RsTask
import share.ShareIntents
import java.io.File

/**
 * Paints a screenshot and writes it as a JPEG to target ("cache://<name>" is in the cache folder); mode 2 is
 * square. url is then a content URI that another app can read.
 */
class ExportScreenshotFileTask(
    private val target: String, val mode: Int, private val paint: () -> Unit, private val frame: () -> Bitmap?
) : RsTask() {
    private var overwrite = false

    var url: String? = null
        private set

    fun setOverwrite(value: Boolean) {
        overwrite = value
    }

    override fun doStart() {
        val context = ContextHolder.getContext()
        val file = File(context.cacheDir, target.removePrefix("cache://"))
        try {
            if (overwrite || !file.exists()) {
                paint()
                var bitmap = checkNotNull(frame()) { "Nothing was rendered" }
                if (mode == 2) {
                    val side = minOf(bitmap.width, bitmap.height)
                    bitmap = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
                }
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
            url = ShareIntents.getFileUri(context, file, "yo.free.fileprovider").toString()
        } catch (e: Exception) {
            errorFinish(RsError("error", e.toString()))
            return
        }
        done()
    }
}
