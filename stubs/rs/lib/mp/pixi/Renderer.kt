// Stand-in for the engine's renderer: it draws nothing and only holds the stage.
package rs.lib.mp.pixi

class Renderer {
    private val stage = Stage()

    fun getStage(): Stage? = stage
}
