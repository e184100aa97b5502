/*
 * Turns an installed landscape's id into a shareable Uri; createShareIntent then wraps that Uri in
 * a send intent.
 */
package fileshare

import android.content.Context
import android.content.Intent
import android.net.Uri
import share.ShareIntents
import storage.LandscapeStorage
import yo.lib.mp.model.landscape.LandscapeInfo

/** Shares an installed landscape that is one file. */
object LandscapeFileShare {
    fun createShareFile(context: Context, info: LandscapeInfo, authority: String): Uri {
        val id = checkNotNull(info.id)
        // A content-URL id is shared as it is; any other id names a file in landscape storage,
        // exposed through the authority.
        if (LandscapeInfo.isContentUrl(id)) return Uri.parse(id)
        return ShareIntents.getFileUri(context, LandscapeStorage.file(id), authority)
    }

    fun createShareIntent(uri: Uri): Intent = ShareIntents.createSendIntent(uri)
}
