// Stand-in for the renderer's scene graph: a tree of named nodes, with nothing drawn.
package rs.lib.mp.pixi

open class DisplayObject(val name: String) {
    val children = mutableListOf<DisplayObject>()

    fun addChild(child: DisplayObject) {
        children.add(child)
    }
}

class Stage : DisplayObject("stage")
