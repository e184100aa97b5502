/*
 * Lets other apps read files through content URIs whose path is the file's absolute path, as
 * ShareIntents.getFileUri builds them; nothing is kept in rows.
 */
package share

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/** Lets the app that a share grants a ShareIntents.getFileUri read that file. */
class ShareFileProvider : ContentProvider() {
    override fun onCreate(): Boolean = true

    /**
     * Opens read-only whatever mode is asked; a URI without a path throws from checkNotNull.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(checkNotNull(uri.path)), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri): String =
        if (uri.path.orEmpty().endsWith(".jpg")) "image/jpeg" else "application/octet-stream"

    /**
     * Row access does nothing: queries and inserts return null, and deletes and updates return 0.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, s: String?, a: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?): Int = 0
}
