package yo.lib.mp.model.landscape

import config.Domains

object LandscapeServer {
    fun resolvePhotoThumbnailUrl(shortId: String): String =
        "http://landscape.${Domains.getRootDomain()}/l/$shortId/thumbnail.jpg"
}
