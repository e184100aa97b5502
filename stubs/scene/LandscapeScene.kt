// Stand-in for the renderer's scene graph (stage, landscape container and holder, landscape, view info): it holds the landscape being shown.
package scene

import yo.lib.mp.model.landscape.LandscapeInfo

class LandscapeScene {
    lateinit var mainInfo: LandscapeInfo

    val landscape: LandscapeScene
        get() = this

    fun stage(): LandscapeScene = this

    fun landscapeContainer(): LandscapeScene = this

    fun landscapeHolder(): LandscapeScene = this

    fun viewInfo(): LandscapeScene = this
}
