// Stand-in for the engine's spine factory: new effect actors (the water splashes) on the landscape's clock and content.
package spine

import landscape.Landscape

class SpineFactory(private val landscape: Landscape) {
    fun createSplash(): SpineActor = create("splash")

    fun createSplashLoop(): SpineActor = create("splash_loop")

    private fun create(name: String): SpineActor = landscape.actor(name).also { landscape.content().addChild(it) }
}
