package yo.lib.mp.model.landscape

import config.Domains

class LandscapeInfo {
    companion object {
        /** A landscape on the landscape server: http(s)://landscape.<root domain>/l/<short id>. */
        fun isRemote(id: String): Boolean =
            Regex("https?://landscape\\.${Regex.escape(Domains.getRootDomain())}/l/.+").matches(id)

        /** A landscape built into the app: a plain id, neither a url nor a path. */
        fun isNative(id: String): Boolean = !id.contains(':') && !id.contains('/')
    }
}
