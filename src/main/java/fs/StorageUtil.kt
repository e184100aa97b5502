package fs

import android.content.Context
import java.io.File

object StorageUtil {
    /** The app's storage directory: its external files dir, or the internal one when there is none. */
    fun getStorageDir(context: Context): File = context.getExternalFilesDir(null) ?: context.filesDir
}
