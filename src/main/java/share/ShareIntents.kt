/*
 * Builds the content URI for a file and the send intent that shares it with another app.
 */
package share

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

object ShareIntents {
    /** content://<authority><the file's path>, which ShareFileProvider serves. */
    fun getFileUri(context: Context, file: File, authority: String): Uri =
        Uri.Builder().scheme("content").authority(authority).path(file.absolutePath).build()

    /**
     * The grant flag gives the receiving app read access to this URI.
     */
    fun createSendIntent(uri: Uri): Intent = Intent(Intent.ACTION_SEND).setType("application/octet-stream")
        .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
}
