package yo.lib.mp.model.landscape

import config.Domains

class LandscapeManifest(val type: String, val name: String?)

class LandscapeInfo(val id: String?, val manifest: LandscapeManifest) {
    companion object {
        /** A landscape file or folder on the device: its path, or a file:// url. */
        fun isLocal(id: String): Boolean = id.startsWith("/") || id.startsWith("file://")

        fun isContentUrl(id: String): Boolean = id.startsWith("content://")


        /** A landscape on the landscape server: http(s)://landscape.<root domain>/l/<short id>. */
        fun isRemote(id: String): Boolean =
            Regex("https?://landscape\\.${Regex.escape(Domains.getRootDomain())}/l/.+").matches(id)

        /** A landscape built into the app: a plain id, neither a url nor a path. */
        fun isNative(id: String): Boolean = !id.contains(':') && !id.contains('/')
    }
}
