package files

import java.io.File

object FileUtil {
    /** Deletes the directory with all it holds; false when it is missing or a part could not be deleted. */
    fun deleteDirectory(dir: File): Boolean = dir.exists() && dir.deleteRecursively()
}
