package storage

import android.net.Uri
import java.io.File

/** Installed landscapes: a local id is a file's path or file:// url; a landscape is one file or a folder. */
object LandscapeStorage {
    fun file(id: String): File = File(Uri.parse(id).path ?: id)

    fun isDirectory(id: String?): Boolean = id != null && file(id).isDirectory
}
