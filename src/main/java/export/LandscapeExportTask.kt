package export

import core.ContextHolder
import rs.core.RsError
import rs.core.task.RsTask
import storage.LandscapeStorage
import yo.lib.mp.model.landscape.LandscapeInfo
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Packs a folder landscape into one file (a zip of the folder) in the cache folder; file is null until written. */
class LandscapeExportTask(private val info: LandscapeInfo) : RsTask() {
    var file: File? = null
        private set

    override fun doStart() {
        val dir = LandscapeStorage.file(checkNotNull(info.id))
        val out = File(ContextHolder.getContext().cacheDir, dir.name + ".yla")
        try {
            ZipOutputStream(out.outputStream()).use { zip ->
                dir.walkTopDown().filter { it.isFile }.forEach {
                    zip.putNextEntry(ZipEntry(it.relativeTo(dir).path))
                    it.inputStream().use { input -> input.copyTo(zip) }
                }
            }
        } catch (e: Exception) {
            errorFinish(RsError("error", e.toString()))
            return
        }
        file = out
        done()
    }
}
