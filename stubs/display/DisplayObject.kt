// Stand-in for the engine's display list: a named object with visibility, and a container of named children.
package display

import geom.Point

open class DisplayObject(private val name: String) {
    private var visible = true
    var parent: Container? = null
        internal set

    val isVisible: Boolean
        get() = visible

    fun name(): String = name

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }
}

class Container(name: String) : DisplayObject(name) {
    private val children = ArrayList<DisplayObject>()

    fun addChild(child: DisplayObject) {
        child.parent?.removeChild(child)
        children.add(child)
        child.parent = this
    }

    fun removeChild(child: DisplayObject) {
        if (children.remove(child)) child.parent = null
    }

    fun children(): List<DisplayObject> = children

    fun getChildByName(name: String): DisplayObject? = children.find { it.name() == name }

    /** The content fills the stage from its origin, so local and global coordinates agree. */
    fun globalToLocal(p: Point): Point = Point(p.values().copyOf())
}
