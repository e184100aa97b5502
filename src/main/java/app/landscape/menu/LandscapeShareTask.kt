/*
 * Produces a share intent for a landscape as a composite task. Initialization adds a child task
 * that checks whether the landscape is stored as a directory. When that child finishes, a plain
 * file is shared through ShareController at once, while a directory gets an export child task
 * whose output file is wrapped in a send intent. shareIntent stays null if the export yields no
 * file, so callers read it after the task finishes.
 */
package app.landscape.menu

import android.content.Intent
import core.ContextHolder
import export.LandscapeExportTask
import rs.core.logInfo
import rs.core.task.CompositeTask
import rs.core.task.ValueTask
import share.ShareIntents
import storage.LandscapeStorage
import yo.lib.mp.model.landscape.LandscapeInfo
import java.io.File

class LandscapeShareTask(val landscapeInfo: LandscapeInfo) : CompositeTask() {

    var shareIntent: Intent? = null
        private set

    override fun doInit() {
        val dirCheckTask = createDirCheckTask()
        dirCheckTask.onFinishSignal.add {
            shareByType(dirCheckTask.result)
        }
        this.add(dirCheckTask)
    }

    private fun createDirCheckTask(): ValueTask<Boolean> {
        return object : ValueTask<Boolean>() {

            /**
             * Defaults to false, so a check that never runs is treated as a plain file.
             */
            override var result: Boolean = false

            override fun doRun() {
                result = LandscapeStorage.isDirectory(landscapeInfo.id)
            }
        }
    }

    private fun shareLandscape() {
        shareIntent = ShareController.createFileIntent(ContextHolder.getContext(), landscapeInfo)
    }

    private fun shareByType(isDir: Boolean) {
        logInfo("AuthorLandscape", "sharing landscape type isDir=$isDir")
        if (!isDir) {
            shareLandscape()
            return
        }
        // a directory landscape is exported to a file first, then the file is shared
        val exportTask = LandscapeExportTask(this.landscapeInfo)
        exportTask.onFinishSignal.add {
            val file = exportTask.file
            if (file != null) {
                buildFileIntent(file)
            }
        }
        this.add(exportTask)
    }

    private fun buildFileIntent(file: File) {
        // The file is exposed through the named file provider authority, not as a raw path.
        shareIntent = ShareIntents.createSendIntent(
            ShareIntents.getFileUri(ContextHolder.getContext(), file, "yo.free.fileprovider")
        )
    }

}
