// Stand-in for the renderer's scene graph (stage, landscape container and holder, landscape, view info): it holds the
// landscape being shown, and loading a landscape reads its info off the id alone.
package scene

import android.net.Uri
import yo.lib.mp.model.landscape.LandscapeInfo
import yo.lib.mp.model.landscape.LandscapeManifest
import yo.lib.mp.model.landscape.NativeLandscapeIds

class LandscapeScene {
    lateinit var mainInfo: LandscapeInfo

    val landscape: LandscapeScene
        get() = this

    fun stage(): LandscapeScene = this

    fun landscapeContainer(): LandscapeScene = this

    fun landscapeHolder(): LandscapeScene = this

    fun viewInfo(): LandscapeScene = this

    /** A remote or local landscape (file, folder, content url) is a picture named by its short id or file name; a built-in one is not. */
    fun load(id: String): LandscapeInfo {
        if (LandscapeInfo.isNative(id)) return LandscapeInfo(id, LandscapeManifest("native", NativeLandscapeIds.findShortId(id)))
        val picture = LandscapeInfo.isRemote(id) || LandscapeInfo.isLocal(id) || LandscapeInfo.isContentUrl(id)
        return LandscapeInfo(id, LandscapeManifest(if (picture) "picture" else "unknown", Uri.parse(id).lastPathSegment))
    }
}
