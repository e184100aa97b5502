package yo.lib.mp.model.landscape

import android.net.Uri
import config.Domains
import core.ContextHolder
import java.io.File

object LandscapeServer {
    /** Where landscapes fetched from the server are kept. */
    val cachePath: String
        get() = File(ContextHolder.getContext().cacheDir, "landscapes").path

    fun getLandscapeBaseUrl(): String = "http://landscape.${Domains.getRootDomain()}/l"

    /** The last part of a landscape's url, e.g. "634". */
    fun getShortId(landscapeId: String): String = checkNotNull(Uri.parse(landscapeId).lastPathSegment)

    fun resolvePhotoThumbnailUrl(shortId: String): String =
        "http://landscape.${Domains.getRootDomain()}/l/$shortId/thumbnail.jpg"
}
